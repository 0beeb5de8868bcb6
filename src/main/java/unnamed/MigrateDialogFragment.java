/*
 * A non-cancellable dialog that explains, runs and reports a data migration, driven by two
 * LiveData states from a view model. A ViewSwitcher flips between a progress bar and a message
 * text. Whenever either state changes, both current states go to one handler that picks the view
 * and the text. The binding is built in onCreateDialog and returned again from onCreateView.
 * Dependencies are injected in onAttach before the view model factory is read.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.syretra.app.teloz.R;
import org.syretra.library.utilities.viewbinding.FragmentViewBindingKt;

import java.util.List;

public final class MigrateDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

	/**
	 * Cases are checked in priority order. A loading state in either slot wins, then a migration
	 * error, then a finished migration, then the item list from the first state. If none of these
	 * holds, the view is left as it is.
	 */
	public final void onMigrationStateChanged(Event flowCollector, Event flowCollector2) {
		Event[] flowCollectorArr = new Event[2];
		flowCollectorArr[0] = flowCollector;
		flowCollectorArr[1] = flowCollector2;
		int i = 0;
		boolean isLoading = false;
		// Either state still loading shows the progress view.
		while (true) {
			// Reached only after both states were checked without finding a loading one.
			if (i >= 2) {
				isLoading = false;
				break;
			}
			if (flowCollectorArr[i] instanceof LoadingEvent) {
				isLoading = true;
				break;
			}
			i++;
		}
		if (isLoading) {
			// showNext toggles between the two children, so it is called only when the wanted
			// child is not already showing; an extra call would flip back.
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().progress)) {
				getBinding().root.showNext();
			}
		} else if (flowCollector2 instanceof ErrorEvent) {
			// The error is only printed; the message shown is a fixed resource.
			Throwable th = ((ErrorEvent) flowCollector2).error;
			if (th != null) {
				th.printStackTrace();
			}
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().content)) {
				getBinding().root.showNext();
			}
			getBinding().content.setText(R.string.dialog_migrate_error_message);
			// positiveButton must be assigned before a finished or failed state arrives; otherwise
			// Kotlin's uninitialized-property exception is thrown.
			TextView textView = this.positiveButton;
			if (textView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
				throw null;
			}
			textView.setText(R.string.dialog_ok);
			View view = this.positiveButton;
			if (view == null) {
				Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
				throw null;
			}
			// 0 is View.VISIBLE.
			view.setVisibility(0);
		} else if (flowCollector2 instanceof DataEvent) {
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().content)) {
				getBinding().root.showNext();
			}
			getBinding().content.setText(R.string.dialog_migrate_finished_message);
			TextView textView2 = this.positiveButton;
			if (textView2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
				throw null;
			}
			textView2.setText(R.string.dialog_ok);
			View view2 = this.positiveButton;
			if (view2 == null) {
				Intrinsics.throwUninitializedPropertyAccessException("positiveButton");
				throw null;
			}
			view2.setVisibility(0);
		} else if (flowCollector instanceof DataEvent) {
			// The first state's data is treated as a list and joined one item per line. The limit
			// is -1, so the "..." marker never applies.
			List list = (List) ((DataEvent) flowCollector).data;
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().content)) {
				getBinding().root.showNext();
			}
			getBinding().content.setText(getString(R.string.dialog_migrate_explain_message, CollectionsKt.joinToString(list, "\n", "", "", -1, "...", null)));
		}
	}

	public static final KProperty[] delegatedProperties;
	public ViewModelProvider.Factory viewModelFactory;
	public final ReadWriteProperty<Fragment, SwitcherViews> bindingDelegate;
	public Button positiveButton;
	public final ViewModelLazy viewModelLazy;

	public MigrateDialogFragment() {
		// The view model is created lazily from this fragment's store. viewModelFactory is read
		// only when the view model is first requested.
		this.viewModelLazy = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, JvmClassMappingKt.getKotlinClass(MigrateViewModel.class), () -> getViewModelStore(), () -> viewModelFactory);
		// The binding lives in a delegate tied to the view lifecycle.
		this.bindingDelegate = FragmentViewBindingKt.viewLifecycleAwareProperty(this);
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int i) {
	}

	@Override
	public final Dialog onCreateDialog(Bundle bundle) {
		// Back presses and outside touches cannot dismiss the dialog.
		setCancelable(false);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext());
		LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
		// The layout is inflated with the builder's themed context and no parent, because the
		// dialog supplies the container.
		View rootView = inflater.inflate(R.layout.dialog_migrate, (ViewGroup) null, false);
		// i records which required view is being looked up, so the exception below names the
		// missing one.
		int i = R.id.dialog_migrate_content;
		TextView textView = (TextView) ViewLookup.findChildViewById(rootView, R.id.dialog_migrate_content);
		if (textView != null) {
			i = R.id.dialog_migrate_progress;
			ProgressBar progressBar = (ProgressBar) ViewLookup.findChildViewById(rootView, R.id.dialog_migrate_progress);
			if (progressBar != null) {
				SwitcherViews switcherViews = new SwitcherViews((ViewSwitcher) rootView, textView, progressBar);
				// The binding is stored so that getBinding and onCreateView return these same
				// views.
				this.bindingDelegate.setValue(this, delegatedProperties[0], switcherViews);
				dialogBuilder.setTitle(R.string.dialog_migrate_title);
				dialogBuilder.setView(getBinding().root);
				dialogBuilder.setPositiveButton(R.string.dialog_migrate_action_migrate, this);
				// The negative button shares this click listener.
				dialogBuilder.setNegativeButton(R.string.dialog_cancel, this);
				AlertDialog dialog = dialogBuilder.create();
				dialog.setOnShowListener(new MigrateDialogShowListener(this, dialog));
				return dialog;
			}
		}
		// Reached only when the content text or the progress bar is absent from the layout.
		String resourceName = rootView.getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final void onAttach(Context context) {
		// Injection runs before super.onAttach so viewModelFactory is set before anything asks for
		// the view model.
		DependencyInjector.inject(this);
		super.onAttach(context);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// DialogFragment runs onCreateDialog before onCreateView, so the binding stored there is
		// already present.
		return getBinding().root;
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		// Either state change shows both states together.
		getViewModel().itemsState.observe(getViewLifecycleOwner(), state -> onMigrationStateChanged(getViewModel().itemsState.getValue(), getViewModel().migrationState.getValue()));
		// Both observers use the view lifecycle owner, so updates stop when the view is destroyed.
		getViewModel().migrationState.observe(getViewLifecycleOwner(), state -> onMigrationStateChanged(getViewModel().itemsState.getValue(), getViewModel().migrationState.getValue()));
	}

	public final SwitcherViews getBinding() {
		return (SwitcherViews) this.bindingDelegate.getValue(this, delegatedProperties[0]);
	}

	public final MigrateViewModel getViewModel() {
		return (MigrateViewModel) this.viewModelLazy.getValue();
	}

	static {
		// Property metadata is passed to the binding delegate on every get and set; index 0 is the
		// binding.
		KProperty[] kPropertyArr = new KProperty[1];
		PropertyReference1Impl propertyReference = new PropertyReference1Impl(MigrateDialogFragment.class, "binding", "getBinding()Lorg/syretra/app/teloz/databinding/DialogMigrateBinding;", 0);
		kPropertyArr[0] = propertyReference;
		delegatedProperties = kPropertyArr;
	}

}
