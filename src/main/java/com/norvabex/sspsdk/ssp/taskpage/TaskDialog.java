/*
 * Builds simple dialogs in code: Builder collects the image, title, content, button texts,
 * listener and auto-dismiss delay, and build() lays them out in a vertical white panel. Clicking
 * either button dismisses the dialog before the listener hears of it. Views are created once in
 * build(), so setters called afterwards do not change a built dialog.
 */
package com.norvabex.sspsdk.ssp.taskpage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The task page's dialogs: image, title, content and one or two buttons. */
public class TaskDialog extends Dialog {
    public interface Listener {
        /**
         * Both callbacks default to doing nothing, so listeners override only what they need.
         */
        default void onPositive() {
        }

        default void onNegative() {
        }
    }

    public TaskDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public final Context context;
        /**
         * Button texts start with default labels; title and content start null and are then
         * hidden.
         */
        public String title, content, positiveText = "确定", negativeText = "取消", imageUrl;
        public int imageRes;
        /**
         * False by default, giving a single positive button.
         */
        public boolean showNegative;
        /**
         * Zero or less means the dialog stays until a button or the user closes it.
         */
        public long autoDismissMillis;
        public Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setImage(String url) {
            this.imageUrl = url;
            return this;
        }

        public Builder setImage(int res) {
            this.imageRes = res;
            return this;
        }

        public Builder setPositiveText(String text) {
            this.positiveText = text;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setShowNegative(boolean show) {
            this.showNegative = show;
            return this;
        }

        public Builder setAutoDismissMillis(long millis) {
            this.autoDismissMillis = millis;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public TaskDialog build() {
            final TaskDialog dialog = new TaskDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(48, 48, 48, 48);
            root.setBackgroundColor(0xFFFFFFFF);
            // A resource id wins over a path; a path is only decoded when it starts with "/", so
            // an http URL adds an empty image view.
            if (imageRes != 0 || imageUrl != null) {
                ImageView image = new ImageView(context);
                if (imageRes != 0) image.setImageResource(imageRes);
                else if (imageUrl.startsWith("/")) image.setImageBitmap(BitmapFactory.decodeFile(imageUrl));
                root.addView(image);
            }
            // A null title yields a hidden view rather than no view, through text().
            root.addView(text(title, 18));
            if (content != null) root.addView(text(content, 14));
            LinearLayout buttons = new LinearLayout(context);
            buttons.setGravity(Gravity.CENTER);
            if (showNegative) {
                TextView negative = text(negativeText, 16);
                negative.setOnClickListener(v -> {
                    // Dismissed first, so the listener runs with the dialog already closing.
                    dialog.dismiss();
                    if (listener != null) listener.onNegative();
                });
                buttons.addView(negative);
            }
            TextView positive = text(positiveText, 16);
            positive.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onPositive();
            });
            buttons.addView(positive);
            root.addView(buttons);
            dialog.setContentView(root);
            // The delayed dismiss is posted on the root view; 3000 gives a dialog that closes
            // itself after three seconds.
            if (autoDismissMillis > 0) root.postDelayed(dialog::dismiss, autoDismissMillis);
            return dialog;
        }

        private TextView text(String value, int sp) {
            TextView view = new TextView(context);
            view.setText(value);
            view.setTextSize(sp);
            view.setTextColor(0xFF222222);
            view.setGravity(Gravity.CENTER);
            view.setPadding(24, 16, 24, 16);
            // Null text hides the view, so callers can add views without checking.
            view.setVisibility(value == null ? View.GONE : View.VISIBLE);
            return view;
        }
    }
}
