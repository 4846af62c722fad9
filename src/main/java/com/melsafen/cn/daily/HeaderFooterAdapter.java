/*
 * Lays out header entries, then the subclass's real items, then footer entries in one RecyclerView
 * list. Header and footer entries carry a fixed view type and a prebuilt holder. Real items are
 * counted, created and bound by the subclass, with positions shifted so they start at 0.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class HeaderFooterAdapter<V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int extraViewType = 998;
    private List<ExtraItem> headers;
    private List<ExtraItem> footers;
    protected Context context;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
        headers = new ArrayList<ExtraItem>();
        footers = new ArrayList<ExtraItem>();
    }

    protected abstract int getRealItemCount();

    public abstract void bindItem(V holder, int position);

    public abstract V createItemViewHolder(ViewGroup parent, int viewType);

    private int getItemTypeInternal(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return headers.size() + getRealItemCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 1 header and 3 real items, position 0 maps to header 0, positions 1 to 3 map to
        // real items 0 to 2, and position 4 maps to footer 4-1-3 = 0.
        if (position < headers.size()) return headers.get(position).viewType;
        else if (position >= headers.size() + getRealItemCount())
            return footers.get(position - headers.size()-getRealItemCount()).viewType;
        else {
            int p = position - headers.size();
            // Real items use the base adapter's default view type. Because onCreateViewHolder
            // checks header and footer types first, none of those may share it.
            return getItemTypeInternal(p);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows are not bound; their stored holders are returned as they are.
        if (position >= headers.size() && position - headers.size() < getRealItemCount()) {
            bindItem((V) holder, position - headers.size());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for(ExtraItem header:headers){
            if(viewType == header.viewType) return header.holder;
        }
        for(ExtraItem footer:footers){
            if(viewType == footer.viewType) return footer.holder;
        }

        return createItemViewHolder(parent, viewType);
    }

    public class ExtraItem {
        public int viewType;
        public RecyclerView.ViewHolder holder;
    }

}
