/*
 * Binding that wraps the root view and exposes no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityPermissionBinding extends ViewDataBinding {
    public ActivityPermissionBinding(View root) {
        super(root);
    }
}
