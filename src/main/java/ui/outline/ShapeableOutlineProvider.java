package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import shape.OutlineShapeDrawable;

public final class ShapeableOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView view;
    public ShapeableOutlineProvider(ShapeableImageView view) {
        this.view = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Uses the view passed to the constructor, not the view argument of this call.
        ShapeableImageView imageView = this.view;
        // No outline until the view has a shape model.
        if (imageView.i == null) {
            return;
        }
        // h is built from i on the first call and kept on the view, so later outline requests
        // reuse it.
        if (imageView.h == null) {
            imageView.h = new OutlineShapeDrawable(imageView.i);
        }
        // Rounding writes into the shared bounds field, so no Rect is allocated per call.
        imageView.b.round(bounds);
        imageView.h.setBounds(bounds);
        imageView.h.getOutline(outline);
    }
}
