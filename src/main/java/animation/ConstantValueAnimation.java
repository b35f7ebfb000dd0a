/*
 * Value animation over the given keyframes, which are passed straight to ValueAnimation.
 */
package animation;

import java.util.List;

public class ConstantValueAnimation extends ValueAnimation {
    public ConstantValueAnimation(List keyframes, int kind) {
        super(keyframes);
    }
}
