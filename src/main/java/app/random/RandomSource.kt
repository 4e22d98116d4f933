/*
 * Gives random ints from one SecureRandom, reached through a single shared instance.
 */
package app.random

import java.security.SecureRandom

class RandomSource {
    private val random = SecureRandom()

    fun next(): Int = random.nextInt()

    companion object {
        @JvmStatic
        val instance = RandomSource()
    }
}
