package keyframe;

// One keyframe: its start and end values.
public class FrameEntry {
    public final Object startValue;
    public final Object endValue;

    public FrameEntry(Object startValue, Object endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
    }

    // A keyframe whose value does not change.
    public boolean isStatic() {
        return startValue == null ? endValue == null : startValue.equals(endValue);
    }
}
