/*
 * A plain screen whose only setup is its title, the cloud vault string.
 */
package com.example.smartswitchaws.cloudstorage

import base.SimpleScreen
import com.example.smartswitchaws.R

class CloudVaultActivity : SimpleScreen(R.string.title_cloud_vault)
