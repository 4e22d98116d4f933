package E4

interface b_2 {
    fun accept(o: Any?)
}
