package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

class ViewModelFactoryImpl(val creators: MutableMap<Class<*>, Provider<out ViewModel?>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact class match is tried first.
        var creator: Provider<out ViewModel?>? = creators.get(modelClass)
        if (creator == null) { // loop through the allowable keys (dominated by subclass)
            // if it's an exact type match, we won't hit this line (and won't do this loop)
            // in the off chance that we do:
            // worst case: we hit the loop below and throw an exception
            // less worse case: we just create the wrong type (expected superclass, but got the subclass)
            for ((key, value) in creators.entries) {
                // Otherwise the first registered subclass of the requested class is used. With
                // several matches, map iteration order decides.
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
            if (creator == null) {
                throw IllegalArgumentException("unknown ViewModel class `" + modelClass.name + "` make sure to add this ViewModel to a Dagger Module using @Binds, @IntoMap and @ViewModelKey!")
            }
        }
        // The cast is unchecked here, so a wrong type fails later at the caller. Provider
        // exceptions are wrapped.
        return try {
            @Suppress("UNCHECKED_CAST")
            creator.get() as T
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }
    }
}
