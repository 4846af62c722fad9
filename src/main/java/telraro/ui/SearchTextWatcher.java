package telraro.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.Filter;

import com.melsafen.cn.core.widget.view.NewSearchEditext;

class SearchTextWatcher extends NewSearchEditext.ClearButtonTextWatcher {
    final LineSearchDialog dialog;

    SearchTextWatcher(LineSearchDialog dialog, NewSearchEditext newSearchEditext) {
        // Qualified superclass constructor call: it binds this inner ClearButtonTextWatcher to the
        // given search view as its enclosing instance.
        newSearchEditext.super();
        this.dialog = dialog;
    }

    public void afterTextChanged(Editable text) {
        // Input is trimmed, so blank or whitespace-only text restores the full list directly
        // without running the filter.
        String key = text.toString().trim();
        if (TextUtils.isEmpty(key)) {
            dialog.adapter.updateLines(dialog.lines);
        } else {
            Filter filter = dialog.adapter.getFilter();
            filter.filter(key);
        }
    }
}
