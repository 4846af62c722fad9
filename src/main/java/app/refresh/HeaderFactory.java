/*
 * Factory contract that builds a header component for a given context and refresh layout.
 */
package app.refresh;

import android.content.Context;

public interface HeaderFactory {
    RefreshHeader createHeader(Context context, RefreshLayout layout);
}
