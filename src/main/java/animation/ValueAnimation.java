package animation;

import java.util.List;

// Animates a value over its keyframes.
public abstract class ValueAnimation {
    public final List keyframes;

    protected ValueAnimation(List keyframes) {
        this.keyframes = keyframes;
    }
}
