/*
 * Tells a listener which file position the user tapped.
 */
package adapters

interface FileClickListener {
    fun onFileClick(pos: Int)
}
