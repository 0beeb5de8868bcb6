/*
 * Bible text view that loads passages in the background with BibleTextLoadTask and decides when a
 * load is needed. A BibleFileResolver must be set before any load. A running task blocks
 * navigation unless navigateTo is forced. On attach, the view reissues a pending request, or loads
 * the current or initial location when the shown text is incomplete. On detach, it cancels the
 * task.
 */
package org.syretra.jongbloed.library.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;

import org.syretra.library.usfm.parser.file.BibleFileResolver;

import unnamed.BatchQueue;
import unnamed.BibleLocationVerseRange;
import unnamed.BibleTextLoadTask;
import unnamed.BibleTextSavedState;
import unnamed.BibleTextView2;
import unnamed.BibleVerseRef;
import unnamed.ComponentProvider;
import unnamed.LoadListener;
import unnamed.LoadRequest;
import unnamed.NoteDatabase;
import unnamed.RangeSelection;
import unnamed.TextPersistence;

public final class BibleTextView extends BibleTextView2 {

    public static final int FLAG_NONE = 0;

    /**
     * Last requested location. It is kept in saved state, and onAttachedToWindow reissues it and
     * then clears it.
     */
    public LoadRequest pendingLocation = null;

    public LoadListener loadListener;

    /**
     * Verse to scroll to once a load finishes; -1 means none. navigateTo sets it to range.end only
     * when it starts a load with scroll requested.
     */
    public int pendingVerse = -1;

    public boolean keepScrollPosition = false;

    public NoteDatabase noteDatabase;

    public long extraInfoTimestamp = SystemClock.uptimeMillis();

    public BibleFileResolver bibleFileResolver = null;

    public BibleLocationVerseRange initialBibleLocation = null;

    /**
     * Most recent task only. It counts as loading until its status is FINISHED, and a cancelled
     * task keeps its old status until it ends.
     */
    public BibleTextLoadTask loadTask = null;

    public BibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ((ComponentProvider) getContext().getApplicationContext()).getComponent().inject(this);
    }

    public final void loadBibleText(LoadRequest location) {
        // The request is recorded before the resolver check, so even a failed call leaves it
        // pending. An earlier task is not cancelled here; callers do that.
        pendingLocation = location;

        if (bibleFileResolver == null) {
            throw new IllegalStateException("BibleFileResolver has not been set using BibleTextView.setBibleFileResolver(), make sure to set one before using this view to load text.");
        }

        loadTask = new BibleTextLoadTask(this, bibleFileResolver, location);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setBibleFileResolver(BibleFileResolver bibleFileResolver) {
        this.bibleFileResolver = bibleFileResolver;
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public final boolean navigateTo(RangeSelection range, boolean scroll, boolean forceReload, boolean retainScroll) {
        // Returns false only when a load is running and forceReload is false. A forced call
        // cancels that load first.
        boolean isLoading = loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
        if(isLoading) {
            if(!forceReload) {
                return false;
            }
            cancelLoad();
        }

        this.keepScrollPosition = retainScroll;

        // Only range.item, range.type and range.start shape the request; range.end serves only as
        // the scroll target.
        BibleLocationVerseRange nextPosition = new BibleLocationVerseRange(range.item, range.type, range.start, 1, range.start, 9999);

        BibleLocationVerseRange potentialNewLocation = nextPosition;
        BatchQueue myLoc = getTextData();

        // The location counts as the same only if the shown text is complete and starts where the
        // new range does. Example: if the target chapter is already shown, with scroll true and
        // forceReload false, the view scrolls to range.end at once and loads nothing.
        boolean isTheSameLocation =  !myLoc.isIncomplete() && potentialNewLocation.sameStartAs(myLoc.config);

        if (!isTheSameLocation || forceReload) {
            if(scroll) {
                this.pendingVerse = range.end;
            }
            loadBibleText(new LoadRequest(nextPosition, BibleVerseRef.CHAPTER));
            showLoadingView();
            return true;
        } else {
            if(scroll) {
                scrollToVerse(range.end);
            }
        }
        return true;
    }

    public final boolean navigateChapter(boolean forward) {
        // Refuses while a load runs or when no location is shown. pendingVerse is reset so the new
        // chapter opens without a target verse.
        boolean isLoading = loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED;
        if(isLoading) {
            return false;
        }

        BibleLocationVerseRange currentLocation = getCurrentLocation();
        if(currentLocation == null) {
            return false;
        }

        pendingVerse = -1;
        loadBibleText(new LoadRequest(currentLocation, forward ? BibleVerseRef.CHAPTER_FORWARD : BibleVerseRef.CHAPTER_BACKWARD));
        showLoadingView();
        return true;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pendingLocation != null) {
            cancelLoad();
            loadBibleText(pendingLocation);
            pendingLocation = null;
        } else {
            BatchQueue textData = getTextData();
            if (textData.isIncomplete()) {
                if (getCurrentLocation() != null) {
                    // forceReload is false, so this does nothing while a load is already running.
                    navigateTo(getCurrentLocation(), false, false, false);
                } else if (initialBibleLocation != null){
                    navigateTo(initialBibleLocation, false, false, false);
                }
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // pendingLocation is not cleared here, so a later attach reissues any request still
        // recorded there.
        cancelLoad();
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof BibleTextSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        BibleTextSavedState savedState = (BibleTextSavedState) state;
        super.onRestoreInstanceState(savedState.superState);
        this.pendingVerse = savedState.pendingVerse;
        this.keepScrollPosition = savedState.keepScrollPosition;
        this.pendingLocation = savedState.pendingLocation;
        this.extraInfoTimestamp = savedState.extraInfoTimestamp;
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        BibleTextSavedState savedState = new BibleTextSavedState(super.onSaveInstanceState());
        savedState.pendingVerse = pendingVerse;
        savedState.keepScrollPosition = keepScrollPosition;
        savedState.pendingLocation = pendingLocation;
        savedState.extraInfoTimestamp = extraInfoTimestamp;
        return savedState;
    }

    public final void refreshText() {
        // The timestamp changes on every call, even when the text is incomplete and nothing is
        // saved.
        this.extraInfoTimestamp = SystemClock.uptimeMillis();

        BatchQueue bibleText = getTextData();
        if (!bibleText.isIncomplete()) {
            // Saves the current text with its config through TextPersistence, then passes the same
            // data back to setBibleText.
            TextPersistence.INSTANCE.save(noteDatabase, bibleText, bibleText.config);
            setBibleText(bibleText);
        }
    }

    public void setInitialBibleLocation(BibleLocationVerseRange range) {
        this.initialBibleLocation = range;
    }

    public void setInitialBibleLocation(RangeSelection range) {
        if (range == null) {
            initialBibleLocation = null;
        } else {
            initialBibleLocation = new BibleLocationVerseRange(range.item, range.type, range.start, range.end, 9999, 9999);
        }
    }

    public long getExtraInfoTimestamp() {
        return extraInfoTimestamp;
    }

    public BibleLocationVerseRange getInitialBibleLocation() {
        return initialBibleLocation;
    }

    public final boolean cancelLoad() {
        // cancel(false) does not interrupt a running doInBackground. It returns false when there
        // is no task or the task has already finished or been cancelled.
        return loadTask != null && loadTask.cancel(false);
    }
}
