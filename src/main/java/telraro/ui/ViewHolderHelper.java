/*
 * Caches child views per row in a SparseArray stored as the row's tag, so repeated lookups skip
 * findViewById; the row's tag must be unset or already that array.
 */
package telraro.ui;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderHelper {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findOrCacheView(View convertView, int id) {
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
