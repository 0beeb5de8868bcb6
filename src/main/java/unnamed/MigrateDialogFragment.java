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

import org.syretra.app.teloz.R;
import org.syretra.library.utilities.viewbinding.FragmentViewBindingKt;

import java.util.List;
import java.util.Objects;

public final class MigrateDialogFragment extends BaseDialogFragment implements DialogInterface.OnClickListener {

	/**
	 * The checks against the second argument come first, so its error or data state wins over the
	 * first argument's data.
	 */
	public final void onMigrationStateChanged(FlowCollector2 flowCollector, FlowCollector2 flowCollector2) {
		FlowCollector2[] flowCollectorArr = new FlowCollector2[2];
		flowCollectorArr[0] = flowCollector;
		flowCollectorArr[1] = flowCollector2;
		int i = 0;
		boolean isLoading = false;
		// Either state still loading shows the progress view.
		while (true) {
			if (i >= 2) {
				isLoading = false;
				break;
			}
			if (flowCollectorArr[i] instanceof SuccessEvent) {
				isLoading = true;
				break;
			}
			i++;
		}
		if (isLoading) {
			// showNext only flips between the switcher's two children. It is guarded so the wanted
			// view is never toggled away.
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().progress)) {
				getBinding().root.showNext();
			}
		} else if (flowCollector2 instanceof ErrorEvent) {
			// The error may be null. The stack trace is printed only when one is present.
			Throwable th = ((ErrorEvent) flowCollector2).error;
			if (th != null) {
				th.printStackTrace();
			}
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().content)) {
				getBinding().root.showNext();
			}
			getBinding().content.setText(R.string.dialog_migrate_error_message);
			TextView textView = this.positiveButton;
			// positiveButton must be assigned before an error or data state arrives. Otherwise
			// this throws.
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
			List list = (List) ((DataEvent) flowCollector).data;
			if (!Intrinsics.areEqual(getBinding().root.getCurrentView(), getBinding().content)) {
				getBinding().root.showNext();
			}
			// The data list is joined one entry per line into the explanation text.
			getBinding().content.setText(getString(R.string.dialog_migrate_explain_message, CollectionUtils.joinToString(list, "\n", null, null, null, 62)));
		}
	}

	public static final KProperty[] delegatedProperties;
	public Navigation viewModelFactory;
	public final ViewBindingProperty bindingDelegate;
	public Button positiveButton;
	public final ViewModelLazy viewModelLazy;

	/**
	 * The view model is created lazily. The binding is tied to the view lifecycle.
	 */
	public MigrateDialogFragment() {
		ViewModelFactory factoryProducer;

		factoryProducer = new ViewModelFactory(this, 12);

		ViewModelOwner viewModelOwner = new ViewModelOwner(this, 8);
		this.viewModelLazy = (ViewModelLazy) Intrinsics.createViewModelLazy(this, ClassReference.getKotlinClass(MigrateViewModel.class), new ViewModelFactoryProducer(viewModelOwner, 7), factoryProducer);
		this.bindingDelegate = FragmentViewBindingKt.viewLifecycleAwareProperty(this);
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int i) {
	}

	@Override
	public final Dialog onCreateDialog(Bundle bundle) {
		// The dialog cannot be cancelled by back or outside taps.
		setCancelable(false);
		DialogBuilder dialogBuilder = new DialogBuilder(requireContext());
		LayoutInflater inflater = LayoutInflater.from(dialogBuilder.getContext());
		View rootView = inflater.inflate(R.layout.dialog_migrate, (ViewGroup) null, false);
		// i tracks the last id looked up, so the exception can name the missing view.
		int i = R.id.dialog_migrate_content;
		TextView textView = (TextView) ViewUtils.findChildViewById(rootView, R.id.dialog_migrate_content);
		if (textView != null) {
			i = R.id.dialog_migrate_progress;
			ProgressBar progressBar = (ProgressBar) ViewUtils.findChildViewById(rootView, R.id.dialog_migrate_progress);
			if (progressBar != null) {
				SwitcherViews switcherViews = new SwitcherViews((ViewSwitcher) rootView, textView, progressBar);
				// The binding is stored before getBinding is used for the dialog view below.
				this.bindingDelegate.setValue(this, delegatedProperties[0], switcherViews);
				dialogBuilder.setTitle(R.string.dialog_migrate_title);
				dialogBuilder.setView(getBinding().root);
				dialogBuilder.setPositiveButton(R.string.dialog_migrate_action_migrate, this);
				DialogParams dialogParams = (DialogParams) dialogBuilder.params;
				// The negative button is set through the params directly and shares this click
				// listener.
				dialogParams.negativeButtonText = dialogParams.context.getText(R.string.dialog_cancel);
				((DialogParams) dialogBuilder.params).negativeButtonListener = this;
				AppAlertDialog dialog = dialogBuilder.create();
				dialog.setOnShowListener(new MigrateDialogShowListener(this, dialog));
				return dialog;
			}
		}
		String resourceName = rootView.getResources().getResourceName(i);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}

	@Override
	public final void onAttach(Context context) {
		// Injection runs before super.onAttach, so injected fields are set before later lifecycle
		// callbacks.
		ResultKt.inject(this);
		super.onAttach(context);
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Returns the same root view that was passed to the dialog builder.
		return getBinding().root;
	}

	@Override
	public final void onViewCreated(View view, Bundle bundle) {
		getViewModel().itemsState.observe(getViewLifecycleOwner(), new MigrateStateObserver(this, 0));
		getViewModel().migrationState.observe(getViewLifecycleOwner(), new MigrateStateObserver(this, 1));
	}

	public final SwitcherViews getBinding() {
		return (SwitcherViews) this.bindingDelegate.getValue(this, delegatedProperties[0]);
	}

	public final MigrateViewModel getViewModel() {
		return (MigrateViewModel) this.viewModelLazy.getValue();
	}

	static {
		// Index 0 is the binding property, used by getBinding and setValue.
		KProperty[] kPropertyArr = new KProperty[1];
		PropertyReference propertyReference = new PropertyReference(MigrateDialogFragment.class, "binding", "getBinding()Lorg/syretra/app/teloz/databinding/DialogMigrateBinding;");
		Objects.requireNonNull(ClassReference.factory);
		kPropertyArr[0] = propertyReference;
		delegatedProperties = kPropertyArr;
	}

}
