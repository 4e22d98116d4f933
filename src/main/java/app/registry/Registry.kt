/*
 * Maps long identifiers to objects under the registry's lock; adding an existing identifier
 * replaces the earlier object, and get returns null for an unknown one.
 */
package app.registry

interface Handle

class Registry {
    private val instances = HashMap<Long, Any>()

    @Synchronized
    fun add(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }

    @Synchronized
    fun get(identifier: Long): Any? = instances[identifier]
}
