// Stand-in for Google UMP's FormError (not served here).
package com.google.android.ump

class FormError(val errorCode: Int, val message: String)
