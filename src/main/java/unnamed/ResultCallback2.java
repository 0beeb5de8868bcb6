/*
 * Declares one method that receives a result as an untyped Object.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Object result);
}
