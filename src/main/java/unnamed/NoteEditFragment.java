/*
 * Shows a note's title and body in two NoteEditText fields and puts the body into edit mode when
 * the user taps its container or enterEditMode is called. The view model is created lazily from
 * the activity's ViewModelStore with the factory held in navigation, and onViewCreated observes
 * its note LiveData through an ActionHandler. The constructor builds one NoteTextWatcher per
 * field, and onCreateView attaches them along with the title's editor-action and key listeners.
 * onAttach injects dependencies and keeps the host NoteActivity until onDestroyView clears it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveDataKt;
import androidx.lifecycle.ViewModelProvider;

import kotlin.Lazy;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.syretra.app.teloz.R;
import org.syretra.jongbloed.library.view.NoteEditText;
import org.syretra.teloz.note.NoteActivity;

public final class NoteEditFragment extends Fragment implements View.OnClickListener {
    public static final int DEFAULT_MODE;
    public NoteActivity activity;
    public NoteEditText bodyEditText;
    public final NoteTextWatcher bodyWatcher;

    public NoteEditText titleEditText;
    public final NoteTextWatcher titleWatcher;
    public ViewModelProvider.Factory navigation;

    public CursorRow row;
    public final Lazy viewModel;

    public NoteEditFragment() {
        super();
        this.titleWatcher = new NoteTextWatcher(this, 1);
        this.bodyWatcher = new NoteTextWatcher(this, 0);
        // navigation is read only when the lazy view model is first resolved, so it has to be
        // assigned before onViewCreated reads viewModel.
        Function0<ViewModelProvider.Factory> factoryProducer = () -> navigation;
        // The note's view model is the activity's, shared with NoteActivity and its other page.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this,
                JvmClassMappingKt.getKotlinClass(BatchOwner.class), () -> requireActivity().getViewModelStore(), factoryProducer);
    }

    public final void enterEditMode() {
        // Each null check here reports the field as an uninitialized property, so calling this
        // before onCreateView fails with that exception rather than a NullPointerException.
        if (bodyEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }

        bodyEditText.requestFocus();
        EditText editText = bodyEditText;
        if (bodyEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }

        // Selection 0 puts the cursor at the start of the body, unlike onClick, which puts it at
        // the end.
        editText.setSelection(0);
        NoteEditText noteEditText = bodyEditText;
        if (bodyEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }

        noteEditText.setEditMode(true);
    }

    @Override
    public void onAttach(Context context) {
        DependencyInjector.inject(this);
        super.onAttach(context);
        // Throws ClassCastException when the host context is not a NoteActivity; the reference is
        // kept until onDestroyView clears it.
        activity = (NoteActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.activity_note_view_edit, container, false);
        View vEditTextParent = v.findViewById(R.id.edittext_container);
        // Making the container clickable lets taps outside the two fields reach onClick, which
        // focuses the body.
        vEditTextParent.setClickable(true);
        vEditTextParent.setOnClickListener(this);

        titleEditText = v.findViewById(R.id.titleEditText);
        if (titleEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditTextTitle");
            throw null;
        }

        // Turning off horizontal scrolling and allowing unlimited lines lets a long title wrap
        // onto as many lines as it needs.
        titleEditText.setAllowEnter(false);
        titleEditText.setHorizontallyScrolling(false);
        titleEditText.setMaxLines(Integer.MAX_VALUE);
        bodyEditText = v.findViewById(R.id.editText);
        if (bodyEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }
        bodyEditText.addTextChangedListener(bodyWatcher);
        titleEditText.setOnEditorActionListener(new TitleEditorActionListener(this));
        titleEditText.setOnKeyListener(new TitleKeyListener(this));
        titleEditText.addTextChangedListener(titleWatcher);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BatchOwner viewModel = (BatchOwner) this.viewModel.getValue();
        // Observing with the view's lifecycle owner stops delivery after onDestroyView, so the
        // handler does not run against a destroyed view.
        LiveDataKt.observe(
            viewModel.noteLiveData,
            this.getViewLifecycleOwner(),
            new ActionHandler(this, 9));
    }

    @Override
    public void onClick(View view) {
        if (bodyEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }

        bodyEditText.requestFocus();
        NoteEditText editText = this.bodyEditText;
        if (editText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }

        // place the cursor at the end of the body text
        CharSequence text = editText.getText();
        // For a body of 12 characters the cursor goes to 12; a null text gives 0.
        editText.setSelection(text == null ? 0 : text.length());
        if (bodyEditText == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vEditText");
            throw null;
        }

        bodyEditText.setEditMode(true);
    }

    static {
        DEFAULT_MODE = 0;
    }

}
