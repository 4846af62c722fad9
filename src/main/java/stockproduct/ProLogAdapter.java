/*
 * Shows stock log entries in a RecyclerView: onCreateViewHolder inflates pro_log_list_item, and
 * the holder's bind picks a status icon through the image loader and fills the serial number,
 * date, count, type, subtype and company labels from the model's numeric codes. setItems replaces
 * the list and redraws all rows, and setOnItemClickListener registers the single callback to which
 * row clicks forward their entry.
 */
package stockproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.ImageLoader;
import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.datamodel.stockmanage.ProLogModel;
import com.melsafen.cn.stockmanage.R;

import java.util.List;

public class ProLogAdapter extends RecyclerView.Adapter<ProLogAdapter.ProLogViewHolder> {

    private Context context;
    private List<ProLogModel> logs;

    public ProLogAdapter(Context context, List<ProLogModel> logs) {
        this.context = context;
        this.logs = logs;
    }

    /**
     * Called from every row click; it is read when the click happens, so a listener set after
     * binding still takes effect.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ProLogModel model);
    }



    @Override
    public void onBindViewHolder(final ProLogViewHolder holder, final int position) {
        // Binding is skipped for an empty or null list, but the click listener is still attached.
        if(logs!=null&&logs.size()>0){
            ProLogModel proLogModel = logs.get(position);
            holder.bind(proLogModel);
        }
       holder.itemView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // position is the value captured at bind time, and the entry is read from whatever
               // list logs holds at click time.
               listener.onItemClick(logs.get(position));
           }
       });
    }

    @Override
    public ProLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.pro_log_list_item, parent, false);
        return new ProLogViewHolder(view);
    }

    public void setItems(List<ProLogModel> logs) {
        this.logs = logs;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.logs != null ? this.logs.size() : 0;
    }

    /**
     * An inner, non-static class, so bind can use the adapter's context for string lookups.
     */
    class ProLogViewHolder extends RecyclerView.ViewHolder {

        private ImageView statusImage;
        private TextView snText;
        private TextView dateText;
        private TextView countText;
        private TextView companyText;
        private TextView typeSonText;
        private TextView typeText;

        public ProLogViewHolder(View itemView) {
            super(itemView);
            statusImage = itemView.findViewById(R.id.image_stock_statu);
            snText = itemView.findViewById(R.id.tv_sn);
            dateText = itemView.findViewById(R.id.tv_date);
            companyText = itemView.findViewById(R.id.tv_company_name);
            typeSonText = itemView.findViewById(R.id.tv_type_name_son);
            countText = itemView.findViewById(R.id.tv_count);
            typeText = itemView.findViewById(R.id.tv_type_name);
        }

        public void bind(ProLogModel model) {
            // Status 3 gets icon_succ, 2, 4 and 6 get icon_fail, 1 gets ico_wait_bill, and any
            // other value gets icon_ing.
            ImageLoader loader = ImageLoaderFactory.fromContext(statusImage.getContext());
            if (model.getStatus()==3) {
                loader.loadResource(R.drawable.icon_succ).into(statusImage);
            } else if (model.getStatus()==2||model.getStatus()==4||model.getStatus()==6) {
                loader.loadResource(R.drawable.icon_fail).into(statusImage);
            } else if (model.getStatus()==1){
                loader.loadResource(R.drawable.ico_wait_bill).into(statusImage);
            }else {
                ImageLoaderFactory.fromContext(statusImage.getContext()).loadResource(R.drawable.icon_ing).into(statusImage);
            }

            snText.setText(model.getSn());
            dateText.setText(model.getDate());

            // The count goes through String.valueOf so the int is shown as text rather than taken
            // as a resource id.
            countText.setText(String.valueOf(model.getNum()));
            // Type 0 selects the ready_goods_line label, with company_box for subtypes 0 and 1 and
            // company_an for 2; any other type uses retreat_stock_line with company_an.
            if (model.getType()==0){
                typeText.setText(context.getString(R.string.ready_goods_line));
                // Subtypes outside 0 to 2 match no case, leaving the subtype text, and here also
                // the company text, as an earlier bind of the recycled view set them.
                switch (model.getSType()){
                    case 0:
                        typeSonText.setText(context.getString(R.string.order_ordinary));
                        companyText.setText(context.getString(R.string.company_box));
                        break;
                    case 1:
                        typeSonText.setText(context.getString(R.string.order_factor));
                        companyText.setText(context.getString(R.string.company_box));
                        break;
                    case 2:
                        typeSonText.setText(context.getString(R.string.order_line));
                        companyText.setText(context.getString(R.string.company_an));
                        break;
                }
            }else {
                typeText.setText(context.getString(R.string.retreat_stock_line));
                companyText.setText(context.getString(R.string.company_an));
                // Return subtypes 0, 1 and 2 map to the ordinary, bottle cap and worn return
                // strings.
                switch (model.getSType()){
                    case 0:
                        typeSonText.setText(context.getString(R.string.order_return_ordinary));
                        break;
                    case 1:
                        typeSonText.setText(context.getString(R.string.order_return_bottle_cap));
                        break;
                    case 2:
                        typeSonText.setText(context.getString(R.string.order_return_worn));
                        break;
                }
            }

        }
    }
}
