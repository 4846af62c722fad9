/*
 * Drives a daily-operations dashboard for the vending machines on the user's selected lines,
 * through a chain of requests handled in onRequestSuccess. loadSelectedLines, a swipe, the line
 * picker or an upload event starts requestVmList. Each response, matched by URL, triggers the next
 * request: machine list, then estimates, then warnings, then channel info. Each stage merges its
 * data into the shared vmModels list. After the warning stage, showDefaultMachineType filters by
 * machine type and applyVmList groups the machines by status and organisation into statusGroups.
 * It then fills the child fragments' adapters and the header counters. onViewCreated must build
 * the header, the status fragments and the views before any request runs, because the response
 * handlers write into all of them.
 */
package com.melsafen.cn.daily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IceboxApi;
import app.api.UserApi;
import app.api.WarnApi;
import app.bridge.ActivityBridgeLoader;
import app.http.store.DataLoader;
import app.dialog.BottomListDialog;
import app.http.LineManager;
import app.http.StatusCodes;
import app.http.store.UserSessionPrefs;
import app.intent.ActionIntents;
import app.log.AppLog;
import app.maintain.RepairConstants;
import app.net.BaseFragment;
import app.util.DateUtils;
import app.util.LogReporter;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.appbar.AppBarLayout;
import com.melsafen.cn.core.components.eventbus.MboxEventBus;
import com.melsafen.cn.core.components.eventbus.MboxEventBusData;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.daily.bean.DailyMainStatusBean;
import com.melsafen.cn.datamodel.IBottomData;
import com.melsafen.cn.datamodel.WarnMessage;
import com.melsafen.cn.datamodel.daily.EstimateByVmsModel;
import com.melsafen.cn.datamodel.daily.EstimateModel;
import com.melsafen.cn.datamodel.daily.MachineType;
import com.melsafen.cn.datamodel.daily.VmsChannelModel;
import com.melsafen.cn.datamodel.transfer.LineModelNew;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import com.melsafen.cn.datamodel.user.VmEmpResponseModel;
import com.melsafen.cn.datamodel.warn.WarnGroupByVmResModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 日常运营 -主页2
 */
public class DailyFragment extends BaseFragment implements View.OnClickListener {

    private final String logTag = "DailyFragmentNew ";

    private View rootView;
    private LineManager lineManager;
    private TextView lineText;
    private TextView vmTypeText;
    private FragmentManager fragmentManager;
    /**
     * Comma-joined codes of every machine from the last machine-list response, rebuilt after the
     * cupboard remapping; sent with the estimate, warning and channel requests and handed to
     * DailyReportActivity.
     */
    private StringBuffer vmCodes = new StringBuffer();
    /**
     * Working list that each response stage mutates in place: estimates and warnings are copied
     * onto these same objects, so later stages see the earlier merges.
     */
    private List<VmEmpModel> vmModels = new ArrayList<>();
    /**
     * Status key to (organisation id string to machines). applyVmList rebuilds it. "status_advice"
     * and "status_self" feed the replenishment tabs, and the other keys match statusFragments
     * keys.
     */
    private LinkedHashMap<String, LinkedHashMap<String, List<VmEmpModel>>> statusGroups = new LinkedHashMap<String, LinkedHashMap<String, List<VmEmpModel>>>();
    /**
     * Declared as HashMap but always assigned a LinkedHashMap, so insertion order holds and key 0
     * ("all") comes first, which showDefaultMachineType relies on when there is no 150 key.
     */
    private HashMap<Integer, MachineType> machineTypes;
    /**
     * Set by buildMachineTypes when any machine's vtId is 100 or more after the cupboard
     * remapping, which causes the extra type-100 entry.
     */
    private boolean hasCupboardType = false;
    private View headerView;
    private NumberProgressBar progressBar; //头部进度条
    private TextView progressText;
    private TextView operateVmText;
    private TextView waitingVmText;
    private TextView lossNotRestockText;
    private TextView dayText;
    private TextView searchText;
    /**
     * 1000 * 60 * 20 = 1,200,000 ms, i.e. twenty minutes.
     */
    private final int refreshIntervalMs = 1000 * 60 * 20;
    private RecyclerView statusRecycler;
    private DailyStatusAdapter statusAdapter;
    /**
     * Child fragment now visible; showStatusFragment hides it before showing or adding another and
     * then replaces it.
     */
    private Fragment currentFragment;
    private DailyContentFragment statusFragment;
    /**
     * One child fragment per status string, in statusList order; the replenishment entry is the
     * ReplenishmentTabsFragment, the rest are DailyContentFragment instances.
     */
    private LinkedHashMap<String, Fragment> statusFragments = new LinkedHashMap<String, Fragment>();
    /**
     * Also kept in statusFragments under "status_replenishment"; held separately because
     * refreshReplenishFragment and the top-tap handler need its tab API.
     */
    private ReplenishmentTabsFragment replenishFragment;
    //当前选择的机器类型
    private int currentVtType = 0;
    //状态顺序 状态类型
    private List<DailyMainStatusBean> statusList;
    //筛选后按组织分组展示的机器列表
    private List<VmEmpModel> displayVmList;
    private List<VmEmpModel> allVmList;
    /**
     * Header counters recomputed from scratch by computeStats on every updateSummary call; they
     * always describe the currently filtered list, not all machines.
     */
    int totalVmCount;
    int pendingSupplyCount;
    int lossNotRestockMoney;
    int suppliedVmCount;
    int supplyVmTotal;
    float supplyRate;
    int adviceVmCount;
    int coinWarnCount;
    int netWarnCount;
    int faultWarnCount;
    int workOrderCount;
    int missionCount;
    /**
     * Both flags are set only in filterByVtType for non-zero types and passed to the adapter in
     * fillStatusAdapter to choose which loss figure it shows.
     */
    private boolean showRecommended;
    private boolean showCupboards;
    boolean isRefreshing;

    private UserSessionPrefs settingsStore;

    /**
     * Passed to every adapter and to DailyReportActivity; the shown code never assigns it, so it
     * keeps its default unless set elsewhere.
     */
    private int orgId;
    private AppBarLayout appBarLayout;
    private View contentTopView;
    /**
     * JSON object of machine code to vtId, built after the cupboard remapping; sent with the
     * warning request.
     */
    private String vmTypeJson;
    /**
     * Created lazily by cacheVmList and reused, so every save goes through the same loader keyed
     * "vm".
     */
    private DataLoader<VmEmpModel> vmCache;

    //线路相关部分
    private List<LineModelNew.Line> selectedLines;

    /**
     * Account role read in onViewCreated; role 2 allows up to 100 selected lines, any other role
     * 5.
     */
    private int appMode = 0;

    /**
     * Event-bus subscription from registerUploadEvents; disposed in onDestroyView so events stop
     * reaching a fragment without views.
     */
    private Disposable uploadDisposable;

    /**
     * 请求线路下的机器列表
     * /cli/vm_list_info_by_uid_org_id
     */
    private void requestVmList(String orgId) {
        // The loading indicator shown here spans the whole request chain; hideLoading is called
        // after the warning response is processed or when a request fails.
        autoDismiss = false;

        showLoading();
        // Stores the time of this request before it is sent, so the timestamp exists even if the
        // request fails.
        settingsStore.setRequestListVmInfo(System.currentTimeMillis());

        // The parameter carries comma-separated line ids from joinLineIds or selectFirstLine.
        // Every request in the chain uses key 0, so responses are told apart only by URL.
        postRequestDefault(0, new UserApi(getActivity()).getVmListInfoByOrg(orgId));
    }

    /**
     * 请求机器推荐补货信息
     * /cli/supply/get_estimate_by_vmCodes
     */
    private void requestEstimate(String date, String vmCodes, String vmTypeJson) {
        // Second step of the chain. The third argument receives the output of joinSupplyVmCodes,
        // the codes whose vtId passes StatusCodes.isValidCode, not the vmTypeJson field.
        postRequestDefault(0, new IceboxApi(getActivity()).getEstimateWithSale(date, vmCodes, vmTypeJson));
    }

    /**
     * 获取机器告警信息
     * "/cli/list_warn_info"
     */
    private void requestEstimateByVms(String vmCodes, String vmTypeJson) {
        // Third step, sent from the estimate handler with all codes and the code-to-vtId JSON.
        postRequestDefault(0, new WarnApi(getActivity()).listWarnInfo(vmCodes, vmTypeJson));
    }

    /**
     * 获取通道商品信息
     * /cli/supply/show_vm_model
     */
    private void requestVmInfo(String vmCodes) {
        // Last step, sent after the list has been rendered; its response only caches channel data
        // and clears the refresh flag.
        postRequestDefault(0, new IceboxApi(getActivity()).showVmModel(vmCodes));
    }

    private void registerUploadEvents() {
        // Listens on the shared event bus on the main thread and reacts only to the upload-refresh
        // action. Data 1 reloads the whole request chain through loadSelectedLines; any other
        // value only shows a failure toast. Events arriving while the fragment is detached are
        // dropped.
        uploadDisposable = MboxEventBus.getBus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MboxEventBusData>() {
                    @Override
                    public void accept(MboxEventBusData eventBusData) {
                        if (eventBusData.getAction().equals(MboxEventBus.EventAction.ACTION_REFRESH_UPLOAD.getAction())) {
                            int upload_status = (Integer) eventBusData.getData();
                            if (getActivity() == null || !isAdded()) {
                                return;
                            }
                            if (upload_status == 1) {
                                showToast("上报成功");
                                // Reloading from the line level repeats all four requests, so
                                // header counts and status lists reflect the new upload.
                                loadSelectedLines();
                            } else {
                                showToast("上报失败");
                            }
                        }
                    }
                });
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLog.logDebug(logTag, "onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used by the scan button in bindTopButtons. A result containing
        // "line_" opens the bridge activity registered as ChangeVmDeitActivity; any other result
        // opens VmChannelActivity. Both get the scanned text as "qr_code".
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            String vmCode = data.getStringExtra("qr_code");
            if (vmCode.contains("line_")) {
                Bundle bundle = new Bundle();
                bundle.putString("qr_code", vmCode);
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("ChangeVmDeitActivity"), bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("qr_code", vmCode);
                navigateToClassName(ActivityBridgeLoader.activityBridges.get("VmChannelActivity"), bundle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logDebug(logTag, "onCreateView");
        // rootView must be assigned before createHeaderView, which looks up the included header
        // inside it; initStatusList later needs the returned headerView.
        rootView = inflater.inflate(R.layout.daily_main_layout, null);
        headerView = createHeaderView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logDebug(logTag, "onViewCreated");
        // Must exist before the line manager setup and loadSelectedLines, which read and write
        // session state through it.
        settingsStore = new UserSessionPrefs(getActivity());

        //初始化选择线路
        appMode = settingsStore.getAccountRole();
        lineManager = new LineManager((BaseActivity) getActivity());
        // With checked-only mode on, the line manager is limited by setMaxSelect below.
        lineManager.setCheckedOnly(true);

        if (appMode == 2) {
            lineManager.setMaxSelect(100);
        } else {
            lineManager.setMaxSelect(5);
        }


        // The child manager hosts the status fragments inside daily_content_layout; it must be set
        // before initStatusList, which commits transactions with it.
        fragmentManager = getChildFragmentManager();
        registerUploadEvents();
        // Runs after createHeaderView (headerView) and fragmentManager are ready, and before any
        // response arrives, since responses update statusAdapter and the child fragments.
        initStatusList();
        //top 按钮
        bindTopButtons(rootView);

        // bindViews assigns lineText and vmTypeText, which loadSelectedLines and the response
        // handlers write to, so it must precede the first request.
        bindViews();

        //加载线路数据，点位数据
        loadSelectedLines();
    }

    @Override
    public void onClick(View v) {
        // Opens the report screen with the comma-joined codes of the last loaded list; before any
        // list loads the string is empty.
        if (v.getId() == R.id.daily_report_bt) {
            Intent i = new Intent(getActivity(), DailyReportActivity.class);
            i.putExtra("vm_codes", vmCodes.toString());
            i.putExtra("org_id", orgId);
            startActivity(i);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logDebug(logTag, "onResume");
    }

    @Override
    public void onDestroyView() {
        // Disposing here pairs with the subscription made in onViewCreated, so each view lifetime
        // holds one subscription.
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
            uploadDisposable = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onRequestError(int key, RequestBean rqb, String msg) {

        // Failures arriving after the fragment is detached are ignored, since the toasts and views
        // below need an attached activity.
        if (!isAdded()) {
            return;
        }

        // Holds "/" plus the server message, or stays empty so toasts show only the fixed text.
        String extraInfo = "";

        if (!android.text.TextUtils.isEmpty(msg)) {
            extraInfo = "/" + msg;
        }

        // A failed machine-list request clears vmModels, marks the data for refresh and returns
        // early. It re-filters using the previous machineTypes, so the list and header show zero
        // machines.
        if (rqb.getUrl().contains("/cli/vm_list_info_by_uid_org_id")) {
            vmModels = new ArrayList<>();
            settingsStore.setRefreshVmInfo(true);
            showDefaultMachineType();
            Toast.makeText(getActivity(), "您负责的机器为空", Toast.LENGTH_LONG).show();
            hideLoading();
            return;
        }
        // This branch is not part of the else-if chain below, so after it the URL is still checked
        // against the other cases; in every case the loader is hidden at the end.
        if (rqb.getUrl().contains("/cli/supply/get_lines_by_loginName")) {
            Toast.makeText(getActivity(), "获取线路失败" + extraInfo, Toast.LENGTH_LONG).show();
            settingsStore.setRefreshVmInfo(true);
        }
        if (rqb.getUrl().contains("/cli/vmlist_info_by_uid")) {
            Toast.makeText(getActivity(), "获取机器列表失败" + extraInfo, Toast.LENGTH_LONG).show();
            settingsStore.setRefreshVmInfo(true);
        } else if (rqb.getUrl().contains("/cli/supply/get_estimate_by_vmCodes")) {
            Toast.makeText(getActivity(), "获取推荐补货信息失败" + extraInfo, Toast.LENGTH_LONG).show();
            settingsStore.setRefreshVmInfo(true);
        } else if (rqb.getUrl().contains("/cli/list_warn_info")) {
            // Unlike the other branches this appends the raw message without the "/" prefix, and
            // does not set the refresh flag.
            Toast.makeText(getActivity(), "获取告警信息失败" + msg, Toast.LENGTH_LONG).show();
        }

        hideLoading();
    }

    @Override
    public void onRequestSuccess(int key, RequestBean rqb, String result) {
        // Responses after detachment are dropped; the request chain stops there, because each
        // stage sends the next request.
        if (!isAdded() || getActivity() == null) {
            return;
        }


        if (rqb.getUrl().contains("/cli/vm_list_info_by_uid_org_id")) {

            VmEmpResponseModel vmEmpResponseModel = GsonUtils.fromJson(result, VmEmpResponseModel.class);

            // A null body becomes an empty list, so the loops below and the later stages run with
            // no machines.
            vmModels = vmEmpResponseModel.getBody();

            if (vmModels == null) {
                vmModels = new ArrayList<VmEmpModel>();
            }

            //为空
            if (vmModels.size() == 0) {
                settingsStore.setRefreshVmInfo(true);
                showDefaultMachineType();
                Toast.makeText(getActivity(), "您负责的机器为空", Toast.LENGTH_LONG).show();
                hideLoading();
            }

            //统计machineType信息
            for (int i = 0; i < vmModels.size(); i++) {
                VmEmpModel vmModel = vmModels.get(i);
                vmModel.setVmName(vmModel.getVtName());
                //有便利柜的机器，类型 id 加 100 单独归类
                int isCupboards = vmModel.getIsCupboards();
                // Cupboard machines get a separate type: vtId 3 named "X" becomes 103 "X+便利柜".
                // buildMachineTypes then sees an id of 100 or more and adds the combined type 100.
                if (isCupboards == 1) {
                    int vtId = vmModel.getVtId();
                    String vtName = vmModel.getVtName();
                    vtId += 100;
                    vtName = vtName + "+便利柜";

                    vmModel.setVtId(vtId);
                    vmModel.setVtName(vtName);
                    vmModel.setCupName("售货机+便利柜");
                }

            }

            //所有机器编号添加到vmCodes
            vmCodes = joinVmCodes(vmModels);
            vmTypeJson = buildVmTypeJson(vmModels);


            // Estimates are asked for yesterday: current time minus 86,400,000 ms, formatted
            // yyyy-MM-dd in the device time zone. The product 1000*60*60*24 fits in an int.
            String nowStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24));
            //接着请求机器推荐补货信息
            StringBuffer vmTypes = joinSupplyVmCodes(vmModels);

            requestEstimate(nowStr, vmCodes.toString(), vmTypes.toString());

        } else if (rqb.getUrl().contains("/cli/supply/get_estimate_by_vmCodes")) {

            //更新最后一次刷新缓存的时间
            settingsStore.setDailyLastRefreshTime(System.currentTimeMillis());

            EstimateByVmsModel estimateByVmsModel = GsonUtils.fromJson(result, EstimateByVmsModel.class);
            List<EstimateModel> esModelList = estimateByVmsModel.getBody();

            //将推荐补货信息映射到list中
            //存的是vmCode和EstimateModel
            HashMap<String, EstimateModel> vmEstimaateTree = new HashMap<>();
            EstimateModel es;

            if (esModelList != null) {
                for (int i = 0; i < esModelList.size(); i++) {
                    es = esModelList.get(i);
                    vmEstimaateTree.put(es.getVmCode(), es);
                }
            } else {
                // With a null body the map stays empty and no machine is updated, but the chain
                // still continues to the warning request.
                showToast("esModelList is null");
            }

            EstimateModel esModel;
            VmEmpModel vmModel = null;
            // Machines without a matching estimate keep whatever advice, stock and loss values
            // they already had; after a fresh list response these are the defaults from parsing.
            for (int i = 0; i < vmModels.size(); i++) {
                esModel = vmEstimaateTree.get(vmModels.get(i).getVmCode());
                if (esModel != null) {
                    vmModel = vmModels.get(i);
                    //推荐补货信息 adviceType ==1 和 ==2
                    vmModel.setAdviceType(esModel.getAdviceType());
                    vmModel.setAdviceReason(esModel.getAdviceReason());
                    vmModel.setSaleNum(esModel.getSaleNum());
                    vmModel.setStockNum(esModel.getStockNum());
                    vmModel.setOutStockNum(esModel.getOutStockNum());
                    vmModel.setOutStockMoney(esModel.getOutStockMoney());
                    vmModel.setLossType(esModel.getLossType());
                    vmModel.setRcSuppyPeriod(esModel.getRcSuppyPeriod());
                    vmModel.setMaintain(esModel.getMaintain());
                    vmModel.setOutRatioTomorrow(esModel.getOutRatioTomorrow());
                    vmModel.setExceptionType(esModel.getExceptionType());
                    vmModel.setBoxLoss(esModel.getBoxLoss());
                    vmModel.setVmLoss(esModel.getVmLoss());
                    vmModel.setBoxRate(esModel.getBoxRate());
                    vmModel.setVmRate(esModel.getVmRate());
                    vmModel.setTitleName(esModel.getTitleName());
                    vmModel.setAdviceNum(esModel.getAdviceNum());
                    vmModel.setUploadNum(esModel.getUploadNum());
                    vmModel.setStockUp(esModel.getStockUp());
                    vmModel.setVmNum(esModel.getVmNum());
                    vmModel.missionName = esModel.missionName;
                    vmModel.timePeriod = esModel.timePeriod;
                    vmModel.waitNumber = esModel.waitNumber;
                    vmModel.innerCode = esModel.innerCode;
                    vmModel.progressNumber = esModel.progressNumber;
                    vmModel.isWorkOrder = esModel.isWorkOrder;
                    vmModel.nodeSale = esModel.nodeSale;
                    vmModel.isKeyNode = esModel.isKeyNode;
                    vmModel.setHasCascade(esModel.getHasCascade());
                    vmModel.setMasterVm(esModel.getMasterVm());
                    vmModel.setCascadeVm(esModel.getCascadeVm());
                }
            }

            //再请求告警信息
            requestEstimateByVms(vmCodes.toString(), vmTypeJson);

        } else if (rqb.getUrl().contains("/cli/list_warn_info")) {

            WarnGroupByVmResModel warnGroupByVmResModel = GsonUtils.fromJson(result, WarnGroupByVmResModel.class);
            //将告警信息 关联到VmEmpModel中

            //转成hashmap
            HashMap<String, WarnGroupByVmResModel.Body> vmWarnTree = new HashMap<>();
            WarnGroupByVmResModel.Body warnEmpModel;

            if (warnGroupByVmResModel.getBody() != null) {
                for (int i = 0; i < warnGroupByVmResModel.getBody().size(); i++) {
                    warnEmpModel = warnGroupByVmResModel.getBody().get(i);
                    vmWarnTree.put(warnEmpModel.getVmCode(), warnEmpModel);
                }
            }

            //根据VM_CODE获取具体的机器

            WarnGroupByVmResModel.Body warnModel;
            // Only machines with a warning entry are updated; the setters return the model, which
            // allows the chained calls.
            for (int i = 0; i < vmModels.size(); i++) {
                warnModel = vmWarnTree.get(vmModels.get(i).getVmCode());
                if (warnModel != null) {
                    vmModels.get(i)
                            .setCoinWarn(warnModel.getCoinWarn()) //缺币告警
                            .setNetWarn(warnModel.getNetWarn())   //网络告警
                            .setFaultWarn(warnModel.getFaultWarn())
                            .setWarnMessage(warnModel.getWarnMessage())
                            .setEmergency(warnModel.isEmergency());
                }
            }

            //按组分类
            vmGroupsByOrg = groupByGroupId(vmModels);

            //机器类型
            buildMachineTypes(vmModels);

            //所有告警信息合并
            for (int i = 0; i < vmModels.size(); i++) {
                // Builds the per-machine task cards the lists show. The list is cleared first, so
                // repeated refreshes on the same objects do not stack duplicate cards.
                VmEmpModel vmEmpModel = vmModels.get(i);
                vmEmpModel.warnList.clear();
                //并不是每个机器都有
                if (!TextUtils.isEmpty(vmEmpModel.missionName)) {
                    // A rotation task card appears only when a mission name is present; it shows
                    // waiting and in-progress counts and the deadline taken from timePeriod.
                    String titleName = vmEmpModel.missionName;
                    String contentName = "待完成 " + vmEmpModel.waitNumber + "/进行中 " + vmEmpModel.progressNumber;
                    String stitleName = "请在" + vmEmpModel.timePeriod + "之前完成该任务！";
                    VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_ShangPinLunHuan, titleName, "【日常】", stitleName, 0);
                    warn.subTitle = contentName;
                    vmEmpModel.warnList.add(warn);
                }
                //缺货信息
                if (vmEmpModel.getAdviceType() != 0 && vmEmpModel.getRcSuppyPeriod() != 0 && vmEmpModel.getAdviceNum() > 0) {
                    // Replenishment card: requires a non-zero advice type and supply period and at
                    // least one advised visit. The text is added only when vtId fails
                    // StatusCodes.isValidCode. Period 1 gives the "before 13:00" wording, any
                    // other non-zero period "after 13:00".
                    String titleName = getString(R.string.daily_advice_loss_pro_x_times, vmEmpModel.getAdviceNum());
                    StringBuilder contentName = new StringBuilder();
                    int adviceNum = vmEmpModel.getAdviceNum();

                    if (vmEmpModel.getRcSuppyPeriod() != 0 && vmEmpModel.getAdviceType() != 0 && !StatusCodes.isValidCode(vmEmpModel.getVtId()) && adviceNum > 0) {
                        if (vmEmpModel.getRcSuppyPeriod() == 1) {
                            contentName.append("补货:" + "今日推荐补货" + vmEmpModel.getAdviceNum() + "次，" + "本次建议在13:00前完成补货");
                            contentName.append("\n");
                        } else {
                            contentName.append("补货:" + "今日推荐补货" + vmEmpModel.getAdviceNum() + "次，" + "本次建议在13:00后完成补货");
                            contentName.append("\n");
                        }
                    }
                    VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_buHuo, titleName, "【日常】", contentName.toString(), 0);
                    vmEmpModel.warnList.add(warn);
                }
                //网络断网告警信息
                if (!TextUtils.isEmpty(vmEmpModel.getNetWarn())) {
                    // An offline card is added whenever the network warning text is non-empty;
                    // that text is shown as the start time.
                    String titleName = "断网";
                    String contentName = "断网:开始时间 " + vmEmpModel.getNetWarn();
                    VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_duanWang, titleName, "【日常】", contentName, 0);
                    vmEmpModel.warnList.add(warn);
                }
                //故障告警信息
                List<WarnMessage> faultWarnList = vmEmpModel.getWarnMessage();
                // All fault messages are merged into one card; each contributes code, name and
                // start time, concatenated with no separator between messages.
                if (faultWarnList != null && faultWarnList.size() > 0) {
                    String titleName = "故障";
                    StringBuilder contentName = new StringBuilder();
                    for (int j = 0; j < faultWarnList.size(); j++) {
                        WarnMessage warnMessage = faultWarnList.get(j);
                        contentName.append("故障:故障代码" + warnMessage.getWarnId() + ",");
                        contentName.append(warnMessage.getWarnName() + ",");
                        contentName.append("开始时间:" + warnMessage.getCreated());
                    }
                    VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_guZhang_shouYe, titleName, "【日常】", contentName.toString(), 0);
                    vmEmpModel.warnList.add(warn);
                }
                //缺币告警信息
                if (!TextUtils.isEmpty(vmEmpModel.getCoinWarn())) {
                    // A non-empty coin warning adds a fixed "refill coins" card.
                    String titleName = "缺币";
                    String contentName = "缺币,请补币！";
                    VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_queBi, titleName, "【日常】", contentName, 0);
                    vmEmpModel.warnList.add(warn);
                }
                //工单获取服务沟通信息
                if (vmEmpModel.isWorkOrder) {
                    // A communication card with empty content is added for machines with a work
                    // order.
                    String titleName = "服务沟通";
                    String contentName = "";
                    VmEmpModel.WarnBean warn = new VmEmpModel.WarnBean(VmEmpModel.WarnBean.taskType_fuWuGouTong, titleName, "【日常】", contentName, 0);
                    vmEmpModel.warnList.add(warn);
                }
            }

            // Filtering and rendering happen here, after all merges; applyVmList is reached
            // through filterByVtType.
            showDefaultMachineType();

            // Channel info is requested after the list is shown, so the dashboard does not wait
            // for it.
            requestVmInfo(vmCodes.toString());

            // Cached after the cards are built, so the saved models include estimates, warnings
            // and remapped vtIds.
            cacheVmList(vmModels);


            // The loader is hidden before the channel response arrives; that last step runs
            // without an indicator.
            hideLoading();


        } else if (rqb.getUrl().contains("/cli/supply/show_vm_model")) {
            // The refresh flag is cleared only here, at the very end of the chain; any earlier
            // failure leaves it set to true.
            settingsStore.setRefreshVmInfo(false);
            VmsChannelModel vmsChannelModel = GsonUtils.fromJson(result, VmsChannelModel.class);
            List<VmsChannelModel.BodyModel> vc = vmsChannelModel.getBody();
            //缓存通道商品信息
            DataLoader<VmsChannelModel.BodyModel> vmsCache = new DataLoader<>(getActivity(), "vm_channel_info");
            vmsCache.save(vc);

        }
    }

    /**
     * Overwrites the "vm" store with the latest merged list each time the warning stage completes.
     */
    private void cacheVmList(List<VmEmpModel> vmModels) {
        if (vmCache == null)
            vmCache = new DataLoader<VmEmpModel>(getActivity(), "vm");
        vmCache.save(vmModels);
    }

    /**
     * Comma-joins every machine code in list order: codes A and B give "A,B"; a null or empty list
     * gives an empty buffer.
     */
    private StringBuffer joinVmCodes(List<VmEmpModel> vmModels) {
        if (vmModels == null) return new StringBuffer();
        boolean first = true;
        StringBuffer lineIds = new StringBuffer();
        for (VmEmpModel vmModel : vmModels) {
            if (!first) {
                lineIds.append(",");
            }
            lineIds.append(vmModel.getVmCode());
            first = false;
        }
        return lineIds;
    }

    private String joinLineIds(List<LineModelNew.Line> lines) {
        int size = lines.size();
        StringBuffer lineIds = new StringBuffer();
        for (int i = 0; i < size; i++) {
            LineModelNew.Line lineModel = lines.get(i);
            if (lineModel.checked) {
                lineIds.append(String.valueOf(lineModel.getLineId()));
                if (i < size - 1) {
                    lineIds.append(",");
                }
            }
        }
        return lineIds.toString();
    }

    /**
     * Like joinVmCodes, but keeps only machines whose vtId passes StatusCodes.isValidCode; its
     * output becomes the third argument of requestEstimate.
     */
    private StringBuffer joinSupplyVmCodes(List<VmEmpModel> vmModels) {
        if (vmModels == null) return new StringBuffer();
        boolean first = true;
        StringBuffer vmTypes = new StringBuffer();
        for (VmEmpModel vmModel : vmModels) {
            if (StatusCodes.isValidCode(vmModel.getVtId())) {
                if (!first) {
                    vmTypes.append(",");
                }
                vmTypes.append(vmModel.getVmCode());

                first = false;
            }
        }
        return vmTypes;
    }

    /**
     * Maps each code to its vtId and serialises the map, e.g. {"A":3,"B":103}; a repeated code
     * keeps its last vtId; a null list gives an empty string.
     */
    private String buildVmTypeJson(List<VmEmpModel> vmModels) {
        String vmTypeJson = "";
        //每个机器的vmType信息
        if (vmModels != null) {
            HashMap<String, Integer> vmTypeMap = new HashMap<>();
            VmEmpModel vmEmpModel;
            for (int i = 0; i < vmModels.size(); i++) {
                vmEmpModel = vmModels.get(i);
                vmTypeMap.put(vmEmpModel.getVmCode(), vmEmpModel.getVtId());
            }
            vmTypeJson = GsonUtils.toJson(vmTypeMap);
        }
        return vmTypeJson;
    }

    /**
     * 按机器类型生成类型选择列表
     * 0 全部，类型 id 不小于 100 时额外添加 100（便利柜）
     */
    private void buildMachineTypes(List<VmEmpModel> vmModels) {
        // An empty or null list returns before resetting anything, so the previous machineTypes
        // stay in place.
        if (vmModels == null || vmModels.size() == 0) return;
        String AllMachineType = "全部";
        // A new map is built on every call, with key 0 "all" inserted first so it heads the
        // selection dialog.
        machineTypes = new LinkedHashMap<>();
        machineTypes.put(0, new MachineType(0, AllMachineType));
        hasCupboardType = false;

        for (int i = 0; i < vmModels.size(); i++) {
            VmEmpModel vmEmpModel = vmModels.get(i);
            //存储machine VmType，并进行分类
            int vtId = vmEmpModel.getVtId();
            // Machines with vtId 0 get no type entry; they still appear under "all" because
            // filtering by 0 keeps the whole list.
            if (vtId == 0) {
                AppLog.logDebug("没有推荐的机器", "VtId=" + vmEmpModel.getVtId() + " VtName=" + vmEmpModel.getVtName());
                continue;
            } else {
                String VtName = vmEmpModel.getVtName();

                // Several machines of one type share one entry; the name from the last machine
                // with that id wins.
                machineTypes.put(vtId, new MachineType(vtId, VtName));

                if (vtId >= 100) {
                    hasCupboardType = true;
                }
            }
        }

        // The combined type 100 is inserted last, after all real types.
        if (hasCupboardType) {
            machineTypes.put(100, new MachineType(100, "便利柜"));
        }
    }

    //展示默认的分类信息
    private void showDefaultMachineType() {
        // Without types the filter is not run, so the list and header keep their previous contents
        // and only a toast appears.
        if (machineTypes == null || machineTypes.size() == 0) {
            Toast.makeText(getActivity(), "没有机器类型数据", Toast.LENGTH_LONG).show();
            return;
        }
        // Key 150, when present, is the default selection; otherwise the first inserted key is
        // used, which is 0 ("all") whenever buildMachineTypes has run.
        if (machineTypes.containsKey(150)) {
            vmTypeText.setText(machineTypes.get(150).getVtName());
            filterByVtType(150, vmModels);
        } else {
            int firstKey = (int) machineTypes.keySet().toArray()[0];
            vmTypeText.setText(machineTypes.get(firstKey).getVtName());
            filterByVtType(firstKey, vmModels);
        }
    }

    //根据机器类型筛选对应的机器
    private void filterByVtType(int vtType, List<VmEmpModel> vmModels) {
        // Recorded before filtering because fillStatusAdapter and refreshReplenishFragment read it
        // to choose sorting, the adapter filter and the replenishment tab.
        currentVtType = vtType;
        // A null argument makes the method work on a copy of the vmModels field, so the sort in
        // applyVmList does not reorder the field itself.
        if (vmModels == null) {
            vmModels = new ArrayList<>();
            vmModels.addAll(this.vmModels);
        }

        // Type 0 shows every machine and leaves the two display flags as they were.
        if (vtType == 0) {
            applyVmList(0, vmModels);
            return;
        }

        // Types 50, 100 and 150 set the adapter flags; every other type clears both.
        if (vtType == 50) {
            showRecommended = true;
            showCupboards = false;
        } else if (vtType == 100) {
            showCupboards = true;
            showRecommended = false;
        } else if (vtType == 150) {
            showCupboards = false;
            showRecommended = false;
        } else {
            showCupboards = false;
            showRecommended = false;
        }


        // First keeps machines whose vtId equals the chosen type exactly.
        List<VmEmpModel> filterVmModels = new ArrayList<>();
        VmEmpModel vmModelTemp;
        //根据VtId筛选
        for (int i = 0; i < vmModels.size(); i++) {
            vmModelTemp = vmModels.get(i);
            if (vtType == vmModelTemp.getVtId()) {
                filterVmModels.add(vmModelTemp);
            }
        }

        // For type 50, machines whose vtRealId is 5 are taken back out of the exact-match list.
        if (vtType == 50) {
            for (int i = 0; i < vmModels.size(); i++) {
                vmModelTemp = vmModels.get(i);
                if (5 == vmModelTemp.getVtRealId()) {
                    //去掉真实类型为 5 的机器
                    filterVmModels.remove(vmModelTemp);
                }
            }

        }

        // For type 100 every cupboard machine is added as well; after the remapping their vtIds
        // are 100 or more.
        if (showCupboards) {
            for (int i = 0; i < vmModels.size(); i++) {
                vmModelTemp = vmModels.get(i);
                if (vmModelTemp.getIsCupboards() == 1) {
                    //分类的时候将带便利柜的机器添加
                    filterVmModels.add(vmModelTemp);
                }
            }
        }

        // For type 50 the vtId-150 machines are appended after the type-50 ones.
        if (showRecommended) {
            for (int i = 0; i < vmModels.size(); i++) {
                vmModelTemp = vmModels.get(i);
                if (150 == vmModelTemp.getVtId()) {
                    filterVmModels.add(vmModelTemp);
                }
            }
        }
        //生成的list
        applyVmList(0, filterVmModels);
        //刷新状态
        if (statusAdapter.getCheckedIndex() != 0) {
            // A type change resets the status strip to its first item, the replenishment tab, when
            // another item was selected.
            statusAdapter.performItemClick(statusRecycler, 0);
        }
    }

    //按组分类后的机器列表
    private LinkedHashMap<String, List<VmEmpModel>> vmGroupsByOrg;

    //根据线路信息，获取机器
    private void loadSelectedLines() {
        // Uses the cached checked lines when there are any. Otherwise it loads lines from the
        // manager and selects the first; either path ends in requestVmList.
        List<LineModelNew.Line> models = lineManager.getCachedCheckedLines();
        if (models != null && models.size() > 0) {
            selectedLines = models;
            lineText.setText("已选" + models.size() + "条线");
            // The label shows how many cached lines were sent, e.g. three lines give "已选3条线".
            requestVmList(joinLineIds(models));
        } else {
            lineManager.loadLines(new LineManager.LoadCallback() {
                @Override
                public void onLoaded(List<LineModelNew.Line> lines) {
                    selectedLines = lines;
                    selectFirstLine(lines);
                }
            }, 1);
        }
    }

    /**
     * Only a true argument does anything. Lines are reloaded, and the cached selection is cut down
     * to lines that still exist. With no survivors the first line is chosen; with no cached
     * selection nothing is requested.
     */
    private void refreshLines(boolean initFresh) {
        if (initFresh) {
            lineManager.loadLines(new LineManager.LoadCallback() {
                @Override
                public void onLoaded(List<LineModelNew.Line> lines) {
                    selectedLines = lines;
                    if (lines != null) {
                        //已选的线路
                        List<LineModelNew.Line> selectLines = lineManager.getCachedCheckedLines();
                        if (selectLines != null && selectLines.size() > 0) {
                            //已选线路中仍然存在的线路
                            List<LineModelNew.Line> checkedLines = new ArrayList<>();

                            // Matches cached lines to fresh ones by id; the cached Line objects
                            // are kept, not the fresh ones.
                            for (int i = 0; i < selectLines.size(); i++) {
                                LineModelNew.Line l = selectLines.get(i);
                                int lineId = l.getLineId();

                                for (int j = 0; j < lines.size(); j++) {
                                    if (lines.get(j).getLineId() == lineId) {
                                        checkedLines.add(l);
                                    }
                                }
                            }

                            if (checkedLines.size() > 0) {
                                lineText.setText("已选" + checkedLines.size() + "条线");
                                // The surviving subset replaces the cached selection, so the next
                                // loadSelectedLines uses it directly.
                                lineManager.cacheCheckedLines(checkedLines);
                                requestVmList(joinLineIds(checkedLines));
                            } else {
                                selectFirstLine(lines);
                            }
                        }
                    }
                }
            }, 1);
        }
    }

    //默认选择第一条线路
    private void selectFirstLine(List<LineModelNew.Line> lines) {
        // Caches a one-line selection and requests its machines; a null or empty list does nothing
        // and no request is sent.
        if (lines != null && lines.size() > 0) {
            lineText.setText("已选1条线");
            LineModelNew.Line line = lines.get(0);
            List<LineModelNew.Line> firstLine = new ArrayList<>();
            firstLine.add(line);
            lineManager.cacheCheckedLines(firstLine);
            requestVmList(String.valueOf(line.getLineId()));
        }
    }


    //创建顶部条bar
    private View createHeaderView() {
        // Looks up views inside the included header; it relies on rootView already being inflated,
        // which onCreateView guarantees.
        View include = (View) rootView.findViewById(R.id.include_header_layout);
        progressBar = (NumberProgressBar) include.findViewById(R.id.daily_header_progress);
        dayText = (TextView) include.findViewById(R.id.daily_header_day);
        // The date is set once when the view is created and is not updated by later refreshes.
        dayText.setText(DateUtils.formatDate(System.currentTimeMillis()));


        //自定义进度条
        progressBar.setProgressTextColor(Color.parseColor("#FEEF5A"));
        progressBar.setReachedBarColor(Color.parseColor("#C82F06"));
        progressBar.setUnreachedBarColor(Color.parseColor("#FEEF5A"));
        progressText = (TextView) include.findViewById(R.id.daily_header_progress_tv);
        operateVmText = (TextView) include.findViewById(R.id.daily_header_operate_vm);
        waitingVmText = (TextView) include.findViewById(R.id.daily_header_waiting_vm);
        lossNotRestockText = (TextView) include.findViewById(R.id.daily_header_loss_not_restock);
        searchText = (TextView) include.findViewById(R.id.daily_search_edit);
        //搜索
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DailySearchVmActivity.class));
            }
        });
        return include;
    }

    /**
     * The order here fixes both the strip order and the index mapping in updateSummary: counts are
     * assigned by position, so both lists must stay in step. Replenishment is first and
     * pre-checked.
     */
    private List<DailyMainStatusBean> buildStatusList() {
        List<DailyMainStatusBean> statusList = new ArrayList<>();
        DailyMainStatusBean replenishmentBean = new DailyMainStatusBean("status_replenishment", 0, getActivity().getString(R.string.loss_product), R.drawable.vm_loss_product);
        replenishmentBean.setChecked(true);
        //默认展示补货页面
        DailyMainStatusBean lossMoneyBean = new DailyMainStatusBean("status_loss_money", 0, getActivity().getString(R.string.loss_money), R.drawable.vm_loss_money);
        DailyMainStatusBean offlineBean = new DailyMainStatusBean("status_offline", 0, getActivity().getString(R.string.offline), R.drawable.vm_offline);
        DailyMainStatusBean errorBean = new DailyMainStatusBean("status_error", 0, getActivity().getString(R.string.error), R.drawable.vm_error);
        DailyMainStatusBean needServiceBean = new DailyMainStatusBean("status_goutong", 0, "沟通", R.drawable.vm_gou_tong);
        DailyMainStatusBean needShangPinLunhuanBean = new DailyMainStatusBean("status_lun_huan", 0, "轮换", R.drawable.vm_gou_tong);

        statusList.add(replenishmentBean);
        statusList.add(lossMoneyBean);
        statusList.add(offlineBean);
        statusList.add(errorBean);
        statusList.add(needServiceBean);
        statusList.add(needShangPinLunhuanBean);

        return statusList;
    }

    //状态列表
    private void initStatusList() {
        // The field gets a new list; the adapter created below holds this same instance, so
        // updateSummary's count changes show after notifyDataSetChanged.
        statusList = new ArrayList<>();
        statusList.clear();
        statusList.addAll(buildStatusList());

        statusRecycler = (RecyclerView) headerView.findViewById(R.id.rv_status);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        statusRecycler.setLayoutManager(layoutManager);
        statusAdapter = new DailyStatusAdapter(R.layout.daily_main_list_item_layout, statusList);
        statusRecycler.setAdapter(statusAdapter);
        // 初始化所有fragment
        for (int i = 0; i < statusList.size(); i++) {
            DailyMainStatusBean bean = statusList.get(i);
            String status = bean.getStatus();
            //补货页面，内部有滑动Fragment
            if (status.equals("status_replenishment")) {
                replenishFragment = new ReplenishmentTabsFragment();
                statusFragments.put(status, replenishFragment);
            } else {
                statusFragment = DailyContentFragment.newInstance(status);
                statusFragments.put(status, statusFragment);
            }
        }

        //添加所有fragment 显示默认第一个补货页面
        showStatusFragment("status_loss_money");
        showStatusFragment("status_offline");
        showStatusFragment("status_error");
        showStatusFragment("status_goutong");
        showStatusFragment("status_lun_huan");
        showStatusFragment("status_replenishment");

        // Tapping a strip item marks it checked and swaps the visible child fragment; the data is
        // already loaded in each one.
        statusAdapter.setClickListener(new DailyStatusAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statusAdapter.selectItem(position);

                DailyMainStatusBean t = statusList.get(position);
                //选择对应的fragment进行展示
                showStatusFragment(t.getStatus());
            }
        });
    }

    /**
     * Posts a module-switch event with data 0 on the shared bus; what responds to it is outside
     * this class.
     */
    private void bindTopButtons(View header) {
        //切换模块
        TextView switchMenu = (TextView) header.findViewById(R.id.tv_switch);
        switchMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MboxEventBusData data = new MboxEventBusData<Integer>();
                data.setAction(MboxEventBus.EventAction.ACTION_DAILY_SWITCH_MODULE.getAction());
                data.setData(0);
                MboxEventBus.post(data);
            }
        });

        RelativeLayout scanCodeBtn = (RelativeLayout) header.findViewById(R.id.top_view_right_qr);
        scanCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The DAILY action intent is started for a result under code 1000, which
                // onActivityResult matches.
                Intent intent = ActionIntents.createIntent(getActivity(), "com.melsafen.cn.DAILY", null, BarCodeSkipActivity.class.getName());
                startActivityForResult(intent, 1000);
            }
        });
    }

    /**
     * Orders machines for display: loss type 3, 2, 1, then other loss types, then maintenance,
     * then zero supply period, then already uploaded. Maintenance is tested first and wins over
     * upload state. fillStatusAdapter sorts afterwards, and Collections.sort is stable, so this
     * order survives among equal losses.
     */
    private List<VmEmpModel> partitionByStatus(List<VmEmpModel> vmModels) {
        if (vmModels == null) return new ArrayList<>();

        List<VmEmpModel> lossLevelFirstVms = new ArrayList<>();
        List<VmEmpModel> lossLevelSecondVms = new ArrayList<>();
        List<VmEmpModel> lossLevelThirdVms = new ArrayList<>();
        List<VmEmpModel> lossLevelOtherVms = new ArrayList<>();
        List<VmEmpModel> maintenanceVms = new ArrayList<>();
        List<VmEmpModel> repairedVms = new ArrayList<>();
        List<VmEmpModel> nonePeriodVms = new ArrayList<>();
        VmEmpModel vm;

        for (int i = 0; i < vmModels.size(); i++) {
            vm = vmModels.get(i);

            if (vm.getMaintain() == 1) {
                maintenanceVms.add(vm);
            } else if (vm.getUploadNum() == 0) {
                //补货周期为 0 的单独归类
                if (vm.getRcSuppyPeriod() == 0) {
                    nonePeriodVms.add(vm);
                } else {
                    //损失等级 3、2、1 依次排在前面
                    switch (vm.getLossType()) {
                        case 3:
                            lossLevelFirstVms.add(vm);
                            break;
                        case 2:
                            lossLevelSecondVms.add(vm);
                            break;
                        case 1:
                            lossLevelThirdVms.add(vm);
                            break;
                        default:
                            lossLevelOtherVms.add(vm);
                            break;
                    }
                }
            } else {
                repairedVms.add(vm);//"已上报"
            }
        }

        List<VmEmpModel> modes = new ArrayList<>();
        modes.addAll(lossLevelFirstVms);
        modes.addAll(lossLevelSecondVms);
        modes.addAll(lossLevelThirdVms);
        modes.addAll(lossLevelOtherVms);
        modes.addAll(maintenanceVms);
        modes.addAll(nonePeriodVms);
        modes.addAll(repairedVms);
        return modes;
    }

    /**
     * Replenishment is taken from the field, other statuses from the map. If nothing is found a
     * toast appears, but the empty transaction still commits and currentFragment becomes null.
     */
    private void showStatusFragment(String status) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment fragment;
        if (status.equals("status_replenishment")) {
            fragment = replenishFragment;
        } else {
            fragment = statusFragments.get(status);
        }
        if (fragment != null) {
            if (!fragment.isAdded()) {
                if (currentFragment == null) {
                    ft.add(R.id.daily_content_layout, fragment, status);
                } else {
                    ft.hide(currentFragment).add(R.id.daily_content_layout, fragment, status);
                }
            } else {
                // Already-attached fragments are only toggled; if the target is already current it
                // is hidden and shown again in the same transaction.
                ft.hide(currentFragment).show(fragment);
            }
        } else {
            Toast.makeText(getActivity(), "找不到页面", Toast.LENGTH_LONG).show();
        }
        // Allowing state loss lets switching commit even after the host state is saved; such a
        // change may be lost on restore.
        ft.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 将机器按状态分组后刷新各页面及头部统计
     *
     * @param vmModels
     */
    private void applyVmList(int orgId, List<VmEmpModel> vmModels) {
        // Every call in this class passes 0, so grouping always runs; a non-zero value would only
        // update the header.
        if (vmModels == null) {
            vmModels = new ArrayList<>();
        }

        if (orgId == 0) {
            //先根据站点Id排序
            Collections.sort(vmModels, new Comparator<VmEmpModel>() {

                @Override
                public int compare(VmEmpModel o1, VmEmpModel o2) {
                    // Group ids are compared as strings, so "10" sorts before "9". The sort
                    // reorders the list passed in, which decides the order organisation keys are
                    // first inserted below.
                    return String.valueOf(o1.getGroupId()).compareTo(String.valueOf(o2.getGroupId()));
                }

            });

            // Fresh maps replace the old ones on each call, so machines from a previous filter
            // never linger in any status.
            statusGroups.put("status_advice", new LinkedHashMap<String, List<VmEmpModel>>());//推荐补货
            statusGroups.put("status_self", new LinkedHashMap<String, List<VmEmpModel>>());// 自主补货
            statusGroups.put("status_loss_money", new LinkedHashMap<String, List<VmEmpModel>>());
            statusGroups.put("status_offline", new LinkedHashMap<String, List<VmEmpModel>>());
            statusGroups.put("status_error", new LinkedHashMap<String, List<VmEmpModel>>());
            statusGroups.put("status_goutong", new LinkedHashMap<String, List<VmEmpModel>>());
            statusGroups.put("status_lun_huan", new LinkedHashMap<String, List<VmEmpModel>>());

            for (int i = 0; i < vmModels.size(); i++) {
                VmEmpModel vmModelTemp = vmModels.get(i);
                // Advice type 0 goes to self-replenishment, 1 or 2 to advised replenishment; any
                // other value goes to neither tab.
                if (vmModelTemp.getAdviceType() == 0) {// 0 自主补货
                    //进行组内分类
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_self");
                    // Inner maps are keyed by organisation id string, not group id. The first
                    // machine of an organisation creates its list and later ones are appended, so
                    // each list is non-empty.
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                } else if (vmModelTemp.getAdviceType() == 1 || vmModelTemp.getAdviceType() == 2) { //1、2 推荐补货
                    //进行组内分类
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_advice");
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                }
                //如果有缺币
                if (!TextUtils.isEmpty(vmModelTemp.getCoinWarn())) {
                    //进行组内逻辑处理
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_loss_money");
                    // The warning groups below are independent checks, so one machine can appear
                    // in several statuses at once, just as its card list can hold several cards.
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                }
                //如果有网络告警
                if (!TextUtils.isEmpty(vmModelTemp.getNetWarn())) {
                    //进行组内逻辑处理
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_offline");
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                }
                //如果有故障告警
                if (!TextUtils.isEmpty(vmModelTemp.getFaultWarn())) {
                    //进行组内逻辑处理
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_error");
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                }
                //如果有工单
                if (vmModelTemp.isWorkOrder) {
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_goutong");
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                }
                //如果有轮换任务
                if (!TextUtils.isEmpty(vmModelTemp.missionName)) {
                    LinkedHashMap<String, List<VmEmpModel>> statusGroupTemp = statusGroups.get("status_lun_huan");
                    if (statusGroupTemp.containsKey(String.valueOf(vmModelTemp.getOrgId()))) {
                        statusGroupTemp.get(String.valueOf(vmModelTemp.getOrgId())).add(vmModelTemp);
                    } else {
                        List<VmEmpModel> vmModelsTemp = new ArrayList<>();
                        vmModelsTemp.add(vmModelTemp);
                        statusGroupTemp.put(String.valueOf(vmModelTemp.getOrgId()), vmModelsTemp);
                    }
                }
            }

            //刷新fragment显示列表
            //补货 (分已上报和未上报)
            refreshReplenishFragment();
            //各分类status_fragment
            refreshStatusFragments();
        }

        //刷新头部展示
        updateSummary(vmModels);
    }

    /**
     * Groups by group id string in order of first appearance: group ids 5, 2, 5 give keys "5" then
     * "2" with two and one machines. A null list gives an empty map.
     */
    private LinkedHashMap<String, List<VmEmpModel>> groupByGroupId(List<VmEmpModel> vmModels) {
        LinkedHashMap<String, List<VmEmpModel>> vmTree = new LinkedHashMap<>();

        if (vmModels == null) return vmTree;

        for (VmEmpModel vmModel : vmModels) {
            int groupId = vmModel.getGroupId();
            if (!vmTree.containsKey(String.valueOf(groupId))) {
                List<VmEmpModel> listData = new ArrayList<>();
                listData.add(vmModel);
                vmTree.put(String.valueOf(groupId), listData);
            } else {
                vmTree.get(String.valueOf(groupId)).add(vmModel);
            }
        }
        return vmTree;
    }

    /**
     * Fills each replenishment tab from the matching group. A tab whose status is "status_advice"
     * gets the advised groups; every other tab gets self-replenishment. Tabs whose view or adapter
     * does not exist yet are skipped.
     */
    private void refreshReplenishFragment() {
        if (replenishFragment == null) return;
        Map<String, Fragment> fragmentMap = replenishFragment.getFragmentCache();//分页fragment
        AppLog.logDebug("补货fragment: " + fragmentMap.size());
        if (fragmentMap.size() == 0) return;

        Object[] adviceFragmentKeys = fragmentMap.keySet().toArray();
        for (int i = 0; i < adviceFragmentKeys.length; i++) {
            Fragment fragment = replenishFragment.getFragmentCache().get(adviceFragmentKeys[i]);
            //强转
            DailyContentFragment contentFragment = (DailyContentFragment) fragment;
            if (contentFragment == null) continue;

            VmListAdapter adapter = contentFragment.getAdapter();
            if (adapter != null) {
                // Passes the current type to the tab before the adapter is refilled.
                contentFragment.setStatusCode(currentVtType);
                //分站点列表
                LinkedHashMap<String, List<VmEmpModel>> groupTreeMap = new LinkedHashMap<>();

                //推荐补货列表  自主补货列表
                if (contentFragment.getStatus().equals("status_advice")) {
                    LinkedHashMap<String, List<VmEmpModel>> grouptree = statusGroups.get("status_advice");
                    if (grouptree != null)
                        groupTreeMap.putAll(grouptree);
                } else {
                    LinkedHashMap<String, List<VmEmpModel>> grouptree = statusGroups.get("status_self");
                    if (grouptree != null)
                        groupTreeMap.putAll(grouptree);
                }
                //更新类型
                fillStatusAdapter(adapter, groupTreeMap, "status_replenishment");
                contentFragment.updateDescVisibility();
            }

            //刷新类型
            try {
                //选择补货标签
                if (currentVtType == 13 || currentVtType == 14) {
                    replenishFragment.getTabLayout().getTabAt(1).select();
                }
            } catch (Exception e) {
                LogReporter.reportException(e);
            }
        }
    }

    //刷新上报后的状态
    private void refreshStatusFragments() {
        // Also visits the replenishment key, but statusGroups has no "status_replenishment" entry,
        // so that key is skipped by the null check. The DailyContentFragment cast therefore only
        // meets content fragments.
        if (statusFragments == null || statusFragments.size() <= 0) return;
        Object[] statusFragmentKeys = statusFragments.keySet().toArray();
        for (int i = 0; i < statusFragmentKeys.length; i++) {
            LinkedHashMap<String, List<VmEmpModel>> dataMaps = statusGroups.get(statusFragmentKeys[i]);
            if (dataMaps == null) continue;
            DailyContentFragment fragment = (DailyContentFragment) statusFragments.get(statusFragmentKeys[i]);
            VmListAdapter adapter = fragment.getAdapter();
            if (adapter == null) continue;
            fillStatusAdapter(adapter, dataMaps, (String) statusFragmentKeys[i]);
        }
    }

    /**
     * Flattens a status group into the adapter list: for each organisation, one header model with
     * the pending count, then its machines. Replenishment gets sort order 0, every other status 1.
     */
    private synchronized void fillStatusAdapter(VmListAdapter adapter, LinkedHashMap<String, List<VmEmpModel>> dataMaps, String status) {
        boolean sortByUpload = false;
        if (status.equals("status_replenishment")) {
            sortByUpload = true;//根据status
        }
        adapter.setOrgId(orgId);

        //显示数据
        displayVmList = new ArrayList<>();
        String groupId;

        // 按组织分类
        for (String key : dataMaps.keySet()) {
            groupId = key;
            // 根据机器类型采用不同的排序
            List<VmEmpModel> modes = dataMaps.get(key);
            if (modes != null) {
                if (modes.size() > 0) {

                    // Partition first, then sort by loss; because the sort is stable, machines
                    // with equal loss keep the partition order.
                    List<VmEmpModel> reslut = partitionByStatus(modes);

                    // Types 100 and 13 sort by cupboard loss, type 16 by machine loss rate, every
                    // other type by machine loss, all descending.
                    if (currentVtType == 100 || currentVtType == 13) {
                        //按货柜损失降序
                        Collections.sort(reslut, new Comparator<VmEmpModel>() {

                            @Override
                            public int compare(VmEmpModel lhs, VmEmpModel rhs) {
                                int lhsLossMoney = lhs.getBoxLoss();
                                int rhsLossMoney = rhs.getBoxLoss();
                                // Returns -1 when the left value is larger, so bigger losses come
                                // first: losses 50, 120 and 80 become 120, 80, 50.
                                return (lhsLossMoney > rhsLossMoney) ? -1 : ((lhsLossMoney == rhsLossMoney) ? 0 : 1);
                            }
                        });
                    } else if (currentVtType == 16) {
                        //按机器损失率降序
                        Collections.sort(reslut, new Comparator<VmEmpModel>() {

                            @Override
                            public int compare(VmEmpModel lhs, VmEmpModel rhs) {
                                float lhsLossRate = lhs.getVmRate();
                                float rhsLossRate = rhs.getVmRate();
                                return (lhsLossRate > rhsLossRate) ? -1 : ((lhsLossRate == rhsLossRate) ? 0 : 1);
                            }
                        });
                    } else {
                        //按机器损失降序
                        Collections.sort(reslut, new Comparator<VmEmpModel>() {

                            @Override
                            public int compare(VmEmpModel lhs, VmEmpModel rhs) {
                                int lhsLossMoney = lhs.getVmLoss();
                                int rhsLossMoney = rhs.getVmLoss();
                                return (lhsLossMoney > rhsLossMoney) ? -1 : ((lhsLossMoney == rhsLossMoney) ? 0 : 1);
                            }
                        });
                    }
                    //今日待补货数量
                    int todayNeedSupplyCount = 0;
                    // Counts machines still to restock: advised, supply period non-zero and
                    // nothing uploaded yet. The number is shown on the organisation header.
                    for (int i = 0; i < reslut.size(); i++) {
                        VmEmpModel model = reslut.get(i);
                        if (model.getAdviceType() != 0 && model.getUploadNum() == 0 && model.getRcSuppyPeriod() != 0) {
                            todayNeedSupplyCount++;
                        }
                    }
                    // The header takes its id and name from the first sorted machine, although the
                    // map key is the organisation id.
                    VmEmpModel vmEmpModel = reslut.get(0);
                    VmEmpModel group = new VmEmpModel(vmEmpModel.getGroupId(), vmEmpModel.getGroupName(), todayNeedSupplyCount, reslut);

                    // The header's task size is taken from the selected line whose id, as a
                    // string, equals the organisation key; with no match it keeps the default.
                    if (selectedLines != null && selectedLines.size() > 0) {
                        for (int i = 0; i < selectedLines.size(); i++) {
                            LineModelNew.Line l = selectedLines.get(i);
                            int lineId = l.getLineId();
                            //根据id选择的group
                            if (String.valueOf(lineId).equals(groupId)) {
                                group.taskSize = l.taskSize;
                                break;
                            }
                        }
                    }
                    //继续添加所有machine数据
                    group.setSubAllList(vmGroupsByOrg.get(String.valueOf(vmEmpModel.getGroupId())));
                    displayVmList.add(group);
                    displayVmList.addAll(reslut);

                }
                // 若无数据,显示无数据 tag
                else {
                    // An empty list yields a placeholder header with group id -1 and no children.
                    VmEmpModel empModelSite = new VmEmpModel(-1, "没有数据的组织", 0, new ArrayList<VmEmpModel>());
                    displayVmList.add(empModelSite);
                    displayVmList.addAll(modes);
                }
            }
        }

        // The same call sequence sets the type filter, the display flags from filterByVtType, the
        // sort order and the new list, then redraws everything.
        adapter.setFilterVtId(currentVtType);
        adapter.setShowCupboardLoss(showCupboards)
                .setShowVmLoss(showRecommended)
                .setSortOrder(sortByUpload ? 0 : 1)
                .setVmList(displayVmList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Computes the counters, then writes them into the header and the strip. countList order
     * matches buildStatusList: advice, coin, network, fault, work order and rotation counts.
     */
    private void updateSummary(List<VmEmpModel> vmModels) {
        computeStats(vmModels);

        operateVmText.setText(String.valueOf(totalVmCount));
        waitingVmText.setText(String.valueOf(pendingSupplyCount));
        lossNotRestockText.setText(String.valueOf(lossNotRestockMoney));

        // For example 10 advised machines with 4 uploaded show a bar at 4 of 10 and the text
        // "4/10"; with no advised machines the maximum is 0.
        progressBar.setMax(supplyVmTotal);
        progressBar.setProgress(suppliedVmCount);

        progressText.setText(getString(R.string.have_done_supply, suppliedVmCount, supplyVmTotal));

        List<Integer> countList = new ArrayList<>();
        countList.add(adviceVmCount);
        countList.add(coinWarnCount);
        countList.add(netWarnCount);
        countList.add(faultWarnCount);
        countList.add(workOrderCount);
        countList.add(missionCount);

        int count;
        for (int i = 0; i < statusList.size(); i++) {
            count = countList.get(i);
            statusList.get(i).setCount(count);
        }

        statusAdapter.notifyDataSetChanged();
    }


    /**
     * Every counter is reset and recomputed over the given list, so it describes only the current
     * filter. Several counters are zeroed twice, which has no effect.
     */
    private void computeStats(List<VmEmpModel> vmModels) {
        pendingSupplyCount = 0;
        suppliedVmCount = 0;
        supplyVmTotal = 0;
        //状态顺序
        adviceVmCount = 0;
        coinWarnCount = 0;
        netWarnCount = 0;
        faultWarnCount = 0;
        workOrderCount = 0;
        missionCount = 0;

        //总机器数量
        totalVmCount = 0;
        //待补货
        pendingSupplyCount = 0;
        //售货机损失
        lossNotRestockMoney = 0;
        //已补货
        suppliedVmCount = 0;
        //全部需要补货的
        supplyVmTotal = 0;

        //总机器数量
        totalVmCount = vmModels.size();

        for (VmEmpModel StatModel : vmModels) {
            //未上报 ， 计算损失金额
            if (StatModel.getUploadNum() == 0) {
                // Loss money adds outStockMoney for every machine with no upload, whether or not
                // it was advised.
                lossNotRestockMoney += StatModel.getOutStockMoney();
            }

            //全部需要补货的
            if (StatModel.getAdviceType() != 0 && StatModel.getRcSuppyPeriod() != 0) {
                supplyVmTotal++;
            }
            if (!TextUtils.isEmpty(StatModel.getNetWarn())) {
                netWarnCount++;
            }
            if (!TextUtils.isEmpty(StatModel.getCoinWarn())) {
                coinWarnCount++;
            }
            if (!TextUtils.isEmpty(StatModel.getFaultWarn())) {
                faultWarnCount++;
            }
            if (StatModel.isWorkOrder) {
                workOrderCount++;
            }
            if (!TextUtils.isEmpty(StatModel.missionName)) {
                missionCount++;
            }
            //已补货
            if (StatModel.getUploadNum() > 0 && StatModel.getAdviceType() != 0 && StatModel.getRcSuppyPeriod() != 0) {
                suppliedVmCount++;
            }
            //待补货 (全部没有上报的数量)
            if (StatModel.getUploadNum() == 0 && StatModel.getAdviceType() != 0 && StatModel.getRcSuppyPeriod() != 0) {
                pendingSupplyCount++;
            }
            //推荐补货
            if (StatModel.getAdviceType() != 0 && StatModel.getRcSuppyPeriod() != 0) {
                adviceVmCount++;
            }
        }

        // The rate is 1 when nothing is advised or all are done; otherwise 3 of 4 supplied gives
        // 0.75.
        if (supplyVmTotal == 0 || suppliedVmCount >= supplyVmTotal) {
            this.supplyRate = 1;
        } else {
            this.supplyRate = (float) suppliedVmCount / supplyVmTotal;
        }
    }

    private void bindViews() {
        //线路选择
        lineText = (TextView) rootView.findViewById(R.id.org_line_tv);
        lineText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A completed choice becomes the new selection and reloads machines for those line
                // ids at once.
                lineManager.chooseMultipleLines(new LineManager.SelectCallback() {
                    @Override
                    public void onSelected(List<LineModelNew.Line> lines) {
                        selectedLines = lines;
                        lineText.setText("已选" + lines.size() + "条线");
                        String lineIds = joinLineIds(lines);
                        requestVmList(lineIds);

                    }
                }, 1);
            }
        });

        //切换机器类型
        vmTypeText = (TextView) rootView.findViewById(R.id.daily_vm_tv);
        vmTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //找不到machineType类型  重新获取机器列表
                if (machineTypes == null || machineTypes.size() == 0) {
                    loadSelectedLines();
                } else {
                    //展示选择列表
                    BottomListDialog ld = new BottomListDialog(getContext());
                    // Dialog entries follow machineTypes insertion order: "all" first, real types,
                    // then the combined type 100.
                    List<IBottomData> ms = new ArrayList<IBottomData>(machineTypes.values());
                    ld.setItemListener(new BottomListDialog.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int position, IBottomData data) {
                            vmTypeText.setText(data.getContent());
                            currentVtType = data.getId();
                            // The list passed in is allVmList; when it is null, filterByVtType
                            // works on a copy of vmModels.
                            filterByVtType(currentVtType, allVmList);
                        }
                    });
                    ld.showItems(ms);
                }
            }
        });
        //隐藏自定义维修页面
        if (RepairConstants.hasLoadedFlag)
            rootView.findViewById(R.id.img_switch_repair).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.img_switch_repair).setVisibility(View.GONE);

        //刷新处理逻辑
        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.daily_swipeRefreshLayout);
        // The spinner stops at once; progress is shown by the loader from requestVmList, which
        // refreshLines reaches only when a cached line selection exists.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                refreshLines(true);
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.color_app, R.color.color_FD8E37);
        // false keeps the spinner unscaled; 300 is its end position.
        refreshLayout.setProgressViewEndTarget(false, 300);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.daily_content_appbar);
        // verticalOffset is 0 only when the app bar is fully expanded and negative once it
        // collapses; swipe refresh is enabled only at 0 so pulling down scrolls the bar first.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                AppLog.logDebug("runnable onScrollh onOffsetChanged verticalOffset=" + verticalOffset);
                AppLog.logDebug("runnable onScrollh onOffsetChanged Range=" + appBarLayout.getTotalScrollRange());
                if (verticalOffset >= 0) {
                    //如果appbar完全展开时才允许刷新
                    refreshLayout.setEnabled(true);
                } else {
                    //否则不允许刷新
                    refreshLayout.setEnabled(false);
                }
            }
        });


        contentTopView = rootView.findViewById(R.id.daily_content_top);
        // Tapping the top area scrolls the visible list to its start. For replenishment this is
        // the current tab's fragment, otherwise the status fragment. Any failure, such as a
        // missing fragment, is reported, not thrown.
        contentTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String status = statusAdapter.getCheckedStatus();
                    if (TextUtils.isEmpty(status)) return;

                    if (status.equals("status_replenishment")) {
                        DailyContentFragment f = (DailyContentFragment) replenishFragment.getCurrentFragment();
                        //指定分类下的补货页面
                        f.scrollToPosition(0);
                    } else {
                        if (statusFragments.get(status) != null) {
                            ((DailyContentFragment) statusFragments.get(status)).scrollToPosition(0);
                        }
                    }
                } catch (Exception e) {
                    LogReporter.reportException(e);
                }
            }
        });
    }
}
