package content;

// A trim of a path: start and end in percent, offset in degrees.
public class TrimSegment {
    public final boolean hidden;
    public final Float start;
    public final Float end;
    public final Float offset;

    public TrimSegment(boolean hidden, Float start, Float end, Float offset) {
        this.hidden = hidden;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }
}
