// Stand-in for the AWS Mobile Client SDK (not served here): a state with its details.
package com.amazonaws.mobile.client

class UserStateDetails(val userState: UserState, val details: Map<String, String>?) {
    override fun toString() = "UserStateDetails{userState=$userState}"
}
