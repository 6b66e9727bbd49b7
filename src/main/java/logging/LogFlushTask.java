package logging;

import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Drains one queue of LogWriter into its file: waits for each line and appends it, until the pool
 * that runs it is shut down (interrupted).
 */
public class LogFlushTask implements Runnable {
    public LinkedBlockingQueue<String> queue;
    public String filePath;

    public LogFlushTask(LinkedBlockingQueue<String> queue, String filePath) {
        this.queue = queue;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                String line = queue.take();
                try (FileWriter writer = new FileWriter(filePath, true)) {
                    writer.write(line);
                    writer.write('\n');
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (InterruptedException ignored) {
        }
    }
}
