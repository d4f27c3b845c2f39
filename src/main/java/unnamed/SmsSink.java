package unnamed;

/**
 * Takes the key read from each incoming message and hands it to the TaskQueue as an answer.
 */
final class SmsSink implements ResultCallback {

    private static SmsSink instance;

    static synchronized SmsSink getInstance() {
        if (instance == null) {
            // Created on first use; synchronized so two threads asking at once get the same sink.
            instance = new SmsSink();
        }
        return instance;
    }

    public final void onResult(String key) {
        TaskQueue.getInstance().complete(key);
    }
}
