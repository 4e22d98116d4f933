package app.messaging

/** Owns the channels whose replies a ChannelHandler checks. */
interface ChannelOwner
