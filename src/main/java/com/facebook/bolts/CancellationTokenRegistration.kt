/*
 * Pairs a Runnable with a CancellationTokenSource and closes at most once, unregistering from the
 * source and dropping both references. runAction runs the action and then closes, so a
 * registration fires once; a later runAction throws IllegalStateException. Both methods lock this
 * instance, so they are serialized.
 */
package com.facebook.bolts

import java.io.Closeable

/**
 * Disposes a registered callback with a [CancellationTokenSource]
 */
class CancellationTokenRegistration(
    tokenSource: CancellationTokenSource,
    private var action: Runnable?
) :
    Closeable {
    private var closed = false
    private var tokenSource: CancellationTokenSource? = tokenSource

    override fun close() {
        synchronized(this@CancellationTokenRegistration) {
            if (!this.closed) {
                this.closed = true
                if (tokenSource != null) {
                    tokenSource!!.unregister(this)
                }
                this.tokenSource = null
                this.action = null
            }
        }
    }

    /**
     * Executes the action specified by this registration.
     */
    internal fun runAction() {
        synchronized(this@CancellationTokenRegistration) {
            throwIfClosed()
            action?.run()
            // close() takes the same lock again, which is allowed because the monitor is
            // reentrant.
            close()
        }
    }

    private fun throwIfClosed() {
        if (closed) {
            throw IllegalStateException("Object already closed")
        }
    }
}
