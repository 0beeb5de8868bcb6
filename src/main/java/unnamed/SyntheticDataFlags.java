/*
 * Registers one synthetic-data setting with a default of false and exposes it as a BooleanFlag.
 */
package unnamed;

public final class SyntheticDataFlags implements SyntheticDataFlagSource {

    public static final BooleanFlag syntheticDataMitigationFlag = (BooleanFlag) (new UriPropertyStore(FlagUris.defaultUri(), false)).
            putBoolean("measurement.collection.synthetic_data_mitigation", false);
}
