/*
 * EmojiCompat helper that returns the signing signatures of an installed package.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.emoji2.text.DefaultEmojiCompatConfig;

public final class PackageSignatureFetcher extends DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper {
  @Override
  public final Signature[] getSigningSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
    // An unknown package name throws NameNotFoundException from getPackageInfo.
    return packageManager.getPackageInfo(packageName, 64).signatures;
  }
}
