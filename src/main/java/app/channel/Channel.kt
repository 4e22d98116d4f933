/*
 * Declares the method-channel call value and the handler and reply interfaces through which
 * channel calls and their replies pass.
 */
package app.channel

import app.core.MessageReply

class ChannelCall(val method: String, val arguments: Any?)

interface ChannelResult

interface ChannelCallHandler {
    fun onMethodCall(call: ChannelCall, res: ChannelResult)
}

interface ChannelMessageHandler {
    fun handleChannelCall(any: Any?, reply: MessageReply)
}

interface ChannelReply {
    fun handleNewInstanceReply(lambda: Any?)
}
