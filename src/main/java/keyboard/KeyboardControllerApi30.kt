/*
 * Holds a replaceable view, exposed to Java as a public field.
 */
package keyboard

import android.view.View

class KeyboardControllerApi30(@JvmField var view: View)
