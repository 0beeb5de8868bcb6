/*
 * A SeekBar that hands its tick-mark drawable to a TintHelper. The constructor loads the helper
 * from the XML attributes, and the overrides keep the tick mark's drawable state in step with the
 * bar's state and draw the tick mark after the bar itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import org.syretra.app.teloz.R;

public final class TintSeekBar extends SeekBar {
    public final TintHelper tintHelper;

    public TintSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.seekBarStyle);
        TintInstaller.install(this, getContext());
        tintHelper = new TintHelper(this);
        tintHelper.loadFromAttributes(attrs, R.attr.seekBarStyle);
    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();
        TintHelper helper = this.tintHelper;
        Drawable tickMark = helper.tickDrawable;
        // Only a stateful tick mark is updated, and the bar is invalidated only when setState
        // reports a change, which avoids redraws that change nothing.
        if (tickMark != null && tickMark.isStateful()) {
            boolean changed = tickMark.setState(helper.seekBar.getDrawableState());
            if (changed) {
                helper.seekBar.invalidateDrawable(tickMark);
            }
        }

    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        Drawable tickMark = this.tintHelper.tickDrawable;
        if (tickMark != null) {
            tickMark.jumpToCurrentState();
        }
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.tintHelper.drawTick(canvas);
    }
}
