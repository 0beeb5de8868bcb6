/*
 * Remote binder interface that reports its version and receives a bundle together with a caller
 * and a timestamp.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

public interface IRemoteBundleService extends IInterface {
  public abstract int getVersion();

  void sendBundle(String s, String caller, Bundle bundle, long timestamp);
}
