/*
 * Shows a Bible passage in a bottom sheet dialog. onCreate reads the required "location" argument.
 * onCreateView binds the layout and configures the text view from the text preferences.
 * onViewCreated titles the toolbar and restores text state kept in the view model. onStart
 * navigates only when the text has no current location, then sizes the sheet to 40% of the visible
 * height. A long press on a verse copies its text, labelled with its formatted location, to the
 * clipboard. The view id and text state are saved so a recreated dialog resumes where it was.
 */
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
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.syretra.jongbloed.library.read.BottomSheetClipView;
import org.syretra.jongbloed.library.view.BibleTextView;
import org.syretra.library.usfm.parser.ParaTextParserBase;
import org.syretra.library.usfm.parser.file.BibleFileResolver;

public final class ReadDialogFragment extends BottomSheetDialogFragment implements VerseClickListener, LoadListener {
  /**
   * Holds the one property reference for "binding". It is passed as the key on every get and set
   * of the binding delegate.
   */
  public static final KProperty[] DELEGATED_PROPERTIES;
  public static final ReadDialogCompanion CREATOR;
  /**
   * Resolved on first access from this fragment's own view model store, using viewModelFactory.
   * The factory is read only then, so it must be set before the first access.
   */
  public final Lazy viewModel;

  /**
   * Must be set before onLoadError runs, or that method throws an uninitialized-property
   * exception.
   */
  public AnalyticsLogger tracker;

  public BibleLocationFormatter bibleLocationFormatter;

  public ViewModelProvider.Factory viewModelFactory;
  /**
   * Set in onCreate from the arguments. Every later reader throws if it is still null.
   */
  public RangeSelection requestedLocation;

  /**
   * Must be non-null by the time onCreateView configures the text view, or creating the view
   * throws.
   */
  public BibleFileResolver bibleFileResolver;
  /**
   * Receives the binding in onCreateView, and getBinding2 reads it back from here.
   */
  public final ReadWriteProperty bindingDelegate;

  static {
    // Builds the Kotlin reference for the "binding" property, whose getter returns
    // DialogReadBinding. The delegate uses it as its key.
    KProperty[] properties = new KProperty[1];
    PropertyReference1Impl bindingProperty = new PropertyReference1Impl(ReadDialogFragment.class, "binding", "getBinding()Lorg/syretra/app/teloz/databinding/DialogReadBinding;", 0);
    properties[0] = Reflection.property1(bindingProperty);
    DELEGATED_PROPERTIES = properties;
    CREATOR = new ReadDialogCompanion();
  }

  public ReadDialogFragment() {
    // Because the model is scoped to this fragment's store, it survives configuration changes for
    // as long as the fragment does.
    this.viewModel = new ViewModelLazy(JvmClassMappingKt.getKotlinClass(BookmarkHost.class), () -> getViewModelStore(), () -> viewModelFactory);
    this.bindingDelegate = org.syretra.library.utilities.viewbinding.FragmentViewBindingKt.viewLifecycleAwareProperty(this);
  }

  /**
   * Changes only the bottom padding. Does nothing while no view exists.
   */
  public final void applyBottomPadding(int padding) {
    View view = getView();
    if (view != null) {
      view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
    }
  }

  @Override
  public final void onAttach(Context context) {
    // Injection runs before the superclass attach, so the injected fields are in place before any
    // later lifecycle step reads them.
    DependencyInjector.inject(this);
    super.onAttach(context);
    this.bibleLocationFormatter = new BibleLocationFormatter(context);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The argument is required. checkNotNull throws if "location" is absent, and the cast throws
    // if it is not a RangeSelection.
    Parcelable parcelable = requireArguments().getParcelable("location");
    Intrinsics.checkNotNull(parcelable);
    this.requestedLocation = (RangeSelection) parcelable;
  }

  @Override
  public final View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root =
        inflater.inflate(org.syretra.app.teloz.R.layout.dialog_read, container, false);
    // id always holds the id most recently looked up. If a view is missing, the exception below
    // therefore names the first missing one.
    int id = org.syretra.app.teloz.R.id.appBarLayout;
    AppBarLayout appBarLayout = (AppBarLayout) ViewLookup.findChildViewById(root, id);
    if (appBarLayout != null) {
      id = org.syretra.app.teloz.R.id.bottom_sheet_container;
      LinearLayout sheetContainer = (LinearLayout) ViewLookup.findChildViewById(root, id);
      if (sheetContainer != null) {
        id = org.syretra.app.teloz.R.id.text;
        BibleTextView textView = (BibleTextView) ViewLookup.findChildViewById(root, id);
        if (textView != null) {
          id = org.syretra.app.teloz.R.id.toolbar;
          MaterialToolbar toolbar = (MaterialToolbar) ViewLookup.findChildViewById(root, id);
          if (toolbar != null) {
            // The layout root itself must be a BottomSheetClipView, or this cast fails.
            DialogReadBinding binding =
                new DialogReadBinding((BottomSheetClipView) root, appBarLayout, textView, toolbar);
            // The binding must be stored before the setup below, because getBinding2 reads it
            // through the delegate.
            this.bindingDelegate.setValue(this, DELEGATED_PROPERTIES[0], binding);

            // Apply settings
            TextPreferences textPreferences = new TextPreferences(requireContext());
            BibleTextView bibleText = getBinding2().text;
            BibleFileResolver bibleFileResolver = this.bibleFileResolver;
            if (bibleFileResolver == null) {
              Intrinsics.throwUninitializedPropertyAccessException("bibleFileResolver");
              throw null;
            }
            bibleText.setBibleFileResolver(bibleFileResolver);
            bibleText.setStyle(textPreferences.getStyle());
            // Thin markers default to on. Justification follows "text_ignore_poetic_rendering",
            // which defaults to off.
            bibleText.setThinMarkers(textPreferences.preferences.getBoolean("text_thin_markers", true));
            bibleText.setJustify(textPreferences.preferences.getBoolean("text_ignore_poetic_rendering", false));
            bibleText.setOnBibleVerseClickListener(this);
            bibleText.setLoadListener(this);
            bibleText.setTextPaddingBottom(bibleText.getResources().getDimensionPixelSize(org.syretra.app.teloz.R.dimen.bibletext_padding_bottom_large));
            // The app bar lifts while the text is scrolled away from its top. It is this view's own
            // app bar, as a scroll posted before the dialog closed may still come after its view is gone.
            bibleText.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> appBarLayout.setLifted(scrollY > 0));
            // No initial location is given here; onStart navigates once the text has no current
            // location.
            bibleText.setInitialBibleLocation(null);

            // Reusing the saved id lets the view's saved hierarchy state, which Android keys by
            // id, match the recreated view. A fresh dialog gets a new unique id instead.
            if (savedInstanceState != null) {
              bibleText.setId(savedInstanceState.getInt("viewID"));
            } else {
              bibleText.setId(View.generateViewId());
            }
            bibleText.setNestedScrollingEnabled(true);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the minimum height is 100 dp. At a density
            // of 2.0 that is 200 px.
            bibleText.setMinimumHeight((int) TypedValue.applyDimension(1, 100.0F, bibleText.getResources().getDisplayMetrics()));

            return getBinding2().root;
          }
        }
      }
    }

    // Reached as soon as one required child is missing. The message carries that child's full
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(
        root.getResources().getResourceName(id)));
  }

  /**
   * Nothing needs to happen when a load starts.
   */
  @Override
  public final void onLoadStarted(BibleLocationVerseRange location, BibleVerseRef requested) {
  }

  @Override
  public final void onLoadError(BibleLocationVerseRange location, BibleVerseRef requested, ParaTextParserBase.ParaTextException error, boolean v) {
    // Duration 1 is Toast.LENGTH_LONG. The user is told of the error, and then the failure is
    // logged with the requested verse and the location.
    Toast.makeText(requireContext(), org.syretra.app.teloz.R.string.error_should_never_happen, 1).show();
    AnalyticsLogger tracker = this.tracker;
    if (tracker == null) {
      Intrinsics.throwUninitializedPropertyAccessException("tracker");
      throw null;
    }
    tracker.logLoadError(requested.toString(), error, location);
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    // The text state goes into the view model rather than the bundle. It therefore outlives a
    // configuration change, but not the loss of the process.
    super.onSaveInstanceState(outState);
    // Saves the id so that onCreateView can give the recreated view the same one.
    outState.putInt("viewID", getBinding2().text.getId());
    ((BookmarkHost) this.viewModel.getValue()).textState = getBinding2().text.getTextState();
  }

  @Override
  public final void onStart() {
    super.onStart();
    // A null location means the text has neither restored state nor an earlier navigation, so it
    // is sent to the requested location.
    BibleLocationVerseRange currentLocation = getBinding2().text.getCurrentLocation();

    if (currentLocation == null) {
      BibleTextView bibleText = getBinding2().text;
      RangeSelection requestedLocation = this.requestedLocation;
      if (requestedLocation == null) {
        Intrinsics.throwUninitializedPropertyAccessException("requestedLocation");
        throw null;
      }

      RangeSelection requestedLocation2 = this.requestedLocation;
      if (requestedLocation2 == null) {
        Intrinsics.throwUninitializedPropertyAccessException("requestedLocation");
        throw null;
      }

      // The second flag is true whenever the selection's end field is not 1.
      bibleText.navigateTo(requestedLocation, requestedLocation2.end != 1, false, false);
    }

    final Dialog dialog = getDialog();
    Intrinsics.checkNotNull(dialog);
    final View rootView = dialog.findViewById(org.syretra.app.teloz.R.id.design_bottom_sheet);
    Point point = new Point();

    // Peek height is 40% of the display height minus the top of the visible frame. For example, a
    // 2000 px display with rect.top 80 gives (2000 − 80) × 0.4 = 768 px.
    Display display = requireActivity().getWindowManager().getDefaultDisplay();
    display.getSize(point);
    int displayY = point.y;

    Rect rect = new Rect();
    Window window = requireActivity().getWindow();
    window.getDecorView().getWindowVisibleDisplayFrame(rect);
    int desiredHeight = (int)((float)(displayY - rect.top) * 0.4F);
    BottomSheetBehavior behavior = null;

    Dialog dialog2 = getDialog();
    if (dialog2 != null) {
      View sheetView = dialog2.findViewById(org.syretra.app.teloz.R.id.design_bottom_sheet);

      if (sheetView != null) {
        // A behaviour is found only when both the dialog and its sheet view exist. Otherwise the
        // sheet setup is skipped, but the view's minimum height is still set.
        behavior = BottomSheetBehavior.from(sheetView);
      }
    }

    if (behavior != null) {
      // The sheet opens collapsed at the computed peek height and can be swiped away, since it is
      // hideable.
      behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
      behavior.setPeekHeight(desiredHeight);
      behavior.setHideable(true);
      behavior.addBottomSheetCallback(new SheetStateCallback(this, rootView));
    }

    View view = getView();
    if (view != null) {
      // Matching the minimum height to the peek height lets the content fill the collapsed sheet.
      view.setMinimumHeight(desiredHeight);
    }

    rootView.addOnLayoutChangeListener(new LayoutChangeListener(this, 0));
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    RangeSelection requestedLocation = this.requestedLocation;
    if (requestedLocation == null) {
      Intrinsics.throwUninitializedPropertyAccessException("requestedLocation");
      throw null;
    }

    Toolbar toolbar = getBinding2().toolbar;
    BibleLocationFormatter bibleLocationFormatter = this.bibleLocationFormatter;
    if (bibleLocationFormatter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("bibleLocationFormatter");
      throw null;
    }

    // The title is the requested location, formatted with the flag false; the clipboard label uses
    // true.
    toolbar.setTitle(bibleLocationFormatter.format(requestedLocation, false));
    // A cancelable dialog is dismissed by back or by a touch outside it.
    setCancelable(true);

    // The app bar can be drawn lifted, and starts flat
    AppBarLayout appBar = getBinding2().appBarLayout;
    appBar.setLiftable(true);

    getBinding2().appBarLayout.setLifted(false);

    // The menu and its click handling are added only when the "showOpenButton" argument is true;
    // it defaults to false.
    if (requireArguments().getBoolean("showOpenButton", false)) {
      getBinding2().toolbar.inflateMenu(org.syretra.app.teloz.R.menu.menu_dialog_read);
      getBinding2().toolbar.setOnMenuItemClickListener(new MenuClickListener(this, 12));
    }

    // Puts back the state that onSaveInstanceState stored in the view model. If that state yields
    // a current location, onStart will not navigate again.
    TextState state = ((BookmarkHost) viewModel.getValue()).textState;
    if (state != null) {
      getBinding2().text.setTextState(state);
    }
  }

  @Override
  public final boolean onVerseClick(View view, SelectionSpan span) {

    // Returns false for every single click; only long clicks act.
    return false;
  }

  @Override
  public final void onVerseLongClick(View view, SelectionSpan span) {
    Context context = view.getContext();
    // The verse text becomes the clip content, and its formatted location becomes the clip label.
    String verseText = span.result.text;
    BibleLocationFormatter formatter = new BibleLocationFormatter(view.getContext());

    String formattedLocation = formatter.format(span.result, true).toString();
    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData data = ClipData.newPlainText(formattedLocation, verseText);
    clipboardManager.setPrimaryClip(data);

    Context context2 = view.getContext();

    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(context2, org.syretra.app.teloz.R.string.dialog_read_text_copyed, 0).show();
  }

  /**
   * Reads the binding stored in onCreateView back through the delegate.
   */
  public final DialogReadBinding getBinding2() {
    return (DialogReadBinding)this.bindingDelegate.getValue(this, DELEGATED_PROPERTIES[0]);
  }
}
