package unnamed;

/**
 * Singleton worker with six task slots. post fills the first empty slot and wakes the worker; a
 * task is dropped silently when every slot is full or before start is called.
 */
public final class TaskThread implements Runnable {

    private static TaskThread instance;
    private static Object lock;

    private boolean stopped = true;

    private WorkerTask[] queue;

    private TaskThread() {
        lock = new Object();
        stopped = false;
    }

    /**
     * Allocates the queue. Until this runs, post ignores every task.
     */
    public final void start(int type) {
        queue = new WorkerTask[6];
        stopped = false;
        new Thread(this).start();
    }

    public final void post(WorkerTask task) {
        if (queue == null) {
            return;
        }
        for (int i = 0; i < queue.length; i++) {
            if (queue[i] == null) {
                queue[i] = task;
                try {
                    synchronized (lock) {
                        lock.notify();
                    }
                    return;
                } catch (Exception e) {
                    try {
                        synchronized (lock) {
                            lock.notify();
                        }
                    } catch (Exception ex) {
                    }
                    return;
                }
            }
        }
    }

    public final void run() {
        while (!stopped) {
            while (true) {
                boolean runHasTask = false;
                // Keeps sweeping the slots until a full pass finds nothing. Tasks posted mid-sweep
                // still run before the worker waits.
                for (int i = 0; i < queue.length; i++) {
                    if (queue[i] != null) {
                        queue[i].execute();
                        queue[i] = null;
                        runHasTask = true;
                    }
                }
                if (!runHasTask) {
                    break;
                }
            }
            try {
                synchronized (lock) {
                    // A notify sent while the worker is sweeping is not kept, so the slots are
                    // looked at once more under the lock before waiting.
                    boolean idle = !stopped;
                    for (int i = 0; i < queue.length; i++) {
                        if (queue[i] != null) {
                            idle = false;
                        }
                    }
                    if (idle) {
                        lock.wait();
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    public static TaskThread getInstance() {
        // Lazy and unsynchronized. Call this first from one thread so only one instance is
        // created.
        if (instance == null) {
            instance = new TaskThread();
        }
        return instance;
    }

    public final void stop() {
        stopped = true;
        synchronized (lock) {
            lock.notify();
        }
    }
}
