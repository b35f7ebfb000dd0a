/*
 * Binding holding just the root view, with no child views.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentPhoneBinding extends ViewDataBinding {
    public FragmentPhoneBinding(View root) {
        super(root);
    }
}
