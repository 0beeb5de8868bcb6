package unnamed;

/**
 * Base generator that keeps track of enabled features and the write context.
 */
public abstract class FeatureAwareGenerator
    extends JsonWriterBase
{

    /**
     * Context of the value currently being written.
     */
    public GeneratorWriteContext writeContext;

    /*
    /**********************************************************
    /* Stored configuration not covered by parent class
    /**********************************************************
     */

    /**
     * Bit flag composed of bits that indicate which
     * {@link GeneratorFeature}s
     * are enabled.
     */
    public int features;
    
    /*
    /**********************************************************
    /* Configuration that needs buffering
    /**********************************************************
     */

    /**
     * Whether numbers are written as strings.
     */
    public boolean writeNumbersAsStrings;

    static {
        // Reads the feature masks, which initialises the feature enum.
        int writeNumbersAsStringsMask = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.mask;
        int escapeNonAsciiMask = GeneratorFeature.ESCAPE_NON_ASCII.mask;
        int strictDuplicateDetectionMask = GeneratorFeature.STRICT_DUPLICATE_DETECTION.mask;
    }

    public FeatureAwareGenerator(int features) {
        this.features = features;
        
        // A duplicate tracker is created only when STRICT_DUPLICATE_DETECTION is set. Otherwise
        // the root context gets null.
        CallContext duplicates = null;
        if (GeneratorFeature.STRICT_DUPLICATE_DETECTION.enabledIn(features)) {
            duplicates = new CallContext(this);
        }
        // The root write context has no parent.
        writeContext = new GeneratorWriteContext(0, null, duplicates);
        // Cached once from features at construction; later changes to features do not update it.
        writeNumbersAsStrings = GeneratorFeature.WRITE_NUMBERS_AS_STRINGS.enabledIn(features);
    }

    
    public final boolean isFeatureEnabled(GeneratorFeature f) {
        // True when any bit of the feature's mask is set in features.
        return (features & f.mask) != 0;
    }

}
