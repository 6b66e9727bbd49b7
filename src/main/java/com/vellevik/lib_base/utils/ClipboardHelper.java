/*
 * Reads the first clipboard item as text through the app-wide context and can wipe the clipboard
 * afterwards. A missing service, an empty clip, text that can't be coerced or any exception all
 * end in null, so callers only need to check the return value.
 */
package com.vellevik.lib_base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;

import androidx.compose.runtime.internal.StabilityInferred;

import com.vellevik.lib_base.base.AppContextHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 1)
public final class ClipboardHelper {
    public static final int $stable = 0;
    @NotNull
    public static final ClipboardHelper INSTANCE = new ClipboardHelper();

    private ClipboardHelper() {
    }

    /**
     * Bridge for the default argument: when bit 0 of i is set, the caller left out clear, and it
     * becomes true. A read then wipes the clipboard unless the caller asks it not to.
     */
    public static /* synthetic */ String readClipboardText$default(ClipboardHelper clipboardHelper, boolean clear, int i, Object obj) {
        boolean z = clear;
        if ((i & 1) != 0) {
            z = true;
        }
        return clipboardHelper.readClipboardText(z);
    }

    @Nullable
    public final String readClipboardText(boolean clear) {
        Object systemService;
        try {
            systemService = AppContextHolder.getContext().getSystemService("clipboard");
            // Any result that is not a ClipboardManager counts as a missing service, so the cast
            // below cannot throw.
            if (!(systemService instanceof ClipboardManager)) {
                systemService = null;
            }

            ClipboardManager manager = (ClipboardManager) systemService;
            if (manager != null) {

                ClipboardManager clipboardManager = manager;
                ClipData dd = clipboardManager.getPrimaryClip();
                ClipData clipData = dd;
                if (clipData != null) {

                    ClipData data = clipData;
                    if (data.getItemCount() > 0) {
                        ClipData.Item item = data.getItemAt(0);
                        // The item is already held when the clipboard is replaced with an empty
                        // plain-text clip, so its text can still be read afterwards.
                        if (clear) {
                            ClipData clearClip = ClipData.newPlainText("", "");
                            clipboardManager.setPrimaryClip(clearClip);
                        }
                        // coerceToText can turn a URI or intent item into text, which is why it
                        // needs a context.
                        CharSequence charSequence = item.coerceToText(AppContextHolder.getContext());
                        if (charSequence != null) {

                            CharSequence it = charSequence;
                            return it.toString();
                        }
                    }
                }
            }

        } catch (Exception e) {
            // A failure returns null, just like an empty clipboard, so callers can't tell the two
            // apart.
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
