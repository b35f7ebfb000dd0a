/*
 * Binding that wraps a root view and exposes no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class CloudVaultGridItemBinding extends ViewDataBinding {
    public CloudVaultGridItemBinding(View root) {
        super(root);
    }
}
