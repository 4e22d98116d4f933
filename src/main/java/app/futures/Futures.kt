package app.futures

typealias FutureCompleter = futures.ResultCompleter

/** Hands a completer to whoever completes the future. */
interface CompleterResolver {
    fun completeFuture(e: FutureCompleter): Any?
}
