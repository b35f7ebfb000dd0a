/*
 * Lets app.prefs code name utils.PrefsHelper as PrefsHelper.
 */
package app.prefs

typealias PrefsHelper = utils.PrefsHelper
