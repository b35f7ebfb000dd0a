/*
 * Shortens a stack trace array and returns the elements to keep.
 */
package app.diagnostics

interface StackTraceTrimmer {
    fun trimStackTrace(elements: Array<StackTraceElement?>): Array<StackTraceElement?>
}
