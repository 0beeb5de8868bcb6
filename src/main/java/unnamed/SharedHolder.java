/*
 * Interface whose only member is a shared ActivityCompanion constant.
 */
package unnamed;

public interface SharedHolder {
    ActivityCompanion Companion = new ActivityCompanion();
}
