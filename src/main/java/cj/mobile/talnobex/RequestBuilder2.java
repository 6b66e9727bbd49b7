/*
 * Assembles an HttpRequest from a subclass's URL, method and parameters. build stores the config
 * first, then applies headers, URL, merged parameters and method in that order, so the subclass's
 * getUrl and getParams can read config. Parameters become a JSON body for POST and string params
 * otherwise.
 */
package cj.mobile.talnobex;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class RequestBuilder2 {
    public RequestConfig config;
    /**
     * Shared by every build on this instance, so Content-Type and any entries added earlier stay
     * in it for later requests.
     */
    public final Map<String, String> headers;

    public RequestBuilder2() {
        this.headers = new HashMap();
    }


    private void configureMethod(HttpRequest request) {
        // Output is enabled for GET requests too, not only for POST.
        request.setDoOutput(true);
        request.setMethod(this.isPost() ? "POST" : "GET");
    }

    public HttpRequest build(RequestConfig config) {

        this.config = config;

        HttpRequest request = new HttpRequest();
        this.applyHeaders(request);
        request.setUrl(this.getUrl());
        this.applyParams(request);
        this.configureMethod(request);

        return request;
    }

    public abstract boolean isPost();

    public abstract String getUrl();

    public Map<String, Object> getStaticParams() {
        // 静态参数
        return new HashMap<>();
    }

    public abstract Map<String, Object> getParams();

    private void applyHeaders(HttpRequest request) {
        this.headers.put("Content-Type", "application/json");
        request.setHeaders(headers);
    }

    /**
     * Joins the app key, the current time and a random number from 0 to 9999 into one string, then
     * returns Md5Util.hash of it. Two calls in the same millisecond differ only in the random
     * part.
     */
    public String generateRequestId() {
        Application application = AppContextHolder.getInstance().getApplication();
        String appKey = AppInfoUtil.getAppInfo(application);
        long timeStamp = System.currentTimeMillis();
        int offsetRandom = (int) (Math.random() * 10000);
        String requestId =
                String.format("acme_android_%s_%d_%d", appKey, timeStamp, offsetRandom);
        requestId = Md5Util.hash(requestId);
        return requestId;
    }

    public String sanitize(String param) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so both come back as "".
            return TextUtils.isEmpty(param) ? "" : param;
        } catch (Exception ignored) {
            return "";
        }
    }

    private void applyParams(HttpRequest request) {
        Map<String, Object> staticParams = this.getStaticParams();
        Map<String, Object> params = new HashMap<>();
        if (staticParams != null && !staticParams.isEmpty()) {
            params.putAll(staticParams);
        }
        // API params are added after static ones, so on a shared key the subclass value wins:
        // static {v=1} with API {v=2} sends v=2.
        Map<String, Object> apiParams = this.getParams();

        if (apiParams != null && !apiParams.isEmpty()) {
            params.putAll(apiParams);
        }
        if (this.isPost()) {
            request.setBody(AppApiService.toJson(params));
        } else {
            Map<String, String> params2 = new HashMap<>();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                // String.valueOf turns a null value into the text "null" and any other object into
                // its toString.
                String value = String.valueOf(params.get(key));
                params2.put(key, value);
            }
            request.setParams(params2);
        }
    }
}
