package billing

import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.JsonIOException
import constructors.ObjectFactory

/** Purchase query params builder (value = product type); as an ObjectFactory it fails with value as the message. */
class QueryParamsBuilder : ObjectFactory {
    var value: String = ""

    fun build(): QueryPurchasesParams = QueryPurchasesParams.newBuilder().setProductType(value).build()

    override fun construct(): Any = throw JsonIOException(value)
}
