// Stand-in for jenly1314 WeChatQRCode's scanning activity (not served, nor its CameraX base).
// It lays out the subclass's layout, finds the preview (id previewView) and the viewfinder (id
// viewfinderView) and hands the analyzer to a CameraScan. No camera is opened in this build, so
// no frames are analyzed; results come only from what the subclass decodes itself.
package com.king.wechat.qrcode.scanning;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;
import com.king.camera.scan.AnalyzeResult;
import com.king.camera.scan.CameraScan;
import com.king.camera.scan.analyze.Analyzer;
import com.king.view.viewfinderview.ViewfinderView;
import java.util.List;

public abstract class WeChatCameraScanActivity extends AppCompatActivity {
    protected PreviewView previewView;
    protected ViewfinderView viewfinderView;
    private CameraScan<List<String>> cameraScan;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    public void initUI() {
        previewView = findViewById(getResources().getIdentifier("previewView", "id", getPackageName()));
        viewfinderView = findViewById(getResources().getIdentifier("viewfinderView", "id", getPackageName()));
        cameraScan = new CameraScan<>(createAnalyzer());
    }

    public PreviewView getPreviewView() {
        return previewView;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public CameraScan<List<String>> getCameraScan() {
        return cameraScan;
    }

    @Nullable
    public Analyzer<List<String>> createAnalyzer() {
        return null;
    }

    /** onScanResultCallback: called with each successful analysis. */
    public void h(AnalyzeResult<List<String>> result) {
    }
}
