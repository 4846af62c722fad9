/*
 * Joins FusionRequester and ResourceHandle into one type, adding no members.
 */
package fusion;

import resource.ResourceHandle;

public interface FusionService<T> extends FusionRequester<T>, ResourceHandle {
}
