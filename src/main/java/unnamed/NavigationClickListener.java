/*
 * Click handler for chapter navigation in a BibleChapterView: kind 0 asks the view's listener for
 * the previous chapter, and any other kind asks for the next.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final BibleChapterView owner;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> {
                BibleChapterView chapterView = this.owner;
                // Throws NullPointerException if the owner view is null.
                Intrinsics.checkNotNullParameter(chapterView, "this$0");
                ChapterListener listener = chapterView.getListener();
                // With no listener set the click does nothing.
                if (listener != null) {
                    listener.onPreviousChapter();
                }
            }
            default -> {
                BibleChapterView chapterView = this.owner;
                Intrinsics.checkNotNullParameter(chapterView, "this$0");
                ChapterListener listener = chapterView.getListener();
                if (listener != null) {
                    listener.onNextChapter();
                }
            }
        }
    }

    public NavigationClickListener(BibleChapterView chapterView, int kind) {
        this.kind = kind;
        this.owner = chapterView;
    }
}
