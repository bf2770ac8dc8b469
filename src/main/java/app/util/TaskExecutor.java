/*
 * Runs each task's doInBackground on a cached thread pool, then posts the result to the main
 * looper for onPostExecute.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器
 */
public class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <P, R> void execute(BackgroundTask<P, R> task) {
        EXECUTOR.execute(() -> {
            // If doInBackground throws, the post below is never reached and onPostExecute does not
            // run.
            R result = task.doInBackground(task.param);
            MAIN.post(() -> task.onPostExecute(result));
        });
    }
}
