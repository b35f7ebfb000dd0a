// Stand-in for the AWS Mobile Client SDK (not served here): the result callback.
package com.amazonaws.mobile.client

interface Callback<R> {
    fun onResult(result: R)
    fun onError(e: Exception)
}
