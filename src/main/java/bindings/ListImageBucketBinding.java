/*
 * Holds the thumbnail, count and name views of an image-folder row for data binding. The caller
 * passes in the child views already found, and executeBindings sets no values; it only clears
 * dirtyFlags under the object's lock.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.example.smartswitchaws.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ListImageBucketBinding extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // Maps the count label's id to 3 in the static id table, filled once when the class loads.
        viewsWithIds.put(R.id.countText, 3);
    }
    public final ShapeableImageView thumbnail;
    public final TextView countText;
    public final TextView nameText;
    public long dirtyFlags;

    public ListImageBucketBinding(View root, ShapeableImageView thumbnail, TextView countText, TextView nameText) {
        super(root);
        this.thumbnail = thumbnail;
        this.countText = countText;
        this.nameText = nameText;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
