package unnamed;

import java.util.ArrayList;

/**
 * A composite {@link Node} that will attach children automatically.
 */
public abstract class CompositeNode extends Node {

    public ArrayList<Node> children = new ArrayList<Node>();

    public abstract void initChildren();

    @Override
    public void onReset() {
        // Children are dropped before the base reset runs.
        this.children.clear();
        super.onReset();
    }

    @Override
    public final void onAttach(CallContext context) {
        super.onAttach(context);
        // Children attach after this node, in list order.
        for (int i = 0, s = children.size(); i < s; i++) {
            this.children.get(i).onAttach(context);
        }
    }
}
