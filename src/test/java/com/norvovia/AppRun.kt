/**
 * "Start the app" for a person, not a test (surefire excludes it unless the `run` profile is on):
 *
 *     mvn -B -Prun test -Drun.steps="click:同意;wait:3"
 *
 * Options: -Drun.uri=shiguangyueji://pay?x=1 starts the activity that an ACTION_VIEW of that URI resolves to instead of
 * the MAIN/LAUNCHER one; -Drun.wait=2 is the app time (s) let pass after the start and after each step.
 * Steps, separated by ';': click:TEXT, clickid:NAME, type:NAME=TEXT, back, wait:N, js:NAME.method([json args]),
 * page:URL, dart:bridge|order.method([json argument]), restart (every screen closed, the launcher activity started again:
 * the app's next start, its process and stored data kept),
 * grant:PERMISSION (the user allows it), album:PATH (the gallery answers the app's pending image pick with that file),
 * wxauth:CODE (WeChat's answer to the app's sign-in request),
 * permit:yes|no (answers the app's last runtime-permission request as the user would),
 * clip:TEXT (the user copies TEXT: it is put on the clipboard),
 * push:JSON (the user taps a push notification: JPushActivity starts with JSON as its JMessageExtra),
 * link:URI (a link opened outside the app while it runs: the activity an ACTION_VIEW of URI resolves to starts).
 * Follows every activity started on the way; writes target/run/: NN-<Activity>.png (window + showing dialogs),
 * NN-<Activity>.views.txt (view tree + Compose semantics), run.txt, logcat.txt. App exceptions fail the run at the end.
 */
package com.norvovia

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream
import java.lang.reflect.InvocationTargetException
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    private class Entry(val ctl: ActivityController<Activity>, val intent: Intent, val requestCode: Int, val caller: Activity?)

    private val dir = File(System.getProperty("app.out") ?: "target", "run").apply { deleteRecursively(); mkdirs() }
    private val report = StringBuilder()
    private val errors = mutableListOf<Throwable>()
    private val stack = mutableListOf<Entry>()
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val current: Activity? get() = stack.lastOrNull()?.ctl?.get()
    private var shot = 0
    private var notFound = 0
    /** Pickers outside the app that an activity started for a result (gallery, documents): still unanswered. */
    private val picks = mutableListOf<Pair<Intent, Activity>>()

    @Test
    fun run() {
        ShadowLog.stream = null
        val waitSec = System.getProperty("run.wait")?.toDoubleOrNull() ?: 2.0
        val uri = System.getProperty("run.uri").orEmpty().trim()
        val steps = System.getProperty("run.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }
        val oldHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { th, e -> synchronized(errors) { errors += e }; line("UNCAUGHT in thread ${th.name}: ${e.stackTraceToString()}"); oldHandler?.uncaughtException(th, e) }
        // the app's backend: the stand-in server on this machine, which every host the app names is sent to
        backend = stubserver.StubServer.start()
        System.setProperty("app.backend", backend.baseUrl)
        try {
            line("stand-in backend ${backend.baseUrl}")
            line("application ${app.javaClass.name} (${app.packageName})")
            phase {
                val intent = if (uri.isEmpty()) app.packageManager.getLaunchIntentForPackage(app.packageName)
                    ?: error("the manifest has no MAIN/LAUNCHER activity")
                else Intent(Intent.ACTION_VIEW, Uri.parse(uri))
                if (!start(intent, -1, null)) error("no activity in the manifest answers $intent")
            }
            after("start", waitSec)
            for ((i, s) in steps.withIndex()) {
                phase("step ${i + 1} $s") { line("step ${i + 1} $s -> " + step(s)) }
                after(s, waitSec)
            }
        } finally {
            backend.sinkEvents().forEach { line("stand-in log sink received: $it") }
            backend.stop()
            Thread.setDefaultUncaughtExceptionHandler(oldHandler)
            File(dir, "logcat.txt").writeText(ShadowLog.getLogs().joinToString("\n") { "${it.type} ${it.tag}: ${it.msg}" + (it.throwable?.let { t -> "\n" + t.stackTraceToString() } ?: "") })
            line("summary: ${steps.size} step(s), $shot screen(s), $notFound NOT FOUND, ${errors.size} exception(s); " +
                "activities: ${stack.joinToString(" > ") { it.ctl.get().javaClass.simpleName }.ifEmpty { "none" }}; output ${dir.path}")
            File(dir, "run.txt").writeText(report.toString())
        }
        synchronized(errors) { errors.firstOrNull()?.let { first -> errors.drop(1).forEach(first::addSuppressed); throw first } }
    }

    private fun line(s: String) { synchronized(report) { report.append(s).append('\n') }; println("[app-run] $s") }

    private fun phase(what: String = "", block: () -> Unit) = try { block() } catch (t: Throwable) {
        val e = (t as? InvocationTargetException)?.targetException ?: t
        synchronized(errors) { errors += e }
        line("EXCEPTION${if (what.isEmpty()) "" else " in $what"}: ${e.stackTraceToString()}")
    }

    /** Settles the looper, follows started / finished activities, then captures the screen. */
    private fun after(label: String, waitSec: Double) {
        phase { settle(waitSec) }
        phase { follow(waitSec) }
        phase { capture(label) }
        phase { heard() }
    }

    private var lastHeard = listOf<String?>()

    /** What the app told the user (toast) and the shown page (JS it ran, javascript: URLs) since the last step. */
    private fun heard() {
        val web = current?.let { a -> windows(a).firstNotNullOfOrNull { findWebView(it) } }?.let { shadowOf(it) }
        val now = listOf(ShadowToast.getTextOfLatestToast(), web?.lastEvaluatedJavascript, web?.lastLoadedUrl?.takeIf { it.startsWith("javascript:") })
        for ((i, what) in listOf("toast", "page JS run", "page JS loaded").withIndex())
            if (now[i] != null && now[i] != lastHeard.getOrNull(i)) line("$what: ${now[i]!!.take(300)}")
        lastHeard = now
    }

    private fun settle(seconds: Double) {
        val looper = shadowOf(Looper.getMainLooper())
        looper.idle()
        // app time passes in steps of 100 ms, each with a little real time for background threads
        // (network, disk), so what they post back runs at its due app time
        repeat((seconds * 10).toInt().coerceAtLeast(1)) { looper.idleFor(Duration.ofMillis(100)); Thread.sleep(20) }
        repeat(3) { Thread.sleep(30); looper.idle() } // results that background threads post back
    }

    /** The in-app activity class an intent goes to, or null (outside the app). */
    private fun resolve(intent: Intent): String? {
        intent.component?.let { c -> return c.className.takeIf { runCatching { Class.forName(it) }.isSuccess } }
        val q = Intent(intent).setPackage(app.packageName)
        val ai = (app.packageManager.queryIntentActivities(q, 0).firstOrNull() ?: app.packageManager.resolveActivity(q, 0))?.activityInfo
        return ai?.let { it.targetActivity ?: it.name }
    }

    /** Builds the activity an intent resolves to up to resumed, on top of the ones already there. */
    private fun start(intent: Intent, requestCode: Int, caller: Activity?): Boolean {
        if (intent.action == "android.content.pm.action.REQUEST_PERMISSIONS" && caller != null) asked = caller to intent
        val name = resolve(intent) ?: run { line("started $intent: outside the app, not followed"); return false }
        line("start ${name.substringAfterLast('.')} <- $intent" + if (requestCode >= 0) " (for result $requestCode)" else "")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(name) as Class<Activity>
        val ctl = Robolectric.buildActivity(cls, Intent(intent).setComponent(ComponentName(app.packageName, name)))
        val entry = Entry(ctl, intent, requestCode, caller).also { stack += it }
        try { ctl.setup() } catch (t: Throwable) { stack.remove(entry); throw t }
        return true
    }

    /** Activities started since the last look are built (oldest first); finished ones are destroyed, results delivered. */
    private fun follow(waitSec: Double) {
        repeat(20) {
            val top = current ?: return
            val started = generateSequence { shadowOf(top).nextStartedActivityForResult }.toList().asReversed()
            popFinished() // after taking what they started: a splash starts the next screen, then finishes
            if (started.isEmpty()) return if (stack.isEmpty()) line("no activity left: the app is closed") else Unit
            for (s in started) phase { if (!start(s.intent, s.requestCode, top) && s.requestCode >= 0) picks += s.intent to top }
            settle(waitSec)
        }
    }

    private fun popFinished() {
        for (e in stack.filter { it.ctl.get().isFinishing }.asReversed()) {
            stack.remove(e)
            val a = e.ctl.get()
            line("finished ${a.javaClass.simpleName}")
            phase { e.ctl.pause().stop().destroy() }
            val caller = e.caller
            if (e.requestCode >= 0 && caller != null && caller in stack.map { it.ctl.get() })
                phase { shadowOf(caller).receiveResult(e.intent, shadowOf(a).resultCode, shadowOf(a).resultIntent) }
        }
    }

    private fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()

    /** Showing dialogs of the activity (or of no activity), topmost first. */
    private fun dialogs(a: Activity): List<Dialog> =
        (ShadowDialog.getShownDialogs() + listOfNotNull(ShadowDialog.getLatestDialog())).asReversed().distinct()
            .filter { d -> d.isShowing && d.window != null && d.context.activity().let { it == null || it === a } }

    /** Dialog windows (topmost first), then the activity's window. */
    private fun windows(a: Activity): List<View> = dialogs(a).map { it.window!!.decorView } + a.window.decorView

    private lateinit var backend: stubserver.StubServer
    private var asked: Pair<Activity, Intent>? = null

    /** permit:yes|no answers the runtime-permission request the app made last, as the user would in Android's dialog. */
    private fun permit(yes: Boolean): String {
        val (caller, intent) = asked ?: return "NOT FOUND (no permission asked)"
        asked = null
        val names = intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES").orEmpty()
        if (yes) shadowOf(app).grantPermissions(*names)
        shadowOf(caller).receiveResult(intent, Activity.RESULT_OK, Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { if (yes) 0 else -1 }))
        return (if (yes) "granted " else "denied ") + names.joinToString()
    }

    /** {sms:PHONE} in typed text is the sign-in code the stand-in backend last sent to PHONE. */
    private fun expand(text: String) = Regex("\\{sms:(\\d+)\\}").replace(text) { backend.lastSmsCode(it.groupValues[1]).orEmpty() }

    /** The shown WebView's page goes to [url], as a link or script of the page would. */
    private fun page(a: Activity, url: String): String {
        val web = windows(a).firstNotNullOfOrNull { findWebView(it) } ?: return "NOT FOUND (no WebView shown)"
        val request = object : android.webkit.WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val handled = shadowOf(web).webViewClient?.shouldOverrideUrlLoading(web, request) ?: false
        if (!handled) web.loadUrl(url)
        return "page of ${web.javaClass.simpleName} to $url: " + if (handled) "handled by the app" else "loaded"
    }

    private fun step(s: String): String {
        val kind = s.substringBefore(':')
        val arg = s.substringAfter(':', "")
        if (kind == "restart") {
            for (e in stack.asReversed()) phase { e.ctl.pause().stop().destroy() }
            stack.clear()
            return if (start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!, -1, null)) "closed every screen, started the launcher activity" else "NOT FOUND"
        }
        if (kind == "push" || kind == "link") { // from outside the app: the activity starts on top of what is shown
            val intent = if (kind == "push") Intent(app, com.norvovia.jpush.JPushActivity::class.java).putExtra("JMessageExtra", arg)
                else Intent(Intent.ACTION_VIEW, Uri.parse(arg))
            return if (start(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1, null)) "delivered $arg" else "NOT FOUND".also { notFound++ }
        }
        if (kind == "wait") return arg.toDoubleOrNull()?.let { settle(it); "waited $arg s" } ?: "BAD STEP (want wait:SECONDS)"
        val a = current ?: return "NOT FOUND (no activity)".also { notFound++ }
        val res = when (kind) {
            "back" -> {
                val d = dialogs(a).firstOrNull()
                @Suppress("DEPRECATION")
                when {
                    d != null -> { d.onBackPressed(); "back on dialog ${d.javaClass.name}" }
                    a is ComponentActivity -> { a.onBackPressedDispatcher.onBackPressed(); "back on ${a.javaClass.simpleName}" }
                    else -> { a.onBackPressed(); "back on ${a.javaClass.simpleName}" }
                }
            }
            "click" -> windows(a).firstNotNullOfOrNull { w ->
                findViewWithText(w, arg)?.let { clickView(it) } ?: if (clickComposeText(w, arg)) "clicked compose node \"$arg\"" else null
            }
            "clickid" -> findById(a, arg)?.let { clickView(it) }
            "type" -> findById(a, arg.substringBefore('='))?.let {
                if (it !is EditText) "${describe(it)} is no EditText: not typed"
                else { it.requestFocus(); it.setText(expand(arg.substringAfter('='))); "typed into ${describe(it)}" }
            }
            "js" -> js(a, arg)
            "page" -> page(a, arg)
            "dart" -> dart(a, arg)
            "grant" -> { shadowOf(app).grantPermissions(arg); "granted $arg" }
            "album" -> album(a, arg)
            "wxauth" -> wxAuth(a, arg)
            "permit" -> permit(arg == "yes")
            "clip" -> (a.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager)
                .setPrimaryClip(android.content.ClipData.newPlainText("", expand(arg))).let { "copied \"$arg\"" }
            else -> "UNKNOWN STEP (use click:, clickid:, type:, back, wait:, js:, page:, dart:, restart, grant:, album:, wxauth:, permit:, clip:, push:, link:)"
        }
        return (res ?: "NOT FOUND").also { if (it.startsWith("NOT FOUND")) notFound++ }
    }

    /** album:PATH: the latest image pick [a] started is answered with the file, as the gallery returns a picked image. */
    private fun album(a: Activity, path: String): String {
        val file = File(path).absoluteFile
        if (!file.isFile) return "NOT FOUND (no file $path)"
        val pickActions = setOf(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, Intent.ACTION_OPEN_DOCUMENT)
        val pick = picks.lastOrNull { it.second === a && it.first.action in pickActions } ?: return "NOT FOUND (no pending image pick)"
        picks.remove(pick)
        shadowOf(a).receiveResult(pick.first, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return "answered ${pick.first.action} of ${a.javaClass.simpleName} with $file"
    }

    /** WeChat (not on this device) answers the app's sign-in request with [code]: its response bundle, sent as WeChat sends it. */
    private fun wxAuth(a: Activity, code: String): String {
        val b = Bundle()
        SendAuth.Resp().apply { this.code = code; state = "app_wx_login" }.toBundle(b)
        b.putString("wx_token_key", "com.tencent.mm.openapi.token")
        val sent = MMessageActV2.send(a, MMessageActV2.Args().apply { targetPkgName = app.packageName; bundle = b })
        return "WeChat sign-in answer (code $code) sent to ${app.packageName}.wxapi.WXEntryActivity: $sent"
    }

    private fun describe(v: View): String {
        val id = if (v.id != View.NO_ID) runCatching { " #" + v.resources.getResourceEntryName(v.id) }.getOrDefault("") else ""
        return v.javaClass.simpleName + id + ((v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: "")
    }

    /** A tap: the view is pressed while it handles the click (switches act only on a pressed, i.e. user's, change). */
    private fun clickView(v: View): String =
        if (!v.isEnabled) "found ${describe(v)} but it is disabled: not clicked"
        else { v.isPressed = true; "clicked ${describe(v)}: performClick=${v.performClick()}".also { v.isPressed = false } }

    private fun findViewWithText(v: View, text: String): View? {
        if (v is TextView && v.isShown && v.text.toString().trim() == text) return generateSequence<View>(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v
        if (v is ViewGroup) for (i in 0 until v.childCount) findViewWithText(v.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun findById(a: Activity, name: String): View? {
        val res = a.resources
        val id = if (':' in name) res.getIdentifier(name, null, null)
        else res.getIdentifier(name, "id", a.packageName).takeIf { it != 0 } ?: res.getIdentifier(name, "id", "android")
        if (id == 0) return null
        return windows(a).firstNotNullOfOrNull { w -> w.findViewById<View>(id)?.takeIf { it.isShown } }
    }

    private fun findWebView(v: View): WebView? {
        if (v is WebView && v.isShown) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findWebView(v.getChildAt(i))?.let { return it }
        return null
    }

    /** js:NAME.method([args]) calls the method of the object the page's WebView registered with addJavascriptInterface. */
    private fun js(a: Activity, arg: String): String? {
        val m = Regex("""([\w$]+)\.([\w$]+)\((.*)\)""", RegexOption.DOT_MATCHES_ALL).matchEntire(arg.trim())
            ?: return "BAD STEP (want js:NAME.method([json args]))"
        val (name, method, json) = m.destructured
        val web = windows(a).firstNotNullOfOrNull { findWebView(it) } ?: return "NOT FOUND (no WebView shown)"
        val obj = shadowOf(web).getJavascriptInterface(name) ?: return "NOT FOUND (no JavaScript interface \"$name\")"
        val args = runCatching { JSONArray(json.ifBlank { "[]" }) }.getOrElse { return "BAD STEP (arguments are no JSON array: ${it.message})" }
        val fn = obj.javaClass.methods.filter { it.name == method && it.parameterCount == args.length() }
            .maxByOrNull { it.isAnnotationPresent(JavascriptInterface::class.java) }
            ?: return "NOT FOUND (${obj.javaClass.name} has no public $method with ${args.length()} parameter(s))"
        val values = runCatching { fn.parameterTypes.mapIndexed { i, t -> convert(args.get(i), t) }.toTypedArray() }
            .getOrElse { return "BAD STEP (arguments don't fit ${fn.parameterTypes.map { it.simpleName }}: $it)" }
        fn.isAccessible = true
        val result = fn.invoke(obj, *values) // an exception in the app comes out as InvocationTargetException, unwrapped by phase
        return "called ${obj.javaClass.name}.$method" + (if (fn.isAnnotationPresent(JavascriptInterface::class.java)) "" else " (not @JavascriptInterface)") +
            if (fn.returnType == Void.TYPE) "" else " returned: $result"
    }

    /**
     * dart:CHANNEL.method([json argument]) sends a method call as the Dart side of the shown Flutter page would,
     * on its engine's channel (CHANNEL: bridge = the native bridge, order = the order SDK), and reports the reply.
     */
    private fun dart(a: Activity, arg: String): String? {
        val m = Regex("""(\w+)\.(\w+)\((.*)\)""", RegexOption.DOT_MATCHES_ALL).matchEntire(arg.trim())
            ?: return "BAD STEP (want dart:bridge|order.method([json argument]))"
        val (name, method, json) = m.destructured
        val channel = mapOf("bridge" to com.norvovia.flutter.bridge.FlutterBridgeRegistry.CHANNEL_NAME,
            "order" to com.norvovia.flutter.order.FlutterOrderBridgeRegistry.CHANNEL_NAME)[name] ?: return "BAD STEP (channel is bridge or order)"
        val fm = (a as? androidx.fragment.app.FragmentActivity)?.supportFragmentManager ?: return "NOT FOUND (no fragments)"
        fun all(f: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> = f.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val page = all(fm).filterIsInstance<io.flutter.embedding.android.FlutterFragment>().firstOrNull { it.isVisible }
            ?: return "NOT FOUND (no Flutter page shown)"
        val argument = runCatching { json.trim().takeIf { it.isNotEmpty() }?.let { plain(org.json.JSONTokener(it).nextValue()) } }
            .getOrElse { return "BAD STEP (argument is no JSON: ${it.message})" }
        var answer = "no reply"
        page.flutterEngine!!.dartExecutor.dispatchFromDart(channel, io.flutter.plugin.common.MethodCall(method, argument)) { reply ->
            answer = (reply as? Array<*>)?.let { JSONObject.wrap(it.toList()).toString() } ?: "not implemented"
        }
        settle(0.5)
        return "sent $method to $channel of ${page.flutterEngine?.initialRoute}: reply $answer"
    }

    /** JSON as the Dart codec hands it over: maps, lists and plain values. */
    private fun plain(v: Any?): Any? = when (v) {
        is JSONObject -> v.keys().asSequence().associateWith { plain(v.get(it)) }
        is JSONArray -> (0 until v.length()).map { plain(v.get(it)) }
        JSONObject.NULL -> null
        else -> v
    }

    private fun convert(v: Any?, t: Class<*>): Any? = when {
        v == null || v == JSONObject.NULL -> if (t.isPrimitive) throw IllegalArgumentException("null for $t") else null
        t == String::class.java || t == CharSequence::class.java -> v.toString()
        t == Int::class.javaPrimitiveType || t == Int::class.javaObjectType -> (v as? Number)?.toInt() ?: v.toString().toInt()
        t == Long::class.javaPrimitiveType || t == Long::class.javaObjectType -> (v as? Number)?.toLong() ?: v.toString().toLong()
        t == Boolean::class.javaPrimitiveType || t == Boolean::class.javaObjectType -> v as? Boolean ?: v.toString().toBoolean()
        t == Double::class.javaPrimitiveType || t == Double::class.javaObjectType -> (v as? Number)?.toDouble() ?: v.toString().toDouble()
        t == Float::class.javaPrimitiveType || t == Float::class.javaObjectType -> (v as? Number)?.toFloat() ?: v.toString().toFloat()
        else -> v
    }

    /**
     * A wrap-content dialog window gets the height its content asks for at its width, as the window
     * manager's relayout would give it (under Robolectric it keeps the height of its first layout).
     */
    private fun fitHeight(dv: View, lp: WindowManager.LayoutParams, screen: View) {
        if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT || dv.width == 0) return
        dv.measure(View.MeasureSpec.makeMeasureSpec(dv.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(screen.height, View.MeasureSpec.AT_MOST))
        dv.layout(0, 0, dv.measuredWidth, dv.measuredHeight)
    }

    /** Activity window with each showing dialog drawn over it where the window manager would put it. */
    private fun capture(label: String) {
        val a = current ?: return line("after $label: no activity to capture")
        val name = "%02d-%s".format(++shot, a.javaClass.simpleName)
        val decor = a.window.decorView
        val bmp = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        decor.draw(canvas)
        val tree = StringBuilder("== ${a.javaClass.name} \"${a.title}\" ==\n").append(decor.dumpTree())
        composeTree(decor).takeIf { it.isNotEmpty() }?.let { tree.append("-- compose semantics --\n").append(it) }
        val ds = dialogs(a).asReversed()
        for (d in ds) {
            val dv = d.window!!.decorView
            val lp = d.window!!.attributes
            fitHeight(dv, lp, decor)
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            val r = Rect()
            Gravity.apply(if (lp.gravity == Gravity.NO_GRAVITY) Gravity.CENTER else lp.gravity, dv.width, dv.height,
                Rect(0, 0, decor.width, decor.height), lp.x, lp.y, r, decor.layoutDirection)
            canvas.save()
            canvas.translate(r.left.toFloat(), r.top.toFloat())
            dv.draw(canvas)
            canvas.restore()
            tree.append("== dialog ${d.javaClass.name} at ${r.toShortString()} ==\n").append(dv.dumpTree())
            composeTree(dv).takeIf { it.isNotEmpty() }?.let { tree.append("-- compose semantics --\n").append(it) }
        }
        FileOutputStream(File(dir, "$name.png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(dir, "$name.views.txt").writeText(tree.toString())
        val texts = (listOf(decor) + ds.map { it.window!!.decorView }).flatMap { shownTexts(it) + composeTexts(it) }
        line("after $label: $name.png ${a.javaClass.simpleName}" + (if (ds.isEmpty()) "" else " + ${ds.size} dialog(s)") +
            ", texts: " + texts.joinToString(" | ").take(300))
    }

    private fun shownTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
