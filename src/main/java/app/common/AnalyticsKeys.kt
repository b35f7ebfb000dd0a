/*
 * Event name constants shared by analytics calls.
 */
package app.common

object AnalyticsKeys {
    const val HELP_CLICKED = "help_clicked"
}
