/*
 * A data-binding holder with no bound values: executeBindings only resets dirtyFlags to zero under
 * the instance lock, so a later rebind starts clean.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemMenuBinding extends ViewDataBinding {
    public static final SparseIntArray viewsWithIds = null;
    public long dirtyFlags;

    public ItemMenuBinding(View root, int localFieldCount, Object component) {
        super(root);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }
}
