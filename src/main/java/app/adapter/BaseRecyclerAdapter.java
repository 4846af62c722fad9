package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the task-list adapters. Subclasses bind their own rows (and give the row count through
 * getItemCount or getDataCount); the footer view is shown right below the list it is attached to.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater inflater;
    private View footerView;
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Number of data rows; the default row count.
     */
    protected int getDataCount() {
        return 0;
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    public void addFooterView(View footer) {
        this.footerView = footer;
        showFooter();
    }

    public View getFooterView() {
        return footerView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        showFooter();
    }

    private void showFooter() {
        if (footerView == null || recyclerView == null || footerView.getParent() != null) {
            return;
        }
        if (recyclerView.getParent() instanceof ViewGroup && !(recyclerView.getParent() instanceof ScrollView)) {
            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            parent.addView(footerView, parent.indexOfChild(recyclerView) + 1);
        }
    }
}
