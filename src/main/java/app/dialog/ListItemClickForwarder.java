/*
 * Relays a ListView row tap to the list dialog's ItemClickListener, adding the owning dialog as a
 * fifth argument so the listener can dismiss it.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickForwarder implements AdapterView.OnItemClickListener {

    private ListDialogContent outer;

    ListItemClickForwarder(ListDialogContent listDialogContent) {
        this.outer = listDialogContent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.outer.listener.onItemClick(parent, view, position, id, this.outer.dialog);
    }
}
