/*
 * A plain screen whose only content is its help title, passed to the base.
 */
package com.example.smartswitchaws.view.activities

import base.SimpleScreen
import com.example.smartswitchaws.R

class HelpActivity : SimpleScreen(R.string.title_help)
