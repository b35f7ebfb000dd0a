/*
 * Binding that wraps a root view and exposes no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityScanQrcodeBinding extends ViewDataBinding {
    public ActivityScanQrcodeBinding(View root) {
        super(root);
    }
}
