/*
 * Holds one list of entries that two methods read as different types: addToPath reads them as trim
 * segments and findConverter as class entries.
 */
package app.render;

import android.graphics.Matrix;
import android.graphics.Path;

import content.TrimSegment;

import graphics.PathTrimmer;

import java.util.ArrayList;

import load.ResultConverter;

public final class EntryRegistry {
    public final ArrayList items;

    public void addToPath(Path path) {
        ArrayList keep = this.items;
        // Segments are applied from last to first, and null or hidden ones are skipped.
        for (int index = keep.size() - 1; index >= 0; --index) {
            TrimSegment rectangle = (TrimSegment) keep.get(index);
            Matrix matrix = PathTrimmer.sharedMatrix;
            if (rectangle != null && !rectangle.hidden) {
                // Start and end are percentages and offset is in degrees, so 25, 75 and 90 become
                // 0.25, 0.75 and 0.25.
                float start = rectangle.start.floatValue() / 100.0F;
                float end =  rectangle.end.floatValue() / 100.0F;
                float offset = rectangle.offset.floatValue() / 360.0F;
                PathTrimmer.trimPath(path, start, end, offset);
            }
        }
    }

    public synchronized ResultConverter findConverter(Class clazz) {
        int length = this.items.size();

        for(int index = 0; index < length; ++index) {
            ClassEntry rectangle = (ClassEntry) this.items.get(index);
            // The first entry whose type is clazz or a supertype of it wins, so registration order
            // decides between overlapping types. If nothing matches, the method returns null.
            if (rectangle.type.isAssignableFrom(clazz)) {
                return rectangle.converter;
            }
        }
        return null;
    }
    public EntryRegistry(int i) {
        switch (i) {
            case 1:
                this.items = new ArrayList();
                return;
            default:
                this.items = new ArrayList();
        }
    }


}
