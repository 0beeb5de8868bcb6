/*
 * Adapts a host activity to several interfaces by forwarding each call to that activity or to its
 * fields. The constructor keeps the same host as both the activity and the context, and creates a
 * Handler tied to the looper of the thread that constructs this object.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import java.util.Objects;

public final class ActivityHostDelegate extends o1 implements i82, ViewModelOwner2, SavedStateOwner, BibleHost, AttachCallback {
  public final Activity2 host;
  public final bg0 storeHolder = new bg0();
  public final Activity activity;
  public final Context context;
  public final Handler handler;

  public ActivityHostDelegate(Activity2 host) {
    super(4);
    this.host = host;

    Handler handler = new Handler();
    this.activity = host;
    this.context = host;
    this.handler = handler;
  }

  // True once the host window has a decor view
  @Override
  public final boolean M() {
    Window window = host.getWindow();
    return (window != null && window.peekDecorView() != null);
  }

  @Override
  public final tl1 c() {
    return host.w.b;
  }

  /**
   * Casts the host to ActionModeHost, so this throws ClassCastException if the host is not one.
   */
  public final void requestRefresh() {
    ((ActionModeHost) host).u().c();
  }

  @Override
  public final View I(int i) {
    return host.findViewById(i);
  }

  @Override
  public final void a() {
    // Only checks that the host is non-null and throws NullPointerException otherwise; it changes
    // no state.
    Objects.requireNonNull(host);
  }

  @Override
  public final h82 q() {
    return host.q();
  }

  @Override
  public final ks0 v() {
    return host.C;
  }
}
