/*
 * Another name for PrefsHelper, so callers can use it as PrefsUtil.
 */
package utils

typealias PrefsUtil = PrefsHelper
