/*
 * Binding holding just its root view, with no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivitySendDataBinding extends ViewDataBinding {
    public ActivitySendDataBinding(View root) {
        super(root);
    }
}
