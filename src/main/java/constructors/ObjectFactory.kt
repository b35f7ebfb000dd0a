package constructors

/** Makes a new instance of one type. */
fun interface ObjectFactory {
    fun construct(): Any?
}
