package G

/** Capture request options; [L] holds them by option key. */
class g_2(@JvmField val L: OptionsBundle)

class OptionsBundle(private val options: Map<Any, Any?>) {
    fun f(key: Any, defaultValue: Any?): Any? = if (options.containsKey(key)) options[key] else defaultValue
}
