/*
 * Chooses and loads the animation or animator for a fragment operation, once per instance, and
 * caches the result. The choice depends on the pop flag and on whether the operation ends VISIBLE:
 * the fragment's custom enter, exit, pop-enter or pop-exit resource wins, otherwise a nonzero
 * transition code maps to built-in or theme resources. An anim resource loads as a view Animation
 * and other types as an Animator, with a fallback between the two.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.syretra.app.teloz.R;

public final class FragmentAnimationLoader extends SpecialEffect {
    /**
     * Result of the last lookup; it may stay null when no resource applies or loading produced
     * nothing.
     */
    public AnimationHolder loadedAnimation;
    /**
     * Set once a lookup has run, even with a null result, so later calls skip the work.
     */
    public boolean animationLoaded = false;
    public boolean isPop;

    public FragmentAnimationLoader(FragmentOperation operation, CancelableTask signal, boolean isPop) {
        super(operation, signal);
        this.isPop = isPop;
    }

    public final AnimationHolder loadAnimation(Context context) {
        if (animationLoaded) {
            return loadedAnimation;
        }

        FragmentOperation fragmentOperation = (FragmentOperation) operation;
        Fragment fragment = fragmentOperation.fragment;
        // True when the operation ends VISIBLE, which selects the enter resources below.
        boolean isHideOperation = fragmentOperation.finalState == Visibility.VISIBLE;

        boolean setAsHidden = this.isPop;

        FragmentAnimationState animationState = fragment.c0;
        // With no animation state the code is 0, so only custom resources can apply.
        int transit = (animationState == null) ? 0 : animationState.nextTransition;

        int animationId = 0;

        // For example isPop true and ending VISIBLE picks getPopEnterAnim, while isPop false and
        // not ending VISIBLE picks getExitAnim.
        if (setAsHidden) {
            if (isHideOperation) {
                animationId = fragment.getPopEnterAnim();
            } else {
                animationId = fragment.getPopExitAnim();
            }
        } else {
            if (isHideOperation) {
                animationId = fragment.getEnterAnim();
            } else {
                animationId = fragment.getExitAnim();
            }
        }

        // Reset the fragment's custom animations
        fragment.setAnimations(0, 0, 0, 0);

        // Clears the visible_removing_fragment_view_tag when it is set, before any animation is
        // chosen.
        View view = fragment.Y;
        if (view != null && view.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.Y.setTag(R.id.visible_removing_fragment_view_tag, null);
        }

        ViewGroup container = fragment.Y;
        // If the container has an active layout transition, don't load an animation
        if (container == null || container.getLayoutTransition() == null) {

            // Transition codes are consulted only when no custom resource was set; a code of 0
            // leaves the id at 0 and nothing loads.
            if (animationId == 0) {
                if (transit != 0) {
                    // For example code 4097 ending VISIBLE yields fragment_open_enter, and the
                    // same code not ending VISIBLE yields fragment_open_exit.
                    switch (transit) {
                        case 4097:
                            if (isHideOperation) {
                                animationId = R.animator.fragment_open_enter;
                            } else {
                                animationId = R.animator.fragment_open_exit;
                            }
                            break;
                        case 4099:
                            if (isHideOperation) {
                                animationId = R.animator.fragment_fade_enter;
                            } else {
                                animationId = R.animator.fragment_fade_exit;
                            }
                            break;
                        case 8194:
                            if (isHideOperation) {
                                animationId = R.animator.fragment_close_enter;
                            } else {
                                animationId = R.animator.fragment_close_exit;
                            }
                            break;

                        case 4100:
                            // For these codes the platform activity open or close attributes are
                            // passed with the context to o90.F1, and its result becomes the id.
                            animationId = isHideOperation
                                    ? o90.F1(context,
                                    android.R.attr.activityOpenEnterAnimation)
                                    : o90.F1(context,
                                            android.R.attr.activityOpenExitAnimation);
                            break;
                        case 8197:
                            animationId = isHideOperation
                                    ? o90.F1(context,
                                    android.R.attr.activityCloseEnterAnimation)
                                    : o90.F1(context,
                                            android.R.attr.activityCloseExitAnimation);
                            break;

                        default:
                            animationId = -1;
                    }
                }
            }

            if (animationId != 0) {
                boolean attemptedToLoadAnimation = false;
                // The resource type name decides which loader is tried first.
                boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(animationId));
                if (isAnim) {
                    try {
                        Animation animation = AnimationUtils.loadAnimation(context, animationId);
                        if (animation != null) {
                            this.loadedAnimation = new AnimationHolder(animation);
                            this.animationLoaded = true;
                            return this.loadedAnimation;
                        }
                        // A null Animation also counts as an attempt, so the Animator path below
                        // is skipped.
                        attemptedToLoadAnimation = true;
                    } catch (Resources.NotFoundException e) {
                        // A missing resource propagates instead of falling through to the Animator
                        // path.
                        throw e;
                    } catch (RuntimeException e) {
                        // If we attempted to load this as an animation resource and it failed,
                        // we'll try to load it as an animator further down.
                    }
                }
                // Reached when the type is not anim, or when loading it as an Animation threw
                // another RuntimeException.
                if (!attemptedToLoadAnimation) {
                    try {
                        Animator animator = AnimatorInflater.loadAnimator(context, animationId);
                        if (animator != null) {
                            this.loadedAnimation = new AnimationHolder(animator);
                        }
                    } catch (RuntimeException e) {
                        // For an anim resource the Animator failure propagates; any other type is
                        // retried as a view Animation.
                        if (isAnim) {
                            throw e;
                        } else {
                            Animation animation = AnimationUtils.loadAnimation(context, animationId);
                            if (animation != null) {
                                this.loadedAnimation = new AnimationHolder(animation);
                            }
                        }
                    }
                }
            }
        } else {
            this.loadedAnimation = null;
        }
        // Marks the lookup done on every path that reaches here, including a null result.
        this.animationLoaded = true;
        return this.loadedAnimation;
    }
}
