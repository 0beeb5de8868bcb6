/*
 * Dialog fragment that lists stories from a view model. onCreateDialog inflates the layout,
 * creates the adapter and loading spinner, then observes the view model's stories through an
 * ActionHandler. onAttach injects dependencies before the superclass attach runs. The adapter and
 * loading view are set only in onCreateDialog, so setLoading and onItemClick throw an
 * uninitialized-property exception if they are called before it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.ViewModelLazy;

import kotlin.NotImplementedError;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.internal.Intrinsics;

import org.syretra.app.teloz.R;

public final class StorySelectDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {

    public static final ImportExportCompanion companion = new ImportExportCompanion();

    public final ViewModelLazy viewModel;

    public BackupFileAdapter storiesAdapter;

    public ProgressBar loadingView;

    public StorySelectDialog()
    {
        // The view model is resolved lazily, from this fragment's store and default factory, on
        // the first getValue call in onCreateDialog.
        this.viewModel = ( ViewModelLazy )FragmentViewModelLazyKt.createViewModelLazy( this, JvmClassMappingKt.getKotlinClass( StoryListViewModel.class ), () -> getViewModelStore(), () -> getDefaultViewModelProviderFactory() );
    }

    @Override
    public final Dialog onCreateDialog( Bundle savedInstanceState )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( this.requireContext() );
        builder.setTitle( R.string.dialog_story_title );
        View rootView = LayoutInflater.from( builder.getContext() ).inflate( R.layout.dialog_select_story, null );
        builder.setView( rootView );
        this.storiesAdapter = new BackupFileAdapter( builder.getContext() );
        ProgressBar loading = ( ProgressBar )rootView.findViewById( R.id.loading );
        this.loadingView = loading;
        // If the layout has no loading view, dialog creation ends with an uninitialized-property
        // exception.
        if( loading == null ) {
            Intrinsics.throwUninitializedPropertyAccessException( "loadingview" );
            throw null;
        }
        loading.setVisibility( View.VISIBLE );
        ListView listview = rootView.findViewById( R.id.listview );
        BackupFileAdapter adapter = this.storiesAdapter;
        if( adapter == null ) {
            Intrinsics.throwUninitializedPropertyAccessException( "storiesAdapter" );
            throw null;
        }
        listview.setAdapter( adapter );
        listview.setOnItemClickListener( this );
        // The handler receives each stories update, and observing with this fragment as owner ties
        // delivery to the fragment's lifecycle.
        ActionHandler handler = new ActionHandler( this, 12 );
        (( StoryListViewModel )this.viewModel.getValue()).stories.observe( this, handler::invoke );
        return builder.create();
    }

    @Override
    public final void onAttach( Context context )
    {
        // Injection happens before super.onAttach, so injected members are already set when the
        // fragment's attach handling runs.
        DependencyInjector.inject( this );
        super.onAttach( context );
    }

    public final void setLoading( boolean isLoading )
    {
        // If this is called before onCreateDialog, the view is unset and the call throws.
        if( this.loadingView == null ) {
            Intrinsics.throwUninitializedPropertyAccessException( "loadingview" );
            throw null;
        }
        // GONE, not INVISIBLE, removes the spinner from the layout once loading ends.
        this.loadingView.setVisibility( isLoading ? View.VISIBLE : View.GONE );
    }

    @Override
    public final void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
    {
        // If no dialog was created yet, the adapter check throws first.
        BackupFileAdapter adapter = this.storiesAdapter;
        if( adapter == null ) {
            Intrinsics.throwUninitializedPropertyAccessException( "storiesAdapter" );
            throw null;
        }
        // Not implemented: it never returns normally
        throw new NotImplementedError( "An operation is not implemented: " + adapter.getItem( position ) );
    }
}
