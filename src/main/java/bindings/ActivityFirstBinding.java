/*
 * Binding that only hands its root view to ViewDataBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityFirstBinding extends ViewDataBinding {
    public ActivityFirstBinding(View root) {
        super(root);
    }
}
