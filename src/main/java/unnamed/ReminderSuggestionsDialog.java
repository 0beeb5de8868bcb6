package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.syretra.library.utilities.recyclerview.OverscrollIfContentScrollsRecyclerView;
import org.syretra.library.utilities.viewbinding.FragmentViewBindingKt;

/**
 * Dialog listing reminder suggestions, with its view built in onCreateDialog rather than inflated
 * by the fragment.
 */
public final class ReminderSuggestionsDialog extends BaseDialogFragment {
    public static final lr0[] PROPERTIES;
    public DependencyFactory dependencyFactory;
    public DependencyStore dependencyStore;
    public DependencyConfig dependencyConfig;
    public final ViewBindingProperty adapterDelegate;
    public final ViewBindingProperty bindingDelegate;
    public final d82 viewModel;

    static {
        lr0[] properties = new lr0[2];
        f21 bindingProperty = new f21(ReminderSuggestionsDialog.class, "binding", "getBinding()Lorg/syretra/teloz/reminder/databinding/ReminderDialogContentViewBinding;");
        Objects.requireNonNull(rh1.a);
        properties[0] = bindingProperty;
        properties[1] = new f21(ReminderSuggestionsDialog.class, "adapter", "getAdapter()Lorg/syretra/library/utilities/recyclerview/MultiRecyclerViewAdapter;");
        PROPERTIES = properties;
    }

    public ReminderSuggestionsDialog() {
        ViewModelFactory viewModelFactory = new ViewModelFactory(this, 18);
        ViewModelOwner viewModelOwner = new ViewModelOwner(this, 13);
        this.viewModel = (d82) o90.x0(this, rh1.a(ReminderViewModel.class), new ViewModelFactoryProducer(viewModelOwner, 12), viewModelFactory);
        this.bindingDelegate = FragmentViewBindingKt.viewLifecycleAwareProperty(this);
        this.adapterDelegate = FragmentViewBindingKt.viewLifecycleAwareProperty(this);
    }

    public final MultiItemAdapter getAdapter() {
        return (MultiItemAdapter) this.adapterDelegate.getValue(this, PROPERTIES[1]);
    }

    public final ReminderDialogContentViewBinding getBinding() {
        return (ReminderDialogContentViewBinding) this.bindingDelegate.getValue(this, PROPERTIES[0]);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity2 requireActivity = s0();
        DialogBuilder dialogBuilder = new DialogBuilder(requireActivity);
        dialogBuilder.setTitle(org.syretra.app.teloz.R.string.reminder_suggestions_dialog_title);
        // Inflated with no parent and not attached, because the dialog builder hosts it through
        // setView.
        View inflate = LayoutInflater.from(dialogBuilder.getContext()).inflate(org.syretra.app.teloz.R.layout.reminder_dialog_content_view, (ViewGroup) null, false);
        OverscrollIfContentScrollsRecyclerView overscrollIfContentScrollsRecyclerView = (OverscrollIfContentScrollsRecyclerView) ViewUtils.findViewById(inflate, org.syretra.app.teloz.R.id.list);
        // A missing list view fails at once, with its resource name in the message.
        if (overscrollIfContentScrollsRecyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(org.syretra.app.teloz.R.id.list)));
        }
        // The root view is itself the ViewFlipper, so it is passed as both root and flipper.
        ViewFlipper viewFlipper = (ViewFlipper) inflate;
        // The binding must be set here before getBinding() is first read below.
        this.bindingDelegate.setValue(this, PROPERTIES[0], new ReminderDialogContentViewBinding(viewFlipper, overscrollIfContentScrollsRecyclerView, viewFlipper));
        dialogBuilder.setView(getBinding().rootView);
        ViewHolderAdapter[] adapters = new ViewHolderAdapter[1];
        Context context = getBinding().list.getContext();
        o90.f0(context, "binding.list.context");
        adapters[0] = new TranslationListAdapter(context);
        MultiItemAdapter multiItemAdapter = new MultiItemAdapter(3, adapters);
        // Stable ids are turned off before the adapter is stored and attached.
        multiItemAdapter.setHasStableIds(false);
        this.adapterDelegate.setValue(this, PROPERTIES[1], multiItemAdapter);
        // The header binder is set on the stored adapter before the list receives it.
        getAdapter().headerBinder = new ChapterSelectHandler(this, 2);
        RecyclerView recyclerView = getBinding().list;
        u0();
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.setAdapter(getAdapter());
        return dialogBuilder.create();
    }

    @Override
    public final View Z(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        o90.g0(inflater, "inflater");
        return getBinding().rootView;
    }

    @Override
    public final void o0(View view, Bundle savedInstanceState) {
        o90.g0(view, "view");
        ss0 viewLifecycleOwner = P();
        o90.f0(viewLifecycleOwner, "viewLifecycleOwner");
        // The coroutine runs in the view lifecycle owner's scope, so it is tied to that lifecycle
        // and not the fragment's.
        o90.m1(ViewUtils.getLifecycleScope(viewLifecycleOwner), null, new ReminderSuggestionsCoroutine(this, null), 3);
    }
}
