/*
 * Binding for the start screen that looks up the version text and progress bar in the root view by
 * id, once, at construction.
 */
package bindings;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.example.smartswitchaws.R;

public class ActivityStartBinding extends ViewDataBinding {
    public final TextView tvVersion;
    public final ProgressBar progressBar;

    public ActivityStartBinding(View root) {
        super(root);
        tvVersion = root.findViewById(R.id.tvVersion);
        progressBar = root.findViewById(R.id.progressBar);
    }
}
