// Stand-in for Amplify Auth (not served here): a session, signed in or not.
package com.amplifyframework.auth

open class AuthSession(val isSignedIn: Boolean)
