/*
 * Displays repair orders as list rows, each with a nested list of category views, and manages
 * which categories are checked for a batch action. Row binding in convert first promotes an order
 * to status 4 when all its categories have repair option 1. It then rebuilds the category views.
 * Checked state lives on the category objects in mData, so every query walks all orders and
 * categories and nothing caches it. Every method that changes checked state calls
 * notifyDataSetChanged so the checkboxes redraw, and the click and select methods then call
 * refreshSelectionBar so the ProcessingCover title and buttons match the new selection.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.cover.ProcessingCover;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Each list item is one repair order. Its categories are inflated by hand into a LinearLayout
 * inside the row and are not separate adapter items.
 */
public class RepairCategoryAdapter extends BaseQuickAdapter<RepairListBean.Body.NodeList.ItemList, BaseViewHolder> {

    /**
     * Holds every category view this adapter has inflated. convert removes a row's old children
     * from it before inflating new ones.
     */
    private List<View> categoryViews = new ArrayList<>();
    private final int statusRepairSuccess = R.string.status_success_repair;
    /**
     * May be null. When it is null, bindCategoryOption hides every checkbox.
     */
    private ProcessingCover selectionBar;
    /**
     * Receives checkbox taps from options 0 and 2. The host usually forwards them to
     * onCategoryClicked.
     */
    private OnCategoryClickListener categoryClickListener;

    public interface OnCategoryClickListener {
        void onCategoryClick(RepairListBean.Body.NodeList.ItemList.CategoryList category);
    }

    public RepairCategoryAdapter(int layoutResId, List<RepairListBean.Body.NodeList.ItemList> data, ProcessingCover selectionBar) {
        super(layoutResId, data);
        this.selectionBar = selectionBar;
    }

    /**
     * Returns true when the category list is null or empty, or when every category has repair
     * option 1. The loop stops at the first other value. For example, options [1, 1, 2] give false
     * and [1, 1] give true.
     */
    private final boolean allTaskSelectedRepairSuccess(RepairListBean.Body.NodeList.ItemList item) {
        List<RepairListBean.Body.NodeList.ItemList.CategoryList> list = item.getCategoryList();
        if (null == list) return true;
        boolean state = true;
        for (int i = 0; i < list.size(); i++) {
            RepairListBean.Body.NodeList.ItemList.CategoryList child = list.get(i);
            if (child.getRepairOption() == 1) continue;
            else {
                state = false;
                break;
            }
        }

        return state;
    }

    /**
     * Shows the solution and description sections and fills a read-only photo grid from the
     * category's image list. A new PhotoAdapter is built on every bind.
     */
    private final void bindRepairSolution(View root, RepairListBean.Body.NodeList.ItemList.CategoryList item) {
        LinearLayout repairSolutionLayout = root.findViewById(R.id.repair_solution_layout);
        LinearLayout repairSolutionDescLayout = root.findViewById(R.id.repair_desc_layout);
        repairSolutionLayout.setVisibility(View.VISIBLE);
        repairSolutionDescLayout.setVisibility(View.VISIBLE);
        TextView repairSolution = root.findViewById(R.id.tv_repair_solution);
        TextView repairSolutionDesc = root.findViewById(R.id.tv_repair_desc);
        repairSolution.setText(item.getRepairSolution());
        repairSolutionDesc.setText(item.getRepairDesc());
        List<String> list = item.getImages();
        RecyclerView rvPhotos = root.findViewById(R.id.rv_repair_photos);
        PhotoAdapter adapter = new PhotoAdapter(mContext, list, 3);
        adapter.setShowAddItem(false);
        adapter.applyGridLayout(rvPhotos, 3, 5);
        rvPhotos.setAdapter(adapter);
    }

    /**
     * Compares against the first checked category in scan order across all orders, not against
     * every checked one. It returns false when nothing is checked.
     */
    private boolean isSameSubclassAsChecked(RepairListBean.Body.NodeList.ItemList.CategoryList item) {
        RepairListBean.Body.NodeList.ItemList.CategoryList selected = getFirstCheckedCategory();
        if (selected != null && selected.getSubclassId() == item.getSubclassId()) {
            return true;
        }
        return false;
    }

    /**
     * Options 0 and 2 show a tappable checkbox that mirrors isChecked. Option 1 hides it. Any
     * other value leaves the checkbox's visibility as inflated and shows the "未维修" label, while
     * option 0 shows a blank label.
     */
    private final void bindCategoryOption(View root, RepairListBean.Body.NodeList.ItemList.CategoryList item) {
        ImageView check_category = root.findViewById(R.id.check_category);
        TextView repair_option = root.findViewById(R.id.tv_repair_option);
        repair_option.setVisibility(View.VISIBLE);
        String text = " ";
        if (item.getRepairOption() == 0) {
            check_category.setVisibility(View.VISIBLE);
            check_category.setSelected(item.isChecked());
            check_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryClickListener != null) {
                        categoryClickListener.onCategoryClick(item);
                    }
                }
            });
        } else if (item.getRepairOption() == 2) {
            text = "需延期";
            check_category.setVisibility(View.VISIBLE);
            check_category.setSelected(item.isChecked());
            check_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryClickListener != null) {
                        categoryClickListener.onCategoryClick(item);
                    }
                }
            });
        } else if (item.getRepairOption() == 1) {
            text = "已维修";
            check_category.setVisibility(View.GONE);
        } else {
            text = "未维修";
        }

        // Runs after the option branches, so a null selectionBar hides the checkbox even for
        // options 0 and 2.
        if (null == selectionBar) {
            check_category.setVisibility(View.GONE);
        }
        repair_option.setText(text);
    }

    /**
     * Inflates with a null parent, so layout_ attributes on the layout's root are not applied. The
     * caller's addView supplies default parameters instead.
     */
    private View createCategoryView(Context context, int i, RepairListBean.Body.NodeList.ItemList.CategoryList item) {
        View root = LayoutInflater.from(context).inflate(R.layout.processing_repair_category_item_layout, null);
        TextView tv_repair_report_category = root.findViewById(R.id.tv_repair_report_category);
        TextView tv_repair_report_desc = root.findViewById(R.id.tv_repair_report_desc);
        tv_repair_report_category.setText(item.getSubClassContent());
        tv_repair_report_desc.setText(item.getCallDesc());

        bindCategoryOption(root, item);

        int repairOptionOfCustom = item.getRepairOptionOfCustom();
        int repairOption = item.getRepairOption();
        int localRepairOption = item.getLocalRepairOption();
        // The solution section appears once a custom repair has been applied (repairOptionOfCustom
        // 1), for server options 1 or 2, or when the locally recorded option is 2.
        if (repairOptionOfCustom == 1 || repairOption == 1 || repairOption == 2 || localRepairOption == 2) {
            bindRepairSolution(root, item);
        }

        categoryViews.add(root);

        return root;
    }

    /**
     * Mutates the model during binding. The status it sets is what setStatusText then shows, so an
     * order whose categories are all option 1 reads "维修成功" whatever status the server sent.
     */
    private void updateRepairStatus(RepairListBean.Body.NodeList.ItemList item) {
        if (allTaskSelectedRepairSuccess(item)) {
            item.setStatus(4);
        }
    }

    /**
     * Codes 0 to 4 map to their own labels. Any other code falls back to the same label as 0.
     */
    private void setStatusText(int status, TextView tv_repair_status) {

        switch (status) {
            case 0:
                tv_repair_status.setText("逾期");
                break;

            case 1:
                tv_repair_status.setText("待分配");
                break;

            case 2:
                tv_repair_status.setText("待受理");
                break;

            case 3:
                tv_repair_status.setText("处理中");
                break;

            case 4:
                tv_repair_status.setText("维修成功");
                break;

            default:
                tv_repair_status.setText("逾期");
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, RepairListBean.Body.NodeList.ItemList item) {

        // Must run before setStatusText so the promoted status is the one displayed.
        updateRepairStatus(item);
        //绑定属性
        TextView tv_repair_code = (TextView) holder.itemView.findViewById(R.id.process_tv_repair_code);
        tv_repair_code.setText(String.valueOf(item.getRepairId()));
        holder.setText(R.id.process_tv_create_time, item.getCreated());
        holder.setText(R.id.process_tv_repair_people, item.getCreatorName());
        holder.setText(R.id.process_tv_repair_responsible_people, item.getRepairPersonName());
        holder.setText(R.id.process_tv_submit_time, item.getCommitTime());
        TextView tv_repair_status = (TextView) holder.getView(R.id.process_tv_repair_status);
        setStatusText(item.getStatus(), tv_repair_status);

        //----类目----
        LinearLayout layouts = (LinearLayout) holder.getView(R.id.process_category_layouts);
        // Recycled rows still hold the previous order's category views. They are dropped from
        // categoryViews before removeAllViews, so the list stays in step with what is attached.
        for (int k = 0; k < layouts.getChildCount(); k++) {
            categoryViews.remove(layouts.getChildAt(k));
        }
        layouts.removeAllViews();
        List<RepairListBean.Body.NodeList.ItemList.CategoryList> categoryList = item.getCategoryList();
        for (int j = 0; categoryList != null && j < categoryList.size(); j++) {
            RepairListBean.Body.NodeList.ItemList.CategoryList cItem = categoryList.get(j);
            layouts.addView(createCategoryView(mContext, j, cItem));
        }
        //----类目----
    }

    /**
     * Scans orders in list order, then each order's categories in order. It returns the first one
     * with isChecked set, or null.
     */
    public RepairListBean.Body.NodeList.ItemList.CategoryList getFirstCheckedCategory() {
        int dataSize = mData.size();
        for (int i = 0; i < dataSize; i++) {
            RepairListBean.Body.NodeList.ItemList item = mData.get(i);
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> categories = item.getCategoryList();
            for (int j = 0; categories != null && j < categories.size(); j++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList category = categories.get(j);
                if (category.isChecked()) {
                    return category;
                }
            }
        }
        return null;
    }

    /**
     * Returns a new list each call, in the same scan order. An empty list means nothing is
     * checked.
     */
    public List<RepairListBean.Body.NodeList.ItemList.CategoryList> getCheckedCategories() {
        List<RepairListBean.Body.NodeList.ItemList.CategoryList> selectedCategories = new ArrayList<>();
        int dataSize = mData.size();
        for (int i = 0; i < dataSize; i++) {
            RepairListBean.Body.NodeList.ItemList item = mData.get(i);
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> categories = item.getCategoryList();
            for (int j = 0; categories != null && j < categories.size(); j++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList category = categories.get(j);
                if (category.isChecked()) {
                    selectedCategories.add(category);
                }
            }
        }
        return selectedCategories;
    }

    /**
     * True only when at least one category is checked and every category sharing the first checked
     * one's subclass id is checked, across all orders. For example, if three categories have
     * subclass 5 and two are checked, it returns false. Checked categories of other subclasses do
     * not affect the result.
     */
    public boolean isAllSameSubclassChecked() {
        List<RepairListBean.Body.NodeList.ItemList.CategoryList> selected = getCheckedCategories();
        if (selected == null || selected.size() <= 0) {
            return false;
        }
        int subclassId = selected.get(0).getSubclassId();
        for (int i = 0; i < mData.size(); i++) {
            RepairListBean.Body.NodeList.ItemList item = mData.get(i);
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> categories = item.getCategoryList();
            for (int j = 0; categories != null && j < categories.size(); j++) {
                if (categories.get(j).getSubclassId() == subclassId && !categories.get(j).isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 根据选中的类目列表和同类目状态刷新底部选框
     */
    public void refreshSelectionBar() {
        updateSelectionBar(isAllSameSubclassChecked());
    }

    /**
     * With a selection, the title shows the count. The top-right action is disabled with "selected
     * same" text when the flag is true, otherwise enabled with "select same" text. The bottom
     * action is enabled and the bar shown. With no selection, the top-right action is reset to
     * enabled and the bar hidden with bottom disabled.
     */
    public void updateSelectionBar(boolean isAllowSelectedSame) {
        List<RepairListBean.Body.NodeList.ItemList.CategoryList> selectedCategories = getCheckedCategories();
        int selectedSize = selectedCategories.size();
        if (selectedSize > 0) {
            selectionBar.setTitle(mContext.getString(R.string.daiy_selected_x_repair_item, selectedSize));

            if (isAllowSelectedSame) {
                selectionBar.setTopRightText(mContext.getString(R.string.selected_same), true).setTopRightEnabled(false);
            } else {
                selectionBar.setTopRightText(mContext.getString(R.string.un_select_same), false).setTopRightEnabled(true);
            }
            selectionBar.setBottomEnabled(true).show();
        } else {
            selectionBar.setTopRightText(mContext.getString(R.string.un_select_same), false).setTopRightEnabled(true).setBottomEnabled(false).hideCover(false);
        }
    }

    /**
     * 全选指定ID的类目
     */
    public void selectSubclass(int subclassId) {
        // Only sets checks and never clears them, so categories of other subclasses that are
        // already checked stay checked.
        int dataSize = mData.size();
        for (int i = 0; i < dataSize; i++) {
            RepairListBean.Body.NodeList.ItemList item = mData.get(i);
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> categories = item.getCategoryList();
            for (int j = 0; categories != null && j < categories.size(); j++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList category = categories.get(j);
                if (category.getSubclassId() == subclassId) {
                    category.setChecked(true);
                }
            }
        }
        notifyDataSetChanged();
        refreshSelectionBar();
    }

    /**
     * Writes the same solution, description, photo list and local option into every checked
     * category, then unchecks them. repairOptionOfCustom 1 marks them for applyCustomRepairOption
     * and makes createCategoryView show their solution section. The selection bar is not refreshed
     * here.
     */
    public void applyCustomRepair(int customId, String solution, String desc, List<String> repairPhotos, int repairOption) {
        List<RepairListBean.Body.NodeList.ItemList.CategoryList> selected = getCheckedCategories();
        for (int i = 0; i < selected.size(); i++) {
            RepairListBean.Body.NodeList.ItemList.CategoryList category = selected.get(i);
            category.setRepairOptionOfCustom(1); //自定义为已处理
            category.setSolutionId(customId);//自定义维修模板ID
            category.setRepairSolution(solution);//自定义维修方案
            category.setRepairDesc(desc);//自定义维修描述
            category.setImages(repairPhotos);//自定义维修图片
            category.setLocalRepairOption(repairOption); //记录自定义维修的维修状态
            category.setChecked(false);//取消选中状态
        }
        notifyDataSetChanged();
    }

    /**
     * 应用自定义维修选项到所有自定义维修的类目
     */
    public void applyCustomRepairOption(int repairOption) {
        // Overwrites the server option of custom-marked categories. Passing 1 makes them render as
        // repaired with no checkbox, and on the next bind their order becomes status 4 if all its
        // categories are then 1.
        for (int i = 0; i < mData.size(); i++) {
            RepairListBean.Body.NodeList.ItemList item = mData.get(i);
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> categories = item.getCategoryList();
            for (int j = 0; categories != null && j < categories.size(); j++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList category = categories.get(j);
                //只更新自定义维修的类目
                if (category.getRepairOptionOfCustom() == 1) {
                    category.setRepairOption(repairOption);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 处理类目图标点击事件
     * 逻辑：
     * 1. 点击已选中的图标，取消选中并刷新底部状态
     * 2. isRightEnabled() 为 true 时：已选中项数量不为 1 则提示选择相同类目；否则取消其他选中项并选中当前项
     * 3. 否则：与已选类目一致时选中当前项；不一致时取消其他所有选中项，并选中当前项
     */
    public void onCategoryClicked(RepairListBean.Body.NodeList.ItemList.CategoryList category) {
        // An already checked category is simply unchecked, whatever the bar state.
        if (category.isChecked()) {
            category.setChecked(false);
            notifyDataSetChanged();
            refreshSelectionBar();
            return;
        }

        // Reached only for an unchecked category. Here the click is accepted only when exactly one
        // category is checked. That one is unchecked and the clicked one becomes checked, so the
        // toggle below always sets true.
        if (selectionBar.isRightEnabled()) {
            if (getCheckedCategories().size() != 1) {
                Toast.makeText(mContext, "请选择相同类目", Toast.LENGTH_LONG).show();
                return;
            }
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> selectedList = getCheckedCategories();
            for (int i = 0; i < selectedList.size(); i++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList child = selectedList.get(i);
                child.setChecked(false); // 不选中其他项
            }
            category.setChecked(!category.isChecked()); // 勾选当前项
        } else if (!selectionBar.isRightEnabled() && isSameSubclassAsChecked(category)) {
            category.setChecked(!category.isChecked());
        } else if (!selectionBar.isRightEnabled() && !isSameSubclassAsChecked(category)) {
            // 类目不一致，取消所有选中项，只保留当前点击项
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> selectedList = getCheckedCategories();
            for (int i = 0; i < selectedList.size(); i++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList child = selectedList.get(i);
                child.setChecked(false); // 不选中其他项
            }
            category.setChecked(!category.isChecked()); // 勾选当前项
        }

        notifyDataSetChanged();
        refreshSelectionBar();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    /**
     * 全选或取消全选
     *
     * @param selected true表示选中，false表示取消选中
     */
    public void checkAll(boolean selected) {
        // Applies to every category of every order regardless of repair option, including option
        // 1, whose checkbox is hidden.
        int dataSize = mData.size();
        for (int i = 0; i < dataSize; i++) {
            RepairListBean.Body.NodeList.ItemList item = mData.get(i);
            List<RepairListBean.Body.NodeList.ItemList.CategoryList> categories = item.getCategoryList();
            for (int j = 0; categories != null && j < categories.size(); j++) {
                RepairListBean.Body.NodeList.ItemList.CategoryList category = categories.get(j);
                category.setChecked(selected);
            }
        }
        notifyDataSetChanged();
        refreshSelectionBar();
    }

}
