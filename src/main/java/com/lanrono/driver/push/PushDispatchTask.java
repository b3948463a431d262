/*
 * Waits ten seconds. If the queue is then still in ISPLAY and its head is the same object as at
 * the start, it drops that head and resets the state to NONE.
 */
package com.lanrono.driver.push;

import com.lanrono.driver.state.OrderState;

/** Watchdog after the IsDemandClose query: with no 108 reply in 10 s, the head push is dropped. */
class PushDispatchTask implements Runnable {
    final PushQueue queue;

    PushDispatchTask(PushQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        // Compared by identity after the sleep, so a head that was replaced meanwhile is left
        // alone.
        Object head = queue.getFirstPushMode();
        try {
            Thread.sleep(10 * 1000);
        } catch (InterruptedException e) {
            return;
        }
        if (queue.getState() == OrderState.ISPLAY && queue.getFirstPushMode() == head) {
            queue.removeFirst();
            queue.setState(OrderState.NONE);
        }
    }
}
