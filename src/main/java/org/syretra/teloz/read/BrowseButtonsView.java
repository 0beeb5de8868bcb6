/*
 * Overlays a forward and a backward button that work in one of two modes. In plain mode the
 * buttons are simply shown or hidden according to buttonsShown. In browse-by-dragging mode both
 * sit off-screen, and a horizontal drag slides in the button matching its direction. Touch events
 * pass through onInterceptTouchEvent and onTouchEvent, which classify the gesture, then through
 * dragTo and translateButton. When a button is fully pulled in, haptic feedback fires and an
 * EdgeReachedAction is armed; it runs on finger-up, before resetDrag clears the drag fields and
 * slides both buttons out again.
 */
package org.syretra.teloz.read;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;

import org.syretra.app.teloz.R;

import unnamed.ClickListener;
import unnamed.EdgeReachedAction;
import unnamed.LayoutChangeListener;
import unnamed.OnBrowseClickListener;
import unnamed.ViewBrowseButtonsBinding;
import unnamed.ViewLookup;

public final class BrowseButtonsView extends FrameLayout {
    /**
     * Gesture state shared by both touch handlers; -1 marks no tracked pointer or no recorded
     * coordinate, and resetDrag restores it between gestures.
     */
    public boolean dragging;
    public int activePointerId;
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    public final int touchSlop;
    /**
     * Null until the first drag step decides the direction; true means the finger moved left, so
     * the forward button is pulled in.
     */
    public Boolean dragForward;
    /**
     * Ensures the haptic pulse and the arming of edgeAction happen only once per drag.
     */
    public boolean hapticFired;
    public OnBrowseClickListener clickListener;
    public EdgeReachedAction edgeAction;
    public boolean browseByDragging;
    public AnimatorSet hideAnimator;
    /**
     * Desired visibility in plain mode, remembered while dragging mode is on and applied when that
     * mode is switched off or the view is resized.
     */
    public boolean buttonsShown;
    public AnimatorSet showAnimator;
    public boolean scrollingVertically;
    public final ViewBrowseButtonsBinding binding;

    public BrowseButtonsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.buttonsShown = true;
        // Uses the paging slop, so a drag must travel this many pixels before it counts as
        // horizontal browsing.
        this.touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.view_browse_buttons, this);
        // Holds the ID currently being looked up, so the exception below names whichever button is
        // missing.
        int id = R.id.backward;
        AppCompatImageButton backward = (AppCompatImageButton)ViewLookup.findChildViewById(this, R.id.backward);
        if(backward != null) {
            id = R.id.forward;
            AppCompatImageButton forward = (AppCompatImageButton)ViewLookup.findChildViewById(this, R.id.forward);
            if(forward != null) {
                this.binding = new ViewBrowseButtonsBinding(this, backward, forward);
                this.binding.forward.setOnClickListener(new ClickListener(this, 0));
                this.binding.backward.setOnClickListener(new ClickListener(this, 1));
                this.addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
                this.activePointerId = -1;
                this.downX = -1f;
                this.downY = -1f;
                this.lastX = -1f;
                this.lastY = -1f;
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(this.getResources().getResourceName(id)));
    }

    /**
     * Does nothing when the value is unchanged; in dragging mode it only records the value, since
     * the buttons stay hidden there.
     */
    public static void setButtonsShown(BrowseButtonsView view, boolean shown) {
        if(view.buttonsShown != shown) {
            view.buttonsShown = shown;
            if(!view.browseByDragging) {
                view.showButtons(shown, true);
            }
        }
    }

        // When the tracked pointer goes up, continue tracking one of the remaining pointers
        public final void onSecondaryPointerUp(MotionEvent event) {
            int actionIndex = event.getActionIndex();
            if(event.getPointerId(actionIndex) == this.activePointerId) {
                int newPointerIndex;
                // Switches to the other of the first two pointers, e.g. lifting the pointer at
                // index 0 moves tracking to index 1, and lastX is rebased so the drag does not
                // jump.
                if(actionIndex == 0) {
                    newPointerIndex = 1;
                }
                else {
                    newPointerIndex = 0;
                }

                this.lastX = event.getX(newPointerIndex);
                this.activePointerId = event.getPointerId(newPointerIndex);
            }
        }

        // The direction of the first movement decides which button is pulled in
        public final void dragTo(float x) {
            // dx is positive when the finger moves left, e.g. lastX 300 and x 280 give dx 20.
            float dx = this.lastX - x;
            this.lastX = x;
            if(this.dragForward == null) {
                this.dragForward = dx > 0f;
                // Stops a running hide animation so it does not fight the finger for the button's
                // translation.
                if(this.hideAnimator != null) {
                    this.hideAnimator.cancel();
                }
            }

            if(this.dragForward.booleanValue()) {
                this.translateButton(this.binding.forward, true, dx);
            }
            else {
                this.translateButton(this.binding.backward, false, dx);
            }
        }

        public final void translateButton(View button, boolean forward, float dx) {
            float newTranslation;
            if(forward) {
                // The forward button hides at +width and moves toward 0, e.g. width 120 and dx 20
                // give max(100, 0) = 100; clamping at 0 keeps it from overshooting into the view.
                newTranslation = Math.max(button.getTranslationX() - dx, 0f);
            }
            else {
                // Mirror case: the backward button hides at -width, e.g. -120 with dx -20 gives
                // min(-100, 0) = -100.
                newTranslation = Math.min(button.getTranslationX() - dx, 0f);
            }

            button.setTranslationX(newTranslation);
            int atEdge = newTranslation == 0f ? 1 : 0;
            if(atEdge == 0 || this.hapticFired) {
                return;
            }

            // Button fully pulled in: give feedback and arm the action for when the finger is lifted
            this.hapticFired = true;
            button.performHapticFeedback(1, 3);
            this.edgeAction = new EdgeReachedAction(forward, this);
        }

        /**
         * Called on finger-up and cancel; it clears all drag state, including any armed action,
         * and slides both buttons back off-screen.
         */
        public final void resetDrag() {
            this.activePointerId = -1;
            this.dragging = false;
            this.scrollingVertically = false;
            this.dragForward = null;
            this.hapticFired = false;
            this.edgeAction = null;
            this.showButtons(false, true);
        }

        public final void showButtons(boolean show, boolean animate) {
            AnimatorSet showAnimations;
            // Hiding cancels any show animation and showing cancels any hide animation, so the two
            // animators never run at the same time. The hidden positions are one button width past
            // each side, and the shown position is 0.
            if(!show) {
                if(this.showAnimator != null) {
                    this.showAnimator.cancel();
                }

                if(animate) {
                    AnimatorSet hideAnimations = new AnimatorSet();
                    String s = View.TRANSLATION_X.getName();
                    float[] value = new float[]{this.binding.forward.getTranslationX(), this.binding.forward.getWidth()};
                    Animator animator = ObjectAnimator.ofFloat(this.binding.forward, s, value);
                    s = View.TRANSLATION_X.getName();
                    value = new float[]{this.binding.backward.getTranslationX(), -(((float)this.binding.backward.getWidth()))};
                    hideAnimations.playTogether(new Animator[]{animator, ObjectAnimator.ofFloat(this.binding.backward, s, value)});
                    hideAnimations.setDuration(((long)this.getResources().getInteger(17694720)));
                    hideAnimations.setInterpolator(new AccelerateInterpolator());
                    // Kept so dragTo can cancel this animation if a new drag starts mid-hide.
                    this.hideAnimator = hideAnimations;
                    hideAnimations.start();
                }
                else {
                    this.binding.forward.setTranslationX(((float)this.binding.forward.getWidth()));
                    this.binding.backward.setTranslationX(-(((float)this.binding.backward.getWidth())));
                }
            }
            else {
                if(this.hideAnimator != null) {
                    this.hideAnimator.cancel();
                }

                if(animate) {
                    showAnimations = new AnimatorSet();
                    String s1 = View.TRANSLATION_X.getName();
                    float[] value1 = new float[]{this.binding.forward.getTranslationX(), 0f};
                    Animator animator1 = ObjectAnimator.ofFloat(this.binding.forward, s1, value1);
                    s1 = View.TRANSLATION_X.getName();
                    value1 = new float[]{this.binding.backward.getTranslationX(), 0f};
                    showAnimations.playTogether(new Animator[]{animator1, ObjectAnimator.ofFloat(this.binding.backward, s1, value1)});
                    showAnimations.setDuration(((long)this.getResources().getInteger(17694720)));
                    showAnimations.setInterpolator(new AccelerateInterpolator());
                    this.showAnimator = showAnimations;
                    showAnimations.start();
                }
                else {
                    this.binding.forward.setTranslationX(0f);
                    this.binding.backward.setTranslationX(0f);
                }
            }
        }

        @Override  // android.view.ViewGroup
        public final boolean onInterceptTouchEvent(MotionEvent event) {
            // Returns false in plain mode, so children such as the buttons receive their clicks
            // normally.
            if(!this.browseByDragging) {
                return false;
            }

            int actionMasked = event.getActionMasked();
            // Once the gesture has been classified, stick with that decision until it ends
            if(actionMasked != 0 && actionMasked != 1 && actionMasked != 3) {
                if(this.dragging) {
                    return true;
                }

                if(this.scrollingVertically) {
                    return false;
                }
            }

            switch(actionMasked) {
                case 0: {
                    this.scrollingVertically = false;
                    this.downX = event.getX();
                    this.downY = event.getY();
                    this.lastX = this.downX;
                    this.lastY = this.downY;
                    this.activePointerId = event.getPointerId(0);
                    break;
                }
                case 1: 
                case 3: {
                    this.resetDrag();
                    return false;
                }
                case 2: {
                    // With no tracked pointer, the current drag state is simply reported.
                    if(this.activePointerId == -1) {
                        return (boolean)this.dragging;
                    }

                    int findPointerIndex = event.findPointerIndex(this.activePointerId);
                    float x = event.getX(findPointerIndex);
                    float y = event.getY(findPointerIndex);
                    float dx = x - this.lastX;
                    float absDistanceX = Math.abs(dx);
                    float absDistanceY = Math.abs(y - this.downY);
                    // Only a clearly horizontal movement starts a drag
                    if(absDistanceX > (((float)this.touchSlop)) && absDistanceX * 0.5f > absDistanceY) {
                        this.dragging = true;
                        ViewParent parent = this.getParent();
                        if(parent != null) {
                            // Stops ancestors from taking over the gesture once the drag has
                            // started.
                            parent.requestDisallowInterceptTouchEvent(true);
                        }

                        // Rebases lastX by the slop so the first step excludes the slop distance.
                        // With downX 200, slop 16 and x 170, lastX becomes 184 and the button
                        // moves 14 px rather than 30.
                        this.lastX = dx > 0f ? this.downX + ((float)this.touchSlop) : this.downX - (((float)this.touchSlop));
                        this.lastY = y;
                    }
                    else if(absDistanceY > (((float)this.touchSlop))) {
                        // Marks the gesture as vertical scrolling so later move events are left to
                        // the children.
                        this.scrollingVertically = true;
                    }

                    if(this.dragging) {
                        this.dragTo(x);
                    }
                    break;
                }
                case 5: {
                    break;
                }
                // ACTION_POINTER_UP; ACTION_POINTER_DOWN above is ignored while intercepting.
                case 6: {
                    this.onSecondaryPointerUp(event);
                }
            }

            return (boolean)this.dragging;
        }

        @Override  // android.view.View
        public final void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Hidden positions depend on button widths, so they are re-applied without animation
            // whenever the size changes.
            if(this.browseByDragging) {
                this.showButtons(false, false);
            }
            else {
                this.showButtons(this.buttonsShown, false);
            }
        }

        @Override  // android.view.View
        public final boolean onTouchEvent(MotionEvent event) {
            if(!this.browseByDragging) {
                return super.onTouchEvent(event);
            }

            // Declines an ACTION_DOWN that starts at a screen edge, leaving edge gestures to
            // others.
            if(event.getAction() == 0 && event.getEdgeFlags() != 0) {
                return false;
            }

            switch(event.getActionMasked()) {
                case 0: {
                    this.lastX = this.downX = event.getX();
                    this.lastY = this.downY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    break;
                }
                case 1: {
                    // The armed action must run before resetDrag, because resetDrag clears
                    // edgeAction; it is present only if the button reached the edge during this
                    // drag.
                    if(this.dragging) {
                        EdgeReachedAction edgeAction = this.edgeAction;
                        if(edgeAction != null) {
                            edgeAction.perform();
                        }

                        this.resetDrag();
                    }
                    break;
                }
                case 2: {
                    if(!this.dragging) {
                        int findPointerIndex = event.findPointerIndex(this.activePointerId);
                        // The tracked pointer is no longer in the event, so the gesture is
                        // abandoned but still consumed.
                        if(findPointerIndex == -1) {
                            this.resetDrag();
                            return true;
                        }

                        float x = event.getX(findPointerIndex);
                        float absDx = Math.abs(x - this.lastX);
                        float y = event.getY(findPointerIndex);
                        float absDy = Math.abs(y - this.lastY);
                        // Unlike the intercept path, this path measures from lastX and lastY and
                        // only requires horizontal travel to exceed vertical travel.
                        if(absDx > (((float)this.touchSlop)) && absDx > absDy) {
                            this.dragging = true;
                            ViewParent parent = this.getParent();
                            if(parent != null) {
                                parent.requestDisallowInterceptTouchEvent(true);
                            }

                            this.lastX = x - this.downX > 0f ? this.downX + ((float)this.touchSlop) : this.downX - (((float)this.touchSlop));
                            this.lastY = y;
                            ViewParent parent1 = this.getParent();
                            if(parent1 != null) {
                                parent1.requestDisallowInterceptTouchEvent(true);
                            }
                        }

                    }

                    if(this.dragging) {
                        this.dragTo(event.getX(event.findPointerIndex(this.activePointerId)));
                    }
                    break;
                }
                case 3: {
                    if(this.dragging) {
                        this.resetDrag();
                    }
                    break;
                }
                // A new finger becomes the tracked pointer; rebasing lastX to it prevents a jump
                // in translation.
                case 5: {
                    int actionIndex = event.getActionIndex();
                    this.lastX = event.getX(actionIndex);
                    this.activePointerId = event.getPointerId(actionIndex);
                    break;
                }
                case 6: {
                    this.onSecondaryPointerUp(event);
                    // Re-reads lastX from whichever pointer is now tracked, whether or not the
                    // lifted finger was the tracked one.
                    this.lastX = event.getX(event.findPointerIndex(this.activePointerId));
                }
            }

            // In dragging mode every event is consumed so the rest of the gesture keeps arriving
            // here.
            return true;
        }

        public final void setBrowseByDragging(boolean browseByDragging) {
            if(this.browseByDragging == browseByDragging) {
                return;
            }

            this.browseByDragging = browseByDragging;
            // Switching modes snaps the buttons without animation: hidden for dragging, or back to
            // the remembered plain-mode visibility.
            if(browseByDragging) {
                this.showButtons(false, false);
            }
            else {
                this.showButtons(this.buttonsShown, false);
            }
        }

        public final void setClickListener(OnBrowseClickListener clickListener) {
            this.clickListener = clickListener;
        }
    }
