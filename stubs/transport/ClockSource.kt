// Stand-in for the datatransport clock (not served).
package transport

interface ClockSource
