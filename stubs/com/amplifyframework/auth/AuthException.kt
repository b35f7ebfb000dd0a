// Stand-in for Amplify Auth (not served here): an auth failure.
package com.amplifyframework.auth

open class AuthException(message: String) : Exception(message)
