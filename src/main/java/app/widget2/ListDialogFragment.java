package app.widget2;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Option list at the bottom of the screen; a tap goes to the given listener.
 */
public class ListDialogFragment extends DialogFragment {

    private ListAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    public ListDialogFragment() {
    }

    public ListDialogFragment(ListAdapter adapter, AdapterView.OnItemClickListener itemClickListener) {
        this.adapter = adapter;
        this.itemClickListener = itemClickListener;
    }

    /**
     * A copy the system re-creates after a restart has neither the adapter nor the listener, so it
     * closes instead of showing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (adapter == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(listView);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
