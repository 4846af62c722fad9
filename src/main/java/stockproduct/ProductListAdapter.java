/*
 * Backs a ListView of PMProductModel entries where the user picks products and quantities. Each
 * row shows an image, id and name, carton size, stock and unit, plus a toggle that marks the
 * product as edited. Editing opens an EditDialogFragment; a confirmed number becomes the edit
 * count, and applyBoxCount turns it into a box count before OnCountChangedListener is told. When
 * editable, tapping the price area flips the unit between box (0) and piece and recomputes that
 * box count. The adapter changes the shared models in place, including company name during
 * binding, and the dialog needs its context to be an AddGoodsActivity.
 */
package stockproduct;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.imageloader.ImageLoaderFactory;
import app.util.SoftInputHelper;

import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.stockmanage.AddGoodsActivity;
import com.melsafen.cn.stockmanage.EditDialogFragment;
import com.melsafen.cn.stockmanage.R;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

/**
 * The class <code>ProductListAdapter</code>
 * <p>
 * adapter
 */

public class ProductListAdapter extends BaseAdapter {
    /**
     * The dialog most recently opened by showEditDialog; set to null once input is confirmed.
     */
    private EditDialogFragment editDialog;
    private Context context;
    private List<PMProductModel> products;
    /**
     * Defaults to true; when false, rows get no unit-toggle listener, and applyBoxCount stores
     * counts unchanged.
     */
    private boolean editable = true;
    private boolean highlightCount;
    private boolean hideAnCount;
    private OnCountChangedListener countChangeListener;

    public interface OnCountChangedListener {
        void onCountChanged(PMProductModel product);
    }

    public ProductListAdapter(Context context, List<PMProductModel> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public PMProductModel getItem(int position) {
        // Has no null guard, so it is only valid while getCount is above zero.
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemViewHolder holder;
        // ViewHolder reuse: a fresh row stores its holder in the tag and a recycled one reads it
        // back, so every field below must be reset on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.content_item_layout, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // The image loads with a placeholder while loading and a broken-image drawable on error.
        ImageLoaderFactory.fromContext(context)
                .loadUrl(this.getItem(position).getProductIcon())
                .apply(new RequestOptions().placeholder(R.drawable.pic_zhanwei).error(R.drawable.__picker_ic_broken_image_black_48dp))
                .into(holder.imageView);
        holder.nameText.setText(context.getString(R.string._product_id_and_name, products.get(position).getProductId(), products.get(position).getProductName()));
        int boxCount = getItem(position).getCarton();
        holder.cartonText.setText(context.getString(R.string._tv_product_count_detal, boxCount));
        // With hideAnCount, the stock figure and its unit label are hidden; otherwise the box unit
        // shows getBoxNum and the piece unit shows getNum.
        if (hideAnCount) {
            holder.countAnText.setVisibility(View.GONE);
            holder.stockNameText.setVisibility(View.GONE);
        } else if (getItem(position).getUnit() == 0) {
            holder.countAnText.setText(String.valueOf(getItem(position).getBoxNum()));
            holder.stockNameText.setText(context.getString(R.string.company_box));
        } else {
            holder.countAnText.setText(String.valueOf(getItem(position).getNum()));
            holder.stockNameText.setText(context.getString(R.string.company_an));
        }

        // Binding also writes the unit label into the model's company name, keeping the model in
        // step with what the row shows.
        if (products.get(position).getUnit() == 0) {
            products.get(position).setCompanyName(context.getString(R.string.company_box));
            holder.companyText.setText(context.getString(R.string._tv_product_company, context.getString(R.string.company_box)));
        } else {
            products.get(position).setCompanyName(context.getString(R.string.company_an));
            holder.companyText.setText(context.getString(R.string._tv_product_company, context.getString(R.string.company_an)));
        }

        // The count text is visible only for edited products, and the add or reduce background
        // below is chosen from that visibility rather than from the model again.
        holder.countText.setVisibility((products.get(position).isEdited()) ? View.VISIBLE : View.GONE);

        if (View.GONE == holder.countText.getVisibility()) {
            holder.editBackground.setBackgroundResource(R.drawable.btn_adjust_count_add_normal);
        } else {
            holder.editBackground.setBackgroundResource(R.drawable.btn_adjust_count_reduce_normal);
        }

        // When not editable, no click listener is set here.
        if (editable) {
            holder.priceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleUnit(products.get(position), holder);
                }
            });
        }


        // Toggles edit state. Unedited rows are marked edited and open the count dialog. Edited
        // rows are cleared, their edit count is set to 0, and applyBoxCount(0) stores a box count
        // of 0 and notifies the listener.
        holder.editBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (View.GONE == holder.countText.getVisibility()) {
                    products.get(position).setEdited(true);
                    showEditDialog(position);
                    holder.countText.setVisibility(View.VISIBLE);
                    holder.editBackground.setBackgroundResource(R.drawable.btn_adjust_count_reduce_normal);
                } else {
                    products.get(position).setEdited(false);
                    holder.countText.setText("");
                    holder.countText.setVisibility(View.GONE);
                    holder.editBackground.setBackgroundResource(R.drawable.btn_adjust_count_add_normal);
                    products.get(position).setProductEditCount(0);
                    applyBoxCount(products.get(position), 0);
                }
            }
        });

        holder.countText.setText(String.valueOf(this.products.get(position).getProductEditCount()));
        if (highlightCount) {
            // Pieces requested: the box unit multiplies edit count by carton, e.g. 2 boxes of 12
            // give 24. Above num, e.g. 20, both texts take color_app; otherwise they turn grey.
            int productWillNum = this.products.get(position).getUnit() == 0 ? this.products.get(position).getProductEditCount() * this.products.get(position).getCarton() : this.products.get(position).getProductEditCount();
            if (productWillNum > this.products.get(position).getNum()) {
                holder.countText.setTextColor(ContextCompat.getColor(context, R.color.color_app));
                holder.countAnText.setTextColor(ContextCompat.getColor(context, R.color.color_app));
            } else {
                holder.countText.setTextColor(ContextCompat.getColor(context, R.color.color_9F9F9F));
                holder.countAnText.setTextColor(ContextCompat.getColor(context, R.color.color_9F9F9F));
            }
        }

        // Tapping the visible count reopens the dialog with the current edit count filled in.
        holder.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditDialog(position);
            }
        });

        return convertView;
    }

    /**
     * This setter and the flag setters below take effect on the next getView; only setProducts
     * asks for a redraw itself.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Replaces the list reference and asks the list to rebind every row.
     */
    public void setProducts(List<PMProductModel> productList) {
        this.products = productList;
        notifyDataSetChanged();
    }

    public void setHighlightCount(boolean highlight) {
        this.highlightCount = highlight;
    }

    public void setHideAnCount(boolean hideAn) {
        this.hideAnCount = hideAn;
    }

    public void setOnCountChangedListener(OnCountChangedListener listener) {
        this.countChangeListener = listener;
    }

    /**
     * Zero always stores 0. When editable, box unit stores count as boxes, and piece unit rounds
     * pieces up to whole cartons. With carton 12: 5 gives 1, 24 gives 2, 25 gives 3. A negative
     * piece count is below carton and gives 1; a zero carton stores count. When not editable,
     * count is stored unchanged. The listener is told in every case, including zero.
     */
    private void applyBoxCount(PMProductModel product, int count) {
        if (count == 0) {
            product.setBoxCount(count);
        } else if (editable) {
            if (product.getUnit() == 0) {
                product.setBoxCount(count);
            } else {
                // This check runs before the zero-carton check, so with carton 0 a negative count
                // lands here and stores 1.
                if (count < product.getCarton()) {
                    product.setBoxCount(1);
                } else if (product.getCarton() == 0) {
                    product.setBoxCount(count);
                } else if ((count % product.getCarton()) == 0) {
                    product.setBoxCount(count / product.getCarton());
                } else {
                    // Integer division already drops any remainder, so the added 1 rounds a
                    // partial carton up.
                    product.setBoxCount((int) Math.floor(count / product.getCarton()) + 1);
                }
            }
        } else {
            product.setBoxCount(count);
        }

        // Runs after every branch, so the listener sees the box count just stored.
        if (countChangeListener != null) {
            countChangeListener.onCountChanged(product);
        }
    }

    /**
     * Static holder caching the row's views, looked up once per inflated layout.
     */
    public static class ItemViewHolder {
        private ImageView imageView;
        private TextView nameText;
        private TextView countAnText;
        private TextView stockNameText;
        private TextView cartonText;
        private TextView companyText;
        private TextView countText;
        private TextView editBackground;
        private LinearLayout priceLayout;

        public ItemViewHolder(View view) {
            imageView = view.findViewById(R.id.image_product);
            nameText = view.findViewById(R.id.tv_product_name);
            cartonText = view.findViewById(R.id.tv_pro_carton);
            countAnText = view.findViewById(R.id.tv_pro_count_an);
            companyText = (TextView) view.findViewById(R.id.tv_product_company);
            priceLayout = view.findViewById(R.id.linearLayout_imag_xxx);
            countText = (TextView) view.findViewById(R.id.tv_product_count);
            editBackground = view.findViewById(R.id.tv_edit_bg);
            stockNameText = view.findViewById(R.id.tv_pro_stock_name);
        }
    }

    /**
     * Switches unit 0 to 1, and any other unit to 0, updating the company name to match. Only the
     * box branch sets companyText directly, but notifyDataSetChanged rebinds every row, which
     * rewrites it in both cases. For an edited product, the box count is recomputed under the new
     * unit: with carton 12, switching box to piece turns an edit count of 25 from box count 25
     * into 3.
     */
    private void toggleUnit(PMProductModel product, ItemViewHolder holder) {
        if (product.getUnit() == 0) {
            product.setUnit(1);
            product.setCompanyName(context.getString(R.string.company_an));
        } else {
            product.setUnit(0);
            holder.companyText.setText(context.getString(R.string._tv_product_company, context.getString(R.string.company_box)));
            product.setCompanyName(context.getString(R.string.company_box));
        }
        notifyDataSetChanged();
        if (product.isEdited()) {
            applyBoxCount(product, product.getProductEditCount());
        }
    }

    /**
     * Opens the count dialog filled with the product's edit count; position is captured so the
     * confirmed value goes to the same list index.
     */
    private void showEditDialog(final int position) {
        int curCount = products.get(position).getProductEditCount();

        editDialog = new EditDialogFragment(String.valueOf(curCount),
                new EditDialogFragment.TextInputListener() {
                    @Override
                    public void onTextConfirmed(DialogInterface dialog, int which, String inputString) {
                        try {
                            // Integer.valueOf throws NumberFormatException for empty, non-numeric
                            // or out-of-int-range input, which shows a toast and leaves the model
                            // unchanged; negative numbers parse and are stored.
                            int count = Integer.valueOf(inputString);
                            products.get(position).setProductEditCount(count);
                            applyBoxCount(products.get(position), count);
                        } catch (Exception exception) {
                            Toast.makeText(context, context.getString(R.string.please_valid_number), Toast.LENGTH_LONG).show();
                            exception.printStackTrace();
                        } finally {
                            // finally hides the keyboard whether or not parsing worked, then drops
                            // the dialog reference.
                            SoftInputHelper.hideSoftInputForEditText(editDialog.getEditText(), context);
                            editDialog = null;
                        }
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only hides the keyboard; the model keeps its values, including
                        // the edited flag set before the dialog opened.
                        SoftInputHelper.hideSoftInputForEditText(editDialog.getEditText(), context);
                    }
                }, R.layout.dialog_edit_count_layout);
        // The cast needs the adapter's context to be an AddGoodsActivity and throws
        // ClassCastException for any other context. The keyboard is requested right after the
        // dialog is shown.
        editDialog.show(((AddGoodsActivity) context).getSupportFragmentManager(), context.getString(R.string.ready_msg));
        SoftInputHelper.showSoftInput(editDialog.getEditText(), context);
    }
}
