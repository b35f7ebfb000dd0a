/*
 * Reports a sign-in's outcome: either an error message or the user state details.
 */
package app.auth

import com.amazonaws.mobile.client.UserStateDetails

interface SignInListener {
    fun onSignInFailed(error: String)
    fun onSignInSuccess(details: UserStateDetails)
}
