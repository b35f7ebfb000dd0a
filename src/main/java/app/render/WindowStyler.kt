package app.render

import androidx.lifecycle.MutableLiveData

/** BillingHelper's names for the one purchase state kept in utils.WindowStyler. */
object WindowStyler {
    var param2 by utils.WindowStyler::purchaseToken
    /** Restores run on the billing library's worker thread, so the premium state is posted. */
    val paymentProvider = PostedValue(utils.WindowStyler.isPremium)
    var style1 by utils.WindowStyler::planType
}

class PostedValue<T>(private val data: MutableLiveData<T>) {
    var value: T?
        get() = data.value
        set(v) = data.postValue(v)
}
