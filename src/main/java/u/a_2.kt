package u

interface a_2 {
    fun apply(o: Any?): Any?
}
