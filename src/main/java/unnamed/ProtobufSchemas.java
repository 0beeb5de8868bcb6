/*
 * Holds two shared InstanceSchema values: the full one is created by reflection from its class
 * name and is null when that class or its no-argument constructor can't be used; the lite one is
 * always created.
 */
package unnamed;

public abstract class ProtobufSchemas {
    public static final InstanceSchema schemaFull;
    public static final InstanceSchema schemaLite;

    static {
        InstanceSchema full;
        try {
            full = (InstanceSchema) Class
                    .forName("androidx.datastore.preferences.protobuf.NewInstanceSchemaFull")
                    .getDeclaredConstructor()
                    .newInstance();
        } catch (Exception ignored) {
            full = null;
        }
        schemaFull = full;
        schemaLite = new InstanceSchema();
    }
}
