/*
 * Binding that wraps a root view and exposes no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityEnterKeyBinding extends ViewDataBinding {
    public ActivityEnterKeyBinding(View root) {
        super(root);
    }
}
