// Stand-in for the view-binding look-up the minified build inlined under this name (not a Glide class).
package com.bumptech.glide;

import android.view.View;
import androidx.viewbinding.ViewBindings;

public final class c_2 {
    public static View A(View rootView, int id) { return ViewBindings.findChildViewById(rootView, id); }
}
