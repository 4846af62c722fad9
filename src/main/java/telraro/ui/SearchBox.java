/*
 * Couples a search EditText with a clear icon. Each text change is trimmed, toggles the icon's
 * visibility and goes to an optional listener. Clicking the icon empties the field, and that
 * change passes through the same watcher. filter does not use the views; it returns the items
 * whose text fields contain a keyword.
 */
package telraro.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表搜索框：输入变化时回调关键字，图标在有内容时显示并可清空输入
 */
public class SearchBox {
    private EditText editText;
    private ImageView clearView;
    private OnSearchTextChangedListener listener;

    public SearchBox(EditText editText, ImageView clearView) {
        this.editText = editText;
        this.clearView = clearView;
        // Hidden from the start; if the field already holds text, the icon stays hidden until the
        // next change.
        clearView.setVisibility(View.GONE);
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchBox.this.editText.setText("");
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides both outcomes, so a field holding only spaces hides the
                // icon and reports an empty keyword.
                String text = s.toString().trim();
                SearchBox.this.clearView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                // Changes made before a listener is set still toggle the icon but are not
                // reported.
                if (listener != null) {
                    listener.onSearchTextChanged(text);
                }
            }
        });
    }

    public void setOnSearchTextChangedListener(OnSearchTextChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 按点位名称、线路、编号、机型和地址匹配关键字（不区分大小写）
     */
    public List<LayRevokeVmBodyOfNew> filter(String keyword, List<LayRevokeVmBodyOfNew> items) {
        List<LayRevokeVmBodyOfNew> result = new ArrayList<>();
        // A null list gives an empty result. The keyword must not be null, since toLowerCase is
        // called on it.
        if (items == null) {
            return result;
        }
        // The keyword is lowercased once and each field is lowercased in contains, so "ABC"
        // matches "xabcx". The area name is checked as well. Null fields never match, an empty
        // keyword matches any item with at least one non-null field, and results keep the input
        // order.
        String key = keyword.toLowerCase();
        for (LayRevokeVmBodyOfNew item : items) {
            if (contains(item.getNode_name(), key) || contains(item.getLine(), key)
                    || contains(item.getNumber(), key) || contains(item.getMachine_type(), key)
                    || contains(item.getNode_address(), key) || contains(item.area_name, key)) {
                result.add(item);
            }
        }
        return result;
    }

    private boolean contains(String value, String key) {
        return value != null && value.toLowerCase().contains(key);
    }

    public interface OnSearchTextChangedListener {
        void onSearchTextChanged(String text);
    }
}
