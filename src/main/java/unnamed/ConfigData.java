/*
 * Has two constructors, neither of which stores anything; the five-argument one ignores every
 * argument.
 */
package unnamed;

public final class ConfigData {
    public ConfigData() {
    }

    public ConfigData(String first,
                        String second,
                        String third,
                        String fourth,
                        boolean flag) {
    }

}
