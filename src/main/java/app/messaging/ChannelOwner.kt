/*
 * A marker interface with no members.
 */
package app.messaging

interface ChannelOwner
