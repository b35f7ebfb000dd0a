/*
 * A data-binding holder over a root view, with no child view references.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemMediaImagefolderBinding extends ViewDataBinding {
    public ItemMediaImagefolderBinding(View root) {
        super(root);
    }
}
