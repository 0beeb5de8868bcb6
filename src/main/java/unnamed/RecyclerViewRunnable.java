/*
 * Runs one of two RecyclerView jobs, chosen by type. Type 0 acts on the view's layout flags. Any
 * other type starts every item animation queued in the animator: removals first, then moves and
 * changes, which are delayed by the removal duration when removals ran, and finally additions,
 * delayed until the earlier groups have had time to finish. The animation job always clears G0 at
 * the end, even when no animator is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class RecyclerViewRunnable implements Runnable {
  public final RecyclerView recyclerView;
  /**
   * 0 selects the layout job; any other value selects the animation job.
   */
  public final int type;

  public RecyclerViewRunnable(RecyclerView recyclerView, int type) {
    this.type = type;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: // update child views once the first layout is done
      {
        RecyclerView view = this.recyclerView;
        // Acts only when N is set and no layout is already requested. It then requests a layout if
        // L is false; otherwise it sets P when Q is set, and calls n() when Q is not set.
        if (this.recyclerView.N && !this.recyclerView.isLayoutRequested()) {
          if (!recyclerView.L) {
            recyclerView.requestLayout();
          } else if (view.Q) {
            view.P = true;
          } else {
            view.n();
          }
        }
        return;
      }
      default: // run the pending item animations
      {
        RecyclerView recyclerView = this.recyclerView;
        ItemAnimatorListener itemAnimator = recyclerView.i0;

        if (itemAnimator != null) {
          q20 animator = (q20) itemAnimator;
          // If all four queues are empty, nothing is started, but G0 is still cleared below.
          boolean moreRemovalsLeft = !animator.h.isEmpty();
          boolean moreMovesLeft = !animator.j.isEmpty();
          boolean moreChangesLeft = !animator.k.isEmpty();
          boolean moreAdditionsLeft = !animator.i.isEmpty();

          if (moreRemovalsLeft || moreMovesLeft || moreAdditionsLeft || moreChangesLeft) {
            // Each pending removal fades to alpha 0 over d ms, and its holder is recorded in q
            // while it runs.
            for (ViewHolder2 holder : (ArrayList<ViewHolder2>) animator.h) {
              View view = holder.itemView;
              ViewPropertyAnimator animation = view.animate();
              animator.q.add(holder);
              animation.setDuration(animator.d)
                  .alpha(0.0F)
                  .setListener(new RemoveAnimationListener(animator, holder, animation, view))
                  .start();
            }
            animator.h.clear();
            long removalDelay;

            // Moves are copied into their own batch in m, and the pending queue is cleared. Items
            // queued later then form a new batch instead of joining this one.
            if (moreMovesLeft) {
              ArrayList moves = new ArrayList();
              moves.addAll(animator.j);
              animator.m.add(moves);
              animator.j.clear();
              PendingAnimationsRunnable mover = new PendingAnimationsRunnable(animator, moves, 0);
              // When removals ran, moves are posted d ms later on the first moved view; otherwise
              // they start at once.
              if (moreRemovalsLeft) {
                View view = ((MoveEntry) moves.get(0)).holder.itemView;
                removalDelay = animator.d;
                WeakHashMap animations = ViewCompatHolder.viewMap;
                ViewPostCompat.postOnAnimationDelayed(view, (Runnable) mover, removalDelay);
              } else {
                mover.run();
              }
            }

            if (moreChangesLeft) {
              ArrayList changes = new ArrayList();
              changes.addAll(animator.k);
              animator.n.add(changes);
              animator.k.clear();
              PendingAnimationsRunnable changer = new PendingAnimationsRunnable(animator, changes, 1);
              // As with moves, changes wait d ms after removals, posted on the first change's old
              // view.
              if (moreRemovalsLeft) {
                View view = ((ChangeEntry) changes.get(0)).oldHolder.itemView;
                removalDelay = animator.d;
                WeakHashMap changeDelay = ViewCompatHolder.viewMap;
                ViewPostCompat.postOnAnimationDelayed(view, (Runnable) changer, removalDelay);
              } else {
                changer.run();
              }
            }

            if (moreAdditionsLeft) {
              ArrayList additions = new ArrayList();
              additions.addAll(animator.i);
              animator.l.add(additions);
              animator.i.clear();

              PendingAnimationsRunnable adder = new PendingAnimationsRunnable(animator, additions, 2);
              // Additions start at once only when no removal, move or change ran in this pass.
              if (!moreRemovalsLeft && !moreMovesLeft && !moreChangesLeft) {
                adder.run();
              } else {
                long moveDuration;
                if (moreRemovalsLeft) {
                  moveDuration = animator.d;
                } else {
                  moveDuration = 0L;
                }

                removalDelay = 0L;
                long moveDelay;
                if (moreMovesLeft) {
                  moveDelay = animator.e;
                } else {
                  moveDelay = 0L;
                }

                if (moreChangesLeft) {
                  removalDelay = animator.f;
                }

                // The delay is the removal time plus the longer of the move and change times. For
                // example, d = 120, e = 250 and no changes gives 120 + max(250, 0) = 370 ms; with
                // no removals it is just max(e, f).
                long totalDelay = moveDuration + Math.max(moveDelay, removalDelay);
                View view = ((ViewHolder2) additions.get(0)).itemView;
                WeakHashMap animations = ViewCompatHolder.viewMap;
                ViewPostCompat.postOnAnimationDelayed(view, (Runnable) adder, totalDelay);
              }
            }
          }
        }

        // Cleared whether or not any animation started.
        this.recyclerView.G0 = false;
        return;
      }
    }
  }
}
