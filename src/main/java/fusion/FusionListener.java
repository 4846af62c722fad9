/*
 * Joins FusionRequester and StreamHandle into one type, adding no members.
 */
package fusion;

import stream.StreamHandle;

public interface FusionListener<T> extends FusionRequester<T>, StreamHandle {
}
