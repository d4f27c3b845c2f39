/*
 * A single listener, created on first use, watches a messaging connection. Each incoming-message
 * notification starts a new thread with an SmsReader that reports to the SmsSink callback. send
 * queues a LicenseKey task instead.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

final class SmsListener implements MessageListener {

    private static SmsListener instance;
    private ResultCallback listener;
    private static MessageConnection connection;
    private static SmsReader reader;

    protected SmsListener() {

        this.listener = SmsSink.getInstance();
    }

    private static SmsListener getInstance() {

        // The instance is created lazily on first use.
        if (instance == null) {
            instance = new SmsListener();
        }

        return instance;
    }

    public static void register(MessageConnection msgConn) {

        SmsListener instance = getInstance();
        // The connection is static, so a later register replaces the earlier one.
        SmsListener.connection = msgConn;

        try {
            SmsListener.connection.setMessageListener(instance);
        } catch (IOException e) {
            // A failure is only printed, and no listener is attached.
            e.printStackTrace();
        }
    }

    public final void notifyIncomingMessage(MessageConnection conn) {
        
        // The message is read on its own thread, and reader keeps only the latest one.
        reader = new SmsReader(this.listener, conn);

        Thread thread = new Thread(reader);
        thread.start();
    }

    public static void send(String license, String challenge, Task handler) {

        getInstance();
        // The LicenseKey constructor runs on the caller's thread and may end the application
        // before anything is queued.
        TaskQueue.getInstance().enqueue(new LicenseKey(license, challenge, handler));
    }
}
