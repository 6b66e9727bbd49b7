/*
 * Drives several ad SDK classes on paths where no ad comes back and checks what the app is told:
 * listener calls recorded in order, ready flags left false, a retry view shown, null OAID results.
 * Other tests check that the native express view's shake listener follows window attachment, that
 * templates are picked by id, a message round trip through ADAPTER, and the video activity's mute
 * icon following stream volume. Callbacks posted to the main looper run only when the test idles
 * it, so each check follows an idle.
 */
package rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

import com.torrotra.sdk.ling.rmb.common.IInterstitialAdListener;
import com.torrotra.sdk.ling.rmb.interstitial.InterstitialAD;
import com.torrotra.sdk.ling.rmb.splash.SplashLauncher;
import com.torrotra.sdk.ling.rmb.process.SplashProcess;
import com.torrotra.sdk.ling.rmb.helper.listener.SplashAdListener;
import com.torrotra.sdk.ling.st.entity.BidRequestEntity;
import com.torrotra.sdk.ling.st.mob.ad.AdDataModel;
import com.torrotra.sdk.ling.st.mob.ad.AdDataProxy;
import com.torrotra.sdk.ling.st.mob.ad.LogDataProxy;
import com.torrotra.sdk.ling.st.mob.ad.listener.AdListener;
import com.norvabex.sspsdk.ssp.taskpage.QyTaskPageActivity;
import com.norvabex.sspsdk.ssp.taskpage.TaskPageManager;
import com.norvabex.sspsdk.ssp.utils.InstanceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

/** The bundled ad SDK copies run their no-ad paths: nothing is loaded, the app hears an error. */
@RunWith(RobolectricTestRunner.class)
public class SdkCopiesTest {
    /**
     * One recorder for both listener interfaces; each call is logged as a string in order, so a
     * test can compare the whole sequence at once.
     */
    static class Events implements IInterstitialAdListener, SplashAdListener {
        final List<String> seen = new ArrayList<>();
        public void onAdLoaded() { seen.add("loaded"); }
        public void onAdShow() { seen.add("show"); }
        public void onClick() { seen.add("click"); }
        public void onAdDismissed() { seen.add("dismissed"); }
        /**
         * The message is kept after an error: prefix so the expected list names both the call and
         * its text.
         */
        public void onAdError(String message) { seen.add("error:" + message); }
    }

    @Test
    public void interstitialReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        InterstitialAD ad = new InterstitialAD(activity, "slot1", events);
        ad.load();
        // Runs the callbacks the load posted; before this, nothing has been reported.
        shadowOf(Looper.getMainLooper()).idle();
        // List.of compares the whole list: one error and no loaded or show call.
        assertEquals(List.of("error:广告请求数据为空"), events.seen);
        assertFalse(ad.isReady());
    }

    @Test
    public void splashReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Events events = new Events();
        // Only the constructor runs before the idle: building the launcher is enough to start the
        // request and get the error.
        SplashLauncher launcher = new SplashLauncher(activity, new FrameLayout(activity), new SplashProcess(events), "p1", "s1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error:广告请求数据为空"), events.seen);
        assertFalse(launcher.isAdReady());
    }

    @Test
    public void lumenLoadFailsWithoutServer() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> errors = new ArrayList<>();
        AdListener listener = (code, msg) -> errors.add("listener " + code); // the model holds it weakly: the test keeps it
        AdDataModel model = new AdDataModel(context, "p1", "s1", BidRequestEntity.SpaceScene.feeds, 300, 200,
                new LogDataProxy(context), 0, listener);
        model.loadAd(new AdDataModel.LoadListener() {
            public void onSuccess(AdDataProxy proxy) { errors.add("success"); }
            public void onError(int code, String msg) { errors.add("load " + code + " " + msg); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The model's listener hears the failure first, then the load listener, both with code
        // 60010.
        assertEquals(List.of("listener 60010", "load 60010 广告请求失败"), errors);
        // A local that is not read again may be collected early; the fence keeps listener strongly
        // reachable until here, past the idle in which the model calls it.
        Reference.reachabilityFence(listener);
    }

    @Test
    public void taskPageShowsRetryAndRetries() {
        // The manager is registered before the activity is built, since the page looks it up while
        // it is created.
        InstanceHolder.set(new TaskPageManager());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QyTaskPageActivity.class).putExtra("pageEventId", "e1");
        QyTaskPageActivity page = Robolectric.buildActivity(QyTaskPageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first load fails, so the retry view is shown.
        assertEquals(View.VISIBLE, page.loadingRetry.getVisibility());
        // One second of looper time passes before the retry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.loadingRetry.performClick();
        // The tap hides the retry view at once, before the new load has run.
        assertEquals(View.GONE, page.loadingRetry.getVisibility());
        // The retried load fails as well, which brings the retry view back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, page.loadingRetry.getVisibility());
    }

    @Test
    public void oaidHelpersAnswerWithoutVendorService() {
        Context context = RuntimeEnvironment.getApplication();
        ca.da.da.OaidReflectProvider provider = new ca.da.da.OaidReflectProvider();
        // With no vendor service on the device, the provider reports itself unsupported.
        assertFalse(provider.isSupported(context));
        // getOaid still returns a result object, with a null oaid in it.
        assertNull(provider.getOaid(context).oaid);
        // An intent that matches no service gives null from execute.
        assertNull(new ca.da.da.ServiceCaller<Object, String>(context, new Intent("none"), null).execute());
    }

    @Test
    public void templatesSelectPerId() {
        com.lorradex.adtemplate.AdTemplates templates = new com.lorradex.adtemplate.AdTemplates();
        // selectTemplate picks per id: ids 3 and 15 give the first entries of two different
        // template arrays.
        assertEquals(com.lorradex.adtemplate.AdTemplates.frameTemplates[0], templates.selectTemplate(null, 0, 3));
        assertEquals(com.lorradex.adtemplate.AdTemplates.cardTemplates[0], templates.selectTemplate(null, 0, 15));
        // Id 0 still gives a template string, one holding template_info.
        assertTrue(templates.selectTemplate(null, 0, 0).contains("template_info"));
    }
    @Test
    public void nativeExpressReportsNoAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> seen = new ArrayList<>();
        com.torrotra.sdk.ling.rmb.nativeexpress.NativeExpressAd ad =
                new com.torrotra.sdk.ling.rmb.nativeexpress.NativeExpressAd(activity, "p1", "k1", 300, 200);
        // The listener is wrapped in an AdProcessor and set before render, so the failure of the
        // request render starts reaches it.
        ad.setProcessor(new com.torrotra.sdk.ling.rmb.process.AdProcessor(new com.torrotra.sdk.ling.rmb.helper.listener.NativeAdListener() {
            public void onAdLoad(List<com.torrotra.sdk.ling.rmb.nativeexpress.NativeRelative> views) { seen.add("load"); }
            public void onAdShow() { seen.add("show"); }
            public void onClick() { seen.add("click"); }
            public void onAdDismissed() { seen.add("dismissed"); }
            public void onAdError(String message) { seen.add("error:" + message); }
        }));
        // Rendering into a container starts the request; the error is posted and arrives at the
        // idle below.
        ad.render(new FrameLayout(activity));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error:广告请求数据为空"), seen);
    }

    @Test
    public void nativeExpressViewHearsShakesOnlyWhileAttached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's SensorManager lists no accelerometer until one is added, so the view would
        // have none to register with.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        FrameLayout parent = new FrameLayout(activity);
        // The parent becomes the content view so that views added to it are attached to the
        // window.
        activity.setContentView(parent);
        com.torrotra.sdk.ling.rmb.nativeexpress.NativeRelative view = new com.torrotra.sdk.ling.rmb.nativeexpress.NativeRelative(activity);
        parent.addView(view);
        // deviceShake is called once, while attached, and registers the view as a sensor listener.
        view.deviceShake();
        assertTrue(shadowOf(sensors).hasListener(view));
        // Detaching from the window unregisters the view.
        parent.removeView(view);
        assertFalse(shadowOf(sensors).hasListener(view));
        // Attaching again registers it again without another deviceShake call.
        parent.addView(view);
        assertTrue(shadowOf(sensors).hasListener(view));
    }

    @Test
    public void wireAdaptersDecodeWhatTheyEncode() throws Exception {
        // Nineteen constructor arguments, most null; the last, ByteString.EMPTY, carries no extra
        // fields.
        cj.mobile.ad.AdResponse response = new cj.mobile.ad.AdResponse("r1", null, "t", null, null, "2.5", null, null, null,
                null, null, null, null, "n", "40", null, "5", null, okio.ByteString.EMPTY);
        // encode and then decode through the same ADAPTER must bring every set field back.
        cj.mobile.ad.AdResponse back = cj.mobile.ad.AdResponse.ADAPTER.decode(cj.mobile.ad.AdResponse.ADAPTER.encode(response));
        // Six fields joined into one string, so a single assertion covers them all.
        assertEquals("r1 t 2.5 n 40 5", back.requestId + " " + back.title + " " + back.price + " " + back.name + " " + back.cr + " " + back.countDown);
    }

    @Test
    public void volumeBroadcastSwitchesTheMuteIcon() {
        cj.mobile.ad.VideoAdActivity activity = Robolectric.buildActivity(cj.mobile.ad.VideoAdActivity.class).setup().get();
        android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The music stream is set to 0 before the broadcast is handled.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0);
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION").putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", android.media.AudioManager.STREAM_MUSIC);
        // The receiver is called directly with a volume-change intent for STREAM_MUSIC, without
        // sending a broadcast.
        activity.volumeReceiver.onReceive(activity, volume);
        // getCreatedFromResId tells which drawable resource the icon now shows: the mute one at
        // volume 0.
        assertEquals(cj.mobile.ad.R.drawable.cj_video_mute, shadowOf(activity.muteButton.getDrawable()).getCreatedFromResId());
        // At volume 5 the same broadcast must switch the icon to unmute.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0);
        activity.volumeReceiver.onReceive(activity, volume);
        assertEquals(cj.mobile.ad.R.drawable.cj_video_unmute, shadowOf(activity.muteButton.getDrawable()).getCreatedFromResId());
    }
}
