/*
 * Dialog fragment that shows reminder suggestions as a list inside an alert dialog. onAttach runs
 * the injector before the base attach. onCreateDialog inflates the content layout and stores its
 * binding and a MultiItemAdapter in two delegates. It then wires the RecyclerView to that adapter
 * and builds the dialog around the same root view. onCreateView returns that root, so
 * onCreateDialog must already have set the binding, and onViewCreated starts a coroutine that runs
 * ReminderSuggestionsCoroutine.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.syretra.library.utilities.recyclerview.OverscrollIfContentScrollsRecyclerView;
import org.syretra.library.utilities.viewbinding.FragmentViewBindingKt;

public final class ReminderSuggestionsDialog extends BaseDialogFragment {
    /**
     * Property references handed to the delegates: index 0 is binding and index 1 is adapter, and
     * every getValue and setValue call must use the matching index.
     */
    public static final KProperty[] PROPERTIES;
    /**
     * Must be non-null before getViewModel is first called, because the view-model lazy reads it
     * only then.
     */
    public ViewModelProvider.Factory viewModelFactory;
    public AnalyticsLogger binder;
    public PreferenceHelper adapterHolder;
    /**
     * The key of the fragment result: the tag the dialog is shown with.
     */
    public String requestKey;
    /**
     * Set in onCreateDialog; getAdapter reads it, so it cannot be called before that point.
     */
    public final ReadWriteProperty<Fragment, MultiItemAdapter> adapterDelegate;
    public final ReadWriteProperty<Fragment, ReminderDialogContentViewBinding> bindingDelegate;
    /**
     * Creates the view model on first getValue from this fragment's ViewModelStore and
     * viewModelFactory.
     */
    public final ViewModelLazy viewModel;

    static {
        KProperty[] properties = new KProperty[2];
        PropertyReference1Impl bindingProperty = new PropertyReference1Impl(ReminderSuggestionsDialog.class, "binding", "getBinding()Lorg/syretra/teloz/reminder/databinding/ReminderDialogContentViewBinding;", 0);
        properties[0] = bindingProperty;
        properties[1] = new PropertyReference1Impl(ReminderSuggestionsDialog.class, "adapter", "getAdapter()Lorg/syretra/library/utilities/recyclerview/MultiRecyclerViewAdapter;", 0);
        PROPERTIES = properties;
    }

    public ReminderSuggestionsDialog() {
        // Both lambdas look up their values on demand, so it does not matter that viewModelFactory
        // is still null during construction.
        this.viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, JvmClassMappingKt.getKotlinClass(ReminderViewModel.class), () -> getViewModelStore(), () -> viewModelFactory);
        this.bindingDelegate = FragmentViewBindingKt.viewLifecycleAwareProperty(this);
        this.adapterDelegate = FragmentViewBindingKt.viewLifecycleAwareProperty(this);
    }

    public final MultiItemAdapter getAdapter() {
        return (MultiItemAdapter) this.adapterDelegate.getValue(this, PROPERTIES[1]);
    }

    public final ReminderDialogContentViewBinding getBinding() {
        return (ReminderDialogContentViewBinding) this.bindingDelegate.getValue(this, PROPERTIES[0]);
    }

    public final ReminderViewModel getViewModel() {
        return (ReminderViewModel) this.viewModel.getValue();
    }

    @Override
    public final void onAttach(Context context) {
        // Injection runs before super.onAttach, so injected fields are already set when the base
        // class attaches.
        DependencyInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getTag() is null when the dialog was shown without a tag, and the key is then null too.
        requestKey = getTag();
        FragmentActivity requireActivity = requireActivity();
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity);
        dialogBuilder.setTitle(org.syretra.app.teloz.R.string.reminder_suggestions_dialog_title);
        // The builder's context carries the dialog theme; with a null parent and attachToRoot
        // false, layout params are left to the dialog.
        View inflate = LayoutInflater.from(dialogBuilder.getContext()).inflate(org.syretra.app.teloz.R.layout.reminder_dialog_content_view, (ViewGroup) null, false);
        OverscrollIfContentScrollsRecyclerView overscrollIfContentScrollsRecyclerView = (OverscrollIfContentScrollsRecyclerView) ViewLookup.findChildViewById(inflate, org.syretra.app.teloz.R.id.list);
        // The list is required: a layout without it fails at once, with a message naming the
        // resource.
        if (overscrollIfContentScrollsRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(org.syretra.app.teloz.R.id.list)));
        }
        // The inflated root is itself the ViewFlipper, so it fills both the root slot and the
        // flipper slot of the binding.
        ViewFlipper viewFlipper = (ViewFlipper) inflate;
        this.bindingDelegate.setValue(this, PROPERTIES[0], new ReminderDialogContentViewBinding(viewFlipper, overscrollIfContentScrollsRecyclerView, viewFlipper));
        dialogBuilder.setView(getBinding().rootView);
        // The wrapper gets one child adapter, a TranslationListAdapter built from the list's own
        // context.
        ViewHolderAdapter[] adapters = new ViewHolderAdapter[1];
        Context context = getBinding().list.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "binding.list.context");
        adapters[0] = new TranslationListAdapter(context);
        MultiItemAdapter multiItemAdapter = new MultiItemAdapter(3, adapters);
        // With stable ids off, RecyclerView does not use item ids to match items across updates.
        multiItemAdapter.setHasStableIds(false);
        this.adapterDelegate.setValue(this, PROPERTIES[1], multiItemAdapter);
        // getAdapter reads the delegate, so this call must come after the setValue above.
        getAdapter().setItemClickListener(new ChapterSelectHandler(this, 2));
        RecyclerView recyclerView = getBinding().list;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(getAdapter());
        // The alert dialog wraps the same root view that onCreateView later returns.
        return dialogBuilder.create();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Nothing new is inflated here; returning the dialog's root lets the fragment's view
        // lifecycle start for it.
        return getBinding().rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "viewLifecycleOwner");
        // The view lifecycle scope cancels this coroutine when the view is destroyed, so the work
        // does not outlive the dialog's content.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new ReminderSuggestionsCoroutine(this).run(continuation));
    }
}
