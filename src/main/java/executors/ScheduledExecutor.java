/*
 * Executor backed by an Android Handler: execute posts the command to the handler's looper.
 * schedule posts a FutureTask after the delay converted to milliseconds, for example 2 seconds
 * becomes 2000. Cancelling the returned future also removes the pending post from the handler's
 * queue.
 */
package executors;

import android.os.Handler;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public final class ScheduledExecutor implements Executor {
    private final Handler handler;

    public ScheduledExecutor(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }

    public Future<?> schedule(Runnable command, long delay, TimeUnit unit) {
        FutureTask<Object> task = new FutureTask<Object>(command, null) {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                handler.removeCallbacks(this);
                return super.cancel(mayInterruptIfRunning);
            }
        };
        handler.postDelayed(task, unit.toMillis(delay));
        return task;
    }
}
