/*
 * Binding holding only its root view, with no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ItemFileBinding extends ViewDataBinding {
    public ItemFileBinding(View root) {
        super(root);
    }
}
