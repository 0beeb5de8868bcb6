/*
 * Work request builder whose work spec records OverwritingInputMerger, by class name, as the
 * merger for its inputs.
 */
package unnamed;

import androidx.work.OverwritingInputMerger;

public final class OverwritingInputMergerConfig extends WorkRequestBuilderBase {

    public OverwritingInputMergerConfig(final Class builderClass) {
        super(builderClass);
        workSpec.inputMergerClassName = OverwritingInputMerger.class.getName();
    }
}
