/*
 * Immutable wrapper that holds one AppSettings reference.
 */
package unnamed;

public final class SettingsHolder {
   public final AppSettings settings;


   public SettingsHolder(AppSettings settings) {
      this.settings = settings;
   }
}
