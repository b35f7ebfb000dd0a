/*
 * Binding that only passes its root view to ViewDataBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityReceiveDataBinding extends ViewDataBinding {
    public ActivityReceiveDataBinding(View root) {
        super(root);
    }
}
