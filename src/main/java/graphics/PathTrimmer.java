/*
 * Trims a path in place to a window of its length, measured along the path's first contour.
 */
package graphics;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

public final class PathTrimmer {
    public static final Matrix sharedMatrix = new Matrix();

    // Keeps the part of the path between start and end (fractions of its length), shifted by
    // offset and wrapping around the end.
    public static void trimPath(Path path, float start, float end, float offset) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();
        // An empty path, or a window spanning the whole length, leaves the path unchanged.
        if (length == 0f || Math.abs(end - start - 1f) < .01f) {
            return;
        }
        float s = Math.min(start, end) * length + offset * length;
        float e = Math.max(start, end) * length + offset * length;
        if (e - s < 0.0001f) {
            path.reset();
            return;
        }
        s = floorMod(s, length);
        e = floorMod(e, length);
        // Length 100, start .8, end 1 and offset .1 give s 90 and e 110, which wraps to 10, so the
        // pieces 90-100 and 0-10 are joined; an e of 0 is read as the full length.
        if (e == 0f) {
            e = length;
        }
        Path out = new Path();
        if (s < e) {
            measure.getSegment(s, e, out, true);
        } else {
            measure.getSegment(s, length, out, true);
            measure.getSegment(0f, e, out, true);
        }
        path.set(out);
    }

    private static float floorMod(float value, float mod) {
        float r = value % mod;
        // Keeps the remainder non-negative: -30 mod 100 gives 70.
        return r < 0 ? r + mod : r;
    }
}
