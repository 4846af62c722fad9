package presenter;

import android.app.Activity;
import android.content.Intent;

import com.melsafen.cn.stockmanage.AddGoodsActivity;

/**
 * Opens the goods picking of a stock flow. The from tag names the flow ("from_return_stock") and
 * goes to AddGoodsActivity as its from_tag; the line comes from the session.
 */
public class VmPickerLauncher {

    private String from;
    private boolean multiple;
    private int maxCount;
    private boolean showAll;
    private boolean closeable;

    public static VmPickerLauncher getInstance() {
        return new VmPickerLauncher();
    }

    public VmPickerLauncher from(String from) {
        this.from = from;
        return this;
    }

    public VmPickerLauncher setMultiple(boolean multiple) {
        this.multiple = multiple;
        return this;
    }

    public VmPickerLauncher setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public VmPickerLauncher setShowAll(boolean showAll) {
        this.showAll = showAll;
        return this;
    }

    public VmPickerLauncher setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public void launch(Activity activity) {
        Intent intent = new Intent(activity, AddGoodsActivity.class);
        intent.putExtra("from_tag", from);
        activity.startActivity(intent);
    }
}
