/*
 * Acts as a SettingsTransform whose parse hands both arguments to parseSettings, inherited from
 * Utils built with kind.
 */
package fallback

import app.util.Utils
import clock.TimeProvider
import org.json.JSONObject
import settings.AppSettings
import settings.SettingsTransform

// Default settings values, whatever the JSON says.
class DefaultSettingsTransform(kind: Int) : Utils(kind), SettingsTransform {
    override fun parse(timeProvider: TimeProvider, json: JSONObject): AppSettings = parseSettings(timeProvider, json)
}
