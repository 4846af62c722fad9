/*
 * Binds one repair category per row. Category content, call description, the adapter-wide person
 * name and end time go into text views. Rows whose repair option is 1 or 2 also reveal a solution
 * block, a description block and a read-only photo grid, and any other option hides both blocks.
 */
package app.maintain;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;

import app.adapter.PhotoAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Repair Category Adapter.
 */
public class RepairCategoryAdapter extends BaseQuickAdapter<RepairListBean.Body.NodeList.ItemList.CategoryList, BaseViewHolder> {

    /**
     * One value shared by every row, set through setPersonName. Rows already bound keep the
     * earlier value until they are bound again.
     */
    private String personName;

    public RepairCategoryAdapter(int layoutId, List<RepairListBean.Body.NodeList.ItemList.CategoryList> data) {
        super(layoutId, data);
    }

    public void setPersonName(String name) {
        this.personName = name;
    }

    @Override
    protected void convert(BaseViewHolder helper, RepairListBean.Body.NodeList.ItemList.CategoryList item) {
        // Clears the category view's background on every bind, so a recycled row keeps no drawable
        // from the item it showed before.
        View view = helper.getView(R.id.item_category_view);
        view.setBackgroundDrawable(null);

        helper.setText(R.id.tv_report_repair_detail_category_name, item.getSubClassContent());
        helper.setText(R.id.tv_repair_report_desc, item.getCallDesc());
        helper.setText(R.id.tv_repair_person_name, personName);
        helper.setText(R.id.tv_repair_end_time, item.getEndTime());

        int repairOption = item.getRepairOption();
        LinearLayout reportRepairItemView = (LinearLayout) helper.getView(R.id.report_repair_item_view);
        // Options 1 and 2 take the same path. Any other value, 0 included, hides both blocks,
        // which also resets a recycled row that showed them before.
        switch (repairOption) {
            case 1:
            case 2:
                showSolution(reportRepairItemView, item);
                break;
            default:
                reportRepairItemView.findViewById(R.id.repair_solution_layout).setVisibility(View.GONE);
                reportRepairItemView.findViewById(R.id.repair_desc_layout).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Forces both blocks visible and fills them from the item. It then builds a new PhotoAdapter
     * on each bind from the item's image list, with the add tile turned off so the grid only
     * displays photos.
     */
    private final void showSolution(View view, RepairListBean.Body.NodeList.ItemList.CategoryList categoryItem) {
        LinearLayout repairSolutionLayout = (LinearLayout) view.findViewById(R.id.repair_solution_layout);
        LinearLayout repairDescLayout = (LinearLayout) view.findViewById(R.id.repair_desc_layout);
        repairSolutionLayout.setVisibility(View.VISIBLE);
        repairDescLayout.setVisibility(View.VISIBLE);

        TextView tvSolution = (TextView) view.findViewById(R.id.tv_repair_solution);
        TextView tvDesc = (TextView) view.findViewById(R.id.tv_repair_desc);
        tvSolution.setText(categoryItem.getRepairSolution());
        tvDesc.setText(categoryItem.getRepairDesc());

        List<String> photos = categoryItem.getImages();
        RecyclerView rvPhotos = (RecyclerView) view.findViewById(R.id.rv_repair_photos);
        PhotoAdapter photoAdapter = new PhotoAdapter(mContext, photos, 3);
        photoAdapter.setShowAddItem(false);
        photoAdapter.applyLayoutManager(rvPhotos);
        rvPhotos.setAdapter(photoAdapter);
    }
}
