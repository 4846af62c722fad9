/*
 * Shows sales for a date and a line on two tabs: a per-machine sales list with totals, and
 * per-product sale counts. onCreate builds both fragments and the pager, then waits for
 * NewLineView2. On the first-line callback or a line click, the activity loads that line's machine
 * list into vmMap, sets up the date stepper and calls loadData. loadData pushes the date to the
 * fragments and sends both fragment requests. SaleDetailFragment reads the activity's vmMap
 * whenever a reply arrives, to show node names, and tapping one of its rows opens
 * SaleLogsActivity. ProductCountFragment also requests once by itself when its view is created,
 * using its arguments.
 */
package com.melsafen.cn.report;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melsafen.cn.core.h.GsonHelper;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.net.f.ChannelCountRequest;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.ui.BaseNetFragment;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.report.ProductSaleCountModel;
import com.melsafen.cn.datamodel.report.ReportVmDetailResModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.report.view.NewDateAddSubtractView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleDetailActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;
    private NewDateAddSubtractView dateView;
    private SaleDetailFragment saleFragment;
    private ProductCountFragment countFragment;
    private String date;
    /**
     * 0 means the intent named no line; the first-line callback then fills it with the first
     * line's id.
     */
    private int orgId;
    private String lineName;
    private NewLineView2 lineView;
    /**
     * Shared with SaleDetailFragment through getVmMap. It is rebuilt on each successful machine
     * list load.
     */
    private Map<String, VmEmpModel> vmMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.report_sale_detail);
        date = getIntent().getStringExtra("date");
        lineName = getIntent().getStringExtra("line");
        orgId = getIntent().getIntExtra("orgId", 0);
        dateView = (NewDateAddSubtractView) findViewById(R.id.new_date_view);

        // Both fragments are created once and kept. After recreation the pager adapter replaces
        // these fields with the instances it restores, so loadData calls the shown fragments.
        saleFragment = SaleDetailFragment.newInstance(date, lineName, orgId);
        countFragment = ProductCountFragment.newInstance(date, lineName, orgId);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.common_tablayout);
        viewPager = (ViewPager) findViewById(R.id.common_tablayout_viewpager);
        SalePagerAdapter adapter = new SalePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
        lineView = findViewById(R.id.newLineView);
        lineView.setOnCallBackFirstLine(new NewLineView2.OnCallBackFirstLine() {
            @Override
            public void onFirstLine(LineModelNew.Line line) {
                // With no line from the intent, the first line's id and name are used. The id is
                // stored before the asynchronous load so that loadData requests that line.
                if (orgId == 0) {
                    orgId = line.getLineId();
                    lineView.setLineName(line.getLineName());
                    loadVmEmpList(String.valueOf(line.getLineId()), new VmListCallback() {
                        @Override
                        public void onVmList(List<VmEmpModel> res) {
                            // The date stepper is shown and requests are sent only when the
                            // machine list is not null. A null list leaves the tabs without data.
                            if (res != null) {
                                setupDateView();
                                vmMap = new HashMap<>();
                                for (int i = 0; i < res.size(); i++) {
                                    VmEmpModel vmModel = res.get(i);
                                    vmMap.put(vmModel.getVmCode(), vmModel);
                                }
                                loadData(date);
                            }
                        }
                    });
                } else {
                    orgId = orgId;
                    // With a line from the intent, its id and name are kept and the first line
                    // from the view is ignored.
                    lineView.setLineName(lineName);
                    loadVmEmpList(String.valueOf(orgId), new VmListCallback() {
                        @Override
                        public void onVmList(List<VmEmpModel> res) {
                            if (res != null) {
                                setupDateView();
                                vmMap = new HashMap<>();
                                for (int i = 0; i < res.size(); i++) {
                                    VmEmpModel vmModel = res.get(i);
                                    vmMap.put(vmModel.getVmCode(), vmModel);
                                }
                                loadData(date);
                            }
                        }
                    });
                }

            }
        });
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineItemClick(int lineId, String lineName) {
                // Stored before the list load so that loadData requests the clicked line. The
                // current date is kept across line changes.
                orgId = lineId;
                loadVmEmpList(String.valueOf(lineId), new VmListCallback() {
                    @Override
                    public void onVmList(List<VmEmpModel> res) {
                        if (res != null) {
                            setupDateView();
                            vmMap = new HashMap<>();
                            for (int i = 0; i < res.size(); i++) {
                                VmEmpModel vmModel = res.get(i);
                                vmMap.put(vmModel.getVmCode(), vmModel);
                            }
                            loadData(date);
                        }
                    }
                });
            }
        });
        lineView.loadLines(false);
    }

    /**
     * Updates the stored date, the stepper and the sale fragment's date before the requests go
     * out. The sale fragment's date is what its row taps pass to SaleLogsActivity. The product
     * count request always uses index 0 and step 0.
     */
    private void loadData(String date) {
        this.date = date;
        dateView.setDate(date);
        saleFragment.setDate(this.date);
        saleFragment.requestVmDetail(date, orgId);
        countFragment.requestCount(orgId, date, 0, 0);
    }

    /**
     * Runs after every successful machine list load and attaches the date listeners again each
     * time.
     */
    private void setupDateView() {
        dateView.setVisibility(View.VISIBLE);
        dateView.setDate(date);
        dateView.setListener(new NewDateAddSubtractView.DateClickHandler(dateView) {
            @Override
            public void onNextDate(String date) {
                loadData(date);
            }

            @Override
            public void onDateClick(String date) {
                // A tap on the date itself is left to the base handler.
                super.onDateClick(date);
            }

            @Override
            public void onPrevDate(String date) {
                loadData(date);
            }
        });
        dateView.setDateSelectListener(new NewDateAddSubtractView.DateSelectListener() {
            @Override
            public void onDateSet(String s) {
                // Compares against the activity's current date, so picking the date already shown
                // sends no requests.
                if (!date.equals(s)) {
                    loadData(s);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private class SalePagerAdapter extends FragmentPagerAdapter {

        public SalePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 hold the sales and count tabs, matching getItem. Recording whatever
         * instance the fragment manager returns keeps saleFragment and countFragment pointing at
         * the fragments actually on screen.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (position == 0) {
                saleFragment = (SaleDetailFragment) fragment;
            } else if (position == 1) {
                countFragment = (ProductCountFragment) fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // getCount limits the pager to two pages, so the default branch is reached only for an
            // out-of-range position.
            switch (position) {
                case 0:
                    return saleFragment;

                case 1:
                    return countFragment;


                default:
                    return saleFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The sales tab takes report_detail_title2 and the count tab takes
            // report_detail_title1, so the string order is reversed relative to the positions.
            switch (position) {
                case 0:
                    return getString(R.string.report_detail_title2);
                case 1:
                    return getString(R.string.report_detail_title1);
                default:
                    return getString(R.string.report_detail_title2);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    /**
     * Lists sale counts per product for one line and date. Requests come from its own
     * onViewCreated and from the activity's loadData, and each reply rebuilds the list.
     */
    public static class ProductCountFragment extends BaseNetFragment {

        private ListView listView;
        private String date;

        @Override
        public void onRequestSuccess(RequestBean resPonseData, String msg) {

            ProductSaleCountModel result;
            result = GsonHelper.fromJson(msg, ProductSaleCountModel.class);
            for (ProductSaleCountModel.Body body : result.getBody()) {
                body.getSaleCount();
            }
            // A new adapter is built for every reply rather than the old one being updated.
            ProductCountAdapter adapter = new ProductCountAdapter(result.getBody());
            listView.setAdapter(adapter);
        }

        private void initViews(View view) {
            listView = (ListView) view.findViewById(R.id.report_sale_count_list);
        }

        private int orgId;
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            date = getArguments().getString("date");
            getArguments().getString("line");
            // Defaults to 0 when the argument is missing.
            orgId = getArguments().getInt("orgId", 0);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.report_sale_count, null);
            initViews(view);
            return view;
        }



        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Uses the id from the arguments, which is 0 when the activity was opened without a
            // line. Later requests come from loadData with the chosen line.
            requestCount(orgId, date, 0, 0);
        }

        /**
         * index and step are passed straight into productSaleCount; every shown caller passes 0
         * for both.
         */
        public void requestCount(int orgId, String date, int index, int step) {
            ChannelCountRequest req = new ChannelCountRequest(getActivity());
            sendRequest(0, req.productSaleCount(orgId, date, index, step));
        }

        public static ProductCountFragment newInstance(String date, String line, int orgId) {
            ProductCountFragment fragment = new ProductCountFragment();
            Bundle args = new Bundle();
            args.putString("date", date);
            args.putString("line", line);
            args.putInt("orgId", orgId);
            fragment.setArguments(args);
            return fragment;
        }

        class ProductCountAdapter extends BaseAdapter {
            List<ProductSaleCountModel.Body> items;

            public ProductCountAdapter(List<ProductSaleCountModel.Body> items) {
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
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.report_sale_count_item, null);
                }
                ProductSaleCountModel.Body item = getItem(position);
                TextView n = (TextView) view.findViewById(R.id.report_count_item_name);
                TextView c = (TextView) view.findViewById(R.id.report_count_item_count);
                TextView s = (TextView) view.findViewById(R.id.report_count_item_single);
                n.setText(item.getProductName());

                c.setText(String.valueOf(item.getSaleCount()));
                // Zero or a negative per-unit value shows "-". Otherwise the value is shown with
                // two decimals, for example 3.456 becomes "3.46" under String.format's rounding
                // and the default locale.
                if (item.getSingleSaleCount() <= 0) {
                    s.setText("-");
                } else {
                    s.setText(String.format("%.2f", item.getSingleSaleCount()));
                }
                return view;
            }
        }
    }

    /**
     * Lists per-machine sales for a line and date under a header with machine, sales and count
     * totals. Rows open SaleLogsActivity for that machine and the fragment's current date.
     */
    public static class SaleDetailFragment extends BaseNetFragment {

        private SaleDetailAdapter adapter;
        private ListView listView;
        private String date;
        private TextView vmCountView;
        private TextView countView;
        private TextView saleView;
        private Map<String, VmEmpModel> vmMap;
        /**
         * Holds only the rows that have a machine code. Click handling indexes into this same
         * list, so it must match what the adapter shows.
         */
        private List<ReportVmDetailResModel.Body> items;

        /**
         * Casts the host activity, so this fragment works only inside SaleDetailActivity. It
         * returns the map as it is now, which is null before the first machine list load.
         */
        private Map<String, VmEmpModel> getVmMap() {
            SaleDetailActivity context = (SaleDetailActivity) getActivity();
            return context.vmMap;
        }

        /**
         * Totals are summed over every body, but only bodies with a non-empty machine code are
         * counted and listed. For example, money 1.5, 2.0 and 0.5, with one body lacking a code,
         * gives sale 4.0, vm 2 and two rows. A null reply leaves the previous summary in place.
         */
        private void showSummary(ReportVmDetailResModel res) {
            if (res == null) {
                return;
            }
            items = new ArrayList<>();
            int count = 0;
            float sale = 0;
            int vm = 0;

            for (ReportVmDetailResModel.Body body : res.getBody()) {
                sale += body.getMoney();
                count += body.getCount();
                if (body.getInnerCode() != null && !body.getInnerCode().equals("")) {
                    vm++;
                    items.add(body);
                }
            }
            // The adapter is created on the first reply and reused after that. Its setItems does
            // not notify, so the else branch notifies itself.
            if (adapter == null) {
                adapter = new SaleDetailAdapter();
                adapter.setItems(items);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
            }
            vmCountView.setText(String.valueOf(vm));
            // The float total is shown through String.valueOf without rounding, for example "4.0".
            saleView.setText(String.valueOf(sale));
            countView.setText(String.valueOf(count));
        }

        private void initViews(View view) {
            listView = (ListView) view.findViewById(R.id.report_sale_detail_list);
            View header = View.inflate(getActivity(), R.layout.report_sale_detail_header, null);
            vmCountView = (TextView) header.findViewById(R.id.report_sale_detail_header_vm);
            saleView = (TextView) header.findViewById(R.id.report_sale_detail_header_sale);
            countView = (TextView) header.findViewById(R.id.report_sale_detail_header_count);
            listView.addHeaderView(header, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // position 0 is the header row
                    if (i == 0) {
                        return;
                    }
                    // List position i counts the header, so i - 1 is the index into items.
                    String vmCode = items.get(i - 1).getInnerCode();
                    Intent intent = new Intent(getActivity(), SaleLogsActivity.class);
                    intent.putExtra("date", date);
                    intent.putExtra("vm_code", vmCode);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onRequestSuccess(RequestBean resPonseData, String msg) {
            // Reads the map again before binding, so node names follow the line whose machine list
            // was loaded most recently.
            vmMap = getVmMap();
            ReportVmDetailResModel result;
            result = GsonHelper.fromJson(msg, ReportVmDetailResModel.class);
            showSummary(result);
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            date = getArguments().getString("date");
            // Defaults to 0 when the argument is missing.
            getArguments().getInt("orgId", 0);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.report_sale_detail_fragment, null);
            initViews(view);
            return view;
        }

        /**
         * Sent with request code 0; the reply reaches onRequestSuccess and then showSummary.
         */
        public void requestVmDetail(String date, int orgId) {
            ChannelCountRequest req = new ChannelCountRequest(getActivity());
            sendRequest(0, req.vmSaleDetail(date, orgId));
        }

        public static SaleDetailFragment newInstance(String date, String line, int orgId) {
            SaleDetailFragment fragment = new SaleDetailFragment();
            Bundle args = new Bundle();
            args.putString("date", date);
            args.putString("line", line);
            args.putInt("orgId", orgId);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Only changes the date used for row taps. The next reply still comes from
         * requestVmDetail.
         */
        public void setDate(String date) {
            this.date = date;
        }

        class SaleDetailAdapter extends BaseAdapter {
            List<ReportVmDetailResModel.Body> items;

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ReportVmDetailResModel.Body getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            /**
             * Keeps the caller's list without notifying; showSummary calls notifyDataSetChanged
             * when it reuses the adapter.
             */
            public void setItems(List<ReportVmDetailResModel.Body> items) {
                this.items = items;
            }

            @Override
            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) {
                    view = View.inflate(getActivity(), R.layout.report_sale_detail_item, null);
                }
                TextView v = (TextView) view.findViewById(R.id.report_sale_detail_item_vm);
                TextView s = (TextView) view.findViewById(R.id.report_sale_detail_item_sale);
                TextView c = (TextView) view.findViewById(R.id.report_sale_detail_item_count);
                TextView n = (TextView) view.findViewById(R.id.report_sale_detail_item_nodename);
                ReportVmDetailResModel.Body item = getItem(position);
                v.setText(item.getInnerCode());
                try {
                    // new BigDecimal(double) takes the exact binary value, then keeps two decimals
                    // with ROUND_HALF_DOWN, so 0.125 shows as "0.12". NaN or infinite money throws
                    // NumberFormatException, which is caught, leaving the text unchanged.
                    s.setText(new BigDecimal(item.getMoney()).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                } catch (Exception e) {
                }

                c.setText(String.valueOf(item.getCount()));
                // The node name comes from the map read in onRequestSuccess. It is empty when the
                // map is null or has no entry for the code.
                if (vmMap != null && vmMap.get(item.getInnerCode()) != null) {
                    n.setText(vmMap.get(item.getInnerCode()).getNodeName());
                } else {
                    n.setText("");
                }
                return view;
            }
        }
    }
}
