/*
 * Lets the user choose a count per product spec for the list passed in the "product_model" extra.
 * Tapping a row opens a number picker seeded with the saved count, or else the spec default.
 * Confirming stores the choice in selectedNums, redraws the list, and posts an update request;
 * either network callback dismisses the progress dialog. The confirm button persists the whole map
 * under "product_spec" and closes the screen.
 */
package com.melsafen.cn.daily;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.ProductModel;

import app.api.InvoiceRequests;
import app.dialog.DialogFactory;
import app.dialog.NumberPickDialog;
import app.dialog.UboxDialogFragment;
import app.log.AppLog;
import app.http.store.MapStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickSpecActivity extends BaseActivity
{

    private ListView specList;

    private NumberPickDialog numDialog;

    private UboxDialogFragment loadingDialog;

    /**
     * Keyed by the product id as a string. It is null until the store returns a map or the first
     * pick creates one, and both the click handler and the adapter check for that.
     */
    private Map<String, Integer> selectedNums;

    private SpecAdapter specAdapter;

    /**
     * Saves and loads share the "product_spec" store name, so counts saved here reappear in the
     * next onCreate.
     */
    private void saveSpecNums(Map<String, Integer> nums)
    {
        MapStore<String, Integer> store = new MapStore<String, Integer>(this, "product_spec");
        store.save(nums);
    }

    private Map<String, Integer> loadSpecNums()
    {
        MapStore<String, Integer> store = new MapStore<String, Integer>(this, "product_spec");
        return store.load();
    }

    private void submitSpecNum(String id, int num)
    {
        // The loading dialog is created when none is showing. Both response handlers call dismiss on it.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showProgressDialog(this);
        }

        InvoiceRequests requester = new InvoiceRequests(this);
        this.postRequest(0, requester.updateProductSpec(id, num));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.pick_spec);

        // The same list backs the adapter, so click positions index straight into it.
        final List<ProductModel> products =
                        (List<ProductModel>) getIntent().getSerializableExtra("product_model");

        specList = (ListView) this.findViewById(R.id.pick_spec_list);
        specAdapter = new SpecAdapter(products);
        specList.setAdapter(specAdapter);

        specList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                final ProductModel model = products.get(position);

                int currentNum = 0;

                // Prefers the saved count for this product and falls back to the spec default
                // otherwise.
                if (selectedNums != null && selectedNums.get(model.getId()) != null) {
                    currentNum = selectedNums.get(model.getId());
                }
                else {
                    currentNum = defaultNumForSpec(model.getProSpec());
                }

                numDialog = new NumberPickDialog(new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Read when the user confirms, so it reflects the picker's final position.
                        int num = numDialog.getPicker().getValue();
                        AppLog.logDebug("pick num=======" + num);
                        if (selectedNums == null) {
                            selectedNums = new HashMap<String, Integer>();
                        }
                        selectedNums.put(String.valueOf(model.getId()), num);
                        specAdapter.notifyDataSetChanged();

                        // Each pick is sent at once, independently of the confirm button, which
                        // only saves the map locally.
                        submitSpecNum(model.getId(), num);
                    }

                }, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.cancel();
                    }
                }, currentNum);

                numDialog.show(getSupportFragmentManager(), "pick");
            }

        });

        this.findViewById(R.id.pick_spec_sure).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                saveSpecNums(selectedNums);
                finish();
            }
        });

        // Loaded after the adapter is set; the list shows defaults until the adapter is redrawn.
        selectedNums = loadSpecNums();
    }

    @Override
    public void onNetError(RequestBean request, String error)
    {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onNetSuccess(RequestBean request, String result)
    {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Spec 31001 defaults to 15 per box; every other spec defaults to 24.
     */
    private int defaultNumForSpec(int spec)
    {
        switch (spec) {
            case 31001:
                return 15;
        }
        return 24;
    }

    private class SpecAdapter extends BaseAdapter
    {
        private List<ProductModel> products;

        public SpecAdapter(List<ProductModel> products)
        {
            super();
            this.products = products;
        }

        @Override
        public ProductModel getItem(int position)
        {
            return products.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getCount()
        {
            return products.size();
        }

        @Override
        public View getView(int position, View convert, ViewGroup parent)
        {
            // A recycled row is reused, and only a null convert view is inflated.
            if (convert == null) {
                convert = View.inflate(PickSpecActivity.this, R.layout.pick_spec_item, null);
            }

            ProductModel product = getItem(position);

            TextView name = (TextView) convert.findViewById(R.id.spec_item_name);
            TextView unit = (TextView) convert.findViewById(R.id.spec_item_unit);
            TextView num = (TextView) convert.findViewById(R.id.spec_item_num);

            name.setText(product.getName());
            // Shows the spec name, a slash and the box unit string.
            unit.setText(product.getProSpecName() + "/" + getString(R.string.box));

            int defaultNum = defaultNumForSpec(product.getProSpec());

            if (selectedNums != null && selectedNums.get(product.getId()) != null) {
                num.setText(String.valueOf(selectedNums.get(product.getId())));
            }
            else {// 否则显示默认数量
                num.setText(String.valueOf(defaultNum));
            }

            return convert;
        }
    }
}
