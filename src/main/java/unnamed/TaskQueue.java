package unnamed;

import java.util.Vector;

/**
 * Runs queued tasks one after another, in order, on a single background thread.
 */
public final class TaskQueue implements Runnable {
    private final Vector tasks = new Vector();

    public TaskQueue() {
        new Thread(this).start();
    }

    public final synchronized void enqueue(Runnable task) {
        tasks.addElement(task);
        notify();
    }

    private synchronized Runnable take() throws InterruptedException {
        while (tasks.isEmpty()) wait();
        Runnable task = (Runnable) tasks.elementAt(0);
        tasks.removeElementAt(0);
        return task;
    }

    public final void run() {
        while (true) {
            try {
                take().run();
            } catch (Throwable t) {
                // A failing task must not stop the worker.
                Log.log("TaskQueue: " + t);
                if (Log.getLevel() == 1) t.printStackTrace();
            }
        }
    }
}
