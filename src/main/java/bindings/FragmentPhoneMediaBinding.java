/*
 * Binding that only passes its root view up, exposing no children.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentPhoneMediaBinding extends ViewDataBinding {
    public FragmentPhoneMediaBinding(View root) {
        super(root);
    }
}
