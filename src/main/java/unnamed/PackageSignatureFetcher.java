package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

public final class PackageSignatureFetcher extends SignatureFetcher {
  @Override
  public final Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
    // Flag 64 is GET_SIGNATURES. Unknown packages throw NameNotFoundException.
    return packageManager.getPackageInfo(packageName, 64).signatures;
  }
}
