// Stand-in for Amplify (not served here): no Cognito pool here, so the auth session is always signed out.
package com.amplifyframework.core

import com.amplifyframework.auth.AuthException
import com.amplifyframework.auth.AuthSession

object Amplify {
    @JvmField
    val Auth = AuthCategory()

    class AuthCategory {
        fun fetchAuthSession(onSuccess: Consumer<AuthSession>, onError: Consumer<AuthException>) {
            onSuccess.accept(AuthSession(false))
        }
    }
}
