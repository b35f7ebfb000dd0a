package flags

/** True once the splash has been created in this process. */
object AppFlags {
    @JvmField var value = false
}
