/*
 * Holds the thumbnail and play-icon views of a video row, passed in by the caller, for data
 * binding; executeBindings sets nothing and only clears dirtyFlags under the instance lock.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.example.smartswitchaws.R;
import com.google.android.material.imageview.ShapeableImageView;

public class ListVideoBinding extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        // The static table maps the play icon's id to 2, set once at class load.
        viewsWithIds.put(R.id.playIcon, 2);
    }
    public final ShapeableImageView thumbnail;
    public final ImageView playIcon;
    public long dirtyFlags;

    public ListVideoBinding(View root, ShapeableImageView thumbnail, ImageView playIcon) {
        super(root);
        this.thumbnail = thumbnail;
        this.playIcon = playIcon;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
