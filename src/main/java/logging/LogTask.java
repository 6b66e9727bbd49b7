/*
 * Runnable that, when run, puts its one message onto the given blocking queue, waiting while the
 * queue is full and dropping the message if put throws.
 */
package logging;

import java.util.concurrent.LinkedBlockingQueue;

public class LogTask implements Runnable {
    public LinkedBlockingQueue<String> queue;
    public String message;

    public LogTask(LinkedBlockingQueue<String> queue, String message) {
        this.queue = queue;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            queue.put(message);
        } catch (Exception ignored) {
        }
    }
}
