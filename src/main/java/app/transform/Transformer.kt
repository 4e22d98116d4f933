/*
 * A single-method function from one value to another, usable as a Kotlin lambda.
 */
package app.transform

fun interface Transformer {
    fun transform(o: Any?): Any?
}
