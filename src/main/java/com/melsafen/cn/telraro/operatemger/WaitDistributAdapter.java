/*
 * Binds a flat list of revoke records into rows that are grouped by their main id, with a header
 * on the first row of each run. Selection has two levels, a per-row select flag and a per-group
 * select-all flag, and both are stored on the records themselves. toggleSelect and toggleSelectAll
 * rewrite those flags across the whole group and then call notifyDataSetChanged. Every bind then
 * rescans the list and reports to the selection listener whether all rows, no rows, or any
 * selected row without a line is selected. Content and header clicks go to the item click
 * listener, and the transfer and delete buttons go to the operate action listener.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.telraro.R;

import app.adapter.BaseRecyclerAdapter;

import java.util.List;

public class WaitDistributAdapter extends BaseRecyclerAdapter<WaitDistributAdapter.ItemViewHolder> {
    private Context context;
    /**
     * This is the caller's list held by reference, not a copy, so removeItem and the selection
     * methods change that same list and the records in it.
     */
    private List<LayRevokeVmBodyOfNew> items;
    /**
     * When true, each row's model text shows the machine type followed by "-换-" and the new type
     * name.
     */
    private boolean showNtypeName = false;

    private ItemClickListener itemClickListener;
    private RevokeVmMgerAdapter.OnItemActionListener operateActionListener;
    private SelectionChangeListener selectionListener;

    /**
     * It fires during every bind, so one refresh reports the same state once for each bound row.
     */
    public interface SelectionChangeListener {
        void onSelectionChanged(boolean allSelected, boolean noneSelected, boolean hasEmptyLine);
    }

    public WaitDistributAdapter(Context context, List<LayRevokeVmBodyOfNew> items) {
        super(context);
        this.items = items;
        this.context = context;
    }

    @Override
    protected int getDataCount() {
        // A null list reports zero rows.
        if(items==null)
            return 0;
        return items.size();
    }

    public List<LayRevokeVmBodyOfNew> getItems() {
        return items;
    }

    /**
     * Returns true only when every item sharing row's id is selected. It returns false if any
     * member is unselected or no item matches.
     */
    public boolean isGroupSelected(LayRevokeVmBodyOfNew row){
        boolean isSelected=false;
        for(int i=0;i<items.size();i++){
            if(items.get(i).getId_Main().equals(row.getId_Main())){
                if(items.get(i).isSelect()){
                    isSelected=true;
                }else{
                    isSelected=false;
                    break;
                }
            }
        }
        return isSelected;
    }
    /**
     * On a null or empty list this does nothing. Otherwise every selected item gets the given
     * line, even an empty one, and all rows are redrawn.
     */
    public void setLineForSelected(String line){
        if(items!=null&&items.size()!=0){
            for(int i=0;i<items.size();i++){
                if(items.get(i).isSelect()){
                    items.get(i).setLine(line);
                }
            }
            notifyDataSetChanged();
        }
    }
    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        LayRevokeVmBodyOfNew item = items.get(position);
        // Rows are grouped by id_Main in list order. A header shows on position 0 and wherever the
        // previous row's id_Main differs. For example, ids A, A, B show headers at positions 0 and
        // 2. A group split across the list gets a header for each run.
        if (position>0){
            if(items.get(position-1).getId_Main().equals(item.getId_Main())){
                holder.headView.setVisibility(View.GONE);
            }else{
                holder.headView.setVisibility(View.VISIBLE);
            }
        }else{
            holder.headView.setVisibility(View.VISIBLE);
        }
        // Only is_cg equal to "2" shows the no-work image. Null, empty and every other value hide
        // it.
        if(!TextUtils.isEmpty(item.is_cg) && item.is_cg.equals("2")){
            holder.noWorkImage.setVisibility(View.VISIBLE);
        }else{
            holder.noWorkImage.setVisibility(View.GONE);
        }
        // machine_modal values "0" to "5" each pick their own icon. Any other value, null
        // included, falls back to the default icon.
        if ("0".equals(item.getMachine_modal())){
            holder.iconImage.setBackgroundResource(R.drawable.mac_vm_ico);
        }else if ("1".equals(item.getMachine_modal())){
            holder.iconImage.setBackgroundResource(R.drawable.mac_box_ico);
        }else if ("2".equals(item.getMachine_modal())){
            holder.iconImage.setBackgroundResource(R.drawable.mac_music_ico);
        }else if("3".equals(item.getMachine_modal())){
            holder.iconImage.setBackgroundResource(R.drawable.ic_coco);
        }else if("4".equals(item.getMachine_modal())){
            holder.iconImage.setBackgroundResource(R.drawable.ic_coffee);
        }else if("5".equals(item.getMachine_modal())){
            holder.iconImage.setBackgroundResource(R.drawable.ic_juice);
        }else {
            holder.iconImage.setBackgroundResource(R.drawable.mac_yz_ico);
        }
        holder.nameText.setText(item.getEmp_name());
        holder.dateText.setText(item.getAdd_time());
        // Both checkbox images are set on every row, even when its header is hidden. The header
        // one reflects the record's own select-all flag.
        if (item.isSelectAll()) {
            holder.selectAllImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.__picker_checkbox_checked));
        } else {
            holder.selectAllImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_hollow));
        }
        if (item.isSelect()) {
            holder.selectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.__picker_checkbox_checked));
        } else {
            holder.selectImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.oval_hollow));
        }
        // Area, node address and door are joined with each null part treated as empty. For
        // example, a null door gives area plus address only.
        holder.groupText.setText((item.area_name == null ? "" : item.area_name)
                + (item.getNode_address() == null ? "" : item.getNode_address())
                + (item.node_door == null ? "" : item.node_door));
        holder.nodeNameText.setText(item.getNode_name());
        if (showNtypeName) {
            holder.modelText.setText(item.getMachine_type() + "-换-" + item.getMachine_ntype_name());
        } else {
            holder.modelText.setText(item.getMachine_type());
        }
        final String line = item.getLine();
        // An empty or null line shows the unallocated text in color_FF302F. Any other line is
        // shown as is in color_5EBFD4.
        if (TextUtils.isEmpty(line)) {
            holder.lineText.setTextColor(ContextCompat.getColor(context, R.color.color_FF302F));
            holder.lineText.setText(context.getString(R.string.unallocated_line));
        } else {
            holder.lineText.setTextColor(ContextCompat.getColor(context, R.color.color_5EBFD4));
            holder.lineText.setText(line);
        }
        // customer_type "0" is tagged "1.0", and everything else, null included, is tagged
        // "2.0".
        if ("0".equals(item.getCustomer_type())) {
            holder.versionText.setText("1.0");
            holder.versionText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_5EBFD4));
        } else {
            holder.versionText.setText("2.0");
            holder.versionText.setBackgroundColor(ContextCompat.getColor(context, R.color.color_app));
        }
        if (selectionListener != null) {
            // On an empty list allSelected and noneSelected both stay true. Each scan walks the
            // whole list on every bind, so the cost grows with rows times list size.
            boolean allSelected = true;
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).isSelect()) {
                    allSelected = false;
                    break;
                }
            }

            boolean noneSelected = true;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).isSelect()) {
                    noneSelected = false;
                    break;
                }
            }

            boolean hasEmptyLine = false;
            // This check runs only when something is selected. A selected item with a null line
            // counts as having an empty line.
            if(!noneSelected){
                for (int i = 0; i < items.size(); i++) {
                    // A line of only spaces also counts as empty here, because of trim. The
                    // display check above uses TextUtils.isEmpty instead, which treats it as a
                    // real line.
                    if (items.get(i).isSelect() && (items.get(i).getLine() == null || items.get(i).getLine().trim().length() == 0)) {
                        hasEmptyLine = true;
                        break;
                    }
                }
            }

            selectionListener.onSelectionChanged(allSelected, noneSelected, hasEmptyLine);
        }
        // These listeners capture the item and position from this bind. Each toggle ends with
        // notifyDataSetChanged, which rebinds every row with fresh values.
        holder.selectAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectAll(item);
            }
        });
        holder.selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelect(item,position);
            }
        });
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, item);
                }
            }
        });
        holder.headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null)
                    itemClickListener.onHeadClick(v,position,item);
            }
        });
        // Transfer and delete report holder.getAdapterPosition() when clicked rather than the
        // bound position, so they follow the row's current place after removals.
        TextView tv_transfer = holder.itemView.findViewById(R.id.tv_transfer);
        TextView tv_delete = holder.itemView.findViewById(R.id.tv_delete);

        tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateActionListener != null) {
                    operateActionListener.onTransferClick(holder.getAdapterPosition());
                }
            }
        });

        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (operateActionListener != null) {
                    operateActionListener.onDeleteClick(holder.getAdapterPosition());
                }
            }
        });
    }
    public void toggleSelectAll(LayRevokeVmBodyOfNew row){
        // When the tapped row is flagged first (getIsFirst() == 1), its own select-all flag is
        // flipped and copied into both flags of every group member.
        if(row.getIsFirst()==1){
            boolean isSelectAll=row.isSelectAll();
            isSelectAll=!isSelectAll;
            for(int i=0;i<items.size();i++){
                if(items.get(i).getId_Main().equals(row.getId_Main())){
                    items.get(i).setSelectAll(isSelectAll);
                    items.get(i).setSelect(isSelectAll);
                }
            }
        }else{
            // Otherwise the new value comes from the group's first-flagged member. Members met
            // before it in the list take false, and that member and those after it take the
            // inverse of its select-all. For example, for the group [first with select-all false,
            // B], tapping B selects both.
            boolean isSelected=false;
            for(int i=0;i<items.size();i++){
                if(items.get(i).getId_Main().equals(row.getId_Main())){
                    if(items.get(i).getIsFirst()==1){
                        isSelected=!items.get(i).isSelectAll();
                    }
                    items.get(i).setSelectAll(isSelected);
                    items.get(i).setSelect(isSelected);
                }
            }
        }
        notifyDataSetChanged();
    }
    /**
     * Only the tapped row's select flag flips. Then every group member's select-all is set to
     * whether the whole group is now selected. For example, in a group of two with one row
     * selected, selecting the other makes isGroupSelected true, so both rows show select-all.
     */
    public void toggleSelect(LayRevokeVmBodyOfNew row,int position){
        row.setSelect(!row.isSelect());
        boolean isSelected=isGroupSelected(row);
        for(int i=0;i<items.size();i++){
            if(items.get(i).getId_Main().equals(row.getId_Main())){
                items.get(i).setSelectAll(isSelected);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.wait_distribut_machine_item, parent, false);
        return new ItemViewHolder(itemView);
    }
    /**
     * This removes from the shared list and redraws all rows. index must be within the list.
     */
    public void removeItem(int index) {
        items.remove(index);
        notifyDataSetChanged();
    }

    public void setShowNtypeName(boolean showNtypeName) {
        this.showNtypeName = showNtypeName;
    }

    /**
     * The new list is held by reference and every row is redrawn. A null list shows zero rows
     * through getDataCount.
     */
    public void setItems(List<LayRevokeVmBodyOfNew> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOperateActionListener(RevokeVmMgerAdapter.OnItemActionListener operateActionListener) {
        this.operateActionListener = operateActionListener;
    }

    public void setSelectionListener(SelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, LayRevokeVmBodyOfNew item);
        void onHeadClick(View view,int position,LayRevokeVmBodyOfNew item);
    }


    /**
     * Views are looked up once per holder. The transfer and delete buttons are instead looked up
     * on each bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView iconImage, selectAllImage, selectImage,noWorkImage;
        public TextView nameText, dateText, versionText, nodeNameText;
        public LinearLayout headView;
        public TextView lineText, modelText, groupText;
        public View contentView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            headView=itemView.findViewById(R.id.head_view);
            noWorkImage=itemView.findViewById(R.id.imgNoWork);
            nameText = (TextView) itemView.findViewById(R.id.head_lay_name);
            dateText = (TextView) itemView.findViewById(R.id.head_lay_date);
            iconImage = (ImageView) itemView.findViewById(R.id.imag_ico);
            selectAllImage = (ImageView) itemView.findViewById(R.id.head_select_all);
            selectImage = (ImageView) itemView.findViewById(R.id.imag_item_select);
            versionText = (TextView) itemView.findViewById(R.id.tv_version);
            nodeNameText = (TextView) itemView.findViewById(R.id.tv_node_name);
            lineText = (TextView) itemView.findViewById(R.id.tv_distribut_line);
            modelText = (TextView) itemView.findViewById(R.id.tv_model_name);
            groupText = (TextView) itemView.findViewById(R.id.tv_group_name);
            contentView = itemView.findViewById(R.id.content_view);
        }
    }
}
