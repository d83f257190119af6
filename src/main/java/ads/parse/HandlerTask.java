/*
 * Runnable whose action code picks the work: code 0 posts the immediate task from ScheduledTasks
 * now and its delayed task 200 ms later, and any other code does nothing.
 */
package ads.parse;

import android.os.Handler;

public final class HandlerTask implements Runnable {
    public final int action;

    public HandlerTask(int value) {
        this.action = value;
    }

    @Override
    public final void run() {
        switch(this.action) {
    
            case 0: {
                Handler handler = ScheduledTasks.handler;
                // With no handler set, neither task is posted.
                if ( handler != null ) {
                    handler.post(ScheduledTasks.immediateTask);
                    ScheduledTasks.handler.postDelayed(ScheduledTasks.delayedTask, 200L);
                }
                return;
            }
            default:
                return;
        }
    }
}
