/*
 * Binding that wraps a root view and exposes no children.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemContactBinding extends ViewDataBinding {
    public ItemContactBinding(View root) {
        super(root);
    }
}
