/*
 * Shows the fault-category tree as one flat list in which each row is either a group header or a
 * selectable child, chosen by the item's own type (10 marks a child). The caller sets the list
 * together with a category-type string. Tapping a child's select view sends its position, that
 * string and the item to the click listener. Groups show only their name, while children show
 * their name and an optional description.
 */
package app.repair.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.repair.R;
import com.melsafen.cn.repair.bean.HappyBaseCategoryLists;

import java.util.List;

/**
 * 故障类型树的表的适配器
 */
public class CategoryTreeAdapter extends RecyclerView.Adapter {

    private final Context context;
    private List<HappyBaseCategoryLists.BaseCategoryBean> categories;
    /**
     * Stored together with the list and passed back unchanged in each click callback.
     */
    private String categoryType;

    private OnCategoryClickListener categoryListener;

    public CategoryTreeAdapter(Context context) {
        this.context = context;
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, String categoryType, HappyBaseCategoryLists.BaseCategoryBean baseBean);
    }

    /**
     * @param categories   要显示的类型
     * @param categoryType 点击回调时一并传回的类型
     */
    public void setCategories(List<HappyBaseCategoryLists.BaseCategoryBean> categories, String categoryType) {
        this.categories = categories;
        this.categoryType = categoryType;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when no list has been set, so getItemViewType and onBindViewHolder are reached
        // only once categories is non-null.
        return categories != null && categories.size() != 0 ? categories.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return categories.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 类型10为可选择的子项，其余为大类
        if (holder instanceof GroupViewHolder && 10 != categories.get(position).getItemType()) {
            ((GroupViewHolder) holder).bindGroup(categories.get(position));
        }
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.bindItem(categories.get(position));
            // A new listener is built on every bind and captures the position at bind time. A
            // listener must be set before any tap, because it is called without a null check.
            itemViewHolder.selectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    categoryListener.onCategoryClick(position, categoryType, categories.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 10 inflates the child layout and any other type inflates the group layout.
        // getItemViewType reads the type from the item itself.
        return viewType == 10 ?
                new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false)) :
                new GroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_group, parent, false));
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView selectView;
        private final TextView classNameView;
        private final TextView describeView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The tag marks the row as a child (false); GroupViewHolder tags its rows true.
            itemView.setTag(false);
            selectView = itemView.findViewById(R.id.tv_select);
            classNameView = itemView.findViewById(R.id.tv_class_name);
            describeView = itemView.findViewById(R.id.tv_describe);
        }

        public void bindItem(HappyBaseCategoryLists.BaseCategoryBean baseCategoryBean) {
            classNameView.setText(baseCategoryBean.getClassContent());
            // The description line is hidden when the text is null or empty and shown otherwise.
            describeView.setVisibility("".equals(baseCategoryBean.getDescrible()) || baseCategoryBean.getDescrible() == null
                    ? View.GONE : View.VISIBLE);
            describeView.setText(baseCategoryBean.getDescrible());
        }

    }


    //大类的布局绑定
    private class GroupViewHolder extends RecyclerView.ViewHolder {
        private final TextView classNameView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(true);
            classNameView = itemView.findViewById(R.id.tv_class_name);
        }

        public void bindGroup(HappyBaseCategoryLists.BaseCategoryBean baseCategoryBean) {
            if (categories != null) {
                classNameView.setText(baseCategoryBean.getClassContent());
            }
        }
    }
}
