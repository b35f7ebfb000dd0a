/*
 * An activity result callback that passes every result unchanged to onExternalOfferResult.
 */
package results

import androidx.activity.result.ActivityResultCallback

interface ResultCallback : ActivityResultCallback<Any?> {
    fun onExternalOfferResult(result: Any?)

    override fun onActivityResult(result: Any?) = onExternalOfferResult(result)
}
