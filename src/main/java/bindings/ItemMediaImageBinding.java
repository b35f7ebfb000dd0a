/*
 * A data-binding holder that keeps only the root view it wraps.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemMediaImageBinding extends ViewDataBinding {
    public ItemMediaImageBinding(View root) {
        super(root);
    }
}
