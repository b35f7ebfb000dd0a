/*
 * Another name for PrefsHelper, so callers can use it as PrefsUtils.
 */
package utils

typealias PrefsUtils = PrefsHelper
