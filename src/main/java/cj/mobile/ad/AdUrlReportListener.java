/*
 * Receives a report's HttpResponse and progress updates given as an int and a long.
 */
package cj.mobile.ad;

public interface AdUrlReportListener {
    void onResult(HttpResponse response);

    void onProgress(int i, long l);
}
