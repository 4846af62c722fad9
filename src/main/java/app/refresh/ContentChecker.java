/*
 * Single-method contract reporting whether the content of a given refresh layout is ready.
 */
package app.refresh;

public interface ContentChecker {
    boolean isContentReady(RefreshLayout layout);
}
