/*
 * Makes utils.PrefsHelper usable under the name prefs.PrefsHelper.
 */
package prefs

typealias PrefsHelper = utils.PrefsHelper
