/*
 * Makes utils.PrefsHelper usable under the name prefs.PreferenceStore.
 */
package prefs

typealias PreferenceStore = utils.PrefsHelper
