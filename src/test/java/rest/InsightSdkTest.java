/*
 * Runs ad SDK classes under Robolectric as an app would: a feed video view played through
 * ShadowMediaPlayer, an ad request built, sent over HttpURLConnection to a local StubServer and
 * parsed by StringRequest, and ad requests queued and cancelled. Time in the video test moves only
 * when the test idles the main looper, so each state check follows an idleFor of a chosen length.
 * The request test sets the app.backend system property and clears it, with the server stopped, in
 * finally, so later tests don't see either.
 */
package rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import cj.mobile.talnobex.AdInfo;
import cj.mobile.talnobex.AppContextHolder;
import cj.mobile.talnobex.FeedVideoAdView;
import cj.mobile.talnobex.HttpRequest;
import cj.mobile.talnobex.InsightMediaPlayer;
import cj.mobile.talnobex.NetworkResponse;
import cj.mobile.talnobex.RequestBuilder2;
import cj.mobile.talnobex.RequestConfig;
import cj.mobile.talnobex.StringRequest;

import com.talnobex.insightvision.openadsdk.common.CommonNativeAd;
import com.talnobex.insightvision.openadsdk.net.http.BaseRequest;
import com.talnobex.insightvision.openadsdk.player.state.PlayerState;
import com.vellevik.lib_base.network.BackendOverride;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The insightvision SDK copy (cj.mobile.talnobex) run the way an app would call it. */
@RunWith(RobolectricTestRunner.class)
public class InsightSdkTest {

    @Test
    public void feedVideoViewPlaysALocalFile() throws Exception {
        // The file stays empty: ShadowMediaPlayer plays from the media info registered for its
        // path, not from the file's contents.
        File video = File.createTempFile("feed", ".mp4");
        // MediaInfo(1200, 100) is a 1200 ms duration and a 100 ms preparation delay; the waits
        // below are sized against these, 150 ms past the 100 and 1500 ms past the 1200.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(1200, 100));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdInfo info = new AdInfo();
        info.slotId = "s1";
        info.title = "feed title";
        info.videoUrl = video.getPath();
        List<View> clicks = new ArrayList<>();
        // The click listener records the view it is called with, checked after the container is
        // tapped.
        FeedVideoAdView view = new FeedVideoAdView(activity, (v, ad) -> clicks.add(v), info, new CommonNativeAd(info));
        // The player is captured now; after the surface is destroyed and comes back, the test
        // reads the field again instead.
        InsightMediaPlayer player = view.mediaView.player;
        List<PlayerState> states = new ArrayList<>();
        List<Integer> progress = new ArrayList<>();
        player.setStateListener((p, state) -> states.add(state));
        player.setProgressListener(progress::add);
        assertEquals(PlayerState.INITIALIZED, player.getState());
        assertEquals("feed title", view.titleView.getText().toString());

        // A surface starts preparation; with the 100 ms delay not yet passed, PREPARING is the
        // only state so far.
        view.mediaView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1008, 567);
        assertEquals(List.of(PlayerState.PREPARING), states);
        // 150 ms passes the 100 ms delay, so PREPARED and then STARTED arrive in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(List.of(PlayerState.PREPARING, PlayerState.PREPARED, PlayerState.STARTED), states);
        assertTrue(player.isPlaying());
        // 1500 ms more covers the 1200 ms duration, so playback completes, with progress reported
        // along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(PlayerState.COMPLETED, player.getState());
        assertEquals(1200, player.getDuration());
        // At least two progress ticks and a last value above 0 show time advanced during play; the
        // list is the failure message.
        assertTrue(progress.toString(), progress.size() >= 2 && progress.get(progress.size() - 1) > 0);

        view.videoContainer.performClick();
        // Exactly one click, delivered with the container itself.
        assertEquals(List.of(view.videoContainer), clicks);
        // Losing the surface takes the player to END.
        view.mediaView.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertEquals(PlayerState.END, player.getState());
        view.mediaView.onSurfaceTextureAvailable(new SurfaceTexture(0), 1008, 567); // attached again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // view.mediaView.player is read afresh, not the player variable, which was left in END.
        assertTrue(view.mediaView.player.isPlaying());
    }

    @Test
    public void adRequestGoesToTheBackend() throws Exception {
        // The application is put in the holder before any request is built, so SDK code that asks
        // it for a context finds one.
        AppContextHolder.getInstance().setApplication(RuntimeEnvironment.getApplication());
        StubServer backend = StubServer.start();
        // The property is set before the request is sent and cleared in finally.
        System.setProperty("app.backend", backend.baseUrl);
        try {
            RequestBuilder2 builder = new RequestBuilder2() {
                // Initialised once per builder, so the getParams call in the checks returns the
                // same id as the one sent.
                String requestId = generateRequestId();
                public boolean isPost() { return true; }
                public String getUrl() { return "https://ad.example/openadsdk/ad/request"; }
                public Map<String, Object> getParams() {
                    Map<String, Object> params = new HashMap<>();
                    params.put("requestId", requestId);
                    // config here is a member of RequestBuilder2, not the local declared below,
                    // which is not in scope; the slotId echoed back at the end is read through it.
                    params.put("slotId", sanitize(config.slotId));
                    return params;
                }
            };
            RequestConfig config = new RequestConfig();
            config.slotId = "s1";
            // build turns the builder and config into a plain request: method, URL, headers and
            // body, sent by hand below.
            HttpRequest request = builder.build(config);
            assertEquals("POST", request.method);

            // the SDK's network layer is not in the copy: the test sends the built request itself
            HttpURLConnection c = (HttpURLConnection) new URL(BackendOverride.INSTANCE.rewrite(request.url)).openConnection();
            c.setRequestMethod(request.method);
            c.setDoOutput(request.doOutput);
            request.headers.forEach(c::setRequestProperty);
            // try-with-resources closes the body stream before the response is read.
            try (OutputStream out = c.getOutputStream()) {
                out.write(request.body.getBytes(StandardCharsets.UTF_8));
            }
            byte[] data = c.getInputStream().readAllBytes();
            Map<String, String> headers = new HashMap<>();
            // Only Content-Type is passed on, which is what parsing a string body can use from the
            // headers.
            headers.put("Content-Type", c.getContentType());

            List<String> answers = new ArrayList<>();
            StringRequest stringRequest = new StringRequest(BaseRequest.POST, request.url, answers::add, e -> answers.add("error " + e));
            // The parsed result is handed to deliverResponse, which calls the success listener and
            // adds the string to answers; an error would add text starting with "error".
            stringRequest.deliverResponse(stringRequest.parseNetworkResponse(new NetworkResponse(c.getResponseCode(), data, headers)).result);
            JSONObject answer = new JSONObject(answers.get(0));
            assertTrue(answer.getBoolean("isok"));
            assertEquals(builder.getParams().get("requestId"), answer.getJSONObject("data").getString("requestId"));
            assertEquals("s1", answer.getJSONObject("data").getString("slotId"));
            // The backend answers with no ads, so the array is empty.
            assertEquals(0, answer.getJSONObject("data").getJSONArray("ads").length());
            assertFalse(answers.get(0).contains("error"));
        } finally {
            System.clearProperty("app.backend");
            backend.stop();
        }
    }

    @Test
    public void cjAdRequestsQueueAndCancel() {
        // No comparator is given, so the queue relies on AdRequest being Comparable; adding a
        // request that is not would throw ClassCastException.
        java.util.PriorityQueue<cj.mobile.ad.AdRequest> queue = new java.util.PriorityQueue<>();
        for (String url : new String[]{"https://a.example/1", "https://a.example/2"}) {
            queue.add(new cj.mobile.ad.AdRequest(0, url, null) {
                public cj.mobile.ad.ParsedResult parseResponse(cj.mobile.ad.RawResponse response) { return null; }
                public void deliverError(cj.mobile.ad.BaseException error) { }
                public void deliverResponse(Object result) { }
            });
        }
        assertEquals(2, queue.size());
        // poll takes one request off the queue; cancelling it only sets its flag, checked before
        // and after.
        cj.mobile.ad.AdRequest first = queue.poll();
        assertFalse(first.isCancelled());
        first.cancel();
        assertTrue(first.isCancelled());
    }
}
