// Stand-in for mylhyl zxing-scanner's ScannerView (not served). It draws the scan frame and keeps
// the scanner settings the app sets; no camera is opened in this build, so no frame is ever
// decoded here and the listener is only called by album decoding in the activity. The one-letter
// methods are the names the app calls: E listener, D beep sound, p hint text, r hint colour,
// G formats, h flashlight, C laser height, x frame size (dp), A corner width, t laser colour,
// u frame colour, k onPause, l onResume; setCan allows scanning after resume.
package com.mylhyl.zxing.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.google.zxing.BarcodeFormat;

public class ScannerView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c_2 listener;
    private int beepResId;
    private String hintText = "";
    private int hintColor = Color.WHITE;
    private BarcodeFormat[] formats = new BarcodeFormat[0];
    private boolean flashOn;
    private int laserHeightDp = 2;
    private int frameWidthDp = 250;
    private int frameHeightDp = 250;
    private int cornerWidthDp = 3;
    private int laserColor = Color.WHITE;
    private int frameColor = Color.WHITE;
    private boolean canScan;
    private boolean resumed;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.BLACK);
    }

    public ScannerView E(c_2 listener) { this.listener = listener; return this; }
    public ScannerView D(int rawResId) { beepResId = rawResId; return this; }
    public ScannerView p(String text, boolean bottom) { hintText = text == null ? "" : text; invalidate(); return this; }
    public ScannerView r(int color) { hintColor = color; invalidate(); return this; }
    public ScannerView G(BarcodeFormat[] formats) { this.formats = formats; return this; }
    public ScannerView h(boolean on) { flashOn = on; return this; }
    public ScannerView C(int dp) { laserHeightDp = dp; invalidate(); return this; }
    public ScannerView x(int widthDp, int heightDp) { frameWidthDp = widthDp; frameHeightDp = heightDp; invalidate(); return this; }
    public ScannerView A(int dp) { cornerWidthDp = dp; invalidate(); return this; }
    public ScannerView t(int color) { laserColor = color; invalidate(); return this; }
    public ScannerView u(int color) { frameColor = color; invalidate(); return this; }
    public void setCan(boolean can) { canScan = can; }
    public void k() { resumed = false; }
    public void l() { resumed = true; }

    public c_2 getListener() { return listener; }
    public BarcodeFormat[] getFormats() { return formats; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density;
        float w = frameWidthDp * d, h = frameHeightDp * d;
        float left = (getWidth() - w) / 2f, top = (getHeight() - h) / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cornerWidthDp * d);
        paint.setColor(frameColor);
        canvas.drawRect(left, top, left + w, top + h, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(laserColor);
        canvas.drawRect(left, top + h / 2f, left + w, top + h / 2f + laserHeightDp * d, paint);
        if (!hintText.isEmpty()) {
            paint.setColor(hintColor);
            paint.setTextSize(14 * d);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(hintText, getWidth() / 2f, top + h + 32 * d, paint);
        }
    }
}
