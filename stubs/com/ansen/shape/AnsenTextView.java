// Stand-in for the AnsenShape library's AnsenTextView (not served by any registry): a TextView
// that paints its own rounded background, one colour while enabled and selected, another otherwise.
package com.ansen.shape;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class AnsenTextView extends AppCompatTextView {
    private int solidColor = 0xFFFF5A3C;
    private int unselectedSolidColor = 0xFFCCCCCC;
    private float cornerRadius;

    public AnsenTextView(Context context) {
        this(context, null);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cornerRadius = 20 * context.getResources().getDisplayMetrics().density;
        if (getBackground() == null) updateState();
    }

    public void setSolidColor(int color) {
        solidColor = color;
    }

    public void setUnselectedSolidColor(int color) {
        unselectedSolidColor = color;
        updateState();
    }

    public void setCornerRadius(float radiusPx) {
        cornerRadius = radiusPx;
        updateState();
    }

    /** Paints the background in the solid colour, whatever the state. */
    public void applyBackground() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setColor(solidColor);
        setBackground(bg);
    }

    /** Repaints the background for the current enabled/selected state. */
    public void updateState() {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(cornerRadius);
        bg.setColor(isEnabled() && isSelected() ? solidColor : unselectedSolidColor);
        setBackground(bg);
        if (getCurrentTextColor() == Color.TRANSPARENT) setTextColor(Color.WHITE);
    }
}
