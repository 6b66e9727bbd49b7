// Stand-in for the pages of the Pangle short-drama SDK (com.bytedance.sdk.djx), which no registry
// serves: plain list pages written from the app's calls. The home page (layout djx_home_page) and the
// feed list the catalogue's dramas; a drama picked on the home page opens in the SDK's own page
// (DJXDramaDetailActivity); a drama's page lists its episodes and plays the first; playing an
// episode reports it to the listener, a locked one runs the unlock flow (the listener decides, the
// confirmed unlock method unlocks the asked number of episodes from that one on) and the flow's end
// is reported.
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.bytedance.sdk.djx.core.act.DJXDramaDetailActivity;
import com.bytedance.sdk.djx.core.business.budrama.detail.DJXDramaDetailFragment;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaUnlockListener;
import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockMethod;
import com.pangle.cn.pangrowth.djx.sdk.lite.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DJXPageFragment extends DJXDramaDetailFragment {
    static final int HOME = 0, DRAW = 1, DETAIL = 2;
    private int kind;
    private long dramaId;
    private IDJXDramaListener dramaListener;
    private IDJXDrawListener drawListener;
    private IDJXDramaUnlockListener unlockListener;
    private LinearLayout list;
    private DJXDrama current;
    private final Handler main = new Handler(Looper.getMainLooper());

    static IDJXWidget widget(int kind, long dramaId, IDJXDramaListener dl, IDJXDrawListener wl, IDJXDramaUnlockListener ul) {
        DJXPageFragment f = new DJXPageFragment();
        f.kind = kind;
        f.dramaId = dramaId;
        f.dramaListener = dl;
        f.drawListener = wl;
        f.unlockListener = ul;
        return () -> f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The pages here are rows of plain text in a scroll view or the home layout, while the
        // real short-drama SDK shows drama covers and video players.
        View root;
        if (kind == HOME) {
            root = inflater.inflate(R.layout.djx_home_page, container, false);
            list = root.findViewById(R.id.djx_home_list);
        } else {
            ScrollView s = new ScrollView(inflater.getContext());
            list = new LinearLayout(inflater.getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            s.addView(list);
            root = s;
        }
        Map<String, Object> req = new HashMap<>();
        if (dramaListener != null) dramaListener.onDJXRequestStart(req);
        if (drawListener != null) drawListener.onDJXRequestStart(req);
        new Thread(() -> {
            try {
                List<DJXDrama> l = DJXSdk.loadDramas();
                main.post(() -> show(l));
            } catch (Exception e) {
                main.post(() -> {
                    if (dramaListener != null) dramaListener.onDJXRequestFail(-1, String.valueOf(e), req);
                    if (drawListener != null) drawListener.onDJXRequestFail(-1, String.valueOf(e), req);
                });
            }
        }).start();
        return root;
    }

    private void show(List<DJXDrama> dramas) {
        if (getView() == null) return;
        List<Map<String, Object>> maps = new ArrayList<>();
        for (DJXDrama d : dramas) maps.add(map(d, 1));
        if (dramaListener != null) dramaListener.onDJXRequestSuccess(maps);
        if (drawListener != null) drawListener.onDJXRequestSuccess(maps);
        if (kind == DETAIL) {
            DJXDrama d = DJXSdk.drama(dramaId);
            if (d != null) showDrama(d, 1);
            return;
        }
        for (DJXDrama d : dramas) {
            TextView row = text(d.title + " · 共" + d.total + "集");
            list.addView(row);
            if (kind == HOME) {
                if (dramaListener != null) dramaListener.onDramaGalleryShow(map(d, 1));
                row.setOnClickListener(v -> {
                    if (dramaListener != null) dramaListener.onDramaGalleryClick(map(d, 1));
                    DJXDramaDetailActivity.start(requireActivity(), widget(DETAIL, d.id, dramaListener, null, unlockListener));
                });
            } else if (drawListener != null) {
                View custom = drawListener.createCustomView(new FrameLayout(requireContext()), map(d, 1));
                if (custom != null) list.addView(custom);
            }
        }
        if (kind == DRAW && !dramas.isEmpty()) play(dramas.get(0), 1);
    }

    /** The drama's page: its overlay view, its episodes (locked ones marked), then the episode played. */
    private void showDrama(DJXDrama d, int episode) {
        current = d;
        list.removeAllViews();
        list.addView(text(d.title));
        if (dramaListener != null) {
            View custom = dramaListener.createCustomView(new FrameLayout(requireContext()), map(d, episode));
            if (custom != null) list.addView(custom);
        }
        for (int i = 1; i <= d.total; i++) {
            final int index = i;
            TextView row = text("第" + i + "集" + (DJXSdk.isLocked(d, i) ? "（未解锁）" : ""));
            row.setOnClickListener(v -> play(d, index));
            list.addView(row);
        }
        play(d, episode);
    }

    /**
     * Nothing is played in this stub. An unlocked episode only reports a page change and a play
     * event to the listeners, where the real short-drama SDK plays the episode's video. The page
     * change uses index minus one, so episode 1 is position 0.
     */
    private void play(DJXDrama d, int index) {
        Map<String, Object> m = map(d, index);
        if (DJXSdk.isLocked(d, index)) {
            if (unlockListener != null) unlockListener.unlockFlowStart(d, info -> {
                boolean ok = info != null && !info.cancelUnlock && info.dramaId == d.id
                        && info.method == DJXDramaUnlockMethod.METHOD_AD && info.lockSet > 0;
                if (ok) DJXSdk.unlock(d, index, info.lockSet);
                unlockListener.unlockFlowEnd(d, ok, m);
                if (ok && getView() != null) showDrama(d, index);
            }, m);
            return;
        }
        if (dramaListener != null) {
            dramaListener.onDJXPageChange(index - 1, m);
            dramaListener.onDJXVideoPlay(m);
        }
        if (drawListener != null) {
            drawListener.onDJXPageChange(index - 1, m);
            drawListener.onDJXVideoPlay(m);
        }
    }

    @Override
    public void openDramaGallery() {
        if (current != null) showDrama(current, 1);
    }

    private TextView text(String s) {
        TextView t = new TextView(requireContext());
        t.setText(s);
        t.setPadding(24, 16, 24, 16);
        return t;
    }

    private static Map<String, Object> map(DJXDrama d, int index) {
        Map<String, Object> m = new HashMap<>();
        m.put("drama_id", d.id);
        m.put("title", d.title);
        m.put("desc", d.desc);
        m.put("cover_image", d.coverImage);
        m.put("total", d.total);
        m.put("index", index);
        return m;
    }
}
