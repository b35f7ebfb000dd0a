// Stand-in for the Open Measurement SDK's device category (not served here).
package I6

enum class f_2 { OTHER, MOBILE, CTV }
