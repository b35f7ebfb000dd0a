/*
 * File extensions with temporary variants, so ZIP's tempExtension is ".temp.zip".
 */
package app.notify

enum class FileExtension(@JvmField val extension: String) {
    JSON(".json"), ZIP(".zip"), GZIP(".gz");

    fun tempExtension(): String = ".temp$extension"
}
