package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.syretra.app.teloz.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Dialog with a reorderable list of translations. The current item order is saved with the
 * instance state, so it survives recreation.
 */
public final class TranslationManagerDialogFragment extends BaseDialogFragment {
    public static final int NO_FLAGS;
    public final ReorderTouchHelper touchHelper = new ReorderTouchHelper(new TouchCallback());
    public final ItemAdapterHolder itemAdapter = new ItemAdapterHolder(touchHelper);
    public final MultiItemAdapter listAdapter;

    public TranslationManagerDialogFragment() {
        MultiItemAdapter putAdapter = new MultiItemAdapter(3, itemAdapter);
        // Stable ids can only be changed before an adapter is attached to a RecyclerView. The
        // attach happens later, in onCreateDialog.
        putAdapter.setHasStableIds(false);
        listAdapter = putAdapter;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        HostActivity activity = this.requireActivity();
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setTitle(R.string.parallelreading_translation_manager_title);
        builder.setPositiveButton(R.string.dialog_ok, new OkClickListener(this));
        View rootView = LayoutInflater.from(builder.getContext()).inflate(R.layout.parallelreading_translation_manager, null, false);
        Objects.requireNonNull(rootView, "rootView");
        // The layout's root view must be a RecyclerView, or this cast fails.
        RecyclerView dialogList = (RecyclerView) rootView;

        builder.setView(dialogList);

        ArrayList arguments = null;

        // Saved state wins over the arguments, so a reordered list is restored after recreation.
        // The arguments are used on first creation or when nothing was saved.
        if (savedInstanceState != null) {
            arguments = BundleUtils.getItemList(savedInstanceState);
        }
        if (arguments == null) {
            arguments = BundleUtils.getItemList(this.requireArguments());
        }

        this.listAdapter.setItems(arguments);
        this.itemAdapter.listener = new ChapterSelectHandler(this, 1);

        dialogList.setAdapter(this.listAdapter);
        this.requireContext();
        dialogList.setLayoutManager(new LinearLayoutManager(1));

        // Attach the touch helper to the list, detaching it from any previous list first.
        ReorderTouchHelper helper = this.touchHelper;
        RecyclerView current = helper.recyclerView;
        // Attaching to the same list again does nothing. Otherwise every hook must first come off
        // the old list, or that list would keep dispatching to the helper.
        if (current != dialogList) {
            if (current != null) {
                current.removeItemDecoration(helper);
                RecyclerView attached = helper.recyclerView;
                ItemTouchListener touchListener = helper.itemTouchListener;
                attached.mOnItemTouchListeners.remove(touchListener);
                if (attached.mInterceptingOnItemTouchListener == touchListener) {
                    attached.mInterceptingOnItemTouchListener = null;
                }
                ArrayList attachListeners = helper.recyclerView.mOnChildAttachStateChangeListeners;
                if (attachListeners != null) {
                    attachListeners.remove(helper);
                }
                // Pending recovery animations are cancelled and their views reset through
                // clearView before the list is emptied, so no item is left partly dragged.
                for (int i = helper.recoverAnimations.size() - 1; i >= 0; i--) {
                    RecoveryAnimation animation = (RecoveryAnimation) helper.recoverAnimations.get(0);
                    animation.animator.cancel();
                    helper.callback.clearView(animation.viewHolder);
                }
                helper.recoverAnimations.clear();
                helper.overdrawChild = null;
                helper.overdrawChildPosition = -1;
                // The tracker is pooled, so it is recycled and dropped and never used again.
                VelocityTracker tracker = helper.velocityTracker;
                if (tracker != null) {
                    tracker.recycle();
                    helper.velocityTracker = null;
                }
                ItemGestureListener gestureListener = helper.gestureListener;
                if (gestureListener != null) {
                    gestureListener.active = false;
                    helper.gestureListener = null;
                }
                if (helper.gestureDetector != null) {
                    helper.gestureDetector = null;
                }
            }
            helper.recyclerView = dialogList;
            // Thresholds come from the new list's resources and context, so they follow that
            // list's display density.
            Resources resources = dialogList.getResources();
            helper.swipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_velocity);
            helper.maxSwipeEscapeVelocity = resources.getDimension(R.dimen.item_touch_helper_swipe_escape_max_velocity);
            helper.touchSlop = ViewConfiguration.get(helper.recyclerView.getContext()).getScaledTouchSlop();
            helper.recyclerView.addItemDecoration(helper);
            RecyclerView target = helper.recyclerView;
            ItemTouchListener touchListener = helper.itemTouchListener;
            target.mOnItemTouchListeners.add(touchListener);
            RecyclerView listOwner = helper.recyclerView;
            // The child-attach listener list can be null, so it is created before the helper
            // registers.
            if (listOwner.mOnChildAttachStateChangeListeners == null) {
                listOwner.mOnChildAttachStateChangeListeners = new ArrayList<>();
            }
            listOwner.mOnChildAttachStateChangeListeners.add(helper);
            // A fresh gesture listener and detector are built for each list and bound to that
            // list's context.
            helper.gestureListener = new ItemGestureListener(helper);
            Context context = helper.recyclerView.getContext();
            ItemGestureListener gestureListener = helper.gestureListener;
            helper.gestureDetector = new ViewInteractionHelper(context, gestureListener);
        }
        return builder.create();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the adapter's current order, which onCreateDialog reads back ahead of the
        // arguments.
        BundleUtils.putItemList(outState, this.listAdapter.getItems());
    }

    static {
        NO_FLAGS = 0;
    }
}
