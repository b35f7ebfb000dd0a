// Stand-in for the AWS Mobile Client SDK (not served here): the user's sign-in state.
package com.amazonaws.mobile.client

enum class UserState { SIGNED_IN, SIGNED_OUT, GUEST, SIGNED_OUT_USER_POOLS_TOKENS_INVALID, SIGNED_OUT_FEDERATED_TOKENS_INVALID, UNKNOWN }
