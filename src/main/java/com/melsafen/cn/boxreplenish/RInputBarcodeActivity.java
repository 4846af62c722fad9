/*
 * Looks up a product by a typed barcode for one machine and provider, and returns the first match
 * to the caller. The inner code and provider id come from the launching intent; sureClick sends
 * the request, onNetSuccess shows the first product in an image dialog, and confirming that dialog
 * sets RESULT_OK with the picture URL and product id and finishes.
 */
package com.melsafen.cn.boxreplenish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.api.SupplyApi;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.replenish.ReplenishProductModel;

/**
 * 补货货道选择输入条形码查询商品
 */
public class RInputBarcodeActivity extends BaseActivity {
    private EditText barcodeInput;
    private String innerCode;
    private int providerId;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.replenish_input);

        barcodeInput = (EditText) findViewById(R.id.rep_input_edit);

        innerCode = getIntent().getStringExtra("inner_code");
        // A missing provider_id extra becomes 0.
        providerId = getIntent().getIntExtra("provider_id", 0);
    }

    public void sureClick(View v) {
        String input = barcodeInput.getText().toString();
        // Empty input sends nothing and shows no message; the text is not trimmed.
        if (!input.equals("")) {
            requestProductList(input);
        }
    }

    private void showProductDialog(String title, final String url, final int productId) {
        DialogFactory.showImageDialog(this, getString(R.string.replenish_product_info), title, url, new DialogItem.ActionCallback() {
            @Override
            public void onAction(View v, androidx.fragment.app.DialogFragment dialogFragment) {
                Intent intent = new Intent();
                intent.putExtra("name", url);
                intent.putExtra("productId", productId);
                // The "name" extra carries the picture URL, not the product title, and
                // "productId" carries the product id.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void requestProductList(String barcode) {
        SupplyApi api = new SupplyApi(this);
        // Asks for the first page of up to 10 products matching the barcode, though only the first
        // one is ever used.
        RequestBean requestBean = api.getProducts(innerCode, providerId, "", "", barcode, 0, 10);
        // The reply arrives through onNetSuccess or onNetError below.
        postRequest(0, requestBean);
    }

    @Override
    public void onNetError(RequestBean request, String error) {
        Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNetSuccess(RequestBean request, String body) {
        ReplenishProductModel model = GsonUtils.fromJson(body, ReplenishProductModel.class);
        // An empty product list shows neither a dialog nor a message.
        if (model.getBody().getProducts().size() > 0) {
            ReplenishProductModel.Product product = model.getBody().getProducts().get(0);
            showProductDialog(product.getFullName(), product.getPic(), product.getProductId());
        }
    }
}
