/*
 * A read-only dialog item that shows a product's image and its id and name together. It inherits
 * no cancel action, and its confirm action only dismisses the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.imageloader.ImageLoaderFactory;
import com.melsafen.cn.core.R;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;

public class ProductInfoItem extends DialogItem {
    private Context context;
    private VmChannelProductInfo product;
    private TextView nameText;
    private ImageView imageView;

    public ProductInfoItem(Context context, VmChannelProductInfo product) {
        this.context = context;
        this.product = product;
    }


    @Override
    public View createView() {
        // Only the name and image views are filled; the layout is otherwise shown as inflated.
        View view = View.inflate(context, R.layout.dialog_channel_product_info_layout, null);

        nameText = view.findViewById(R.id.tvIdAndName);
        imageView = view.findViewById(R.id.img_pic);


        ImageLoaderFactory.fromContext(context).loadUrl(product.getImageUrl()).into(imageView);

        nameText.setText(product.getProductId() + " " + product.getProductName());

        return view;
    }


    @Override
    public String getTitle() {
        // Returns null, unlike the empty string from getSubtitle, so callers must handle a null
        // title.
        return null;
    }

    @Override
    public String getSubtitle() {
        return "";
    }

    @Override
    public ActionCallback getConfirmAction() {
        return new ActionCallback() {

            @Override
            public void onAction(View v, final DialogFragment dialog) {
                dialog.dismiss();

            }
        };
    }


}
