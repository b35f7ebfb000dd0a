/*
 * Makes helpers.ActivityLifecycleHelper usable under the name lifecycle.ActivityLifecycleHelper.
 */
package lifecycle

typealias ActivityLifecycleHelper = helpers.ActivityLifecycleHelper
