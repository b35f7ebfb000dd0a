/*
 * Lets app.events code name analytics.EventLogger as EventHandler.
 */
package app.events

typealias EventHandler = analytics.EventLogger
