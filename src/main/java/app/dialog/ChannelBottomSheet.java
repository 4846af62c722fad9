package app.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * A BottomSheetDialog whose constructor only passes the context to its parent.
 */
public class ChannelBottomSheet extends BottomSheetDialog {


    public ChannelBottomSheet(Context context) {
        super(context);
    }

}
