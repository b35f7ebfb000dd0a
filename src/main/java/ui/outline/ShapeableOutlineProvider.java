package ui.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.imageview.ShapeableImageView;

import com.google.android.material.shape.MaterialShapeDrawable;

public final class ShapeableOutlineProvider extends ViewOutlineProvider {
    public final Rect bounds = new Rect();
    public final ShapeableImageView view;
    // The view keeps its own shadow drawable private, so the provider keeps one.
    private MaterialShapeDrawable shadow;
    public ShapeableOutlineProvider(ShapeableImageView view) {
        this.view = view;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        // Uses the view passed to the constructor, not the view argument of this call.
        ShapeableImageView imageView = this.view;
        // No outline until the view has a shape model.
        if (imageView.getShapeAppearanceModel() == null) {
            return;
        }
        // The drawable is built from the shape model on the first call and kept, so later outline
        // requests reuse it.
        if (shadow == null) {
            shadow = new MaterialShapeDrawable(imageView.getShapeAppearanceModel());
        }
        // The content area is written into the shared bounds field, so no Rect is allocated per call.
        bounds.set(imageView.getPaddingLeft(), imageView.getPaddingTop(), imageView.getWidth() - imageView.getPaddingRight(), imageView.getHeight() - imageView.getPaddingBottom());
        shadow.setBounds(bounds);
        shadow.getOutline(outline);
    }
}
