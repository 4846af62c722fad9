/*
 * A vertical bar of four text tabs: template, date, sort and model. Tapping a tab loads that tab's
 * options and shows them in a bottom sheet; tapping an option writes its text onto the tab,
 * reports it to the listener and closes the sheet. Each tab caches its options in its own list
 * after the first load. Date and sort options are built locally, while template and model options
 * come from network requests and arrive through MutableLiveData observed on the host activity. The
 * context must be a BaseActivity, because it is cast for both requests and observation.
 */
package com.melsafen.cn.daily.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.R;
import com.melsafen.cn.daily.bean.RepairTemplateBean;
import com.melsafen.cn.daily.bean.RepairVmBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.http.RequestHelper;
import app.http.store.UserSessionPrefs;
import app.api.MaintenanceApi;
import app.net.LoggingObserver;
import app.util.DateHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepairFilterView extends LinearLayout {

    /**
     * One selectable option. text is shown in the sheet and on the tab, and tag is the id passed
     * on (a template id, model id, sort code or 0). dateArray is set only for date options.
     */
    public static class FilterBean implements Serializable {
        public String text;
        public int tag;
        public String[] dateArray;

        public FilterBean(String text, int tag) {
            this.text = text;
            this.tag = tag;
        }

        /**
         * Returns this so the array can be attached in the same expression that builds the option.
         */
        public FilterBean setDateArray(String[] dateArray) {
            this.dateArray = dateArray;
            return this;
        }
    }

    /**
     * pos is the row's adapter position, filter is the chosen option and resTab is the tab index
     * (0 template, 1 date, 2 sort, 3 model).
     */
    public interface OnFilterItemClickListener {
        void onItemClick(int pos, FilterBean filter, int resTab);
    }

    private Context context;
    private BottomSheetDialog bottomSheet;
    private View bottomDialogView;
    private RepairFilterView.OnFilterItemClickListener onItemClickListener;
    private TextView templateTab;
    private TextView dateTab;
    private TextView sortTab;
    private TextView modelTab;
    /**
     * Chooses which sort list is built. Set it before the sort tab first loads or
     * setFilter2DefaultValue runs, because sortItems is filled only once.
     */
    private boolean fromReportRepair;
    /**
     * Tab last tapped; it is read both when an option is clicked and when a load result arrives.
     */
    private int selectedIndex = 0;
    private final int TAB_TEMPLATE = 0;
    private final int TAB_DATE = 1;
    private final int TAB_SORT = 2;
    private final int TAB_MODEL = 3;
    /**
     * Always one of the four cache lists itself, not a copy.
     */
    private List<FilterBean> currentItems;
    private List<FilterBean> templateItems = new ArrayList<>();
    private List<FilterBean> dateItems = new ArrayList<>();
    private List<FilterBean> sortItems = new ArrayList<>();
    private List<FilterBean> modelItems = new ArrayList<>();

    protected class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {

        public FilterAdapter(int layoutId, List<FilterBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final FilterBean item) {
            holder.setText(R.id.bottom_item_tv, item.text);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tab text is updated before the listener runs, so the listener already
                    // sees the new label.
                    applySelectedText();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), item, selectedIndex);
                    }
                    // The sheet is open only after showSheet has assigned bottomSheet, so it is
                    // set whenever a row can be clicked.
                    bottomSheet.dismiss();
                }

                private void applySelectedText() {
                    // selectedIndex is the tab that opened this sheet, because selectTab sets it
                    // before the sheet is shown.
                    switch (selectedIndex) {
                        case TAB_TEMPLATE:
                            templateTab.setText(item.text);
                            break;
                        case TAB_DATE:
                            dateTab.setText(item.text);
                            break;
                        case TAB_SORT:
                            sortTab.setText(item.text);
                            break;
                        case TAB_MODEL:
                            modelTab.setText(item.text);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Requests the account's templates and returns LiveData that gets templateItems once the
     * response arrives. Nothing is posted when the body is null or empty, or when an earlier
     * response has already filled templateItems. So any posted list holds at least one option.
     */
    private MutableLiveData<List<FilterBean>> getTemplateList() {
        MutableLiveData<List<FilterBean>> result = new MutableLiveData<>();
        RequestBean requestBean = new MaintenanceApi(context).listTemplates(new UserSessionPrefs(context).getAccount());
        RequestHelper.getInstance()
                .requestObject((BaseActivity) context, requestBean, RepairTemplateBean.class)
                .subscribe(new LoggingObserver<RepairTemplateBean>() {
                    @Override
                    public void onNext(RepairTemplateBean data) {
                        List<RepairTemplateBean.Body> body = data.getBody();
                        if (body == null || body.size() == 0 || templateItems.size() > 0) {
                            return;
                        }
                        for (int i = 0; i < body.size(); i++) {
                            RepairTemplateBean.Body templateBean = body.get(i);
                            String cutName = templateBean.getTemplateName();
                            // A name longer than three characters keeps only its first three; a
                            // five-character name, for example, keeps characters 0 to 2.
                            if (templateBean.getTemplateName().length() > 3) {
                                cutName = templateBean.getTemplateName().substring(0, 3);
                            }
                            FilterBean filterBean = new FilterBean(cutName, templateBean.getTemplateId());
                            templateItems.add(filterBean);
                        }
                        result.setValue(templateItems);
                    }
                });
        return result;
    }

    /**
     * Sort codes 1 to 3, used when fromReportRepair is false.
     */
    private List<FilterBean> buildSalesSortOptions() {
        List<FilterBean> sortOptions = new ArrayList<>();
        sortOptions.add(new FilterBean("销量优先", 1));
        sortOptions.add(new FilterBean("数量最多", 2));
        sortOptions.add(new FilterBean("最新报修", 3));
        return sortOptions;
    }

    /**
     * The two creation-order options, tagged 4 and 3, used when fromReportRepair is true.
     */
    private List<FilterBean> buildCreateSortOptions() {
        List<FilterBean> sortOptions = new ArrayList<>();
        sortOptions.add(new FilterBean("创建顺序", 4));
        sortOptions.add(new FilterBean("创建倒序", 3));
        return sortOptions;
    }

    /**
     * Each date option has tag 0 and carries the DateHelper array for a span of 7, 30 or 365 days.
     * The arrays are computed when this runs, and dateItems is built only once, so later sheets
     * reuse the first times.
     */
    private List<FilterBean> buildDateOptions() {
        List<FilterBean> dateOptions = new ArrayList<>();
        String[] dateArray = DateHelper.daysAgoTimestamps(-7);
        dateOptions.add(new FilterBean("一周内", 0).setDateArray(dateArray));
        dateArray = DateHelper.daysAgoTimestamps(-30);
        dateOptions.add(new FilterBean("一月内", 0).setDateArray(dateArray));
        dateArray = DateHelper.daysAgoTimestamps(-365);
        dateOptions.add(new FilterBean("一年内", 0).setDateArray(dateArray));
        return dateOptions;
    }

    /**
     * Inflates a new sheet layout on every call and stores it in bottomDialogView. The adapter is
     * given the cached list directly.
     */
    private View createSheetView(Context context, List<FilterBean> items) {
        bottomDialogView = LayoutInflater.from(context).inflate(R.layout.bottom_dlg_list, null);
        RecyclerView recyclerView = bottomDialogView.findViewById(R.id.rv_bottom_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        RepairFilterView.FilterAdapter adapter = new RepairFilterView.FilterAdapter(R.layout.bottom_dlg_list_item, items);
        recyclerView.setAdapter(adapter);
        TextView tvCancel = bottomDialogView.findViewById(R.id.bottom_tv_cancel);
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the sheet, so the tab text stays unchanged and the listener
                // is not called.
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
            }
        });
        return bottomDialogView;
    }

    public RepairFilterView(Context context) {
        super(context);
        initView(context);
    }

    public RepairFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RepairFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. It clears any children, inflates the four-tab layout and wires
     * each tab to selectTab with its index.
     */
    private void initView(Context context) {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.repair_filter_layout, null);
        templateTab = view.findViewById(R.id.fiter_0);
        dateTab = view.findViewById(R.id.fiter_1);
        sortTab = view.findViewById(R.id.fiter_2);
        modelTab = view.findViewById(R.id.fiter_3);
        addView(view);

        templateTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_TEMPLATE);
            }
        });
        dateTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_DATE);
            }
        });
        sortTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_SORT);
            }
        });
        modelTab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_MODEL);
            }
        });
    }

    /**
     * Returns LiveData that receives the tab's options. The value is set at once when the list is
     * cached or built locally, or later when a request completes. An unknown tabId gets LiveData
     * that never has a value.
     */
    private MutableLiveData<List<FilterBean>> loadItems(int tabId) {
        MutableLiveData<List<FilterBean>> result = new MutableLiveData<>();
        switch (tabId) {
            case TAB_TEMPLATE:
                if (templateItems.size() == 0) {
                    // On the first template load, the first template's name is also written onto
                    // the template tab. get(0) is valid because getTemplateList posts only a
                    // non-empty list.
                    getTemplateList()
                            .observe((BaseActivity) context, new Observer<List<FilterBean>>() {
                                @Override
                                public void onChanged(List<FilterBean> templateItems) {
                                    templateTab.setText(templateItems.get(0).text);
                                    result.setValue(templateItems);
                                }
                            });
                } else {
                    result.setValue(templateItems);
                }
                break;
            case TAB_DATE:
                // The value is set before the caller observes; LiveData still delivers it once
                // observation starts.
                if (dateItems.size() == 0) {
                    dateItems.addAll(buildDateOptions());
                }
                result.setValue(dateItems);
                break;
            case TAB_SORT:
                if (sortItems.size() == 0) {
                    if (fromReportRepair) {
                        sortItems.addAll(buildCreateSortOptions());
                    } else {
                        sortItems.addAll(buildSalesSortOptions());
                    }
                }
                result.setValue(sortItems);
                break;
            case TAB_MODEL:
                if (modelItems.size() == 0) {
                    RequestBean requestBean = new MaintenanceApi(context).listModels(new UserSessionPrefs(context).getAccount(), 0);
                    RequestHelper.getInstance()
                            .requestObject((BaseActivity) context, requestBean, RepairVmBean.class)
                            .subscribe(new LoggingObserver<RepairVmBean>() {
                                @Override
                                public void onNext(RepairVmBean data) {
                                    List<RepairVmBean.Body> body = data.getBody();
                                    // The size check stops a second response from appending again
                                    // when two taps start two requests before either returns.
                                    if (body == null || body.size() == 0 || modelItems.size() > 0) {
                                        return;
                                    }
                                    for (int i = 0; i < body.size(); i++) {
                                        RepairVmBean.Body modelBean = body.get(i);
                                        FilterBean filterBean = new FilterBean(modelBean.getModelName(), modelBean.getModelId());
                                        modelItems.add(filterBean);
                                    }
                                    // The all-models option, tag 0, goes first. With 3 models the
                                    // sheet shows 4 rows, and that option is at position 0.
                                    FilterBean allModel = new FilterBean("全部型号", 0);
                                    modelItems.add(0, allModel);
                                    result.setValue(modelItems);
                                }
                            });
                } else {
                    result.setValue(modelItems);
                }
                break;
        }
        return result;
    }

    /**
     * Records the tab, then shows the sheet when its options arrive. The check drops a result that
     * arrives after another tab has been tapped, so a slow request cannot open a sheet for the
     * wrong tab.
     */
    private void selectTab(int tab) {
        selectedIndex = tab;
        loadItems(tab)
                .observe((BaseActivity) context, new Observer<List<FilterBean>>() {
                    @Override
                    public void onChanged(List<FilterBean> filterBeans) {
                        if (selectedIndex != tab) {
                            return;
                        }
                        currentItems = filterBeans;
                        showSheet();
                    }
                });
    }

    /**
     * Each call makes a new dialog and view, and bottomSheet then refers to the newest dialog.
     */
    private void showSheet() {
        View view = createSheetView(context, currentItems);
        bottomSheet = new BottomSheetDialog(context);
        bottomSheet.setContentView(view);
        bottomSheet.show();
    }

    public void setOnItemClickListener(RepairFilterView.OnFilterItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setFromReportRepair(boolean fromReport) {
        fromReportRepair = fromReport;
    }

    /**
     * Shows the first sort option on the sort tab. With initData true, it first appends the sort
     * options for the current fromReportRepair value, and later sort-tab loads reuse them. With
     * false, sortItems must already hold an option, for example from an earlier sort-tab load, or
     * get(0) throws.
     */
    public void setFilter2DefaultValue(boolean initData) {
        if (initData) {
            if (fromReportRepair) {
                sortItems.addAll(buildCreateSortOptions());
            } else {
                sortItems.addAll(buildSalesSortOptions());
            }
        }
        sortTab.setText(sortItems.get(0).text);
    }
}
