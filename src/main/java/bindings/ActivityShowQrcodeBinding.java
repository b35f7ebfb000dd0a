/*
 * Binding that wraps a root view and exposes no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityShowQrcodeBinding extends ViewDataBinding {
    public ActivityShowQrcodeBinding(View root) {
        super(root);
    }
}
