/*
 * Edit text with a read mode and an edit mode. Edit mode turns on autocorrect, the cursor and the
 * soft keyboard. Read mode asks for no suggestions, drops the key listener, and hides the cursor
 * and the keyboard. allowEnter sets the multi-line flag in both modes. Back, loss of focus and
 * loss of window focus all return the view to read mode.
 */
package org.syretra.jongbloed.library.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import unnamed.NoteGestureListener;

public class NoteEditText extends AppCompatEditText {

    public boolean editMode = false;
    public boolean allowEnter = true;
    public InputMethodManager inputMethodManager;
    public GestureDetector gestureDetector;

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        gestureDetector = new GestureDetector(getContext(), new NoteGestureListener(this));

        // Must run after inputMethodManager is set, since setEditMode uses it.
        setEditMode(false);
    }

    public void setAllowEnter(boolean allowEnter) {
        this.allowEnter = allowEnter;
        // Reapplies the current mode so the input type picks up the new multi-line flag.
        setEditMode(editMode);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            setInputType(
                    InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_AUTO_CORRECT |
                            (!allowEnter ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            );
            setCursorVisible(true);
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        } else {
            setInputType(
                    InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                            (!allowEnter ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE)
            );
            // Must come after setInputType, which installs a key listener for text input. In edit
            // mode, setInputType puts one back.
            setKeyListener(null);
            setCursorVisible(false);
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public final boolean isInEditMode() {
        return editMode;
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // Runs before the input method sees the key. Each first Back down is consumed in either
        // mode. Only the tracked Back up in edit mode is consumed, and it leaves edit mode;
        // otherwise super's result is returned.
        boolean result = super.dispatchKeyEventPreIme(event);

        // Back leaves edit mode instead of closing the screen
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            KeyEvent.DispatcherState state = getKeyDispatcherState();
            if (state != null) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    state.startTracking(event, this);
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled() && state.isTracking(event) && isInEditMode()) {
                    setEditMode(false);
                    return true;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event and its result is ignored; super still handles the touch.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            setEditMode(false);
        }
    }


    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            setEditMode(false);
        }
    }
}
