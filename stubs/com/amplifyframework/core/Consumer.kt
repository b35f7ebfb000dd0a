// Stand-in for Amplify core (not served here): a value consumer.
package com.amplifyframework.core

fun interface Consumer<in T> {
    fun accept(value: T)
}
