/*
 * Adds one method to FusionBase: requestFusion, which takes and returns an int.
 */
package fusion;

public interface FusionRequester<T> extends FusionBase<T> {
    int requestFusion(int req);
}
