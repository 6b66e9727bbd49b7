// Stand-in for the Flutter embedding's FlutterFragment. There is no Flutter renderer here: the
// fragment shows a plain placeholder view naming the route of its cached engine.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {
    protected static final String ARG_CACHED_ENGINE_ID = "cached_engine_id";
    protected static final String ARG_DESTROY_ENGINE_WITH_FRAGMENT = "destroy_engine_with_fragment";

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    public String getCachedEngineId() {
        Bundle args = getArguments();
        return args != null ? args.getString(ARG_CACHED_ENGINE_ID) : null;
    }

    public FlutterEngine getFlutterEngine() {
        String id = getCachedEngineId();
        return id != null ? FlutterEngineCache.getInstance().get(id) : null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String id = getCachedEngineId();
        if (id != null && getFlutterEngine() == null) {
            throw new IllegalStateException("The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + id + "'");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlutterEngine engine = getFlutterEngine();
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setText("Flutter " + (engine != null ? engine.getInitialRoute() : "/"));
        placeholder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return placeholder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle args = getArguments();
        // Flutter's own fragment destroys the engine and drops it from the cache in onDetach; this
        // stub does both in onDestroy.
        if (args != null && args.getBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, false)) {
            FlutterEngine engine = getFlutterEngine();
            FlutterEngineCache.getInstance().remove(getCachedEngineId());
            if (engine != null) engine.destroy();
        }
    }

    public static class CachedEngineFragmentBuilder {
        private final String engineId;
        private boolean destroyEngineWithFragment = false;

        protected CachedEngineFragmentBuilder(String engineId) { this.engineId = engineId; }

        public CachedEngineFragmentBuilder destroyEngineWithFragment(boolean destroyEngineWithFragment) {
            this.destroyEngineWithFragment = destroyEngineWithFragment;
            return this;
        }

        /**
         * This builder always makes a plain FlutterFragment and casts it to T. Flutter's builder
         * creates the fragment class it was given, so asking for a subclass here fails with a
         * ClassCastException where the result is used.
         */
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_CACHED_ENGINE_ID, engineId);
            args.putBoolean(ARG_DESTROY_ENGINE_WITH_FRAGMENT, destroyEngineWithFragment);
            fragment.setArguments(args);
            @SuppressWarnings("unchecked") T result = (T) fragment;
            return result;
        }
    }
}
