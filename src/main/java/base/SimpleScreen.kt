/*
 * Base screen that inflates the shared simple layout and sets its title from the constructor's
 * resource; subclasses can reveal the action button.
 */
package base

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.example.smartswitchaws.R

/** A screen showing its title, with an optional action button. */
open class SimpleScreen(private val titleRes: Int) : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple)
        findViewById<TextView>(R.id.screenTitle).setText(titleRes)
    }

    /**
     * Call only after onCreate has set the content view, or findViewById finds no button.
     */
    protected fun action(textRes: Int, onClick: () -> Unit) = findViewById<Button>(R.id.screenAction).apply {
        setText(textRes)
        visibility = View.VISIBLE
        setOnClickListener { onClick() }
    }
}
