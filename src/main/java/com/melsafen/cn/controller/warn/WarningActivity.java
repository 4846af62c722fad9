/*
 * Shows the warnings for one chosen line in two tabs: single warnings with the newest first, and a
 * summary that counts the warnings of each type. Picking a line in the line view, or the first
 * line it loads, fetches that line's employee list. Its vm codes then drive a warning request. The
 * response refills the shared warnings list, gets node and line names from matching employee
 * records, is sorted, is grouped into warnTypes and is cached under "warning_list". Tapping a row
 * opens a detail screen that reads this cache back by id.
 */
package com.melsafen.cn.controller.warn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.api.WarnApi;
import app.http.RequestHelper;
import app.net.LoggingObserver;

import com.google.android.material.tabs.TabLayout;
import com.melsafen.cn.R;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.NewLineView2;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.datamodel.warn.ListWarningModel;
import com.melsafen.cn.datamodel.warn.WarnTypeModel;
import com.melsafen.cn.datamodel.warn.WarningModel;

import warning.adapter.WarnTypeAdapter;
import warning.adapter.WarningAdapter;

import app.http.store.DataLoader;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WarningActivity extends BaseActivity {

    private ListView warningListView;
    private RelativeLayout emptyWarningView;
    private WarningAdapter warningAdapter;
    private ListView warnTypeListView;
    private RelativeLayout emptyWarnTypeView;
    private WarnTypeAdapter warnTypeAdapter;
    private TextView emptyWarningText,emptyWarnTypeText;

    /**
     * Shared by the warning adapter, the sort, the type grouping and the row click handler;
     * loadWarnings clears and refills this same object, so list positions and adapter rows stay
     * aligned.
     */
    private ArrayList<WarningModel> warnings = new ArrayList<>();
    /**
     * Keyed by type id; each value holds the level, name and reason of the first warning seen with
     * that type, plus a running count stored as a decimal string.
     */
    private HashMap<Integer, WarnTypeModel> warnTypes = new HashMap<>();
    /**
     * Employee records of the current line; fillVmInfo reads them to find names by vm code, so
     * they must be loaded before the warning response is handled.
     */
    ArrayList<VmEmpModel> vmEmps = new ArrayList<>();
    ArrayList<String> vmCodeList = new ArrayList<String>();

    /**
     * Index 0 is the warning list page and index 1 the type list page; the pager hands out these
     * fixed views instead of creating pages, and the tab titles follow the same order.
     */
    private View[] pageViews = new View[2];

    private NewLineView2 lineView;

    /**
     * Inflates one list layout twice, once per tab, each with its own ListView and empty-state
     * view, then wires the pager; it needs setContentView to have run first so the tab layout and
     * pager can be found.
     */
    private void initListViews() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        warnTypeAdapter = new WarnTypeAdapter(this);

        pageViews[0] = inflater.inflate(R.layout.listview_layout, null);
        warningListView = (ListView)pageViews[0].findViewById(R.id.list_view);
        warningAdapter = new WarningAdapter(this);
        warningAdapter.setWarnings(warnings);
        warningListView.setAdapter(warningAdapter);

        emptyWarningView= (RelativeLayout)pageViews[0].findViewById(R.id.common_empty_layout);
        emptyWarningText= (TextView) emptyWarningView.findViewById(R.id.empty_text);

        pageViews[1] = inflater.inflate(R.layout.listview_layout, null);
        warnTypeListView = (ListView)pageViews[1].findViewById(R.id.list_view);
        emptyWarnTypeView= (RelativeLayout)pageViews[1].findViewById(R.id.common_empty_layout);
        emptyWarnTypeText= (TextView) emptyWarnTypeView.findViewById(R.id.empty_text);

        warnTypeAdapter.setWarnTypes(warnTypes);
        warnTypeListView.setAdapter(warnTypeAdapter);

        // tabs
        setupTabs();
    }

    private void setupTabs() {
        // Title order must match pageViews: title 0 labels the warning page and title 1 labels the
        // type page.
        final String[] titles = new String[] { getString(R.string.common_text_warning), getString(R.string.common_text_warntype) };

        TabLayout tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        ViewPager viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return pageViews.length; }
            @Override public CharSequence getPageTitle(final int position) { return titles[position]; }
            // The view is left in the container. With two pages and the pager's default offscreen
            // limit of one, neither page is ever destroyed, so instantiateItem never adds a view
            // that is already attached.
            @Override public void destroyItem(final ViewGroup container, final int position, final Object object) { }
            @Override public Object instantiateItem(final ViewGroup container, final int position) {
                container.addView(pageViews[position]);
                return pageViews[position];
            }
            @Override public boolean isViewFromObject(final View view, final Object object) { return object == view; }
        });
        // The tabs take their labels from getPageTitle of the adapter set just above.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }


    /**
     * Orders warnings by their created text, parsed with the pattern below, newest first.
     */
    private void sortWarnings(){
        final SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final ParsePosition pos = new ParsePosition(0);
        Collections.sort(warnings,new Comparator<WarningModel>() {
            @Override
            public int compare(WarningModel o1, WarningModel o2) {
                // newest first; fractional seconds are dropped before parsing
                String d1=o1.getCreated();
                String d2=o2.getCreated();
                // A created value with a fractional part, such as one ending ":05.123", is cut to
                // ":05" before parsing and written back into the model, so the lists and the
                // cached copy show the trimmed text.
                if(d1.contains(".")){
                    d1=d1.split("\\.")[0];
                    o1.setCreated(d1);
                }
                if(d2.contains(".")){
                    d2=d2.split("\\.")[0];
                    o2.setCreated(d2);
                }
                Date dd1=null,dd2=null;
                try {
                    dd1 = formater.parse(d1);
                    dd2 = formater.parse(d2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Returning 1 when the first time is earlier puts later times ahead: for 10:00 and
                // 11:00, the 11:00 warning sorts first.
                if (dd1.before(dd2)) {
                    return 1;
                } else if (dd1.equals(dd2)) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    // counts the warnings of each type
    private void buildWarnTypeCounts(){
        // Rebuilt from scratch on each call; warnings of types 3, 3, 5 give type 3 a count of "2"
        // and type 5 a count of "1".
        if (warnTypes==null) {
            warnTypes=new HashMap<>();
        }
        warnTypes.clear();
        if (warnings==null){
            return;
        }
        for(WarningModel warning:warnings){
            if(!warnTypes.containsKey(warning.getTypeId())){
                        WarnTypeModel warnTypeModel=new WarnTypeModel();
                        warnTypeModel.setTypeId(warning.getTypeId());
                        // Later warnings of the same type only raise the count, so the level, name
                        // and reason shown for a type come from its first warning in sorted order.
                        warnTypeModel.setWarnLevel(String.valueOf(warning.getLevel()));
                        warnTypeModel.setTypeName(warning.getTypeName());
                        warnTypeModel.setTypeReason(warning.getReason());
                        warnTypeModel.setCount("1");

                warnTypes.put(warning.getTypeId(),warnTypeModel);
            }else{
                WarnTypeModel model=warnTypes.get(warning.getTypeId());
                        // Because the count is a string, each increment parses it and writes it
                        // back: "1" becomes "2".
                        int count=Integer.valueOf(model.getCount());
                        model.setCount(String.valueOf(count+1));


            }
        }
    }

    /**
     * Stores the list under "warning_list", the key that WarningDetailActivity and
     * WarningTypeDetailActivity load, so both screens see the list as of the last successful
     * response.
     */
    private void saveWarningList(ArrayList<WarningModel> warnings){
        DataLoader<ArrayList<WarningModel>> warningLoader = new DataLoader<ArrayList<WarningModel>>(this, "warning_list");
        warningLoader.save(warnings);
    }

    /**
     * Each warning takes the node name and org name of the first employee record with the same vm
     * code; a warning with no match keeps its current values. The work grows with warnings times
     * employees.
     */
    private void fillVmInfo(){
        if(vmEmps!=null && warnings!=null){
            for(WarningModel warning:warnings){
                String vmCode=warning.getVmCode();
                for(VmEmpModel vmEmp:vmEmps){
                    if(vmEmp.getVmCode().equals(vmCode)){
                        warning.setNodeName(vmEmp.getNodeName());
                        warning.setLineName(vmEmp.getOrgName());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Replaces vmEmps with the loaded employees and sends their vm codes, in load order, to
     * loadWarnings. vmEmps is filled before that request starts, so fillVmInfo can read it when
     * the response arrives.
     */
    private void queryVmEmps(String lineId){
        loadEmployeeList(lineId, new EmployeeListCallback() {
            @Override
            public void onEmployeesLoaded(List<VmEmpModel> employees) {
                // On a null list, vmEmps, warnings and both tabs keep their earlier contents; no
                // warning request is made and only a message is shown.
                if(employees!=null){
                    vmEmps.clear();
                    List<String> vmCodes=new ArrayList<>();
                    for(int i = 0; i < employees.size(); i++) {
                        VmEmpModel emp = employees.get(i);
                        vmCodes.add(emp.getVmCode());
                        vmEmps.add(emp);
                    }
                    loadWarnings(vmCodes);
                }else{
                    showToast("\u670d\u52a1\u5668\u8fd4\u56de\u4e86\u4e0d\u5408\u7406body\u3010body=null\u3011");
                }
            }
        });
    }

    private void setItemClickListeners() {
        warningListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the shared list directly, which matches the rows because
                // the adapter was given that same sorted list and the list has no header.
                WarningModel warning = warnings.get(position);
                long warnId = warning.getWarnId();
                Bundle bundle = new Bundle();
                // Only the id is passed on: the detail screen finds the warning in the
                // "warning_list" cache, and "from" set to "1" marks this list as the source.
                bundle.putLong("warnId", warnId);
                bundle.putInt("position", position);
                bundle.putString("from", "1");
                startActivity(new Intent(WarningActivity.this,WarningDetailActivity.class).putExtras(bundle));
            }
        });

        warnTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ListView listView = (ListView)parent;
                // The item is read through the adapter because warnTypes is a map with no index
                // order of its own.
                WarnTypeModel warnType = (WarnTypeModel)listView.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putInt("warntype_id", warnType.getTypeId());
                startActivity(new Intent(WarningActivity.this,WarningTypeDetailActivity.class).putExtras(bundle));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The list views and listeners are built before the line view is wired, because its callbacks
     * start queries whose responses write into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initListViews();
        setItemClickListeners();

        lineView= (NewLineView2) findViewById(R.id.lineview);
        // The first line loaded becomes the shown line and is queried at once; later choices go
        // through onLineSelected.
        lineView.setOnCallBackFirstLine(new NewLineView2.OnFirstLineCallback() {
            @Override
            public void onFirstLine(LineModelNew.Line line) {
                lineView.setLineName(line.getLineName());
                queryVmEmps(String.valueOf(line.getLineId()));
            }
        });
        lineView.setOnLineItemClickListener(new NewLineView2.OnLineItemClickListener() {
            @Override
            public void onLineSelected(int lineId, String showText) {
                queryVmEmps(String.valueOf(lineId));
            }
        });
        // Starts the line load that fires the callbacks above.
        lineView.loadLines(false);

    }

    /**
     * Joins the vm codes into one string with joinWithComma and requests the warnings for all of
     * them in a single call.
     */
    void loadWarnings(List<String> vmCodes){
        String vmCodesStr=joinWithComma(vmCodes);
        WarnApi barnApi=new WarnApi(this);
        RequestBean requestBean=barnApi.listWarnByVmCodes(vmCodesStr);
        RequestHelper helper = RequestHelper.getInstance();
        helper.requestObject(this, requestBean,
                ListWarningModel.class).subscribe(new LoggingObserver<ListWarningModel>() {
            @Override
            public void onNext(ListWarningModel response) {
                // A response with a null body leaves the lists, the views and the cache as they
                // were.
                if(response.getBody()!=null){
                    if(warnings==null)
                        warnings = new ArrayList<>();
                    warnings.clear();
                    warnings.addAll(response.getBody().getWarns());
                    // Names are filled in before sorting and caching, so the cached models carry
                    // them to the detail screen.
                    fillVmInfo();
                    if(warnings!=null && warnings.size()>0){
                        sortWarnings();
                        warningListView.setVisibility(View.VISIBLE);
                        emptyWarningView.setVisibility(View.GONE);
                        warningAdapter.setWarnings(warnings);
                        warningAdapter.notifyDataSetChanged();
                    }else{
                        warningListView.setVisibility(View.GONE);
                        emptyWarningView.setVisibility(View.VISIBLE);
                        emptyWarningText.setText(getResources().getString(R.string.warning_empty));
                    }
                    // Type counts are rebuilt from the refreshed list each time, so the type tab
                    // shows its empty view exactly when the warning tab does.
                    buildWarnTypeCounts();
                    if(warnTypes!=null && warnTypes.size()>0){
                        emptyWarnTypeView.setVisibility(View.GONE);
                        warnTypeListView.setVisibility(View.VISIBLE);
                        warnTypeAdapter.setWarnTypes(warnTypes);
                        warnTypeAdapter.notifyDataSetChanged();
                    }else{
                        warnTypeListView.setVisibility(View.GONE);
                        emptyWarnTypeView.setVisibility(View.VISIBLE);
                        emptyWarnTypeText.setText(getResources().getString(R.string.warning_empty));
                    }
                    // Saved after sorting and name filling, so the cache holds the trimmed created
                    // text and the matched names.
                    saveWarningList(warnings);
                }
            }
        });
    }
}
