/*
 * Shows a pull-to-refresh list of faults for one line, over a chosen day range and recovery state.
 * Startup fetches the user's lines, and the line with the lowest id becomes lineId and triggers
 * the first fault query. Three header labels each open a bottom sheet of FilterData choices.
 * Picking a choice updates that label (and lineId for lines), reloads the faults and closes the
 * sheet. loadFaults reads the date range and status back from the label text, so the labels are
 * the shared filter state. Loaded rows live in faultItems, which backs the list adapter and is
 * passed whole to the search screen.
 */
package com.melsafen.cn.daily.faultBack;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.FaultApi;
import app.api.UserApi;
import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.log.AppLog;
import app.net.LoggingObserver;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.datamodel.daily.FaultBackBean;
import com.melsafen.cn.datamodel.transfer.LineModelNew;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FaultBackstageActivity extends BaseActivity {
    /**
     * A new dialog is stored here on each tab tap, so the item and cancel handlers dismiss the
     * sheet that is showing.
     */
    private BottomSheetDialog bottomSheet;
    private View bottomView;

    private List<com.melsafen.cn.daily.bean.StringPair> items = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FaultFilterAdapter filterAdapter;

    /**
     * Holds the filter type (typeLine, typeDate or typeStatus) of the sheet being built. It is
     * handed to the filter adapter and comes back in its click callback to choose which label to
     * update.
     */
    private int selectedFilter = 0;

    /**
     * Besides showing the choices, the date and status labels are the only record of those
     * choices, read back by loadFaults.
     */
    private TextView lineText, dateText, statusText;
    private FaultBackAdapter faultAdapter;
    private FaultApi faultRequest;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Line id sent with every fault query. It is null until loadLines delivers lines or the user
     * picks one.
     */
    private String lineId;

    private final String logTag = "FaultBackstageActivity ";

    private final String[] levelNames = new String[]{"紧急", "高", "中"};

    /**
     * Filter type codes, used as case labels both in filtersFor and in the sheet click switch.
     */
    private final int typeLine = 0, typeDate = 1, typeStatus = 2;
    private List<FilterData> lineFilters = new ArrayList<>();
    private List<FilterData> dateFilters = new ArrayList<>();
    private List<FilterData> statusFilters = new ArrayList<>();
    /**
     * Backs faultAdapter and is cleared and refilled in place on each load, then redrawn with
     * notifyDataSetChanged.
     */
    private ArrayList<FaultBackBean.Body> faultItems = new ArrayList<>();

    /**
     * Line choices arrive later through loadLines, while date and status choices are fixed here.
     * The status ids match the codes loadFaults sends, but loadFaults derives them from the label
     * text, not from these ids.
     */
    private void initFilterData() {
        loadLines();
        dateFilters.add(new FilterData("今天", "1"));
        dateFilters.add(new FilterData("三天内", "2"));
        dateFilters.add(new FilterData("七天内", "2"));
        statusFilters.add(new FilterData("未恢复", "-1"));
        statusFilters.add(new FilterData("已恢复", "0"));
    }

    /**
     * Builds a fresh sheet view and adapter for the given choices each time. setSelectedPosition
     * tags the adapter with the current filter type, which the click callback switches on.
     */
    private View createFilterSheet(List<FilterData> filterData) {
        bottomView = LayoutInflater.from(this).inflate(R.layout.bottom_dlg_list, null);
        RecyclerView recyclerView = bottomView.findViewById(R.id.rv_bottom_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        filterAdapter = new FaultFilterAdapter(R.layout.bottom_dlg_list_item, filterData);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.setSelectedPosition(selectedFilter);
        filterAdapter.setItemClickListener(new FaultFilterAdapter.FilterItemClickListener() {
            @Override
            public void onItemClick(int position, FilterData filter, int selectedPosition) {
                // The third argument is the filter type, not a row index. Date and status only
                // change their label, because loadFaults rebuilds its query from label text.
                switch (selectedPosition) {
                    case typeLine:
                        lineId = filter.id;
                        lineText.setText(filter.title);
                        break;
                    case typeDate:
                        dateText.setText(filter.title);
                        break;
                    case typeStatus:
                        statusText.setText(filter.title);
                        break;
                }
                // The label is set before the reload, so the query already sees the new choice.
                // The sheet closes afterwards.
                loadFaults();
                bottomSheet.dismiss();
            }
        });


        TextView cancelButton = bottomView.findViewById(R.id.bottom_tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });
        return bottomView;
    }

    private void initViews() {
        // faultRequest is created before initFilterData because the line request started there
        // ends in loadFaults, which needs faultRequest.
        faultRequest = new FaultApi(this);

        initFilterData();

        refreshLayout = findViewById(R.id.swipe_refresh_fault_list);

        lineText = findViewById(R.id.tv_all_line);
        dateText = findViewById(R.id.tv_today);
        statusText = findViewById(R.id.tv_status);

        lineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterTab(typeLine);
            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterTab(typeDate);
            }
        });

        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectFilterTab(typeStatus);
            }
        });
        findViewById(R.id.rl_search_data).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FaultBackstageActivity.this, FaultDataSearchActivity.class);
                // Passes the rows currently loaded, after error-code skipping, so the search
                // screen filters the same set in memory. This extra requires FaultBackBean.Body to
                // be Parcelable.
                intent.putParcelableArrayListExtra("searchData", faultItems);
                startActivity(intent);
            }
        });
        RecyclerView faultRv = findViewById(R.id.rv_fault_list);
        faultAdapter = new FaultBackAdapter(R.layout.item_fault_back, faultItems);
        // Shown while faultItems is empty. Its reload text reruns loadFaults with the current
        // filters.
        faultAdapter.setEmptyView(createEmptyView(getLayoutInflater()));
        faultRv.setLayoutManager(new LinearLayoutManager(this));
        faultRv.setAdapter(faultAdapter);
        // Pull to refresh reloads with the current labels. Each observer callback that ends a
        // request clears the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFaults();
            }
        });
    }

    private List<FilterData> filtersFor(int type) {
        switch (type) {
            case typeLine:
                return lineFilters;
            case typeDate:
                return dateFilters;
            case typeStatus:
                return statusFilters;
            default:
                // Any unknown type gets a new empty list, so its sheet opens with no rows.
                return new ArrayList<>();
        }
    }

    /**
     * Builds a time window in Unix seconds ending now and a status code, both from the header
     * labels, then requests faults for lineId.
     */
    private void loadFaults() {
        String beginData, endData;
        // Each branch moves the start to local midnight, and the range depends on how many days
        // are subtracted first. For example, at 15:20 on the 10th, "三天内" goes back to the 7th and
        // then to 00:00:00, so the window covers the 7th through now. Any label other than the
        // first two falls to the seven-day branch. Milliseconds are not reset, but dividing by
        // 1000L drops them.
        if (dateText.getText().equals("今天")) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            beginData = String.valueOf(calendar.getTime().getTime() / 1000L);
        } else if (dateText.getText().equals("三天内")) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(calendar.DAY_OF_YEAR, -3);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            beginData = String.valueOf(calendar.getTime().getTime() / 1000L);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.add(calendar.DAY_OF_YEAR, -7);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            beginData = String.valueOf(calendar.getTime().getTime() / 1000L);
        }
        // The end is the current time, truncated to whole seconds by integer division.
        endData = String.valueOf((new Date().getTime()) / 1000L);
        String status = "";
        // Only the exact "已恢复" label sends "0". Any other label text sends "-1".
        if (statusText.getText().equals("已恢复")) {
            status = "0";
        } else {
            status = "-1";
        }
        RequestBean request = faultRequest.getFaultListByOrgId(lineId, beginData, endData, status);

        RequestHelper.getInstance().requestObject(this, request, FaultBackBean.class)
                .subscribe(new LoggingObserver<FaultBackBean>() {
                    @Override
                    public void onNext(FaultBackBean data) {
                        AppLog.logDebug(logTag, "FaultBackBean: " + data);
                        // The list is cleared only once a response arrives, so a failed request
                        // leaves the previous rows on screen.
                        faultItems.clear();
                        List<FaultBackBean.Body> bodies = data.getBody();
                        // A null or empty body leaves the list empty, which brings up the empty
                        // view.
                        if (bodies != null && bodies.size() != 0) {
                            for (FaultBackBean.Body body : bodies) {
                                // Rows whose error code is one of these six values are skipped and
                                // never shown or passed to search. getErrorCode must return
                                // non-null here, or equals throws.
                                if (body.getErrorCode().equals("4004") || body.getErrorCode().equals("2011") || body.getErrorCode().equals("0000") || body.getErrorCode().equals("40001") || body.getErrorCode().equals("3001") || body.getErrorCode().equals("3002")) {
                                    continue;
                                }
                                faultItems.add(body);
                            }
                        }
                        faultAdapter.notifyDataSetChanged();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only stop the spinner; the list keeps its previous content.
                        refreshLayout.setRefreshing(false);
                    }

                });

    }

    private void selectFilterTab(int index) {
        // The type is recorded before the sheet is built, because createFilterSheet reads
        // selectedFilter to tag its adapter.
        selectedFilter = index;
        List<FilterData> filterData = filtersFor(index);
        showFilterSheet(filterData);
    }

    private void showFilterSheet(List<FilterData> filterData) {
        View view = createFilterSheet(filterData);
        // A new dialog is built on every tap and stored in bottomSheet, so the handlers always
        // dismiss the latest one.
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_backstage);
        enableHomeUp();
        getSupportActionBar().setTitle("故障后台");
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single, menu);
        // The single menu item keeps its id but shows an empty title.
        menu.getItem(0).setTitle("");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Taps on that item are consumed and do nothing. Others, such as home-up, go to the base
        // class.
        if (item.getItemId() == R.id.menu_text) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches the lines for the logged-in account and maps them to FilterData sorted by ascending
     * line id. The subscriber then selects the first line and loads its faults.
     */
    public void loadLines() {
        String account = new UserSessionPrefs(this).getAccount();
        RequestBean request = new UserApi(this).getTileLinesByLoginName(account);
        RequestHelper.getInstance().requestObjectSilent(this, request, LineModelNew.class, false)
                .map(new Function<LineModelNew, List<FilterData>>() {
                       @Override
                       public List<FilterData> apply(LineModelNew lineModelNew) {
                           List<LineModelNew.Line> body = lineModelNew.getBody();

                           // lineFilters is replaced with a new list, so later
                           // filtersFor(typeLine) calls return the loaded lines.
                           lineFilters = new ArrayList<>();
                           if (body != null && body.size() > 0) {
                               Collections.sort(body, new Comparator<LineModelNew.Line>() {
                                   @Override
                                   public int compare(LineModelNew.Line o1, LineModelNew.Line o2) {
                                       int index1 = o1.getLineId();
                                       int index2 = o2.getLineId();
                                       return index1 > index2 ? 1 : index1 == index2 ? 0 : -1;
                                   }
                               });
                               for (LineModelNew.Line line : body) {
                                   // The int line id is turned into a string for use as the query
                                   // parameter.
                                   lineFilters.add(new FilterData(line.getLineName(), line.getLineId() + ""));
                               }
                           }
                           return lineFilters;
                       }
                   }
                ).subscribe(new Observer<List<FilterData>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Not used
            }

            @Override
            public void onNext(List<FilterData> loadedLineFilters) {
                // With no lines, only a toast appears, lineId stays as it was and no fault query
                // runs.
                if (loadedLineFilters.size() == 0) {
                    showToast("无线路可选");
                } else {
                    // Reads the field rather than the argument. Both refer to the same list, since
                    // apply assigned and returned it.
                    lineText.setText(lineFilters.get(0).title);
                    //线路ID放入全局变量
                    lineId = lineFilters.get(0).id;
                    loadFaults();
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Inflated without a parent. Tapping its reload text reruns loadFaults with the current
     * filters.
     */
    public View createEmptyView(LayoutInflater factory) {
        View itemView = factory.inflate(R.layout.empty_view_of_list, null);
        TextView tvReload = itemView.findViewById(R.id.tv_reload);
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFaults();
            }
        });
        return itemView;
    }
}
