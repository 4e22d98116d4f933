package app.registry

/** An instance that the registry knows. */
interface Handle

/** The instances made for the UI side, by identifier. */
class Registry {
    private val instances = HashMap<Long, Any>()

    @Synchronized
    fun add(identifier: Long, instance: Any) {
        instances[identifier] = instance
    }

    @Synchronized
    fun get(identifier: Long): Any? = instances[identifier]
}
