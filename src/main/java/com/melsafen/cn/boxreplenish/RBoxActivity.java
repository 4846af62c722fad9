/*
 * Shows the cups passed in the intent as a grid. Tapping a cup remembers its position and opens
 * RInputBarcodeActivity for a result; the result's productId and picture value are stored under
 * that cup and shown on it. The replenish button sends the cup-to-product map as JSON, together
 * with innerCode, providerId, loginSn and periodId, in one commit request. A successful response
 * closes the screen. Only onActivityResult fills the two cup maps.
 */
package com.melsafen.cn.boxreplenish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.api.SupplyApi;
import app.imageloader.ImageLoaderFactory;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 补货货道: the cups of the logged-in supplier. A cup gets its product from RInputBarcodeActivity
 * (barcode lookup, for a result); "replenish" commits the cup products of this login.
 */
public class RBoxActivity extends BaseActivity {
    /**
     * Request code for the barcode screen; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_BARCODE = 1;

    private String innerCode;
    private int providerId;
    private int periodId;
    private String loginSn;
    private ArrayList<String> cups;
    /**
     * Cup code to product id, and to the product picture shown on the cup.
     */
    private Map<String, Integer> cupProducts = new LinkedHashMap<>();
    /**
     * Filled from the result's "name" extra, which getView hands to the image loader as the
     * picture URL.
     */
    private Map<String, String> cupPictures = new LinkedHashMap<>();
    /**
     * Position of the last tapped cup. It is set before the barcode screen starts because the
     * result arrives later in onActivityResult, which maps the position back to a cup name.
     */
    private int pickingPosition;
    private BaseAdapter cupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.replenish_box);
        enableHomeUp();
        innerCode = getIntent().getStringExtra("inner_code");
        providerId = getIntent().getIntExtra("provider_id", 0);
        periodId = getIntent().getIntExtra("period_id", 0);
        loginSn = getIntent().getStringExtra("login_sn");
        // A missing cups extra becomes an empty list, so the grid shows no cups instead of failing
        // in getCount.
        cups = (ArrayList<String>) getIntent().getSerializableExtra("cups");
        if (cups == null) {
            cups = new ArrayList<>();
        }
        setTitle(innerCode);

        GridView cupGrid = (GridView) findViewById(R.id.replenish_layer);
        cupAdapter = new CupAdapter();
        cupGrid.setAdapter(cupAdapter);
        cupGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickingPosition = position;
                Intent intent = new Intent(RBoxActivity.this, RInputBarcodeActivity.class);
                intent.putExtra("inner_code", innerCode);
                intent.putExtra("provider_id", providerId);
                startActivityForResult(intent, REQUEST_BARCODE);
            }
        });
        findViewById(R.id.replenish_bt_rep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitSupply();
            }
        });
        findViewById(R.id.replenish_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * boxProducts is the cup-to-product map as JSON, e.g. {"A1":1001}. Nothing is sent while no
     * cup has a product.
     */
    private void commitSupply() {
        if (cupProducts.isEmpty()) {
            return;
        }
        // The map keeps the order in which cups first got a product; picking a cup again replaces
        // its product without moving it.
        RequestBean requestBean = new SupplyApi(this).commitSupply(innerCode, providerId, loginSn, periodId,
                GsonUtils.toJson(cupProducts));
        progressShowing = true;
        postRequest(0, requestBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BARCODE && resultCode == RESULT_OK && data != null) {
            String cup = cups.get(pickingPosition);
            // A result without productId stores 0 for the cup, and that 0 is sent on commit.
            cupProducts.put(cup, data.getIntExtra("productId", 0));
            cupPictures.put(cup, data.getStringExtra("name"));
            cupAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNetError(RequestBean request, String error) {
        Toast.makeText(this, getString(R.string.failed) + " " + error, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNetSuccess(RequestBean request, String body) {
        // Only the commit response is handled here; it closes the screen after the success toast.
        if (request.getUrl().contains("/commit_supply")) {
            Toast.makeText(this, getString(R.string.success), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private class CupAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cups.size();
        }

        @Override
        public String getItem(int position) {
            return cups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The grid reuses rows, so every field below is set again on each bind.
            if (convertView == null) {
                convertView = View.inflate(RBoxActivity.this, R.layout.rbox_item, null);
            }
            String cup = getItem(position);
            ((TextView) convertView.findViewById(R.id.rbox_item_text)).setText(cup);
            ImageView image = (ImageView) convertView.findViewById(R.id.rbox_item_image);
            // A cup without a picture gets its image cleared, so a reused row doesn't keep another
            // cup's picture.
            if (cupPictures.get(cup) != null) {
                ImageLoaderFactory.fromActivity(RBoxActivity.this).loadUrl(cupPictures.get(cup)).into(image);
            } else {
                image.setImageDrawable(null);
            }
            return convertView;
        }
    }
}
