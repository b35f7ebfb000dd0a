/*
 * Turns a settings JSON object into AppSettings, using a supplied time source.
 */
package settings

import clock.TimeProvider
import org.json.JSONObject

interface SettingsTransform {
    fun parse(timeProvider: TimeProvider, json: JSONObject): AppSettings
}
