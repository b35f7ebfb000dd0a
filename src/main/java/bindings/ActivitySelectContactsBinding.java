/*
 * Binding that only passes its root view up, exposing no children.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ActivitySelectContactsBinding extends ViewDataBinding {
    public ActivitySelectContactsBinding(View root) {
        super(root);
    }
}
