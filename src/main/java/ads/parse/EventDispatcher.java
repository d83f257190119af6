/*
 * Handles a message and its map: when io.b accepts the owner and map, a TaskRunnable is queued on
 * the owner's executor c, otherwise nothing happens. Both constructor branches store owner the
 * same way.
 */
package ads.parse;

import ads.task.TaskRunnable;

import java.util.Map;

public final class EventDispatcher implements h7_2<Object> {
    public final int mode;
    public final io owner;

    public EventDispatcher(io owner, int mode) {
        this.mode = mode;
        switch (this.mode) {
            default:
                this.owner = owner;
                return;
            case 1:
                this.owner = owner;
                return;
        }
    }

    @Override
    public final void a(Object obj, Map map) {
        switch (this.mode) {
            case 0:
                // Mode 0 queues the one-argument TaskRunnable; every other mode queues the
                // two-argument form with null.
                if (io.b(this.owner, map)) {
                    this.owner.c.execute(new TaskRunnable(this));
                    return;
                }
                return;
            default:
                if (io.b(this.owner, map)) {
                    this.owner.c.execute(new TaskRunnable(this, null));
                    return;
                }
                return;
        }
    }
}
