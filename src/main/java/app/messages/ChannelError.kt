/*
 * An exception that carries a channel error code and details alongside its message.
 */
package app.messages

class ChannelError(val code: String, message: String?, val details: Any?) : Exception(message)
