/*
 * Names the completer type used across the futures code and declares a resolver that completes one
 * and returns any value.
 */
package app.futures

typealias FutureCompleter = futures.ResultCompleter

interface CompleterResolver {
    fun completeFuture(e: FutureCompleter): Any?
}
