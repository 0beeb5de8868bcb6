/*
 * Abstract base for the app's view models; it adds nothing to the lifecycle ViewModel.
 */
package unnamed;

import androidx.lifecycle.ViewModel;

public abstract class BaseViewModel extends ViewModel {
}
