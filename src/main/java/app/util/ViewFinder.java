/*
 * Caches findViewById results in a SparseArray stored as the parent view's tag, so later lookups
 * of the same id skip the search of the view tree.
 */
package app.util;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {

    /**
     * findViewById,with cache
     *
     * @param view parent view
     * @param id   id of the child view
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // Assumes the tag is either unset or this cache; any other tag object makes this cast
        // throw.
        SparseArray<View> cached_views = (SparseArray<View>) view
               .getTag();
        if (cached_views == null) {
           cached_views = new SparseArray<>();
            view.setTag(cached_views);
        }
        View cached_view = cached_views.get(id);
        if (cached_view == null) {
            cached_view = view.findViewById(id);
            // A lookup that finds nothing stores null, which reads back as a miss, so that id is
            // searched again on the next call.
            cached_views.put(id, cached_view);
        }
        return (T) cached_view;
    }

}
