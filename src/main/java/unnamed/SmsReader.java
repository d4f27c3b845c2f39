/*
 * Waits in one blocking receive on the connection, so run holds its thread until a message
 * arrives; each run handles a single message and then returns.
 */
package unnamed;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Receives one incoming message and passes its text to the callback; other messages are ignored.
 */
final class SmsReader implements Runnable {

    private ResultCallback callback;
    private MessageConnection connection;

    SmsReader(ResultCallback callback, MessageConnection connection) {
        this.callback = callback;
        this.connection = connection;
    }

    public final void run() {
        try {
            Message message = connection.receive();
            if (message instanceof TextMessage) {
                callback.onResult(((TextMessage) message).getPayloadText());
            }
        } catch (IOException e) {
            // A failed receive only prints its trace, and the callback is not called for it.
            e.printStackTrace();
        }
    }
}
