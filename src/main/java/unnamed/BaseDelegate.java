/*
 * An abstract base whose subclasses supply UI, HTTP-response, atomic-state and stream hooks; the
 * int type chosen at construction decides how toString and hashCode behave. Shared helpers build
 * on the abstract hooks: copyFrom streams input into openOutputStream, the post methods schedule
 * runnables on a new main-looper Handler, and startSingle wraps one item for startList.
 * Non-abstract hooks default to false, null or doing nothing, so subclasses override only what
 * their kind uses.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dropbox.core.DbxException;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;

public abstract class BaseDelegate {
    /**
     * Kind tag read by toString (13) and hashCode (14); the constructors set it to the given
     * value, to 1, or to 10.
     */
    public int type;

    public BaseDelegate(int wrapperType) {
        type = wrapperType;
    }

    /**
     * Copies the whole stream through a 16384-byte buffer. The output is closed in finally even if
     * the copy throws, while the input is left for the caller to close.
     */
    public final void copyFrom(InputStream input) throws IOException {
        OutputStream output = openOutputStream();

        try {
            StreamUtils.copy(input, output, new byte[16384]);
        } finally {
            output.close();
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 13:
                {
                    StringBuilder builder = new StringBuilder();
                    IndentingWriter writer = new IndentingWriter(builder);
                    // result, writer and builder share one StringBuilder, so what
                    // dispatchSaveInstanceState writes lands between the parentheses; an empty
                    // dump gives "()".
                    StringBuilder result = builder.append("(");
                    // init stays false while the subclass writes and is set true again after the
                    // closing parenthesis.
                    writer.init = false;
                    dispatchSaveInstanceState(writer);
                    writer.builder.append(")");
                    writer.init = true;
                    return result.toString();
                }
            default:
                // Any other kind uses Object's identity-based form.
                return super.toString();
        }
    }

    public BaseDelegate() {
        this(1);
    }

    /**
     * source is not used; only kind 10 is recorded.
     */
    public BaseDelegate(ViewUtils source) {
        this(10);
    }

    /**
     * Each call makes a new Handler bound to the main looper, so posted work runs on the main
     * thread.
     */
    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static BaseDelegate create(Owner owner) {
        // The owner must also implement ViewModelStoreHolder, or the cast throws
        // ClassCastException.
        return new ViewModelDelegate(owner, ((ViewModelStoreHolder) owner).getViewModelStore());
    }

    public abstract Context getContext();

    public abstract CharSequence getTitle();

    public abstract Object parseResponse(HttpResponse response) throws DbxException;

    public boolean shouldUseDefault() {
        return false;
    }

    public final BaseDelegate createEndWrapper() {
        // The end and start wrappers differ only in the flag passed: 0 here, 1 in
        // createStartWrapper.
        return new DelegateWrapper(this, 0);
    }

    public abstract Object getSnapshot();

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onPostResume() {
    }

    public abstract View findViewById(int id);

    public abstract void setThemeRes(int resId);

    public abstract void setTypeface(Typeface typeface);

    public abstract void setFontTypeface(Typeface typeface, boolean enabled);

    public abstract boolean isTitleEnabled();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public boolean onKeyShortcut(KeyEvent event) {
        return false;
    }

    public boolean isActionBarOverlay() {
        return false;
    }

    public abstract void setNextWaiter(WaiterNode waiter, WaiterNode next);

    public abstract void setWaiterThread(WaiterNode waiter, Thread thread);

    public void onSetup() {
    }

    public abstract void setProgressVisible(boolean visible);

    public abstract void setIndeterminate(boolean indeterminate);

    public abstract void setCancelable(boolean cancelable);

    public abstract void invalidateOptionsMenu();

    public abstract void invalidateMenu();

    public abstract void setHomeAsUp(boolean enabled);

    public abstract void setUiMode(int mode);

    public abstract void setTitle(CharSequence title);

    public abstract void bindValue(ValueBinding session, Object provider);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void invalidateCache();

    public final BaseDelegate createStartWrapper() {
        return new DelegateWrapper(this, 1);
    }

    public ActionModeSession startSupportActionMode(ActionModeCallback callback) {
        return null;
    }

    public final void postOnMain(int value) {
        // The runnable gets this delegate, the value and tag 0, and runs later on the main thread,
        // not before postOnMain returns.
        getMainHandler().post(new IndexedRunnable(this, value, 0));
    }

    public abstract void onStopped();

    public final void postTypefaceUpdate(Typeface typeface) {
        // Same pattern as postOnMain, with the typeface and tag 4.
        getMainHandler().post(new TypefaceRunnable(this, typeface, 4));
    }

    public boolean hasActionBarOverlay() {
        return false;
    }

    public abstract boolean compareAndSetListeners(AtomicState state, ListenerNode expected, ListenerNode update);

    @Override
    public int hashCode() {
        switch (type) {
            case 14:
                // Kind 14 hashes the class's string form, so every instance of one class shares a
                // hash code.
                return getClass().toString().hashCode();
            default:
                return super.hashCode();
        }
    }

    public abstract boolean compareAndSetValue(AtomicState state, Object expected, Object update);

    public abstract boolean compareAndSetWaiters(AtomicState state, WaiterNode expected, WaiterNode update);

    public abstract void onDetach();

    public boolean supportsNavigation() {
        return false;
    }

    public abstract boolean isDestroyed();

    public abstract void setOverlayMode(boolean enabled);

    public abstract void dumpState(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    public abstract void dispatchSaveInstanceState(IndentingWriter writer);

    public final StartResult startSingle(ListItem data) {
        // Wraps the item in an immutable one-element list and defers to startList.
        return startList(Collections.singletonList(data));
    }

    public abstract StartResult startList(List items);

    public abstract HttpResponse getResponse() throws IOException;

    public abstract OutputStream openOutputStream();

    public abstract void applyScale(ScaleTarget target, float scaleX, float scaleY);

    public abstract int getItemCount();
}
