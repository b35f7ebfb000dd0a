/*
 * Event name constants for the home screen's lifecycle and for opening the app.
 */
package utils

object EventKeys {
    const val HOME_CREATED = "home_created"
    const val HOME_NAVIGATED = "home_navigated"
    const val HOME_DESTROYED = "home_destroyed"
}

object AppEvents {
    const val appOpen = "app_open"
}
