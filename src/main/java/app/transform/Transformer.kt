package app.transform

/** Turns a value into a pending task. */
fun interface Transformer {
    fun transform(o: Any?): Any?
}
