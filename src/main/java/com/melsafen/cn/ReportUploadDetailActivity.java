/*
 * Shows the replenishment records for one org and date in a list. Each load first fetches the
 * employee list and builds a map from vm code to employee. It then posts a replenish request, and
 * onNetSuccess puts the parsed body into the adapter. Rows use that map to show a node name beside
 * each inner code. Picking a line in NewLineView2 or a new date from the menu updates orgId or
 * date and runs the whole load again.
 */
package com.melsafen.cn;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ReportApi;
import app.dialog.TimePickerHelper;
import app.util.DateHelper;
import app.util.DateUtils;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.report.ReportReplenishDetailModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 补货明细列表界面
 */
public class ReportUploadDetailActivity extends BaseActivity {
    /**
     * The header view is added in onCreate before the adapter is set.
     */
    private ListView listView;
    private TextView headerTopView;
    private TextView headerBottomView;
    private ReportDetailAdapter adapter;

    private int orgId;
    private String date;
    private String lineName;
    /**
     * Holds vm code to employee entries, rebuilt on each load. Rows read it to find a node name,
     * and it is null until the first employee list arrives.
     */
    private Map<String, VmEmpModel> vmEmpMap;
    /**
     * The menu is kept here so the date picker callback can change the first item's title after
     * the user picks a date.
     */
    private Menu optionsMenu;


    /**
     * Posts the request with code 0, and the result comes back through onNetSuccess or onNetError.
     */
    private void requestReplenishDetail(final String date, final int orgId) {
        ReportApi reportApi = new ReportApi(this);
        RequestBean request = reportApi.getReplenishByVms(date, orgId);
        postRequest(0, request);
    }

    /**
     * Employees load before the detail request, so vmEmpMap is ready when rows bind. If the
     * callback gets a null list, nothing else happens: no progress is shown and no detail is
     * requested.
     */
    private void loadEmployeesAndDetail(final int orgId, final String  date) {
        loadEmployeeList(String.valueOf(orgId), new EmployeeListCallback() {
            @Override
            public void onEmployeesLoaded(List<VmEmpModel> employeeList) {
                if (employeeList != null) {
                    showProgress();
                    // A fresh map is made each time so entries from an earlier org don't remain.
                    // When two employees share a vm code, the later one replaces the earlier.
                    vmEmpMap = new HashMap<>();
                    for (int i = 0; i < employeeList.size(); i++) {
                        VmEmpModel emp = employeeList.get(i);
                        vmEmpMap.put(emp.getVmCode(), emp);
                    }
                    requestReplenishDetail(date, orgId);
                }
            }
        });
    }

    /**
     * Releases the progress shown in loadEmployeesAndDetail when the detail request fails.
     */
    @Override
    protected void onNetError(RequestBean reqBean, String result) {
        super.onNetError(reqBean, result);
        releaseProgress();
    }

    @Override
    public void onNetSuccess(RequestBean reqBean, String jsonData) {
            // The whole adapter list is replaced by the response body; earlier rows are not merged
            // in.
            ReportReplenishDetailModel response = GsonUtils.fromJson(jsonData, ReportReplenishDetailModel.class);
            adapter.setItems(response.getBody());
            releaseProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_form_list);
        this.date = getIntent().getStringExtra("date");
        // The org id is read under the key orgId, and 0 is used when it is absent.
        orgId = getIntent().getIntExtra("orgId", 0);
        lineName = getIntent().getStringExtra("lineName");

        listView = (ListView) findViewById(R.id.listView);
        View header = View.inflate(this, R.layout.vm_emp_header_layout, null);
        headerTopView = header.findViewById(R.id.tv_top);
        headerBottomView = header.findViewById(R.id.tv_bottom);
        // Passing false makes the header unselectable. ListView positions then count the header,
        // but the adapter still receives its own positions starting at 0.
        listView.addHeaderView(header, null, false);

        adapter = new ReportDetailAdapter();
        listView.setAdapter(adapter);

        loadEmployeesAndDetail(orgId, date);

        NewLineView2 newLineView2 = (NewLineView2) findViewById(R.id.line_view);
        newLineView2.setLineName(lineName);
        newLineView2.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int lineID, String lineName) {
                // The selected line becomes the current orgId, so a later date change reloads this
                // line and not the one from the intent.
                orgId = lineID;
                loadEmployeesAndDetail(orgId, date);
            }
        });
        newLineView2.loadLines(false);
    }

     @Override
     public boolean onCreateOptionsMenu(Menu menu) {
         MenuInflater inflater = getMenuInflater();
         inflater.inflate(R.menu.simple_clear, menu);
         // The first menu item shows the current date as its title, and selecting it opens the
         // date picker.
         MenuItem mendLastDate = menu.getItem(0);
         mendLastDate.setTitle(date);
         optionsMenu = menu;
         return true;
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.detail_date){
            // The picker opens on the date currently shown. The maximum it is given is the current
            // time, since Calendar.getInstance() returns now.
            final Date selectedDate = DateHelper.parseDate(date);
            //日期控件的初始选中日期
            Calendar selectedCalendar = Calendar.getInstance();
            selectedCalendar.setTime(selectedDate);
            //日期控件的最大显示日期
            Calendar maxDate = Calendar.getInstance();

            TimePickerHelper timePickerHelper = TimePickerHelper.create();
            timePickerHelper.showDatePicker(this,
                    selectedCalendar, maxDate,
                    new TimePickerHelper.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelected(Date date, String dateString) {
                            optionsMenu.getItem(0).setTitle(dateString);
                            // The chosen date is stored so a later line change reloads with this
                            // date and not the earlier one.
                            ReportUploadDetailActivity.this.date = dateString;
                            loadEmployeesAndDetail(orgId, dateString);
                        }
                    }
            );
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds the rows of the last response. setItems swaps the list reference and notifies the
     * ListView to redraw.
     */
    private class ReportDetailAdapter extends BaseAdapter {
        private List<ReportReplenishDetailModel.Body> items;

        public ReportDetailAdapter(){
            items = new ArrayList<ReportReplenishDetailModel.Body>();
        }

        @Override
        public ReportReplenishDetailModel.Body getItem(int position) {
            return items.get(position);
        }

        public void setItems(List<ReportReplenishDetailModel.Body> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every field below is set on every branch, so values from a
            // recycled row never carry over.
            if (convertView == null) {
                convertView = View.inflate(ReportUploadDetailActivity.this, R.layout.reporte_upload_detail_item, null);
            }

            // Backgrounds alternate by adapter position: 0, 2, 4 get list_item_bg2 and 1, 3, 5 get
            // list_item_bg1.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(getResources().getColor(R.color.list_item_bg2));
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.list_item_bg1));
            }

            ReportReplenishDetailModel.Body item = getItem(position);
            TextView tvVm = convertView.findViewById(R.id.tv_vm);
            TextView tvAddress = convertView.findViewById(R.id.tv_address);
            TextView tvDate = convertView.findViewById(R.id.tv_date);
            TextView tvTime = convertView.findViewById(R.id.tv_time);
            TextView tvStateReplenish = convertView.findViewById(R.id.tv_state_replenish);

            String innerCode = item.getInnerCode();
            tvVm.setText(innerCode);
            // The address stays blank until the employee map exists, and also when the inner code
            // has no entry in it.
            if (! (vmEmpMap == null) && vmEmpMap.get(innerCode) != null)
            {  tvAddress.setText(vmEmpMap.get(innerCode).getNodeName());}
            else
            {  tvAddress.setText("");}

            // Only the second space-separated token is shown. For example, "d t" shows "t", and a
            // value with no space shows nothing.
            String cts = item.getCts();
            if (cts.split(" ").length > 1)
            {  tvDate.setText(cts.split(" ")[1]);}
            else
            {  tvDate.setText("");}

            // A created value of 0 or less is treated as unset and shows nothing.
            long created = item.getCreated();
            if (created > 0)
            {  tvTime.setText(DateUtils.formatTime(created));}
            else
            {  tvTime.setText("");}

            // The replenished label appears only when the row has a positive stock log id.
            if (item.getStockLogId() > 0)
            {  tvStateReplenish.setVisibility(View.VISIBLE);}
            else
            {  tvStateReplenish.setVisibility(View.GONE);}
            return convertView;
        }
    }
}
