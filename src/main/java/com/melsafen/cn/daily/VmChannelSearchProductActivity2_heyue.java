/*
 * Shows the contract products of the machine code from the intent and filters them locally as the
 * user types. onCreate builds the views and the adapter and requests the contract product list
 * once. onNetSuccess keeps that response's data list in allProducts and shows it. Text changes
 * swap the adapter rows between the full list and the output of filterProducts, with no further
 * requests. Rows show the pic, product_name and product_id fields of GetContractProductListBody.
 */
package com.melsafen.cn.daily;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AdjustChannelApi;
import app.imageloader.ImageLoaderFactory;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.GetContractProductListBody;
import com.melsafen.cn.datamodel.goodsoptimize.GetContractProductListRes;

import java.util.ArrayList;
import java.util.List;

public class VmChannelSearchProductActivity2_heyue extends BaseActivity {

    private String vmCode;
    private GetContractProductListRes contractResult;
    private ListView productListView;
    private TextView emptyView;
    private ContractProductAdapter adapter;
    /**
     * Data list of the last contract response. It is null before the response arrives or when the
     * body is missing, and it is the source for filtering and for restoring the full list.
     */
    List<GetContractProductListBody> allProducts;

    /**
     * Holds a private copy of the rows, so filtering never alters allProducts.
     */
    private class ContractProductAdapter extends BaseAdapter {

        private List<GetContractProductListBody> items = new ArrayList<GetContractProductListBody>();

        public ContractProductAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public GetContractProductListBody getItem(int position) {
            return items.get(position);
        }

        /**
         * Replaces all rows in one step; null gives an empty list, and notifyDataSetChanged
         * redraws the ListView.
         */
        public void setItems(List<GetContractProductListBody> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(VmChannelSearchProductActivity2_heyue.this,
                        R.layout.channel_search_product_item, null);
            }
            ImageView mImageView = convertView.findViewById(R.id.channel_search_product_item_image);
            TextView mNameTextView = convertView.findViewById(R.id.channel_search_product_item_name);
            TextView mIdTextView = convertView.findViewById(R.id.channel_search_product_item_id);

            String imageUrl = getItem(position).pic;
            ImageLoaderFactory.fromActivity(VmChannelSearchProductActivity2_heyue.this)
                    .loadUrl(imageUrl).into(mImageView);
            mNameTextView.setText(getItem(position).product_name);
            mIdTextView.setText(getString(R.string.product_id, getItem(position).product_id));
            return convertView;
        }

    }


    /**
     * Passes null as the second argument, while the search screen passes "1" to the same call for
     * its contract check.
     */
    private void loadContractProducts(String vmCode) {
        RequestBean requestBean = new AdjustChannelApi(this).getContractProductList(vmCode, null);
        postRequest(0, requestBean);
    }

    private void initViews() {
        final EditText mSearchEdit = findViewById(R.id.channel_product_edit);
        productListView = findViewById(R.id.channel_product_list);
        findViewById(R.id.channel_product_edit_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSearchEdit.setText("");
            }
        });
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reruns the filter over the cached list, and a blank key restores the
                // full list. adapter is assigned in onCreate right after initViews, before any
                // text can be typed.
                String keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    adapter.setItems(allProducts);
                } else {
                    adapter.setItems(filterProducts(keyWord));
                }
            }
        });

        emptyView = findViewById(R.id.channel_product_search_empty);
    }

    @Override
    protected void onNetError(RequestBean requestBean, String exception) {
        super.onNetError(requestBean, exception);
        Toast.makeText(this, exception, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String result) {
        super.onNetSuccess(requestBean, result);
        // Accepts only responses whose URL contains the contract list path and not the wholesale
        // product path.
        if (!requestBean.getUrl().contains("/cli/adjust_channel/get_wholesale_product")
                && requestBean.getUrl().contains("/cli/icebox/get_contract_product_list")) {
            contractResult = GsonUtils.fromJson(result, GetContractProductListRes.class);
            // A missing body is treated the same as an empty list.
            List<GetContractProductListBody> data =
                    contractResult.body == null ? null : contractResult.body.data;
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            // allProducts may become null here; setItems and filterProducts both treat null as
            // having no products.
            allProducts = data;
            adapter.setItems(allProducts);
        }
    }

    /**
     * Keeps products whose product_id as text equals the key or whose product_name contains it, in
     * list order. For key "7", id 7 is kept, and so is any product whose name contains "7"; id 17
     * is kept only if its name has "7". Matching is case sensitive, and with no list yet the
     * result is empty.
     */
    public List<GetContractProductListBody> filterProducts(String key) {
        List<GetContractProductListBody> content = new ArrayList<GetContractProductListBody>();
        if (allProducts == null) {
            return content;
        }
        for (int i = 0; i < allProducts.size(); i++) {
            GetContractProductListBody product = allProducts.get(i);
            if (String.valueOf(product.product_id).equals(key))
                content.add(product);
            else if (product.product_name.contains(key))
                content.add(product);

        }
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeUp();
        setTitle("合约在售商品");
        setContentView(R.layout.vm_channel_search_product2);
        vmCode = getIntent().getStringExtra("vmCode");
        initViews();

        adapter = new ContractProductAdapter();
        productListView.setAdapter(adapter);
        // Without a vmCode nothing is requested and the list stays empty.
        if (!TextUtils.isEmpty(vmCode)) {
            loadContractProducts(vmCode);
        }
    }
}
