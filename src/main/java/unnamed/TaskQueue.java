package unnamed;

import java.util.Vector;

/**
 * Holds the licence keys that wait for their paid answer; an answer that carries a waiting key
 * runs that key's task once.
 */
final class TaskQueue {

    private static TaskQueue instance;

    private Vector pending = new Vector();

    static synchronized TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    synchronized void enqueue(LicenseKey key) {
        pending.addElement(key);
    }

    /**
     * Drops the first waiting key equal to the answer's key and runs its task; an answer that
     * matches no key does nothing.
     */
    void complete(String answer) {
        LicenseKey found = null;
        // Only the search and removal hold the lock. The task runs outside it, so it can call
        // enqueue without waiting on this queue.
        synchronized (this) {
            for (int i = 0; i < pending.size(); i++) {
                LicenseKey key = (LicenseKey) pending.elementAt(i);
                // Keys whose string is null never match, not even a null answer.
                if (key.key != null && key.key.equals(answer)) {
                    found = key;
                    pending.removeElementAt(i);
                    break;
                }
            }
        }
        if (found != null && found.handler != null) {
            found.handler.run();
        }
    }
}
