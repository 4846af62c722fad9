/*
 * Forwards afterTextChanged on a NewSearchEditext to the textWatcher of the given ListPickerDialog
 * when that field is set.
 */
package app.dialog;

import android.text.Editable;

import com.melsafen.cn.core.widget.view.NewSearchEditext;

class SearchTextWatcher extends NewSearchEditext.ClearButtonTextWatcher {
    final ListPickerDialog searchDialog;

     SearchTextWatcher(ListPickerDialog searchDialog, NewSearchEditext editText) {
        // ClearButtonTextWatcher is an inner class of NewSearchEditext, so its enclosing instance
        // is supplied through this qualified super call.
        editText.super();
        this.searchDialog = searchDialog;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The field is read on every change, so a watcher set after construction is still used,
        // and a null one means nothing is forwarded.
        if (searchDialog.textWatcher != null) searchDialog.textWatcher.afterTextChanged(s);
    }
}
