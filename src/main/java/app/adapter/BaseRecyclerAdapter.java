package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the task-list adapters: keeps the context and its inflater, and a footer view that the
 * subclass shows below its rows.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater inflater;
    protected View footerView;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void addFooterView(View footer) {
        this.footerView = footer;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }
}
