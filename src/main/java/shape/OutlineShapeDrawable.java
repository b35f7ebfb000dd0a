package shape;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;

public class OutlineShapeDrawable extends MaterialShapeDrawable {
    public OutlineShapeDrawable(ShapeAppearanceModel model) {
        super(model);
    }
}
