/*
 * Lets the user search products for the machine code passed in the intent and return a chosen
 * product, with its price, to the calling screen. Each change of the search text posts a search
 * request, and onNetSuccess tells responses apart by URL. A search response fills the list. A
 * contract list response, requested in every onResume, sets isContract and refreshes the options
 * menu. isContract decides the menu title and which of the two browsing activities the menu item
 * opens. Tapping a result first asks the server for the price via checkWholesalePrice, copies the
 * returned price fields into the item and finishes with RESULT_OK and the item under the extra
 * "product".
 */
package com.melsafen.cn.daily;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.AdjustChannelApi;
import app.http.RequestHelper;
import app.imageloader.ImageLoaderFactory;
import app.net.LoggingObserver;
import com.melsafen.cn.core.bean.CheckWholesalePriceBean;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.goodsoptimize.GetContractProductListRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelSearchRes;

import java.util.List;

public class VmChannelSearchProductActivity extends BaseActivity {

    private String vmCode;
    private String channelId;
    /**
     * Last search response. Item clicks index into its body, which is the same list the adapter
     * shows, so positions line up.
     */
    private VmChannelSearchRes searchResult;
    private ListView productListView;
    private TextView emptyView;
    Menu menu;
    /**
     * Set from the contract list response and read by onPrepareOptionsMenu and
     * onOptionsItemSelected.
     */
    boolean isContract = false;
    /**
     * Read from the isZhu intent extra, defaulting to 0, and passed along with every search
     * request.
     */
    private int isZhu = 0;

    /**
     * Read-only adapter over the list it is given; a new instance is built for each search
     * response. A null list counts as empty.
     */
    private class SearchProductAdapter extends BaseAdapter {

        private List<VmChannelProductInfo> products;

        public SearchProductAdapter(List<VmChannelProductInfo> strings) {
            products = strings;
        }

        @Override
        public int getCount() {
            return products == null ? 0 : products.size();
        }

        @Override
        public VmChannelProductInfo getItem(int position) {
            return products.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled one to reuse, then fills the image,
            // name and id of the item at this position.
            if (convertView == null) {
                convertView = View.inflate(VmChannelSearchProductActivity.this,
                        R.layout.channel_search_product_item, null);
            }
            ImageView mImageView = convertView.findViewById(R.id.channel_search_product_item_image);
            TextView mNameTextView = convertView.findViewById(R.id.channel_search_product_item_name);
            TextView mIdTextView = convertView.findViewById(R.id.channel_search_product_item_id);

            String imageUrl = getItem(position).getImageUrl();
            ImageLoaderFactory.fromActivity(VmChannelSearchProductActivity.this)
                    .loadUrl(imageUrl).into(mImageView);
            mNameTextView.setText(getItem(position).getProductName());
            mIdTextView.setText(getString(R.string.product_id, getItem(position).getProductId()));
            return convertView;
        }

    }

    /**
     * Only a response whose head code is 200 returns a product; any other code shows the head
     * description and keeps the screen open. With a null body the item is returned with price type
     * 0, an empty type name and price 0. In both success branches the item is flagged new, put in
     * the result intent, and the activity finishes.
     */
    private void checkPriceAndReturnProduct(final VmChannelProductInfo item, String vmCode, String goodsid, String channelId) {
        RequestBean requestBean = new AdjustChannelApi(this).checkWholesalePrice(vmCode, goodsid, channelId);
        RequestHelper
                .getInstance()
                .requestObject(this, requestBean, CheckWholesalePriceBean.class)
                .subscribe(new LoggingObserver<CheckWholesalePriceBean>() {

                               @Override
                               public void onNext(CheckWholesalePriceBean response) {

                                   if (response.head.getCode() != 200) {
                                       showToast(response.head.getDesc());
                                   } else {
                                       if (response.body != null) {
                                           item.priceType = response.body.priceType;
                                           item.priceTypeName = response.body.priceTypeName;
                                           item.setPrice(response.body.productPrice);
                                           item.setNew(true);
                                           Intent data = new Intent();
                                           data.putExtra("product", item);
                                           setResult(RESULT_OK, data);
                                           finish();
                                       } else {
                                           item.priceType = 0;
                                           item.priceTypeName = "";
                                           item.setPrice(0);
                                           item.setNew(true);
                                           Intent data = new Intent();
                                           data.putExtra("product", item);
                                           setResult(RESULT_OK, data);
                                           finish();
                                       }
                                   }
                               }
                           }
                );
    }

    /**
     * Uses the same request code 0 as loadProductList; onNetSuccess routes responses by URL, not
     * by this code.
     */
    private void searchProducts(String vmcode, String key) {
        RequestBean requestBean = new AdjustChannelApi(this).searchProduct(vmcode, key, 20, isZhu);
        postRequest(0, requestBean);
    }

    private void loadProductList(String vmCode) {
        // The result only decides isContract; it does not fill the product list.
        RequestBean requestBean = new AdjustChannelApi(this).getContractProductList(vmCode, "1");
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
                // Runs after every edit, so each keystroke sends a new search. Clearing the field,
                // for example with the delete button, only shows a prompt and leaves the previous
                // results in the list.
                String keyWord = s.toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    showToast("请输入搜索条件");
                } else {
                    searchProducts(vmCode, keyWord);
                }
            }
        });

        productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the current searchResult body, and the product id is sent
                // as a string.
                VmChannelProductInfo item = searchResult.getBody().get(position);
                checkPriceAndReturnProduct(item, vmCode, String.valueOf(item.productId), channelId);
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
        // Responses are told apart by a substring of the request URL; responses from any other URL
        // are ignored here.
        if (requestBean.getUrl().contains("/cli/icebox/get_contract_product_list")) {
            GetContractProductListRes res = GsonUtils.fromJson(result, GetContractProductListRes.class);
            // isContract is true only when a body exists and its isContract field equals "1".
            // supportInvalidateOptionsMenu then reruns onPrepareOptionsMenu so the menu item gets
            // its new title.
            isContract = res.body != null && res.body.isContract.equals("1");
            supportInvalidateOptionsMenu();
        } else if (requestBean.getUrl().contains("/cli/adjust_channel/search_product")) {
            searchResult = GsonUtils.fromJson(result, VmChannelSearchRes.class);
            // A null or empty body shows the empty view. The adapter is still replaced so that
            // stale rows disappear.
            if (searchResult.getBody() == null || searchResult.getBody().size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            productListView.setAdapter(new SearchProductAdapter(searchResult.getBody()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeUp();
        setContentView(R.layout.vm_channel_search_product);
        // If vmCode is missing, onResume skips the contract check.
        vmCode = getIntent().getStringExtra("vmCode");
        isZhu = getIntent().getIntExtra("isZhu", 0);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single, menu);

        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the contract or the catering browsing screen depending on isContract, passing the
        // same vmCode; this activity stays open underneath.
        if (item.getItemId() == R.id.menu_text) {
            if (isContract) {
                Intent intent = new Intent(VmChannelSearchProductActivity.this, VmChannelSearchProductActivity2_heyue.class);
                intent.putExtra("vmCode", vmCode);
                startActivity(intent);
            } else {
                Intent intent = new Intent(VmChannelSearchProductActivity.this, VmChannelSearchProductActivity2.class);
                intent.putExtra("vmCode", vmCode);
                startActivity(intent);
            }
            return true;
        } else if (super.onOptionsItemSelected(item)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Relies on menu_single having at least one item; its title follows the last contract
        // check.
        if (isContract)
            menu.getItem(0).setTitle("合约在售商品");
        else
            menu.getItem(0).setTitle("餐饮在售商品");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a browsing screen checks the contract state
        // again.
        if (!TextUtils.isEmpty(vmCode)) {
            loadProductList(vmCode);
        }
    }
}
