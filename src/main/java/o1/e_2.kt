package o1

import java.io.Serializable

fun interface e_2 {
    fun d(target: Int, state: Serializable)
}
