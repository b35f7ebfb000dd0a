/*
 * Makes base.BaseActivity usable under the name handlers.BaseActivity.
 */
package handlers

typealias BaseActivity = base.BaseActivity
