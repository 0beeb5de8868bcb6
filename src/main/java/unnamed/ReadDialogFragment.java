package unnamed;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.Objects;

import org.syretra.jongbloed.library.read.BottomSheetClipView;
import org.syretra.jongbloed.library.view.BibleTextView;
import org.syretra.library.usfm.parser.ParaTextParserBase;

/**
 * Bottom-sheet dialog that shows the range passed in its arguments under "location". A long press
 * on a verse copies its text.
 */
public final class ReadDialogFragment extends uy0 implements VerseClickListener, ViewBinder {
  public static final lr0[] DELEGATED_PROPERTIES;
  public static final ReadDialogCompanion Companion;
  public final LazyViewModel viewModel;

  public AnalyticsLogger tracker;

  public BibleLocationFormatter bibleLocationFormatter;

  public ViewModelFactory viewModelFactory;
  public RangeSelection requestedLocation;

  public BibleFileResolver bibleFileResolver;
  public final ViewBindingProperty bindingDelegate;

  static {
    // Index 0 of this array is the key for every read and write of bindingDelegate.
    lr0[] properties = new lr0[1];
    f21 bindingProperty = new f21(ReadDialogFragment.class, "binding", "getBinding()Lorg/syretra/app/teloz/databinding/DialogReadBinding;");
    Objects.requireNonNull(rh1.a);
    properties[0] = bindingProperty;
    DELEGATED_PROPERTIES = properties;
    Companion = new ReadDialogCompanion();
  }

  public ReadDialogFragment() {
    ViewModelOwnerSupplier ownerSupplier = new ViewModelOwnerSupplier(this, 14);
    ParentFragmentSupplier parentFragment = new ParentFragmentSupplier(this, 10);
    this.viewModel = (LazyViewModel) o90.x0(this, rh1.a(BookmarkHost.class), new ViewModelFactoryProducer(parentFragment, 9), ownerSupplier);
    this.bindingDelegate = org.syretra.library.utilities.viewbinding.FragmentViewBindingKt.viewLifecycleAwareProperty(this);
  }

  public final void applyBottomPadding(int padding) {
    View view = Z;
    if (view != null) {
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }
  }

  @Override
  public final void W(Context context) {
    // tracker and bibleFileResolver are read later behind null checks that throw, so they must be
    // filled by this injection.
    Injector.inject(this);
    super.W(context);
    this.bibleLocationFormatter = new BibleLocationFormatter(context, 0, 2, null);
  }

  @Override
  public final void X(Bundle savedInstanceState) {
    super.X(savedInstanceState);
    // The fragment must be created with a RangeSelection stored under "location".
    Parcelable parcelable = t0().getParcelable("location");
    o90.e0(parcelable);
    this.requestedLocation = (RangeSelection) parcelable;
  }

  @Override
  public final View Z(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root =
        inflater.inflate(org.syretra.app.teloz.R.layout.dialog_read, container, false);
    int id = org.syretra.app.teloz.R.id.appBarLayout;
    AppBarLayout appBarLayout = (AppBarLayout) ViewUtils.findChildViewById(root, id);
    if (appBarLayout != null) {
      id = org.syretra.app.teloz.R.id.bottom_sheet_container;
      LinearLayout sheetContainer = (LinearLayout) ViewUtils.findChildViewById(root, id);
      if (sheetContainer != null) {
        id = org.syretra.app.teloz.R.id.text;
        BibleTextView textView = (BibleTextView) ViewUtils.findChildViewById(root, id);
        if (textView != null) {
          id = org.syretra.app.teloz.R.id.toolbar;
          MaterialToolbar toolbar = (MaterialToolbar) ViewUtils.findChildViewById(root, id);
          if (toolbar != null) {
            DialogReadBinding binding =
                new DialogReadBinding((BottomSheetClipView) root, appBarLayout, textView, toolbar);
            // The binding is stored before getBinding2 is called, because that call reads it back.
            this.bindingDelegate.setValue(this, DELEGATED_PROPERTIES[0], binding);

            // Apply settings
            TextPreferences textPreferences = new TextPreferences(u0());
            BibleTextView bibleText = getBinding2().text;
            BibleFileResolver bibleFileResolver = this.bibleFileResolver;
            if (bibleFileResolver == null) {
              o90.E1("bibleFileResolver");
              throw null;
            }
            bibleText.setBibleFileResolver(bibleFileResolver);
            bibleText.setStyle(textPreferences.getStyle());
            bibleText.setThinMarkers(textPreferences.preferences.getBoolean("text_thin_markers", true));
            bibleText.setJustify(textPreferences.preferences.getBoolean("text_ignore_poetic_rendering", false));
            bibleText.setOnBibleVerseClickListener(this);
            bibleText.setLoadListener(this);
            bibleText.setTextPaddingBottom(bibleText.getResources().getDimensionPixelSize(org.syretra.app.teloz.R.dimen.bibletext_padding_bottom_large));
            bibleText.setOnScrollChangeListener(new ScrollChangeListener(this));
            bibleText.setInitialBibleLocation(null);

            // Android restores view state by id, so a recreated view reuses its saved id. A fresh
            // view gets a generated id, which avoids clashing with other text views.
            if (savedInstanceState != null) {
              bibleText.setId(savedInstanceState.getInt("viewID"));
            } else {
              bibleText.setId(View.generateViewId());
            }
            bibleText.setNestedScrollingEnabled(true);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 100 dp, for example 275 px at
            // density 2.75.
            bibleText.setMinimumHeight((int) TypedValue.applyDimension(1, 100.0F, bibleText.getResources().getDisplayMetrics()));

            return getBinding2().root;
          }
        }
      }
    }

    // Reached when any of the four required children is absent from the inflated layout.
    throw new NullPointerException("Missing required view with ID: ".concat(
        root.getResources().getResourceName(id)));
  }

  @Override
  public final void onLoadStarted(BibleLocationVerseRange location, BibleVerseRef requested) {
  }

  @Override
  public final void onLoadError(BibleLocationVerseRange location, BibleVerseRef requested, ParaTextParserBase.ParaTextException error, boolean v) {
    // Duration 1 is Toast.LENGTH_LONG.
    Toast.makeText(u0(), org.syretra.app.teloz.R.string.error_should_never_happen, 1).show();
    AnalyticsLogger tracker = this.tracker;
    if (tracker == null) {
      o90.E1("tracker");
      throw null;
    }
    tracker.logLoadError(requested.toString(), error, location);
  }

  @Override
  public final void l0(Bundle outState) {
    super.l0(outState);
    // Saves the id so that Z can give the recreated view the same one.
    outState.putInt("viewID", getBinding2().text.getId());
    ((BookmarkHost) this.viewModel.getValue()).textState = getBinding2().text.getTextState();
  }

  @Override
  public final void m0() {
    super.m0();
    BibleLocationVerseRange currentLocation = getBinding2().text.getCurrentLocation();

    // Navigation only happens while the view has no location, so a location already restored is
    // not overwritten.
    if (currentLocation == null) {
      BibleTextView bibleText = getBinding2().text;
      RangeSelection requestedLocation = this.requestedLocation;
      if (requestedLocation == null) {
        o90.E1("requestedLocation");
        throw null;
      }

      RangeSelection requestedLocation2 = this.requestedLocation;
      if (requestedLocation2 == null) {
        o90.E1("requestedLocation");
        throw null;
      }

      // The second argument is true unless end equals 1.
      bibleText.navigateTo(requestedLocation, requestedLocation2.end != 1, false, false);
    }

    final Dialog dialog = C0;
    o90.e0(dialog);
    final View rootView = dialog.findViewById(org.syretra.app.teloz.R.id.design_bottom_sheet);
    Point point = new Point();

    Display display = s0().getWindowManager().getDefaultDisplay();
    display.getSize(point);
    int displayY = point.y;

    Rect rect = new Rect();
    Window window = s0().getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rect);
    // The sheet height is 40% of the display height below the top of the visible frame: display
    // 2000 with top 80 gives 1920 * 0.4 = 768.
    int desiredHeight = (int)((float)(displayY - rect.top) * 0.4F);
    BottomSheetBehavior behavior = null;

    Dialog dialog2 = C0;
    if (dialog2 != null) {
      View sheetView = dialog2.findViewById(org.syretra.app.teloz.R.id.design_bottom_sheet);

      if (sheetView != null) {
        behavior = BottomSheetBehavior.y(sheetView);
      }
    }

    if (behavior != null) {
      behavior.F(4);
      behavior.E(desiredHeight);
      behavior.C(true);
      behavior.s(new SheetStateCallback(this, rootView));
    }

    View view = Z;
    if (view != null) {
      // The content view gets the same minimum height, so it never measures shorter than the
      // sheet.
      view.setMinimumHeight(desiredHeight);
    }

    rootView.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
  }

  @Override
  public final void o0(View view, Bundle savedInstanceState) {
    RangeSelection requestedLocation = this.requestedLocation;
    if (requestedLocation == null) {
      o90.E1("requestedLocation");
      throw null;
    }

    Toolbar toolbar = getBinding2().toolbar;
    BibleLocationFormatter bibleLocationFormatter = this.bibleLocationFormatter;
    if (bibleLocationFormatter == null) {
      o90.E1("bibleLocationFormatter");
      throw null;
    }

    toolbar.setTitle(BibleLocationFormatter.format(bibleLocationFormatter, requestedLocation, false, false, 14));
    K0(true);

    // Keep the app bar drawn in its lifted state
    AppBarLayout appBar = getBinding2().appBarLayout;
    appBar.A = true;

    if (!appBar.B) {
      appBar.B = true;
      appBar.refreshDrawableState();
    }

    getBinding2().appBarLayout.c(false);

    // The extra menu appears only when the arguments set "showOpenButton", which defaults to
    // false.
    if (t0().getBoolean("showOpenButton", false)) {
      getBinding2().toolbar.n(org.syretra.app.teloz.R.menu.menu_dialog_read);
      getBinding2().toolbar.setOnMenuItemClickListener(new MenuClickListener(this, 12));
    }

    // Puts back the state that l0 stored in the view model. If that state yields a current
    // location, m0 will not navigate again.
    TextState state = ((BookmarkHost) viewModel.getValue()).textState;
    if (state != null) {
      getBinding2().text.setTextState(state);
    }
  }

  @Override
  public final boolean onVerseClick(View view, SelectionSpan span) {

    // Taps are not handled here, and false is returned for every span.
    return false;
  }

  @Override
  public final void onVerseLongClick(View view, SelectionSpan span) {
    Context context = view.getContext();
    String verseText = span.range.text;
    BibleLocationFormatter formatter = new BibleLocationFormatter(view.getContext(), 0, 2, null);

    // The formatted reference becomes the clip label, and the verse text becomes the clip content.
    String formattedLocation = formatter.formatRange(span.range, true).toString();
    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData data = ClipData.newPlainText(formattedLocation, verseText);
    clipboardManager.setPrimaryClip(data);

    Context context2 = view.getContext();

    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(context2, org.syretra.app.teloz.R.string.dialog_read_text_copyed, 0).show();
  }

  public final DialogReadBinding getBinding2() {
    return (DialogReadBinding)this.bindingDelegate.getValue(this, DELEGATED_PROPERTIES[0]);
  }
}
