/*
 * Passes Locker's lock and unlock to a wrapped Lock, which is a new ReentrantLock by default.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

open class LockWrapper(private val wrapped: Lock = ReentrantLock()) :
    Locker {

    protected val lock get() = wrapped

    override fun lock() = wrapped.lock()

    override fun unlock() = wrapped.unlock()
}
