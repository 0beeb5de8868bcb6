/*
 * Contract for deciding whether a value list satisfies a filter list.
 */
package unnamed;

import java.util.ArrayList;

public interface ListMatcher {
   boolean matches(ArrayList filterList, ArrayList valueList);
}
