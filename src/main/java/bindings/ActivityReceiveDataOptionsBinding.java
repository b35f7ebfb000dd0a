/*
 * Binding holding only the root view; it exposes no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityReceiveDataOptionsBinding extends ViewDataBinding {
    public ActivityReceiveDataOptionsBinding(View root) {
        super(root);
    }
}
