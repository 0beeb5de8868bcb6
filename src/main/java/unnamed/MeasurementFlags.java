/*
 * Registers four measurement settings in a property store when the class loads. Only the campaign
 * flag is kept, with a default of false.
 */
package unnamed;

public final class MeasurementFlags implements DeepLinkFlagSource {
    public static final BooleanFlag lastDeepLinkReferrerCampaignFlag;

    static {
        UriPropertyStore store = new UriPropertyStore(FlagUris.defaultUri(), false);
        store.putBoolean("measurement.sdk.collection.enable_extend_user_property_size", true);
        store.putBoolean("measurement.sdk.collection.last_deep_link_referrer2", true);
        // The cast relies on putBoolean returning a BooleanFlag for this key.
        lastDeepLinkReferrerCampaignFlag = (BooleanFlag) store.putBoolean("measurement.sdk.collection.last_deep_link_referrer_campaign2", false);
        store.putLong("measurement.id.sdk.collection.last_deep_link_referrer2", 0L);
    }
}
