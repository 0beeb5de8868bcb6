/*
 * Asks a remote service for a user property, passing the origin, the property name and the include
 * flag, and the service reports to the callback. If the task fails, the callback receives null.
 */
package unnamed;

import java.util.Objects;

public final class UserPropertySetTask extends ClientTask {
   public final ServiceClient service;
   public final String origin;
   public final String propertyName;
   public final ResultCallback callback;
   public final boolean includeInternal;

   public UserPropertySetTask(ServiceClient service, String origin, String propertyName, boolean includeInternal, ResultCallback callback) {
      super(service, true);
      this.service = service;
      this.origin = origin;
      this.propertyName = propertyName;
      this.includeInternal = includeInternal;
      this.callback = callback;
   }

   @Override
   public final void execute() {
      RemoteService remote = this.service.remoteService;
      // Throws NullPointerException with "null reference" when the client has no remote service.
      Objects.requireNonNull(remote, "null reference");
      remote.getUserProperties(this.origin, this.propertyName, this.includeInternal, this.callback);
   }

   @Override
   public final void onFailure() {
      // Callers of the callback must accept null as the failure result.
      this.callback.onResult(null);
   }
}
