/*
 * Lock whose lock() waits in 50 ms tryLock slices and runs checkCancelled between slices, so a
 * cancelled task can abort by throwing from it. An interrupt while waiting goes to onInterrupted
 * instead of propagating.
 */
package app.lock

import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class InterruptibleLock(
    lock: Lock,
    private val checkCancelled: Runnable,
    private val onInterrupted: (InterruptedException) -> Unit
) : LockWrapper(lock) {

    /**
     * Wraps a new ReentrantLock.
     */
    constructor(checkCancelled: Runnable, onInterrupted: (InterruptedException) -> Unit) :
            this(ReentrantLock(), checkCancelled, onInterrupted)

    override fun lock() {
        try {
            // Poll the lock so cancellation is checked while waiting.
            while (!super.lock.tryLock(50L, TimeUnit.MILLISECONDS)) {
                checkCancelled.run()
            }
        } catch (err: InterruptedException) {
            // If this handler returns normally, lock() returns without holding the lock.
            onInterrupted(err)
        }
    }
}
