/*
 * Shows all wholesale products of the machine code from the intent and filters them locally as the
 * user types. onCreate sets up the views, creates the adapter and requests the full list once.
 * onNetSuccess stores that list in allProducts and shows it. Each text change replaces the adapter
 * rows with either the whole list or the result of filterProducts, without new network requests.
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
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelSearchRes;

import java.util.ArrayList;
import java.util.List;

public class VmChannelSearchProductActivity2 extends BaseActivity {

    private String vmCode;
    private VmChannelSearchRes searchResult;
    private ListView productListView;
    private TextView emptyView;
    private WholesaleProductAdapter adapter;
    /**
     * Full list from the last wholesale response; every filter works on it, and it is shown again
     * when the search text is cleared.
     */
    List<VmChannelProductInfo> allProducts;
    private int isZhu = 0;

    /**
     * Keeps its own copy of the rows, so clearing or refilling it never changes allProducts.
     */
    private class WholesaleProductAdapter extends BaseAdapter {

        private List<VmChannelProductInfo> items = new ArrayList<VmChannelProductInfo>();

        public WholesaleProductAdapter() {
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public VmChannelProductInfo getItem(int position) {
            return items.get(position);
        }

        /**
         * Clears before copying so old and new rows never mix; a null list leaves the adapter
         * empty. notifyDataSetChanged makes the ListView redraw.
         */
        public void setItems(List<VmChannelProductInfo> items) {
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
                convertView = View.inflate(VmChannelSearchProductActivity2.this,
                        R.layout.channel_search_product_item, null);
            }
            ImageView mImageView = convertView.findViewById(R.id.channel_search_product_item_image);
            TextView mNameTextView = convertView.findViewById(R.id.channel_search_product_item_name);
            TextView mIdTextView = convertView.findViewById(R.id.channel_search_product_item_id);

            String imageUrl = getItem(position).getImageUrl();
            ImageLoaderFactory.fromActivity(VmChannelSearchProductActivity2.this)
                    .loadUrl(imageUrl).into(mImageView);
            mNameTextView.setText(getItem(position).getProductName());
            mIdTextView.setText(getString(R.string.product_id, getItem(position).getProductId()));
            return convertView;
        }

    }


    private void loadWholesaleProducts(String vmCode) {
        // The list is requested only once, from onCreate; nothing refreshes it on resume.
        RequestBean requestBean = new AdjustChannelApi(this).getWholesaleProduct(vmCode, null);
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
                // An empty or blank key shows the full list again. The watcher uses adapter, which
                // onCreate assigns right after initViews, before the user can type.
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
        // Only the wholesale product URL is handled. The empty view is updated only here, from the
        // full list.
        if (requestBean.getUrl().contains("/cli/adjust_channel/get_wholesale_product")) {
            searchResult = GsonUtils.fromJson(result, VmChannelSearchRes.class);
            if (searchResult.getBody() == null || searchResult.getBody().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            allProducts = searchResult.getBody();
            adapter.setItems(allProducts);
        }
    }

    /**
     * A product matches when its id as text equals the key exactly or its name contains the key.
     * For key "12", a product with id 12 matches by id, while id 123 matches only if its name
     * contains "12". Matching is case sensitive and keeps the order of allProducts. Before the
     * list arrives, the result is empty.
     */
    public List<VmChannelProductInfo> filterProducts(String key) {
        List<VmChannelProductInfo> content = new ArrayList<VmChannelProductInfo>();
        if (allProducts == null) {
            return content;
        }
        for (int i = 0; i < allProducts.size(); i++) {
            VmChannelProductInfo product = allProducts.get(i);
            if (String.valueOf(product.productId).equals(key))
                content.add(product);
            else if (product.getProductName().contains(key))
                content.add(product);

        }
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeUp();
        setTitle("餐饮在售商品");
        setContentView(R.layout.vm_channel_search_product2);
        // Without a vmCode no request is sent and the list stays empty.
        vmCode = getIntent().getStringExtra("vmCode");
        isZhu = getIntent().getIntExtra("isZhu", 0);
        initViews();

        adapter = new WholesaleProductAdapter();
        productListView.setAdapter(adapter);
        if (!TextUtils.isEmpty(vmCode)) {
            loadWholesaleProducts(vmCode);
        }
    }
}
