/*
 * Each instance runs one daemon worker that drains two blocking queues. The worker always takes a
 * waiting click first and otherwise waits up to 200 ms for a view tracker. Each tracker is fetched
 * through HttpUtil.get until a fetch succeeds, its attempts run out or its retry window since
 * createTime has passed. send then removes the URL from pendingUrls. A tracker carrying a batch id
 * counts down that batch's BatchInfo; the tracker that brings it to zero removes the batch and
 * calls its listener with the failed URLs.
 */
package com.torrotra.sdk.ling.st.mob.ad;

import com.torrotra.sdk.ling.st.net.HttpUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Sends queued trackers (exposure/video on viewQueue, clicks on clickQueue) on a worker thread,
 * each tried up to maxRetry times within its retry timeout. A batch's listener hears when all
 * of its trackers are done, with the URLs that failed.
 */
public class TrackQueueProcessor {
    public interface BatchCompleteListener {
        void onBatchComplete(String batchId, boolean successful, List errors);
    }

    public static class BatchInfo {
        /**
         * send decrements this under the BatchInfo's lock; once it reaches zero or below, the
         * batch is finished.
         */
        public int remaining;
        public final List<String> errors = new ArrayList<>();
        public BatchCompleteListener listener;

        public BatchInfo(int count) {
            this.remaining = count;
        }
    }

    public static class TrackData {
        public String url;
        public long retryTimeout;
        public long createTime;
        public int maxRetry;
        public String batchId;
    }

    /**
     * With this holder idiom, INSTANCE and its worker thread are created only when the holder
     * class is first used.
     */
    public static final class TrackQueueProcessorHolder {
        public static final TrackQueueProcessor INSTANCE = new TrackQueueProcessor();
    }

    public final Map<String, BatchInfo> batchInfoMap = new ConcurrentHashMap<>();
    public final Set<String> pendingUrls = Collections.synchronizedSet(new HashSet<>());
    public final LinkedBlockingQueue<TrackData> viewQueue = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<TrackData> clickQueue = new LinkedBlockingQueue<>();

    public TrackQueueProcessor() {
        // As a daemon thread, the worker never keeps the process alive; each constructed instance
        // starts a thread of its own.
        Thread worker = new Thread(this::run, "lumen-track");
        worker.setDaemon(true);
        worker.start();
    }

    private void run() {
        try {
            while (true) {
                TrackData data = clickQueue.poll();
                // Clicks are checked without waiting, so they go ahead of views. The timed poll
                // stops the loop from spinning when both queues are empty. A click that arrives
                // during this wait is picked up only after the wait ends, up to 200 ms later.
                if (data == null) data = viewQueue.poll(200, TimeUnit.MILLISECONDS);
                if (data != null) send(data);
            }
        } catch (InterruptedException ignored) {
        }
    }

    public void send(TrackData data) {
        boolean sent = false;
        // A maxRetry of 0 or less still gives one attempt; a maxRetry of 3 allows at most three
        // GETs.
        for (int i = 0; i < Math.max(1, data.maxRetry) && !sent; i++) {
            // The window is measured from createTime, not from the first attempt. A tracker that
            // waited in the queue longer than retryTimeout is dropped without any GET and counts
            // as failed.
            if (System.currentTimeMillis() - data.createTime > data.retryTimeout) break;
            sent = HttpUtil.get(data.url);
        }
        pendingUrls.remove(data.url);
        BatchInfo batch = data.batchId != null ? batchInfoMap.get(data.batchId) : null;
        if (batch == null) return;
        boolean done;
        synchronized (batch) {
            if (!sent) batch.errors.add(data.url);
            // The error is added and the count decremented under one lock, so exactly one call
            // sees the count reach zero.
            done = --batch.remaining <= 0;
        }
        if (done) {
            batchInfoMap.remove(data.batchId);
            // The listener runs on the worker thread.
            if (batch.listener != null) batch.listener.onBatchComplete(data.batchId, batch.errors.isEmpty(), batch.errors);
        }
    }
}
