/*
 * A data-binding holder that wraps a root view and nothing else.
 */
package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class ListImageBinding extends ViewDataBinding {
    public ListImageBinding(View root) {
        super(root);
    }
}
