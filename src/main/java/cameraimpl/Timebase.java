/*
 * Lists two time bases, uptime and realtime, as enum constants.
 */
package cameraimpl;

public enum Timebase {
    UPTIME, REALTIME
}
