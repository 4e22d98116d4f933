/*
 * Declares a lookup that yields an object's handle from a given Registry, or null.
 */
package app.inject

import app.registry.Registry

interface HandleProvider {
    fun getHandle(registry: Registry): Any?
}
