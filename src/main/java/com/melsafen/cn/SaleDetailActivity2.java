/*
 * Shows a per-machine sales report for one line and one day or month, with one machine tab, a
 * summary header and a search box. The line view supplies the starting or selected org id, which
 * starts loading the employee list. When that list arrives, the activity builds a map from machine
 * code to employee, shows the date stepper and calls loadDate. loadDate gives the date to the
 * fragment and requests machine sales; the fragment's response handler reads the activity's map,
 * search text, line and mode directly. Date, mode and line changes all go through loadDate, so the
 * fragment reloads after any of them.
 */
package com.melsafen.cn;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.ReportApi;
import app.http.WheelPicker;
import app.net.BaseFragment;
import app.util.DateHelper;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.report.ProductSaleCountModel;
import com.melsafen.cn.datamodel.report.ReportVmDetailResModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.view.NewDateAddSubtractView2;

import com.contrarywind.interfaces.IPickerViewData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaleDetailActivity2 extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * Reassigned in onCreate to the instance the pager's fragment manager actually holds, so
     * search and date calls reach the attached fragment.
     */
    private VmFragment vmFragment;
    private ProductFragment productFragment;
    private NewLineView2 lineView;
    private NewDateAddSubtractView2 dateView;
    /**
     * Current search box text; the fragment reads it after each reload to reapply the filter, and
     * an empty string means every listed machine is shown.
     */
    private String searchText = "";
    /**
     * date holds the currently shown period as a day or year-month string, depending on dateType;
     * line holds the line name passed on to other screens.
     */
    private String date, line;
    /**
     * Zero means no org id came with the intent; the first line reported by the line view is then
     * adopted.
     */
    private int orgId;
    /**
     * 0 means by day and 1 means by month, matching the picker codes; it decides how shiftDate
     * steps and which limit onNext checks.
     */
    private int dateType = 0;
    /**
     * Maps machine code to employee record, rebuilt on each employee load; the fragment reads it
     * when sales arrive to fill node names, and it is null until the first list arrives.
     */
    private Map<String, VmEmpModel> vmEmpMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_sale_detail2);
        // Starting date, line name and org id come from the launching intent; a missing org id
        // reads as 0.
        date = getIntent().getStringExtra("date");
        line = getIntent().getStringExtra("line");
        orgId = getIntent().getIntExtra("orgId", 0);
        dateView = findViewById(R.id.dateView);
        LinearLayout dateTypeLayout = findViewById(R.id.ll_date_type);
        TextView dateTypeNameText = findViewById(R.id.tv_date_type_name);
        TextView salesButton = findViewById(R.id.tv_sale);
        EditText searchEdit = findViewById(R.id.et_search);
        // Built with the intent values as arguments so its onCreate can read them back.
        vmFragment = VmFragment.newInstance(date, line, orgId);
        TabLayout mTabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        //viewpager绑定adapter
        TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mAdapter);
        // startUpdate, instantiateItem and finishUpdate run one pager transaction by hand.
        // instantiateItem returns a fragment already registered under this pager's tag if the
        // fragment manager has one, as after recreation, or else adds the one from getItem.
        mAdapter.startUpdate(viewPager);
        vmFragment = (VmFragment) mAdapter.instantiateItem(viewPager, 0);
        mAdapter.finishUpdate(viewPager);

        //tabLayout绑定viewpager
        mTabLayout.setupWithViewPager(viewPager);
        //tab自适应
        mTabLayout.setTabsFromPagerAdapter(mAdapter);

        lineView = findViewById(R.id.vieLine);
        lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
            @Override
            public void onFirstLine(LineModelNew.Line firstBody) {
                // With no org id from the intent, the first line the view reports becomes the
                // selection and its name is shown.
                if(orgId == 0){
                    orgId = firstBody.getLineId();
                    line = firstBody.getLineName();
                    lineView.setLineName(firstBody.getLineName());
                    loadEmployeeList(String.valueOf(firstBody.getLineId()), new BaseActivity.EmployeeListCallback() {
                        @Override
                        public void onEmployeesLoaded(List<VmEmpModel> empList) {
                            // A null list loads nothing and leaves the stepper as it was; the map
                            // is rebuilt from scratch so codes from an earlier line do not linger,
                            // and a duplicate code keeps the last employee.
                            if (empList != null) {
                                initDateView();
                                vmEmpMap = new HashMap<>();
                                for (int i = 0; i < empList.size(); i++) {
                                    VmEmpModel item = empList.get(i);
                                    vmEmpMap.put(item.getVmCode(), item);
                                }
                                loadDate(date);
                            }
                        }
                    });
                }else {
                    orgId = orgId;
                    // An org id from the intent is kept and the intent's line name is shown; the
                    // employee load then proceeds as in the branch above.
                    lineView.setLineName(line);
                    loadEmployeeList(String.valueOf(orgId), new BaseActivity.EmployeeListCallback() {
                        @Override
                        public void onEmployeesLoaded(List<VmEmpModel> empList) {
                            if (empList != null) {
                                initDateView();
                                vmEmpMap = new HashMap<>();
                                for (int i = 0; i < empList.size(); i++) {
                                    VmEmpModel item = empList.get(i);
                                    vmEmpMap.put(item.getVmCode(), item);
                                }
                                loadDate(date);
                            }
                        }
                    });
                }

            }
        });
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int orgId, String lineName) {
                // The parameter shadows the field, so the outer instance is named to store the
                // picked org id.
                SaleDetailActivity2.this.orgId = orgId;
                line = lineName;
                loadEmployeeList(String.valueOf(orgId), new BaseActivity.EmployeeListCallback() {
                    @Override
                    public void onEmployeesLoaded(List<VmEmpModel> empList) {
                        if (empList != null) {
                            initDateView();
                            vmEmpMap = new HashMap<>();
                            for (int i = 0; i < empList.size(); i++) {
                                VmEmpModel item = empList.get(i);
                                vmEmpMap.put(item.getVmCode(), item);
                            }
                            // Reloads the date already held, for the new line, rather than
                            // resetting it.
                            loadDate(date);
                        }
                    }
                });
            }
        });
        // Starts loading lines; the first-line and item callbacks above are what start the
        // employee and sales loads.
        lineView.loadLines(false);

        dateTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTypePicker(new DateTypeListener() {
                    @Override
                    public void onSelected(PickerItem item) {
                        // The picker code goes straight into dateType, which then decides how
                        // shiftDate steps and which limit onNext checks.
                        dateType = item.getCode();
                        dateTypeNameText.setText(item.getLabel());
                        // Switching mode replaces the held date with the value from the DateHelper
                        // method matching the new mode, so the date comes from that mode's helper.
                        if(dateType == 0){
                            loadDate(DateHelper.daysAgoDate(-1));
                        }else {
                            loadDate(DateHelper.monthsAgoYearMonth(-1));
                        }
                    }
                });

            }
        });
        salesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the date, line, org id and mode held at click time, so the summary
                // follows the last loadDate and line choice.
                Intent i = new Intent(SaleDetailActivity2.this,
                        ProductSalesSummaryActivity.class);
                i.putExtra("date", date);
                i.putExtra("line", line);
                i.putExtra("orgId", orgId);
                i.putExtra("dateTypeId", dateType);
                startActivity(i);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filters on every keystroke against rows already loaded, with no new request;
                // vmFragment must have bound its views, since applyFilter notifies its adapter.
                searchText = s.toString();
                vmFragment.applyFilter(searchText);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Runs after each employee load, so the listeners are registered again on every line change,
     * and the stepper is made visible only once employees have loaded.
     */
    private void initDateView() {
        dateView.setVisibility(View.VISIBLE);
        // Each callback receives the stepper's current date string, which is in the current mode's
        // format.
        dateView.setDate(date).setActionListener(new NewDateAddSubtractView2.DateActionAdapter(dateView) {
            @Override
            public void onDateClick(String date) {
                // Passes the mode along with the date to the stepper's picker.
                dateView.showDatePicker(date, dateType);
            }

            @Override
            public void onNext(String date) {
                //不能翻到今天(按日)或当月(按月)之后
                if (dateType == 0) {
                    if (DateHelper.isSameDay(DateHelper.parseDate(date))) {
                        showToast("按日截止到今天!");
                        return;
                    }
                } else {
                    if (DateHelper.isSameMonth(DateHelper.parseYearMonth(date))) {
                        showToast("按月截止到当月!");
                        return;
                    }
                }
                // One step is one day in day mode and one month in month mode.
                String nextDate = shiftDate(date, 1);
                loadDate(nextDate);
            }

            @Override
            public void onPrevious(String date) {
                // Going back has no lower limit here.
                String previousDate = shiftDate(date, -1);
                loadDate(previousDate);
            }
        }).setChangeListener(new NewDateAddSubtractView2.OnDateChangeListener() {
            @Override
            public void onDateChanged(String date) {
                // Only a different date triggers a load, so the stepper echoing the current date
                // does not send a second request; the held date is dereferenced, so it must be
                // non-null here.
                if (!SaleDetailActivity2.this.date.equals(date))
                    loadDate(date);
            }
        });
    }

    private void showDateTypePicker(DateTypeListener listener){
        //按日 按月
        List<PickerItem> dateTypeItems = new ArrayList<>();
        // Codes 0 and 1 are the dateType values used throughout.
        dateTypeItems.add(new PickerItem(0, "按日"));
        dateTypeItems.add(new PickerItem(1, "按月"));
        WheelPicker wheelPicker = new WheelPicker(this, "");
        wheelPicker.setCallback(new WheelPicker.Callback2() {
            @Override
            public void onSelected(IPickerViewData selectable) {
                // The cast holds because only PickerItem objects are passed to setItems below.
                PickerItem item = (PickerItem) selectable;
                listener.onSelected(item);
            }
        });
        wheelPicker.setItems(dateTypeItems);
        wheelPicker.show();
    }

    /**
     * Receives the mode the user picked in the wheel picker.
     */
    interface DateTypeListener{
        void onSelected(PickerItem item);
    }

    /**
     * Moves the date by the given number of steps, days when dateType is 0 and months otherwise; a
     * negative count goes back.
     */
    private String shiftDate(String date, int day) {
        return dateType == 0 ? DateHelper.offsetDayFromString(date, day) : DateHelper.offsetMonthFromString(date, day);
    }

    private void loadDate(String date) {
        // Order matters: the stepper and the field are updated first, then the fragment's date,
        // which its row clicks pass on, and only then the request whose response rebuilds the
        // list.
        dateView.setDate(date);
        SaleDetailActivity2.this.date = date;
        vmFragment.setDate(date);
        vmFragment.loadVmSales(date, orgId);
    }

    /**
     * Reads date, line and org id from its arguments in onCreate and sends one product sale
     * request once its view exists, showing name, count and average per product.
     */
    public static class ProductFragment extends BaseFragment {

        private ListView listView;
        private String date;
        private String line;
        private int orgId;

        private void bindViews(View v) {
            listView = v.findViewById(R.id.listView);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_product, null);
            bindViews(v);
            return v;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // The request goes out after the list view is bound, so the response has a list to
            // fill.
            loadProducts(orgId, date, 0, 0);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // getArguments is dereferenced, so this fragment must be created with an arguments
            // bundle.
            date = getArguments().getString("date");
            line = getArguments().getString("line");
            orgId = getArguments().getInt("orgId", 0);
        }

        public void loadProducts(int orgId, String date, int pageInd, int pageSize) {
            postRequestDefault(0,
                    new ReportApi(requireContext()).getProductSaleCount(orgId, date, pageInd, pageSize));
        }

        @Override
        public void onSuccessMessage(RequestBean requestBean, String resBody) {
            // Each successful response is parsed as the product list; a null body would throw in
            // the loop.
            ProductSaleCountModel mode = GsonUtils.fromJson(resBody, ProductSaleCountModel.class);
            for (ProductSaleCountModel.Body model : mode.getBody()) {
                model.getSaleCount();
            }
            // A new adapter is set for each response instead of refreshing an existing one.
            listView.setAdapter(new ProductAdapter(mode.getBody()));
        }

        class ProductAdapter extends BaseAdapter {

            List<ProductSaleCountModel.Body> items;

            public ProductAdapter(List<ProductSaleCountModel.Body> models) {
                this.items = models;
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
                if (convertView == null)
                    convertView = View.inflate(requireActivity(),
                            R.layout.item_product, null);
                ProductSaleCountModel.Body item = getItem(position);
                TextView tv_product_name = convertView
                        .findViewById(R.id.tv_product_name);
                TextView tv_product_count = convertView
                        .findViewById(R.id.tv_product_count);
                TextView tv_product_avg_count = convertView
                        .findViewById(R.id.tv_product_avg_count);
                tv_product_name.setText(item.getProductName());
                tv_product_count.setText(String.valueOf(item.getSaleCount()));
                // Zero or negative averages show "-"; otherwise two decimals, so 3.456 shows as
                // 3.46.
                if(item.getSingleSaleCount() <= 0){
                    tv_product_avg_count.setText("-");
                }else {
                    tv_product_avg_count.setText(String.format("%.2f",item.getSingleSaleCount()));
                }
                return convertView;
            }

        }

    }

    /**
     * Keeps allBodies, every returned record with a machine code, and shownBodies, the filtered
     * subset the adapter displays by reference, and fills a header with count, money and quantity.
     */
    public static class VmFragment extends BaseFragment {

        private TextView countView;
        private TextView moneyView;
        private TextView quantityView;
        private int orgId;
        private String date;
        private ListView listView;
        private VmAdapter adapter;
        /**
         * This same list object is handed to VmAdapter, so it is cleared and refilled in place
         * rather than replaced.
         */
        private List<ReportVmDetailResModel.Body> shownBodies = new ArrayList<>();
        private List<ReportVmDetailResModel.Body> allBodies = new ArrayList<>();
        /**
         * Copied from the activity when a sales response arrives; stays null if no employee list
         * has loaded.
         */
        private Map<String, VmEmpModel> vmEmpMap;

        private Map<String, VmEmpModel> getVmEmpMap() {
            return ((SaleDetailActivity2) requireActivity()).vmEmpMap;
        }

        /**
         * Money and quantity are summed over every record, but only records with a non-empty inner
         * code are counted and listed; for three records where one has an empty code, the count
         * shows 2 while money and quantity include all three.
         */
        private void updateSummary(ReportVmDetailResModel resBackBody) {
            int qtys = 0;
            int countInner = 0;
            shownBodies.clear();
            allBodies.clear();
            float money = 0.0F;
            if (resBackBody != null && resBackBody.getBody() != null) {
                for (ReportVmDetailResModel.Body body : resBackBody.getBody()) {
                    money += body.getMoney();
                    qtys += body.getCount();
                    //只列出有机器编号的记录
                    if(body.getInnerCode() != null && !body.getInnerCode().equals("")){
                        shownBodies.add(body);
                        allBodies.add(body);
                        countInner++;
                    }
                }
            }
            // vmEmpMap comes from the activity's map, which is filled only when an employee list
            // arrives; until then no node names are joined.
            for (int i = 0; i < allBodies.size(); i++) {
                ReportVmDetailResModel.Body body = allBodies.get(i);
                // A record with no matching employee keeps the nodeName it already had.
                VmEmpModel item = vmEmpMap == null ? null : vmEmpMap.get(body.getInnerCode());
                if (item != null) {
                    body.nodeName = item.getNodeName();
                }
            }
            // Reapplies the current search so a reload does not drop a filter typed earlier.
            String searchText = ((SaleDetailActivity2) requireActivity()).searchText;
            if (!TextUtils.isEmpty(searchText)) {
                shownBodies.clear();
                shownBodies.addAll(filterBodies(searchText));
            }
            adapter.notifyDataSetChanged();
            countView.setText(String.valueOf(countInner));
            try {
                // The float total is widened to its exact binary value and rounded half-down to
                // two places; 10.125, exact in binary, becomes 10.12.
                BigDecimal bigDecimal = new BigDecimal(money);
                String txt = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
                moneyView.setText(txt);
            } catch (Exception e) {

            }
            quantityView.setText(String.valueOf(qtys));
        }

        private void bindViews(View v) {
            listView = v.findViewById(R.id.listView);
            View header = View.inflate(requireActivity(), R.layout.header_sales_summary12, null);
            countView = header.findViewById(R.id.tv_summary_count);
            moneyView = header.findViewById(R.id.tv_summary_money);
            quantityView = header.findViewById(R.id.tv_summary_quantity);
            // The header is not selectable, yet it still takes list position 0, so data rows start
            // at position 1.
            listView.addHeaderView(header, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    //第0项是表头
                    if (position == 0)
                        return;
                    // Skips the header: position 3 reads shownBodies index 2, the filtered list
                    // the adapter shows.
                    ReportVmDetailResModel.Body model = shownBodies.get(position - 1);
                    String vm_code = model.getInnerCode();
                    // The log screen gets the fragment's date and argument org id, the activity's
                    // current line and mode, and the row's code and node name.
                    Intent i = new Intent(requireActivity(), SaleLogsActivity.class);
                    i.putExtra("date", date);
                    i.putExtra("vm_code", vm_code);
                    i.putExtra("line", ((SaleDetailActivity2) requireActivity()).line);
                    i.putExtra("orgId", orgId);
                    i.putExtra("dateTypeId", ((SaleDetailActivity2) requireActivity()).dateType);
                    i.putExtra("nodeName", model.nodeName);
                    startActivity(i);
                }
            });
            adapter = new VmAdapter();
            adapter.setItems(shownBodies);
            listView.setAdapter(adapter);
        }

        /**
         * Packs the values into arguments so onCreate can restore them; the line is stored but
         * this fragment reads back only date and org id.
         */
        public static VmFragment newInstance(String date, String line, int orgId) {
            VmFragment fragment = new VmFragment();
            Bundle bundle = new Bundle();
            bundle.putString("date", date);
            bundle.putString("line", line);
            bundle.putInt("orgId", orgId);
            fragment.setArguments(bundle);
            return fragment;
        }

        public void loadVmSales(String date, int orgId) {
            // Sets the inherited loading flag before posting the by-date sales request; the org id
            // is passed through and not stored.
            this.loading = true;
            postRequestDefault(0,
                    new ReportApi(requireContext()).listVmSaleByDate(date, orgId));
        }

        /**
         * Keeps records whose inner code or node name contains the text, case-sensitively, with
         * null or empty values treated as empty strings; searching "12" keeps codes "A12" and
         * "1203".
         */
        public List<ReportVmDetailResModel.Body> filterBodies(String searchText) {
            List<ReportVmDetailResModel.Body> items = new ArrayList<>();
            for (int i = 0, size = this.allBodies.size(); i < size; i++) {
                ReportVmDetailResModel.Body body = this.allBodies.get(i);
                String vmCode = body.getInnerCode();
                String nodeName = body.nodeName;
                vmCode = TextUtils.isEmpty(vmCode) ? "" : vmCode;
                nodeName = TextUtils.isEmpty(nodeName) ? "" : nodeName;
                if (vmCode.contains(searchText) || nodeName.contains(searchText)) {
                    items.add(body);
                }
            }
            return items;
        }

        /**
         * An empty search restores every listed record; either way shownBodies is refilled in
         * place and the adapter notified.
         */
        public void applyFilter(String searchText) {
            if (TextUtils.isEmpty(searchText)) {
                shownBodies.clear();
                shownBodies.addAll(allBodies);
            } else {
                shownBodies.clear();
                shownBodies.addAll(filterBodies(searchText));
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Only stores the date that row clicks pass on; it does not reload.
         */
        public void setDate(String date) {
            this.date = date;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.fragment_vm1, null);
            bindViews(v);
            return v;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Same argument keys as newInstance; a missing org id reads as 0.
            date = getArguments().getString("date");
            orgId = getArguments().getInt("orgId", 0);
        }

        @Override
        public void onSuccessMessage(RequestBean requestBean, String resBody) {
            // Responses are matched by URL path, so only the by-date sales list updates this tab.
            if (requestBean.getUrl().contains("/cli/report/list_vmsale_by_date")) {
                // Read at response time, so node names use the newest employee map even if it
                // arrived after the request was sent.
                vmEmpMap = getVmEmpMap();
                ReportVmDetailResModel resBackBody = GsonUtils
                        .fromJson(resBody, ReportVmDetailResModel.class);
                updateSummary(resBackBody);
            }
        }

        class VmAdapter extends BaseAdapter {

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
             * Keeps a reference, not a copy, so later changes to the passed list show after
             * notifyDataSetChanged.
             */
            public void setItems(List<ReportVmDetailResModel.Body> items) {
                this.items = items;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled, so each call looks the views up again and overwrites all four
                // fields.
                if (convertView == null) {
                    convertView = View.inflate(requireActivity(), R.layout.item_vm_item1, null);
                }
                TextView tv_vm_code = convertView.findViewById(R.id.tv_vm_code);
                TextView money_text = convertView.findViewById(R.id.tv_sales_total_money);
                TextView inPrice_text = convertView.findViewById(R.id.tv_sales_total_count);
                TextView tv_district = convertView.findViewById(R.id.tv_district);
                ReportVmDetailResModel.Body item = getItem(position);
                tv_vm_code.setText(item.getInnerCode());
                try {
                    // Same half-down rounding to two places as the summary money.
                    BigDecimal bigDecimal = new BigDecimal(item.getMoney());
                    money_text.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
                } catch (Exception e) {

                }
                inPrice_text.setText(String.valueOf(item.getCount()));
                // Empty for machines with no matching employee.
                tv_district.setText(item.nodeName);
                return convertView;
            }

        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reports a single page, so only position 0, the machine tab, is requested; unknown positions
     * fall back to it.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return vmFragment;
                case 1:
                    return productFragment;
                default:
                    return vmFragment;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.vm_detail);
                case 1:
                    return getString(R.string.product_detail);
                default:
                    return getString(R.string.vm_detail);
            }
        }
    }

}
