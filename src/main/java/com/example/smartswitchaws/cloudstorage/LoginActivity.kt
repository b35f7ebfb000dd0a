/*
 * A plain screen that supplies only the login title string to its base.
 */
package com.example.smartswitchaws.cloudstorage

import base.SimpleScreen
import com.example.smartswitchaws.R

class LoginActivity : SimpleScreen(R.string.title_login)
