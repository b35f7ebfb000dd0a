// Stand-in for Amplify Auth (not served here): an auth failure with its recovery hint.
package com.amplifyframework.auth

open class AuthException(message: String, val recoverySuggestion: String) : Exception(message)
