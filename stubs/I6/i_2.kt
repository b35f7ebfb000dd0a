// Stand-in for the Open Measurement SDK's output device status (not served here).
package I6

enum class i_2 { UNKNOWN, NOT_DETECTED }
