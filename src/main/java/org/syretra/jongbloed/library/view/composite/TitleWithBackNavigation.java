/*
 * Builds a horizontal title bar from a title TextView and an optional navigation ImageButton,
 * inflated into this layout and filled from the TitleWithBackNavigation styleable attributes. The
 * views must be looked up before the attributes are applied, because the setters and the show/hide
 * methods write straight to those fields. Showing or hiding the button also moves the title's
 * start margin: 0 beside a visible button, 16dp when the button is gone, so the title never sits
 * flush against the edge. The LayoutTransition animates these visibility and margin changes.
 */
package org.syretra.jongbloed.library.view.composite;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.syretra.app.teloz.R;

public class TitleWithBackNavigation extends LinearLayoutCompat {

    public TextView titleView;
    public ImageButton navigationButton;
    public int collapsedMargin;

    public TitleWithBackNavigation(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_title_with_back_navigation, this, true);
        setLayoutTransition(new LayoutTransition());
        // Converts 16dp to pixels for the current screen. At density 2.0 this gives 32px, which
        // becomes the title's start margin whenever the button is hidden.
        collapsedMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
        titleView = findViewById(android.R.id.title);
        navigationButton = findViewById(R.id.navigation_button);

        TypedArray a = context.obtainStyledAttributes(
                attrs,
                R.styleable.TitleWithBackNavigation, 0, 0);

        setTitle(a.getText(0));
        Drawable navigationIcon = a.getDrawable(1);
        // When the attribute is absent, the button keeps the image it already has.
        if(navigationIcon != null) setNavigationIcon(navigationIcon);

        // The attribute defaults to false, so the button is hidden unless the XML turns it on.
        if(a.getBoolean(2, false)) {
            showNavigationButton();
        } else {
            hideNavigationButton();
        }

        // Recycled only after all three attributes have been read, because the TypedArray must not
        // be used after recycle.
        a.recycle();
    }

    public final void hideNavigationButton() {
        // Returning early makes repeated calls no-ops, so no redundant layout pass or transition
        // runs.
        if(navigationButton.getVisibility() == View.GONE) return;

        navigationButton.setVisibility(GONE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // Sets both the relative start margin and the absolute left margin, so the inset holds
        // however the params are resolved.
        layoutParams.setMarginStart(collapsedMargin);
        layoutParams.leftMargin = collapsedMargin;
        titleView.setLayoutParams(layoutParams);
    }

    public final void showNavigationButton() {
        if(navigationButton.getVisibility() == View.VISIBLE) return;

        navigationButton.setVisibility(VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        layoutParams.setMarginStart(0);
        layoutParams.leftMargin = 0;
        titleView.setLayoutParams(layoutParams);
    }

    public void setNavigationIcon(int navigationIcon) {
        navigationButton.setImageResource(navigationIcon);
    }

    public void setTitle(int title) {
        titleView.setText(title);
    }

    public void setNavigationIcon(Drawable navigationIcon) {
        navigationButton.setImageDrawable(navigationIcon);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setNavigationOnClickListener(OnClickListener navigationOnClickListener) {
        navigationButton.setOnClickListener(navigationOnClickListener);
    }
}
