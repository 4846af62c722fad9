/*
 * Asks the user for a whole number from 1 to 99 in an AlertDialog built around a NumberPicker. The
 * caller passes sure and cancel listeners and a starting value; the picked value is read through
 * getPicker. The current value is saved under KEY_VALUE across recreation and restored as the
 * starting value.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.melsafen.cn.core.R;

@SuppressLint("ValidFragment")
public class NumberPickDialog extends DialogFragment {

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private NumberPicker picker;
    private int initialValue;

    private static final String KEY_VALUE = "number_pick_value";

    /**
     * The framework needs this constructor to recreate the fragment. On that path both listeners
     * stay null, so the buttons only close the dialog.
     */
    public NumberPickDialog() {
    }

    public NumberPickDialog(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener, int initialValue) {
        this.positiveListener = positiveListener;
        this.negativeListener = negativeListener;
        this.initialValue = initialValue;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A saved value wins over the constructor value; with no saved key, the current
            // initialValue is kept.
            initialValue = savedInstanceState.getInt(KEY_VALUE, initialValue);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_pick, null);
        picker = (NumberPicker) view.findViewById(R.id.number_pick);
        // The runnable runs 100 ms later on this thread's looper, after setMaxValue and
        // setMinValue below. Until then, getValue reads the range minimum.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                picker.setValue(initialValue);
            }
        }, 100);
        picker.setMaxValue(99);
        picker.setMinValue(1);
        builder.setView(view)
                .setPositiveButton(getString(R.string.sure), positiveListener)
                .setNegativeButton(getString(R.string.cancel), negativeListener);
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Falls back to initialValue when onCreateDialog has not built the picker yet.
        outState.putInt(KEY_VALUE, picker != null ? picker.getValue() : initialValue);
    }

    public NumberPicker getPicker() {
        return picker;
    }
}
