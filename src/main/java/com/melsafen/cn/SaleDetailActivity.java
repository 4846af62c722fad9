/*
 * Shows one day's sales for one route in two pager tabs: a per-machine list with header totals and
 * a per-product sale count list. The activity reads the date, line name and orgId from its intent
 * and lets the line view pick the route. Once an employee list for that route arrives, it builds a
 * map from vm code to employee record, shows the date panel and calls refreshDate. refreshDate
 * stores the date and asks both fragments to request their reports. Each fragment parses its JSON
 * reply in onSuccessMessage and fills its ListView; the machine tab reads the activity's map for
 * node names.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.report.ProductSaleCountModel;
import com.melsafen.cn.datamodel.report.ReportVmDetailResModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.view.NewDateAddSubtractView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ReportApi;
import app.net.BaseFragment;

/**
 * 销售明细
 */

public class SaleDetailActivity extends BaseActivity implements View.OnClickListener {


    private ViewPager viewPager;


    /**
     * Reassigned by the pager adapter's instantiateItem, so refreshDate reaches whichever instance
     * is actually attached.
     */
    private VmDetailFragment vmDetailFragment;

    private SaleCountFragment saleCountFragment;


    /**
     * Day being shown; starts as the intent's date extra and afterwards changes only in
     * refreshDate.
     */
    private String date;

    /**
     * Line name from the intent, shown in the line view when the intent supplied a non-zero orgId.
     */
    private String line;

    //线路 orgId
    private int orgId;


    private NewLineView2 lineView;

    /**
     * Keyed by vm code and rebuilt each time a non-null employee list arrives; a later entry with
     * the same code replaces an earlier one. Null until the first list arrives.
     */
    private Map<String, VmEmpModel> vmEmpMap;

    /**
     * Made visible in setupDateView, which runs only after an employee list has arrived.
     */
    private NewDateAddSubtractView dateView;

    @Override
    public void onClick(View v) {

    }


    /**
     * Lists per-machine sales for one date. Rows whose inner code is null or empty still add to
     * the money and quantity totals but are neither listed nor counted.
     */
    public static class VmDetailFragment extends BaseFragment {


        private ListView listView;

        private TextView countView;

        private TextView moneyView;

        private TextView qtyView;

        private VmDetailAdapter adapter;

        /**
         * Passed on to SaleLogsActivity when a row is clicked; taken from the arguments, then
         * replaced through setDate.
         */
        private String date;

        private int orgId;

        /**
         * Copy of the activity's map reference taken on each successful reply; null if no employee
         * list has been loaded yet.
         */
        private Map<String, VmEmpModel> vmMap;


        /**
         * Values go into the arguments Bundle so the fragment manager can restore them after
         * recreation; onCreate reads date and orgId back.
         */
        public static VmDetailFragment newInstance(String date, String line, int orgId) {
            VmDetailFragment fragment = new VmDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("date", date);
            bundle.putString("line", line);
            bundle.putInt("orgId", orgId);
            fragment.setArguments(bundle);

            return fragment;
        }

        /**
         * Uses request id 0; the reply returns through BaseFragment to onSuccessMessage.
         * requireContext throws if the fragment is not attached, so this can run only after
         * attachment.
         */
        public void loadVmDetail(String date, int orgId) {
            postRequestDefault(0, new ReportApi(requireContext()).listVmSaleByDate(date, orgId));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.row_fragment_vm_detail, null);
            bindViews(view);
            return view;
        }

        /**
         * Casts the host activity, so this fragment works only inside SaleDetailActivity. It
         * returns the map current at call time, which may be null.
         */
        private Map<String, VmEmpModel> getVmMap() {
            return ((SaleDetailActivity) requireActivity()).vmEmpMap;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Rebuilds bodies from scratch on each reply. Example: bodies (A, money 10.5, count 2) and
         * (empty code, 3, 1) give count 1, money 13.5 and qty 3, with only A listed. Each amount
         * passes through String.valueOf, so the BigDecimal is built from its printed text.
         */
        private void showData(ReportVmDetailResModel res) {

            // If parsing yields null, the list and totals keep their previous contents.
            if (res == null) {
                return;
            }
            bodies = new ArrayList<>();
            int count = 0;
            BigDecimal money = BigDecimal.ZERO;
            int qty = 0;
            for (ReportVmDetailResModel.Body body : res.getBody()) {
                money = money.add(new BigDecimal(String.valueOf(body.getMoney())));
                qty += body.getCount();
                if (body.getInnerCode() == null || body.getInnerCode().equals("")) {

                } else {
                    bodies.add(body);
                    count++;
                }


            }
            // The adapter is created on the first reply and then kept; later replies hand it the
            // new list and notify the ListView to redraw.
            if (adapter == null) {
                adapter = new VmDetailAdapter();
                adapter.setItems(bodies);
                listView.setAdapter(adapter);
            } else {
                adapter.setItems(bodies);
                adapter.notifyDataSetChanged();
            }

            countView.setText(String.valueOf(count));
            // The header total is printed straight from the decimal sum with no rounding, unlike the
            // per-row amounts.
            moneyView.setText(money.toPlainString());
            qtyView.setText(String.valueOf(qty));
        }

        /**
         * Shared by the adapter and the click listener, so a click position minus the header
         * indexes the same list the adapter shows.
         */
        private List<ReportVmDetailResModel.Body> bodies;

        /**
         * setItems must be called before the adapter is attached, since getCount reads items
         * directly.
         */
        class VmDetailAdapter extends BaseAdapter {

            List<ReportVmDetailResModel.Body> items;

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public ReportVmDetailResModel.Body getItem(int arg) {
                return items.get(arg);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            public void setItems(List<ReportVmDetailResModel.Body> bodies) {
                this.items = bodies;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so every view in the row is set again below for the
                // new position.
                if (convertView == null) {
                    convertView = View.inflate(requireActivity(), R.layout.row_vm_detail, null);
                }

                TextView vmCodeView = (TextView) convertView.findViewById(R.id.vm_code);

                TextView moneyView = (TextView) convertView.findViewById(R.id.money);
                TextView countView = (TextView) convertView.findViewById(R.id.count);
                TextView nodeNameView = (TextView) convertView.findViewById(R.id.node_name);
                ReportVmDetailResModel.Body item = getItem(position);
                vmCodeView.setText(item.getInnerCode());
                // Rounds the amount to two places with half-down; for the exact decimal 2.345 this
                // gives 2.34, and 2.3451 gives 2.35. If conversion throws, the money text is not
                // set for this row.
                try {
                    BigDecimal bigDecimal = new BigDecimal(item.getMoney());
                    String s = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
                    moneyView.setText(s);
                } catch (Exception e) {
                }
                countView.setText(String.valueOf(item.getCount()));
                // The node name is set only when the vm code has an entry in the map. Otherwise
                // the text is left empty.
                nodeNameView.setText("");
                if (vmMap != null) {
                    if (vmMap.get(item.getInnerCode()) != null) {
                        nodeNameView.setText(vmMap.get(item.getInnerCode()).getNodeName());
                    }
                }

                return convertView;
            }
        }

        /**
         * The map is refreshed before showData, so rows drawn after this reply use the employee
         * map current when the reply arrived.
         */
        @Override
        public void onSuccessMessage(RequestBean request, String response) {
            vmMap = getVmMap();
            ReportVmDetailResModel resModel = GsonUtils.fromJson(response, ReportVmDetailResModel.class);
            showData(resModel);
        }

        private void bindViews(View view) {
            listView = (ListView) view.findViewById(R.id.listview);
            // The header holds the three total views filled by showData.
            View head = View.inflate(requireActivity(), R.layout.row_vm_detail_head, null);
            countView = (TextView) head.findViewById(R.id.vm_count);
            moneyView = (TextView) head.findViewById(R.id.vm_money);
            qtyView = (TextView) head.findViewById(R.id.vm_qty);
            // Added as not selectable, yet it still occupies position 0 in click callbacks.
            listView.addHeaderView(head, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // 第 0 项为表头
                    if (position == 0) {
                        return;
                    }
                    // Example: the first data row arrives as position 1 and reads bodies.get(0).
                    position = position - 1;
                    String innerCode = bodies.get(position).getInnerCode();
                    Intent intent = new Intent(requireActivity(), SaleLogsActivity.class);
                    // Uses this fragment's date field, which refreshDate keeps in step through
                    // setDate.
                    intent.putExtra("date", date);
                    intent.putExtra("vm_code", innerCode);
                    startActivity(intent);
                }
            });

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is set by newInstance and restored with the fragment, so it is present
            // here.
            date = getArguments().getString("date");
            orgId = getArguments().getInt("orgId", 0);
        }
    }

    /**
     * Lists per-product sale counts for one date and route; it fetches on its own once at view
     * creation and otherwise only when loadSales is called.
     */
    public static class SaleCountFragment extends BaseFragment {

        private ListView listView;
        private String date;
        private String line;
        private int orgId;


        private void bindViews(View view) {
            listView = (ListView) view.findViewById(R.id.product_sale_list);
        }


        public static SaleCountFragment newInstance(String date, String line, int orgId) {
            SaleCountFragment fragment = new SaleCountFragment();
            Bundle bundle = new Bundle();
            bundle.putString("date", date);
            bundle.putString("line", line);
            bundle.putInt("orgId", orgId);
            fragment.setArguments(bundle);

            return fragment;
        }

        /**
         * Uses request id 0; both callers here pass 0 for current and limit. requireContext
         * requires the fragment to be attached.
         */
        public void loadSales(int orgId, String date, int current, int limit) {
            postRequestDefault(0, new ReportApi(requireContext()).getProductSaleCount(orgId, date, current, limit));
        }



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.row_fragment_order_count, null);
            bindViews(view);
            return view;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // This fragment loads once on its own using the arguments from creation time. Those
            // hold the intent's orgId, which is 0 when none was passed; then this load is left to
            // refreshDate. Later dates and lines arrive only through refreshDate.
            if (orgId != 0) {
                loadSales(orgId, date, 0, 0);
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            date = getArguments().getString("date");
            line = getArguments().getString("line");
            orgId = getArguments().getInt("orgId", 0);
        }



        /**
         * A new adapter is built and attached on each reply, replacing the previous one.
         */
        @Override
        public void onSuccessMessage(RequestBean request, String response) {
            ProductSaleCountModel saleCountModel = GsonUtils.fromJson(response, ProductSaleCountModel.class);
            double count = 0;
            for (ProductSaleCountModel.Body body : saleCountModel.getBody()) {
                count += body.getSaleCount();
            }
            SaleCountAdapter adapter = new SaleCountAdapter(saleCountModel.getBody());
            listView.setAdapter(adapter);

        }

        class SaleCountAdapter extends BaseAdapter {

            List<ProductSaleCountModel.Body> items;

            @Override
            public int getCount() {
                return items.size();
            }

            public SaleCountAdapter(List<ProductSaleCountModel.Body> bodies) {
                this.items = bodies;
            }

            @Override
            public ProductSaleCountModel.Body getItem(int arg) {
                return items.get(arg);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(requireActivity(), R.layout.row_product_sale, null);
                }

                ProductSaleCountModel.Body item = getItem(position);

                TextView nameView = (TextView) convertView.findViewById(R.id.product_name);
                TextView countView = (TextView) convertView.findViewById(R.id.sale_count);
                TextView singleCountView = (TextView) convertView.findViewById(R.id.single_count);

                nameView.setText(item.getProductName());
                countView.setText(String.valueOf(item.getSaleCount()));
                // A zero or negative single sale count shows as a dash; any positive value is
                // formatted with two decimals in the default locale, so 3.456 becomes 3.46.
                if (item.getSingleSaleCount() <= 0) {
                    singleCountView.setText("-");
                } else {
                    singleCountView.setText(String.format("%.2f", item.getSingleSaleCount()));
                }

                return convertView;
            }

        }
    }

    /**
     * Both fragments are created before the pager adapter is set, because getItem returns these
     * fields. loadLines is called last, after both line callbacks are registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_fragment_vm_detail);
        date = getIntent().getStringExtra("date");
        line = getIntent().getStringExtra("line");
        // A missing extra gives 0, which onFirstLine takes as no route chosen.
        orgId = getIntent().getIntExtra("orgId", 0);
        dateView = findViewById(R.id.date_panel);
        // Both fragments are created here; the pager's restored instances replace them. Their arguments keep the intent
        // values, and later changes are pushed to them directly.
        vmDetailFragment = VmDetailFragment.newInstance(date, line, orgId);

        saleCountFragment = SaleCountFragment.newInstance(date, line, orgId);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        SaleTabPagerAdapter adapter = new SaleTabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);

        lineView = (NewLineView2) findViewById(R.id.line_view);
        lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
            @Override
            public void onFirstLine(LineModelNew.Line body) {
                //如果orgId为0,取默认线路
                if (orgId == 0) {
                    // The first line's id and name are adopted only in this branch; a non-zero
                    // intent orgId keeps the intent's line name below.
                    orgId = body.getLineId();
                    lineView.setLineName(body.getLineName());
                    // If the employee list is null, nothing further happens: the date panel is not
                    // set up and no report is requested.
                    loadEmployeeList(String.valueOf(body.getLineId()), new EmployeeListCallback() {
                        @Override
                        public void onEmployeesLoaded(List<VmEmpModel> vmEmpModels) {
                            if (vmEmpModels != null) {
                                setupDateView();
                                // A fresh map replaces the old one before refreshDate, so the next
                                // machine reply sees codes for this route.
                                vmEmpMap = new HashMap<String, VmEmpModel>();
                                for (int i = 0; i < vmEmpModels.size(); i++) {
                                    VmEmpModel item = vmEmpModels.get(i);
                                    vmEmpMap.put(item.getVmCode(), item);
                                }
                                // Reloads both tabs for the current date with the newly adopted
                                // route.
                                refreshDate(date);
                            }
                        }
                    });
                } else {
                    orgId = orgId;
                    lineView.setLineName(line);
                    // Same sequence as the branch above, using the orgId from the intent.
                    loadEmployeeList(String.valueOf(orgId), new EmployeeListCallback() {
                        @Override
                        public void onEmployeesLoaded(List<VmEmpModel> vmEmpModels) {
                            if (vmEmpModels != null) {
                                setupDateView();
                                vmEmpMap = new HashMap<String, VmEmpModel>();
                                for (int i = 0; i < vmEmpModels.size(); i++) {
                                    VmEmpModel item = vmEmpModels.get(i);
                                    vmEmpMap.put(item.getVmCode(), item);
                                }
                                refreshDate(date);
                            }
                        }
                    });
                }
            }
        });
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int lineId, String lineName) {
                // orgId is updated before the employee list loads, so the refreshDate in the
                // callback requests reports for the newly selected route.
                orgId = lineId;

                loadEmployeeList(String.valueOf(orgId), new EmployeeListCallback() {
                    @Override
                    public void onEmployeesLoaded(List<VmEmpModel> vmEmpModels) {
                        if (vmEmpModels != null) {
                            setupDateView();
                            vmEmpMap = new HashMap<String, VmEmpModel>();
                            for (int i = 0; i < vmEmpModels.size(); i++) {
                                VmEmpModel item = vmEmpModels.get(i);
                                vmEmpMap.put(item.getVmCode(), item);
                            }
                            refreshDate(date);
                        }
                    }
                });


            }
        });
        lineView.loadLines(false);
    }

    /**
     * Runs after every employee load, so the listeners are registered again each time. setDate
     * returns the view so the listener calls can be chained.
     */
    private void setupDateView() {
        dateView.setVisibility(View.VISIBLE);
        dateView.setDate(date).setActionListener(new NewDateAddSubtractView.DatePickerActionListener(dateView) {
            @Override
            public void onNext(String date) {
                refreshDate(date);
            }

            @Override
            public void onDateClick(String date) {
                // Defers to the base listener's date click handling.
                super.onDateClick(date);
            }

            @Override
            public void onPrevious(String date) {
                refreshDate(date);
            }
        }).setChangeListener(new NewDateAddSubtractView.OnDateChangeListener() {
            @Override
            public void onDateChanged(String newDate) {
                // Compares with the activity's date field. Because refreshDate stores the date
                // before calling dateView.setDate, a change event raised by that call finds equal
                // dates and does not start a second load.
                if (!date.equals(newDate)) {
                    refreshDate(newDate);
                }
            }
        });
    }

    /**
     * Fragments come from the activity's fields rather than being created here.
     */
    private class SaleTabPagerAdapter extends FragmentPagerAdapter {


        public SaleTabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass reuses a fragment the manager already holds under this position's tag
            // and calls getItem only when none exists, so the fields are reassigned to whichever
            // instance was returned.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Position 1 is the product count tab; every other position is treated as the machine
            // tab.
            if (position == 1) {
                saleCountFragment = (SaleCountFragment) fragment;
            } else {
                vmDetailFragment = (VmDetailFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 1 gets the machine tab title.
            switch (position) {
                case 1:
                    return getString(R.string.product_sale_count);
                case 0:
                    return getString(R.string.tab_title_vm_detail);
                default:
                    return getString(R.string.tab_title_vm_detail);
            }

        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 returns the machine fragment.
            switch (position) {
                case 0:
                    return vmDetailFragment;
                case 1:
                    return saleCountFragment;
                default:
                    return vmDetailFragment;
            }
        }
    }


    /**
     * Stores the date before updating the panel, so a change event raised by setDate sees matching
     * dates. Both fragments must be attached, since their load methods call requireContext. Each
     * load receives the current date and orgId as arguments.
     */
    private void refreshDate(String date) {
        this.date = date;
        dateView.setDate(date);
        // Keeps the date used for row click-through equal to the one being loaded.
        vmDetailFragment.setDate(this.date);
        vmDetailFragment.loadVmDetail(date, orgId);
        saleCountFragment.loadSales(orgId, date, 0, 0);
    }
}
