/*
 * Four log severities, which ChannelPlugin.log maps to Log priorities.
 */
package plugin;

public enum LogLevel {
    DEBUG, INFO, WARNING, ERROR
}
