package unnamed;

import androidx.constraintlayout.solver.Cache;
import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

/**
 * A composite {@link ConstraintWidget} that will attach children automatically.
 */
public abstract class CompositeNode extends ConstraintWidget {

    public ArrayList<ConstraintWidget> children = new ArrayList<ConstraintWidget>();

    public abstract void initChildren();

    @Override
    public void reset() {
        // Children are dropped before the base reset runs.
        this.children.clear();
        super.reset();
    }

    @Override
    public final void resetSolverVariables(Cache context) {
        super.resetSolverVariables(context);
        // Children are reset after this node, in list order.
        for (int i = 0, s = children.size(); i < s; i++) {
            this.children.get(i).resetSolverVariables(context);
        }
    }
}
