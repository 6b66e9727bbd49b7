/*
 * Routes log lines to per-path queues. On the first write for a path, write creates that path's
 * queue and submits a LogFlushTask for it to the cached pool. Each write then wraps the line in a
 * LogTask run on the single-thread executor, so puts happen one at a time in submission order.
 * shutdown stops both executors at once and empties and forgets every queue.
 */
package logging;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LogWriter {
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public ExecutorService cachedPool = Executors.newCachedThreadPool();
    public ExecutorService singlePool = Executors.newSingleThreadExecutor();
    /**
     * Maps each file path to its queue; it is a HashMap, so write changes it only while holding
     * the write lock.
     */
    public HashMap<String, LinkedBlockingQueue<String>> queues = new HashMap<>();

    public LogWriter() {
    }

    public void write(String filePath, String logLine) {
        try {
            lock.writeLock().lock();
            try {
                // Only the first write for a path enters this branch, so at most one flush task is
                // started per path until shutdown clears the map.
                if (queues.get(filePath) == null) {
                    queues.put(filePath, new LinkedBlockingQueue<>());
                    LogFlushTask flushTask = new LogFlushTask(queues.get(filePath), filePath);
                    if (cachedPool != null && !cachedPool.isShutdown()) {
                        cachedPool.execute(flushTask);
                    }
                }
                LogTask task = new LogTask(queues.get(filePath), logLine);
                // If this executor has been shut down, the line is dropped without notice.
                if (singlePool != null && !singlePool.isShutdown()) {
                    singlePool.execute(task);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lock.writeLock().unlock();
        } catch (Exception ignored) {
        }
    }

    public void deleteFile(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * After this runs, a later write for any path recreates its queue, but both pools report shut
     * down, so neither task is submitted and the line is lost.
     */
    public void shutdown() {
        try {
            lock.readLock().lock();
            try {
                if (cachedPool != null) {
                    cachedPool.shutdownNow();
                }
                if (singlePool != null) {
                    singlePool.shutdownNow();
                }
                if (queues != null) {
                    for (LinkedBlockingQueue<String> q : queues.values()) {
                        q.clear();
                    }
                    queues.clear();
                }
            } catch (Exception ignored) {
            }
            lock.readLock().unlock();
        } catch (Exception ignored) {
        }
    }
}
