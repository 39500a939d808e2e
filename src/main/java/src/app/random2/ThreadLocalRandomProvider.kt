/*
 * Supplies the calling thread's ThreadLocalRandom as this provider's Random.
 */
package app.random2

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomProvider : RandomProvider() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
