/*
 * Binding that only hands its root view to ViewDataBinding.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivityShowReceivedFilesBinding extends ViewDataBinding {
    public ActivityShowReceivedFilesBinding(View root) {
        super(root);
    }
}
