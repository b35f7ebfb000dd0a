/*
 * Gives app.actions.ActivityAction a second name in the app.tasks package.
 */
package app.tasks

typealias ActivityRunnable = app.actions.ActivityAction
