/*
 * Holds the thumbnail and name views of a video-folder row for data binding. No id table is built,
 * and executeBindings writes no values; it only clears dirtyFlags while holding the instance lock.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

public class ListVideoBucketBinding extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = null;
    public final ShapeableImageView thumbnail;
    public final TextView nameText;
    public long dirtyFlags;

    public ListVideoBucketBinding(View root, ShapeableImageView thumbnail, TextView nameText) {
        super(root);
        this.thumbnail = thumbnail;
        this.nameText = nameText;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
