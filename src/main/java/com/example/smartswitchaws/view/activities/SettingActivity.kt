/*
 * Settings screen, a SimpleScreen built with the settings title string resource.
 */
package com.example.smartswitchaws.view.activities

import base.SimpleScreen
import com.example.smartswitchaws.R

class SettingActivity : SimpleScreen(R.string.title_settings)
