/*
 * Shows a read-only list of chosen fault categories in the repair form, one row per category. Each
 * row shows the big-category name with the category content, plus a labelled description. The
 * activity supplies both the inflater context and the label string, and the list is set from
 * outside and read on each count and bind.
 */
package app.repair.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.repair.HappyAddRepairFormActivity;
import com.melsafen.cn.repair.R;
import com.melsafen.cn.repair.bean.HappyBaseCategoryLists;

import java.util.List;

/**
 * 故障单故障类型适配器
 */
public class CategoryInfoAdapter extends RecyclerView.Adapter {

    private List<HappyBaseCategoryLists.BaseCategoryBean> categories;
    private final HappyAddRepairFormActivity activity;

    public CategoryInfoAdapter(HappyAddRepairFormActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference and does not notify the view. It must be set before the
     * RecyclerView asks for a count, because getItemCount reads it without a null check.
     */
    public void setCategories(List<HappyBaseCategoryLists.BaseCategoryBean> categories) {
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CategoryInfoViewHolder categoryInfoViewHolder = (CategoryInfoViewHolder) holder;
        categoryInfoViewHolder.bindCategoryInfo(categories.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryInfoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_category_info, parent, false));
    }

    private class CategoryInfoViewHolder extends RecyclerView.ViewHolder {

        private final TextView bigCategoryView;
        private final TextView describeView;

        public CategoryInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            bigCategoryView = itemView.findViewById(R.id.tv_big_category);
            describeView = itemView.findViewById(R.id.tv_describe);
        }

        public void bindCategoryInfo(HappyBaseCategoryLists.BaseCategoryBean baseCategoryBean) {
            // The title joins the big-category name and the category content with a hyphen.
            bigCategoryView.setText(baseCategoryBean.getBigBackCategoryName() + "-" + baseCategoryBean.getClassContent());
            // The description label from resources comes first, followed by the description text.
            describeView.setText(activity.getResources().getString(R.string.happy_failure_description) + baseCategoryBean.getDescrible());
        }
    }
}
