/*
 * Final subtype of the session config builder that adds no fields or behaviour of its own.
 */
package cameraimpl;

public final class SessionConfigValidatingBuilder extends SessionConfigBuilder {
}
