/*
 * Shows a list of products with their sale count and a per-unit sale figure for one organisation
 * and date. The newInstance factory stores date, line and org id in the arguments bundle, and
 * onCreate reads them back into fields. Once the view exists, loadData posts a ReportApi request,
 * and onSuccessMessage parses the JSON reply into the items list. The inner adapter was built
 * around that same list object, so the fragment refills it in place and calls notifyDataSetChanged
 * to redraw the ListView.
 */
package com.melsafen.cn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ReportApi;
import app.net.BaseFragment;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.report.ProductSaleCountModel;

import java.util.ArrayList;
import java.util.List;

public class ProductSaleFragment extends BaseFragment {

    /**
     * The adapter holds this exact list instance, so results must be written into it in place;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<ProductSaleCountModel.Body> items = new ArrayList<>();
    private ProductAdapter adapter = new ProductAdapter(items);
    private ListView listView;

    private String date;
    private String line;
    private int orgId;

    private void initViews(View parent) {
        listView = (ListView) parent.findViewById(R.id.listview);
        listView.setAdapter(adapter);
    }

    /**
     * Passing values through the arguments bundle rather than setters lets them survive fragment
     * re-creation, because onCreate reads them back from getArguments.
     */
    public static ProductSaleFragment newInstance(String date, String line, int orgId) {
        ProductSaleFragment fragment = new ProductSaleFragment();

        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putString("line", line);
        bundle.putInt("orgId", orgId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets the inherited loading flag and posts the request under request code 0; begin and end go
     * to the API unchanged, and the fragment itself only ever passes 0 and 0.
     */
    public void loadData(int orgId, String date, int begin, int end) {
        loading = true;
        ReportApi api= new ReportApi(requireContext());
        RequestBean request = api.getProductSaleCount(orgId,date, begin, end);
        postRequestDefault(0, request);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's XML layout params are not resolved
        // against the container.
        View v = inflater.inflate(R.layout.fragment_machine_saleamount, null);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent only after onCreateView has attached the adapter to the ListView, so
        // a reply always has a list on screen to refresh.
        loadData(orgId, date, 0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built by newInstance; without arguments, args is null and the
        // getString call throws.
        Bundle args = getArguments();
        date = args.getString("date");
        line = args.getString("line");
        orgId = args.getInt("orgId", 0);
    }




    @Override
    public void onSuccessMessage(RequestBean requestBean, String response ) {

        ProductSaleCountModel model = GsonUtils.fromJson(response, ProductSaleCountModel.class);
        List<ProductSaleCountModel.Body> list = model.getBody();
        // A reply with no body is treated as empty, so the list is cleared instead of keeping rows
        // from an earlier response.
        if (list == null) list = new ArrayList<>();

        // Clearing first replaces the previous results rather than appending to them, so repeated
        // loads never duplicate rows.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();

    }

    /**
     * Reads straight from the list it was given; item ids are simply row positions.
     */
    class ProductAdapter extends BaseAdapter {
        List<ProductSaleCountModel.Body> items;

        public ProductAdapter(List<ProductSaleCountModel.Body> items) {
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ProductSaleCountModel.Body getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, and a row is inflated only when the ListView
            // supplies none.
            if(convertView == null) {
                convertView = View.inflate(requireActivity(), R.layout.adapter_product_sale_number, null);
        }

            ProductSaleCountModel.Body item = getItem(position);
            TextView nameTv  = (TextView)convertView.findViewById(R.id.product_name_tv);
            TextView numberTv  = (TextView)convertView.findViewById(R.id.product_number_tv);
            TextView rateTv  = (TextView)convertView.findViewById(R.id.product_sale_rate);

            nameTv.setText(item.getProductName());
            numberTv.setText(String.valueOf(item.getSaleCount()));
            // A zero or negative single sale count shows as "-"; any positive value is formatted
            // to two decimals in the default locale, so 3.456 shows as 3.46.
            if(item.getSingleSaleCount() <= 0) {
                rateTv.setText("-");
            } else {
                rateTv.setText( String.format("%.2f", item.getSingleSaleCount()));
            }
            return convertView;
        }
    }

}
