/*
 * Lists out-of-stock products for a machine. On every scroll it tells the host activity whether
 * the list sits at its very top, so pull-to-refresh can be toggled. The product list is pushed in
 * from outside through setProducts and read by the inner adapter, which renders each product's
 * status, spec capacity and amount. The machine code travels in the arguments bundle from
 * newInstance to onCreate.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.log.AppLog;

import com.melsafen.cn.datamodel.daily.ProductModel;

import java.util.List;

/**
 * 缺货详情的界面
 */
public class OutOfStockFragment extends app.ui.LazyLoadFragment {
    private ListView listView;
    /**
     * Stores vmCode in the arguments, where onCreate reads it back, so the value is kept when the
     * framework re-creates the fragment.
     */
    public static OutOfStockFragment newInstance(String vmCode) {
        OutOfStockFragment fragment = new OutOfStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vmCode", vmCode);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void onFragmentFirstVisible() {
        AppLog.logDebug("OutOfStockFragment ", "第一次加载");
    }

    public interface OutOfStockCallback {
    }

    private OutOfStockAdapter adapter;

    private List<ProductModel> products;
    private OutOfStockCallback callback;
    private String vmCode;

    public List<ProductModel> getProducts() {
        return products;
    }


    public void setProducts(List<ProductModel> products) {
        // Replaces the list and refreshes the adapter if the view already exists. Before
        // onCreateView, the adapter created there simply reads the current list.
        this.products = products;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void onFragmentVisibleChange(boolean visible) {
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.new_out_of_stock_content, null);
        listView = (ListView) view.findViewById(R.id.new_out_of_stock_list);

        adapter = new OutOfStockAdapter();
        listView.setAdapter(adapter);

        // Casts the host on every scroll, so this fragment must be shown by an OutOfStockActivity.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Refresh stays disabled unless the list has children, the first visible position
                // is 0 and the first child's top is exactly 0, so an empty list disables it.
                boolean enabled = false;
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView
                            .getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = listView.getChildAt(0)
                            .getTop() == 0;
                    enabled = firstItemVisible && topOfFirstItemVisible;
                }
                ((OutOfStockActivity) getActivity()).setRefreshEnabled(enabled);

            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        callback = null;
    }


    class OutOfStockAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, and getItem relies on this count to keep indexes in
            // range.
            return products == null ? 0 : products.size();
        }

        @Override
        public ProductModel getItem(int i) {
            return products.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // Recycled rows skip inflation but still look up each child view on every call.
                convertView = View.inflate(getActivity(), R.layout.pro_out_of_stock_item, null);
            }
            TextView isEmpty = (TextView) convertView.findViewById(R.id.pro_out_stock_item_empty);
            TextView name = (TextView) convertView.findViewById(R.id.pro_out_stock_item_name);
            TextView spec = (TextView) convertView.findViewById(R.id.pro_out_stock_item_spec);
            TextView specName = (TextView) convertView.findViewById(R.id.pro_out_stock_item_specname);
            TextView amount = (TextView) convertView.findViewById(R.id.pro_out_stock_item_num);
            ProductModel pro = getItem(i);
            // Type 1 products hide the status label and spec and use the fixed unit string, while
            // all other types show both. Both branches set visibility, so recycled rows are reset.
            if (pro.type == 1) {
                isEmpty.setVisibility(TextView.GONE);
                spec.setVisibility(TextView.INVISIBLE);
                specName.setText(getString(R.string.ge));
            } else {
                isEmpty.setVisibility(TextView.VISIBLE);
                spec.setVisibility(TextView.VISIBLE);
                // Status order: an empty flag of 1 wins, then any positive empty-channel count
                // (formatted into the text), otherwise normal.
                if (pro.getIsEmpty() == 1) {
                    isEmpty.setText(getString(R.string.empty));
                    isEmpty.setBackgroundResource(R.drawable.empty_ide_bg);
                } else if (pro.getEmptyChannels() > 0) {
                    isEmpty.setText(getString(R.string.empty_channel, pro.getEmptyChannels()));
                    isEmpty.setBackgroundResource(R.drawable.empty_channel_bg);
                } else {
                    isEmpty.setText(getString(R.string.normal));
                    isEmpty.setBackgroundResource(R.drawable.normal_bg);
                }

                specName.setText(pro.getProSpecName());
                spec.setText(String.valueOf(getSpecCapacity(pro.getProSpec())));
            }
            name.setText(pro.getName());
            // Negative amounts are shown as 0, so -3 displays as "0" while 5 displays as "5".
            if (pro.getAmount() < 0) {
                amount.setText(String.valueOf(0));
            } else {
                amount.setText(String.valueOf(pro.getAmount()));
            }

            return convertView;
        }

        /**
         * Maps spec code 31001 to 15 and every other code to 24.
         */
        private int getSpecCapacity(int spec) {
            int capacity;
            switch (spec) {
                case 31001:
                    capacity = 15;
                    break;

                default:
                    capacity = 24;
                    break;
            }
            return capacity;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // vmCode stays null when no arguments were set.
            vmCode = arguments.getString("vmCode");
        }
    }
}
