/*
 * Holds the views of the activity_atu_subscription layout, a screen offering 100 and 500 coin
 * packs with price texts, badges, a progress bar and several action buttons. inflate builds the
 * layout with no parent and passes its LinearLayout root to the private constructor. The
 * constructor looks up each view once, so the public fields keep the views found at construction.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.example.smartswitchaws.R;

public final class AtuBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final LinearLayout coins100Button;
    public final LinearLayout coins500Button;
    public final TextView tvPrice100;
    public final TextView tvPrice500;
    public final TextView atuBadge100;
    public final TextView atuBadge500;
    public final TextView atuPrice100;
    public final TextView atuPrice500;
    public final ProgressBar progressBar;
    public final Button buyNowButton;
    public final Button getPriceButton;
    public final Button closeButton;
    public final Button balanceButton;
    public final Button purchaseButton;

    /**
     * Each field takes the view with the id beside it, and some field names differ from their ids:
     * closeButton is atuManage, purchaseButton is atuSpendCoins, atuPrice100 and atuPrice500 are
     * the atuOfferPrice ids, and tvPrice100 and tvPrice500 are the atuPrice…Text ids.
     */
    private AtuBinding(LinearLayout root) {
        rootView = root;
        backButton = root.findViewById(R.id.atuBackButton);
        coins100Button = root.findViewById(R.id.atuCoins100);
        coins500Button = root.findViewById(R.id.atuCoins500);
        tvPrice100 = root.findViewById(R.id.atuPrice100Text);
        tvPrice500 = root.findViewById(R.id.atuPrice500Text);
        atuBadge100 = root.findViewById(R.id.atuBadge100);
        atuBadge500 = root.findViewById(R.id.atuBadge500);
        atuPrice100 = root.findViewById(R.id.atuOfferPrice100);
        atuPrice500 = root.findViewById(R.id.atuOfferPrice500);
        progressBar = root.findViewById(R.id.atuProgress);
        buyNowButton = root.findViewById(R.id.atuBuyNow);
        getPriceButton = root.findViewById(R.id.atuGetPrice);
        closeButton = root.findViewById(R.id.atuManage);
        balanceButton = root.findViewById(R.id.atuBalance);
        purchaseButton = root.findViewById(R.id.atuSpendCoins);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AtuBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false the inflater returns the layout's own root,
        // and the cast throws ClassCastException unless that root is a LinearLayout.
        return new AtuBinding((LinearLayout) inflater.inflate(R.layout.activity_atu_subscription, null, false));
    }
}
