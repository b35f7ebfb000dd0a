// Stand-in for the androidx data-binding runtime's ViewDataBinding; G, H, I are mapBindings, requestRebind, setRootTag.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
        I(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    /** Collects the views of a layout by their "layout/..._N" or "binding_N" tag, or their id in viewsWithIds. */
    public static Object[] G(View root, int count, SparseIntArray viewsWithIds) {
        Object[] views = new Object[count];
        collect(root, views, viewsWithIds);
        return views;
    }

    private static void collect(View view, Object[] views, SparseIntArray viewsWithIds) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String && (((String) tag).startsWith("layout/") || ((String) tag).startsWith("binding_"))) {
            String s = (String) tag;
            try {
                index = Integer.parseInt(s.substring(s.lastIndexOf('_') + 1));
            } catch (NumberFormatException ignored) {
            }
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < views.length && views[index] == null) views[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), views, viewsWithIds);
        }
    }

    /** Marks the view as this binding's root (the runtime's fallback without a tag key). */
    public void I(View view) {
        view.setTag(this);
    }

    public void H() {
        executePendingBindings();
    }

    public void executePendingBindings() {
        executeBindings();
    }

    protected void executeBindings() {
    }
}
