/*
 * Callback for a purchase screen, reporting either a loaded product list or a dismissal.
 */
package app.billing2;

import java.util.ArrayList;

public interface PurchaseCallback {
    void onProductsLoaded(ArrayList products);

    void onDismissed();
}
