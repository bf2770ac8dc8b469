/*
 * Base for work run by TaskExecutor: the param given to the constructor is passed to
 * doInBackground, and its result goes to onPostExecute, which does nothing unless overridden.
 */
package app.util;

/**
 * 后台任务：doInBackground 在工作线程执行，onPostExecute 在主线程接收结果
 */
public abstract class BackgroundTask<P, R> {
    public final P param;

    public BackgroundTask(P param) {
        this.param = param;
    }

    public abstract R doInBackground(P param);

    public void onPostExecute(R result) {
    }
}
