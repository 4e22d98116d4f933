/*
 * Declares the three ways a channel method call can reply: a value, an error code with message and
 * details, or not implemented.
 */
package app.embedding

import app.channel.ChannelResult

interface MethodResult : ChannelResult {
    fun success(value: Any?)

    fun error(code: String, message: String?, details: Any?)

    fun notImplemented()
}
