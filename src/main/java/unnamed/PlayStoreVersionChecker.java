/*
 * Checks whether the installed Play Store app is new enough for Install Referrer by comparing its
 * package version code with a fixed threshold. A missing package source or any exception is logged
 * as a warning and answered with false.
 */
package unnamed;

import android.content.pm.PackageInfo;

public final class PlayStoreVersionChecker {
   public final MeasurementHost host;

   public PlayStoreVersionChecker(MeasurementComponent component) {
      this.host = component.host;
   }

   public final boolean supportsInstallReferrer() {
      try {
         PackageInfoSource packageSource = PackageInfoSources.get(this.host.context);
         if(packageSource == null) {
            this.host.getLogger().warning.log("Failed to get PackageManager for Install Referrer Play Store compatibility check");
            return false;
         }
         PackageInfo packageInfo = packageSource.getPackageInfo("com.android.vending", 128);
         // Version codes at or above the threshold count as supported. Any exception raised during
         // the lookup is caught below and gives false.
         return packageInfo.versionCode >= 80837300;
      }
      catch(Exception exception) {
         this.host.getLogger().warning.logWithValue("Failed to retrieve Play Store version for Install Referrer", exception);
         return false;
      }
   }
}
