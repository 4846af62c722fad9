/*
 * Single hook that receives a context and a refresh layout in order to configure it.
 */
package app.refresh;

import android.content.Context;

public interface RefreshLayoutInitializer {
    void initLayout(Context context, RefreshLayout layout);
}
