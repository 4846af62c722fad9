/*
 * Factory contract that builds a footer component for a given context and refresh layout.
 */
package app.refresh;

import android.content.Context;

public interface FooterFactory {
    RefreshFooter createFooter(Context context, RefreshLayout layout);
}
