package listeners

import com.google.android.gms.tasks.OnSuccessListener

/** Hands a task's result to [handler] (kind 21: the referral look-up). */
class SuccessListenerAdapter(private val handler: (Any?) -> Unit, private val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) = handler(result)
}
