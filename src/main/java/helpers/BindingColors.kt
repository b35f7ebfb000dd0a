package helpers

import android.graphics.Color
import android.widget.TextView
import com.example.smartswitchaws.view.activities.CommonSaleActivity
import databinding.CommonSaleBinding

object BindingColors {
    /** Sets the text colour and hands back the screen's binding, so calls can be chained. */
    @JvmStatic
    fun setColor(hex: String, view: TextView, activity: CommonSaleActivity): CommonSaleBinding {
        view.setTextColor(Color.parseColor(hex))
        return activity.getBinding()
    }
}
