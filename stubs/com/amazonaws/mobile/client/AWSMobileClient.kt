// Stand-in for the AWS Mobile Client SDK (not served here): no AWS account here, so every start answers signed out.
package com.amazonaws.mobile.client

import android.content.Context

class AWSMobileClient private constructor() {
    var currentUserState = UserStateDetails(UserState.SIGNED_OUT, null)
        private set

    fun initialize(context: Context, callback: Callback<UserStateDetails>) {
        callback.onResult(currentUserState)
    }

    companion object {
        private val instance = AWSMobileClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
