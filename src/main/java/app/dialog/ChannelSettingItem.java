/*
 * A dialog item that shows a channel product's image, id and name, size, stock and editable
 * capacity, with a checkbox for frame mode. createView inflates and fills the views, and it must
 * run before the methods that use them: getCapacity, getStock, setChecked, setStockNumber,
 * setCapacityByMode and checkCapacity. The frame flag chooses frameYNumber or ynumber as the stock
 * shown and as the fallback capacity. Checkbox clicks go to checkedListener. The cancel action
 * dismisses the dialog before telling ChannelActionListener, while the confirm action leaves
 * dismissal to the listener.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.imageloader.ImageLoaderFactory;
import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

import java.math.BigDecimal;

public class ChannelSettingItem extends DialogItem {
    /**
     * Fixed at construction. createView and checkCapacity read it, but setStockNumber and
     * setCapacityByMode take the mode as an argument and do not change this field.
     */
    private boolean useFrame;
    private Context context;
    private VmChannelProductInfo product;
    private EditText capacityEdit;
    private TextView stockText;
    private CheckBox checkBox;
    private TextView idNameText;
    private ImageView imageView;
    public CheckedListener checkedListener;

    public ChannelSettingItem(Context context, boolean useFrame, VmChannelProductInfo product) {
        this.context = context;
        this.useFrame = useFrame;
        this.product = product;
    }


    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.dialog_channel_setting_layout, null);
        stockText = view.findViewById(R.id.tvKucunrongliang);
        checkBox = view.findViewById(R.id.cbShow);
        idNameText = view.findViewById(R.id.tvIdAndName);
        imageView = view.findViewById(R.id.img_pic);
        capacityEdit = view.findViewById(R.id.rongliang);
        EditText sizeText = view.findViewById(R.id.size);


        checkBox.setChecked(this.useFrame);

        if (product.frameSwitchOpenEnable.equals("1")) {

        }

        ImageLoaderFactory.fromContext(context).loadUrl(product.getImageUrl()).into(imageView);


        // This must come after capacityEdit is assigned above, and product.capacity must parse as
        // a number.
        checkCapacity();

        setStockNumber(useFrame);


        sizeText.setText(product.size);

        idNameText.setText(product.getProductId() + " " + product.getProductName());


        // A click listener fires only on user taps, so setChecked called from code does not notify
        // checkedListener. The state reported is the one after the toggle.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkedListener != null) {
                    boolean isChecked = ((CheckBox) view).isChecked();
                    checkedListener.onChecked(isChecked);
                }
            }
        });

        return view;
    }


    @Override
    public ActionCallback getCancelAction() {
        return new ActionCallback() {

            @Override
            public void onAction(View v, final DialogFragment dialog) {
                // The dialog closes before onCancel runs.
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }

        };
    }

    @Override
    public ActionCallback getConfirmAction() {
        return new ActionCallback() {

            @Override
            public void onAction(View v, final DialogFragment dialog) {
                // Confirm does not dismiss, so the listener gets the dialog to close itself.
                if (listener != null) {
                    listener.onConfirm(dialog);
                }
            }
        };
    }


    /**
     * Returns the text as typed. Edits are never written back to product.capacity.
     */
    public String getCapacity() {
        return capacityEdit.getText().toString();
    }

    public String getStock() {
        return stockText.getText().toString();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /**
     * The local stockText hides the field, so the field is reached through this.stockText.
     */
    public void setStockNumber(boolean useFrame) {
        String stockText;
        if (useFrame) {
            stockText = this.product.frameYNumber;
        } else {
            stockText = this.product.ynumber;
        }

        this.stockText.setText(stockText);
    }

    /**
     * Changes only the product value. The edit box shows it after the next checkCapacity or
     * setCapacityByMode.
     */
    public void setCapacity(String capacity) {
        this.product.capacity = capacity;
    }

    /**
     * Unlike checkCapacity, this overwrites the capacity whatever its current value.
     */
    public void setCapacityByMode(boolean useFrame) {
        if (useFrame) {
            product.capacity = product.frameYNumber;
        } else {
            product.capacity = product.ynumber;
        }

        capacityEdit.setText(product.capacity);
    }

    private ChannelActionListener listener;

    public void setListener(ChannelActionListener listener) {
        this.listener = listener;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getSubtitle() {
        return "";
    }


    /**
     * new BigDecimal throws on text that is not a number and on null. A value such as "0" or "-3"
     * is replaced by the stock number for the current mode, while "12" is kept.
     */
    public void checkCapacity() {
        BigDecimal mark = new BigDecimal(product.capacity);
        if (mark.compareTo(BigDecimal.ZERO) <= 0) {
            if (useFrame) {
                product.capacity = product.frameYNumber;
            } else {
                product.capacity = product.ynumber;
            }
        }

        capacityEdit.setText(product.capacity);
    }

    public interface CheckedListener {
        void onChecked(boolean checked);
    }

    public interface ChannelActionListener {

        void onConfirm(DialogFragment dialog);

        void onCancel();
    }

}
