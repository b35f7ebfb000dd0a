/*
 * Value animation over keyframes that ValueAnimation stores unchanged.
 */
package animation;

import java.util.List;

public class KeyframeValueAnimation extends ValueAnimation {
    public KeyframeValueAnimation(List keyframes) {
        super(keyframes);
    }
}
