/*
 * Lets the user review a vending machine's channels grouped by product, set one retail price per
 * product and a capacity per channel, and then commit the result to the server. onCreate picks one
 * of two entry paths on the "ide" extra: when false, the channel list arrives serialized in the
 * intent; when true, it is fetched with requestVmChannels. Every server reply comes back through
 * onNetSuccess, which dispatches on a URL substring: fetched channels become commitInfos and
 * trigger a recommended-price request, and a commit leads either to a dm_sync request or to the
 * confirm screen. commitInfos holds one entry per channel, while productIds holds one adapter row
 * per distinct product, so productIds must be rebuilt whenever commitInfos is replaced.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.dialog.BottomListDlg;
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivity;
import com.melsafen.cn.daily.binxiang.DisplayTemplateActivityZhongLiGui;
import com.melsafen.cn.datamodel.JiLianModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelAdjustExactlyCapacityModel;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelCommitInfo;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelInfoRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelPriceRes;
import com.melsafen.cn.datamodel.goodsoptimize.VmChannelProductInfo;
import com.melsafen.cn.datamodel.user.CascadeModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import app.api.AdjustChannelApi;
import app.http.store.AccountCleaner;
import app.http.store.DataLoader;
import app.dialog.UboxDialogFragment;
import app.dialog.DialogFactory;
import app.dialog.DialogItem;
import app.dialog.DialogItem.ActionCallback;
import app.dialog.ListPickerDialog;
import app.http.MoneyUtils;
import app.http.PriceTypeConfig;
import app.http.store.UserSession;
import app.http.store.UserSessionPrefs;
import app.imageloader.ImageLoaderFactory;
import app.util.LogReporter;
import app.util.SoftInputHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VmChannelAdjustInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose boolean value onCreate stores in isBinxiang.
     */
    public static String EXTRA_BINXIANG = "binxiang";

    private RecyclerView recyclerView;
    private ChannelAdapter adapter;
    private boolean isBinxiang = false;
    private EditText editText;
    /**
     * Chooses the entry path in onCreate and is forwarded as the "ide" extra to the confirm screen
     * after a commit.
     */
    private boolean isIde;

    /**
     * One entry per channel, and several entries may share a product id. The whole list is
     * replaced by the intent extra in onCreate or by buildCommitInfos, and buildCommitJson removes
     * entries from it in place.
     */
    private ArrayList<VmChannelCommitInfo> commitInfos = new ArrayList<>();
    /**
     * Distinct positive product ids in first-seen order. The adapter uses its size as the row
     * count and maps each row position to a product through it.
     */
    private List<Integer> productIds = new ArrayList<>();

    /**
     * The same ids joined with commas for the price request; for example, channels holding
     * products 5, 5, 0 and 7 give "5,7".
     */
    private String productIdsText;
    /**
     * imbalance and imbalanceDesc come only from the intent in the non-ide path and are passed on
     * to the confirm screen.
     */
    private double imbalance;
    private String imbalanceDesc = "";
    /**
     * The machine currently shown. It starts from the intent and is replaced when an entry is
     * picked in the cascade dialog; for the "全部" entry it becomes the comma-joined list of all
     * codes.
     */
    private String vmCode;
    /**
     * Code from the "mainVmCode" extra. findMasterVm uses it to find the cascade master, and it is
     * the second choice for the dm_sync request after a commit.
     */
    private String mainVmCode;
    /**
     * Channels as they were before adjustment, taken from the intent. Used to copy price type data
     * onto entries and to flag channels whose product differs.
     */
    private ArrayList<VmChannelInfoRes.Channel> originChannels = new ArrayList<>();
    /**
     * Last recommended-price response; showPriceOptions reads its price lists, and it stays null
     * until that request succeeds.
     */
    private VmChannelPriceRes priceRes;
    /**
     * True only for account type 2. It enables tap-to-edit on the retail price and shows the
     * capacity buttons.
     */
    private boolean canEdit;

    /**
     * Sent with the price request; 0 for a master machine and 1 for a slave. Set by findMasterVm,
     * by the cascade dialog, or from ChannelAdjustState.counter in the non-ide path.
     */
    private int selectedVmIndex = 0;//0主 1副 主副选择
    /**
     * Replaced in onCreate. In the non-ide path it is never null; in the ide path it is null when
     * the code is not in the cached list, and the commit branch checks for that.
     */
    VmEmpModel currentVm = new VmEmpModel();
    //选择主副机联动
    private LinearLayout cascadeSelectLayout;
    private TextView selectNameText;
    /**
     * Cascade master found by findMasterVm. Its code is the first choice for dm_sync after a
     * commit.
     */
    private CascadeModel masterCascade;
    List<VmEmpModel> vmList;
    private TextView welfareTip;
    /**
     * Comma-joined codes of the master and every slave, written by buildCascadeList.
     */
    private String cascadeCodes;
    /**
     * Created lazily in loadVmList and reused afterwards.
     */
    private DataLoader<VmEmpModel> vmCache;
    /**
     * True when the entered machine's vtRealId is 24. After dm_sync it selects which
     * display-template screen opens.
     */
    boolean isZhongLiGui=false;

    /**
     * Entries of the master/slave picker. It stays empty unless the ide path finds a machine with
     * cascade.
     */
    private List<JiLianModel> cascadeList = new ArrayList<>();

    /**
     * Asks the server for prices of the comma-joined product ids. The reply is handled in the
     * get_products_prices branch, which fills recommendPrice on matching entries.
     */
    private void requestAdjustChannel(String vmCodepath, String productIds) {
        AdjustChannelApi api = new AdjustChannelApi(VmChannelAdjustInfoActivity.this);
        RequestBean bean = api.getProductsPrices(vmCodepath, productIds, selectedVmIndex);
        postRequest(0, bean);
    }

    //根据售货机编码从缓存中的售货机列表里面找到售货机
    private VmEmpModel findVmByCode(String vmCode) {
        // A null or empty cache means no machine can be found, and loadVmList also resets the
        // update time in the null case.
        List<VmEmpModel> vmEmpModels = loadVmList();
        if (vmEmpModels == null || vmEmpModels.size() == 0) {
            return null;
        }

        for (VmEmpModel vmEmpModel : vmEmpModels) {
            // The first machine with an equal code wins. vmCode must be non-null for a match,
            // because equals is called on the cached code.
            if (vmEmpModel.getVmCode().equals(vmCode)) return vmEmpModel;
        }

        return null;
    }

    /**
     * 构建当前售货机的联动列表，主机 | 副机
     */
    private List<JiLianModel> buildCascadeList(VmEmpModel vmEmpModel) {
        // Builds a local list; the caller assigns it to the field. For master A with slaves B and
        // C it returns ["全部"→"A,B,C", "…/主"→A, "…/副1"→B, "…/副2"→C].
        List<JiLianModel> cascadeList = new ArrayList<JiLianModel>();

        CascadeModel masterVm = vmEmpModel.getMasterVm();
        List<CascadeModel> slaveVms = vmEmpModel.getCascadeVm();
        // Both the master and the slave list are required. Otherwise an empty list is returned and
        // cascadeCodes keeps its previous value.
        if (masterVm == null || slaveVms == null) {
            return cascadeList;
        }

        StringBuilder sb = new StringBuilder();
        String title = masterVm.vtName + "/主";
        String vmCode = masterVm.vmCode;
        sb.append(vmCode);
        cascadeList.add(new JiLianModel(title, vmCode));

        for (int i = 0; i < slaveVms.size(); i++) {
            title = slaveVms.get(i).vtName + "/副" + (i + 1);
            vmCode = slaveVms.get(i).vmCode;
            sb.append("," + vmCode);
            cascadeList.add(new JiLianModel(title, vmCode));
        }


        cascadeCodes = sb.toString();
        // Inserted at the front only after the loop, because the joined code string is complete
        // only then.
        cascadeList.add(0, new JiLianModel("全部", cascadeCodes));

        return cascadeList;
    }

    // 收集所有产品的ID，给到服务器请求推荐价格
    private void collectProductIds() {
        // Cleared first so ids from a previous list do not survive. If commitInfos is null,
        // productIdsText keeps its old text.
        productIds.clear();

        if (commitInfos == null) {
            return;
        }

        StringBuffer productIdsBuilder = new StringBuffer();
        boolean first = true;
        for (VmChannelCommitInfo commitInfo : commitInfos) {
            // Ids of 0 or below are skipped, so entries without a product get no row. contains
            // keeps each id once.
            if (commitInfo.getProductId() > 0 && !productIds.contains(commitInfo.getProductId())) {
                productIds.add(commitInfo.getProductId());

                if (!first) productIdsBuilder.append(",");
                productIdsBuilder.append(commitInfo.getProductId());
                first = false;
            }
        }

        productIdsText = productIdsBuilder.toString();
    }

    private List<VmEmpModel> loadVmList() {
        // Cache key "vm"; the loader is built once and reused by later calls.
        if (vmCache == null) {
            vmCache = new DataLoader<>(this, "vm");
        }

        List<VmEmpModel> data = vmCache.load();
        // An empty cache resets the stored vm update time to zero.
        if (data == null) {
            UserSession.setVmUpdateTime(0L);
        }

        return data;
    }

    /**
     * Must run before any adapter refresh or access to selectNameText and cascadeSelectLayout,
     * because those fields are assigned here.
     */
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.vm_channel_adjust_info_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ChannelAdapter(this);
        recyclerView.setAdapter(adapter);

        TextView vmCodeTextView = (TextView) findViewById(R.id.vm_adjust_title_vmcode1);
        vmCodeTextView.setText(vmCode);
        TextView vmNodeTextView = (TextView) findViewById(R.id.vm_adjust_title_node1);
        vmNodeTextView.setText(AccountCleaner.getNodeName(vmCode, VmChannelAdjustInfoActivity.this));

        findViewById(R.id.vm_channel_adjust_info_commit).setOnClickListener(this);

        cascadeSelectLayout = (LinearLayout) findViewById(R.id.lin_vmChannelAdjust_select);
        cascadeSelectLayout.setOnClickListener(this);
        selectNameText = (TextView) findViewById(R.id.tv_vmChannelAdjust_selectName);
    }

    private void findMasterVm() {
        // Scans the cached machine list for the entered main code, but only where that machine
        // reports cascade.
        int size = vmList.size();

        for(int i = 0; i < size; i++) {
            // There is no break, so the last match wins. selectedVmIndex becomes 1 when the
            // entered vmCode is not the master's code.
            if(vmList.get(i).getVmCode().equals(mainVmCode) && vmList.get(i).getHasCascade() > 0) {
                masterCascade = vmList.get(i).getMasterVm();

                selectedVmIndex = !masterCascade.vmCode.equals(vmCode) ? 1 : 0; //当前进入的是否是主机
            }
        }
    }

    /**
     * 显示选择主副机的弹窗
     */
    private void showVmSelectDialog() {
        // Each dialog item keeps its list index as position and carries the machine code (or the
        // joined codes for "全部") in tag.
        List<BottomListDlg.BottomData> dataList = new ArrayList<>();
        for (int i = 0; i < cascadeList.size(); i++) {
            JiLianModel jiLianModel = cascadeList.get(i);
            BottomListDlg.BottomData data = new BottomListDlg.BottomData(i, jiLianModel.title);
            data.tag = jiLianModel.vmCode;
            dataList.add(data);
        }

        BottomListDlg bottomListDlg = new BottomListDlg(this);
        bottomListDlg.setOnItemClickListener(new BottomListDlg.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BottomListDlg.BottomData data) {
                // Switching machine replaces vmCode and the label, then refetches the channels.
                // The get_channels reply rebuilds commitInfos, which drops any unsaved edits.
                vmCode = data.tag;
                selectNameText.setText(data.text);

                recyclerView.scrollToPosition(0);

                // Only slave titles built in buildCascadeList contain "副", so the master and "全部"
                // entries give index 0.
                selectedVmIndex = data.text.contains("副") ? 1 : 0;

                requestVmChannels(vmCode);
            }
        });
        bottomListDlg.show(dataList);
    }

    /**
     * productId selects which entries receive the new price; retailPriceTextString is the current
     * price already converted to yuan.
     */
    private void showEditPriceDialog(final int productId, final String retailPriceTextString) {

        DialogItem item = new DialogItem() {
            @Override
            public View createView() {
                final View v = View.inflate(VmChannelAdjustInfoActivity.this, R.layout.dialog_edit_count_layout, null);
                editText = (EditText) v.findViewById(R.id.edit_msg_board);
                // A price of "0" is shown only as a hint, so the user types into an empty field.
                // Any other value is prefilled with the cursor placed at its end.
                if (!TextUtils.isEmpty(retailPriceTextString)) {
                    if (retailPriceTextString.equals("0")) {
                        editText.setHint("0");
                    } else {
                        editText.setText(retailPriceTextString);
                        editText.setSelection(retailPriceTextString.length());
                    }
                }
                return v;
            }

            @Override
            public String getTitle() {
                // getTitle supplies the cancel text and getSubtitle the confirm text for this
                // dialog content.
                return getString(R.string.cancel);
            }

            @Override
            public ActionCallback getCancelAction() {
                return new ActionCallback() {
                    @Override
                    public void onAction(View v, DialogFragment dialog) {
                        SoftInputHelper.hideSoftInputForEditText(editText, VmChannelAdjustInfoActivity.this);
                        dialog.dismiss();
                    }
                };
            }

            @Override
            public String getSubtitle() {
                return getString(R.string.sure);
            }

            @Override
            public ActionCallback getConfirmAction() {
                return new DialogItem.ActionCallback() {
                    @Override
                    public void onAction(View v, DialogFragment dialog) {
                        SoftInputHelper.hideSoftInputForEditText(editText, VmChannelAdjustInfoActivity.this);
                        // The typed yuan value is converted to fen and written to every channel
                        // entry with this product id, since one product has one price. Empty input
                        // returns while the dialog stays open.
                        for (VmChannelCommitInfo commitInfo : commitInfos) {
                            if (productId == commitInfo.getProductId()) {
                                try {
                                    String editString = editText.getText().toString();
                                    if (TextUtils.isEmpty(editString)) {
                                        return;
                                    }

                                    commitInfo.setPrice(MoneyUtils.yuanToFen(editString).toString());

                                    dialog.dismiss();
                                    adapter.notifyDataSetChanged();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };
            }

            @Override
            public String getHint() {
                return "";
            }
        };

        UboxDialogFragment.newInstance().setContent(item).show(getSupportFragmentManager(), "editdialog");
        SoftInputHelper.showSoftInput(editText, VmChannelAdjustInfoActivity.this);
    }

    /**
     * "是" discards the pending edits by opening the machine picker, whose selection triggers a
     * refetch; "否" only closes the dialog.
     */
    private void showLeaveConfirm() {
        DialogFactory.showAlertDialog(this, getString(R.string.dialog_title),
                "该配置未提交，是否放弃提交？", "否", "是",
                new ActionCallback() {
                    @Override
                    public void onAction(View v, DialogFragment dialog) {
                        dialog.dismiss();
                    }
                },
                new ActionCallback() {
                    @Override
                    public void onAction(View v, DialogFragment dialog) {
                        showVmSelectDialog();
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Moves new entries ahead of the others. Collections.sort is stable, so the relative order
     * inside each group is kept, and the comparator returns 0 whenever both entries have the same
     * flag.
     */
    private void sortChannels() {
        try {
            if (commitInfos == null || commitInfos.isEmpty()) return;

            Collections.sort(commitInfos, new Comparator<VmChannelCommitInfo>() {

                @Override
                public int compare(VmChannelCommitInfo lhs, VmChannelCommitInfo rhs) {
                    if (lhs.getNew() && rhs.getNew() || !lhs.getNew() && !rhs.getNew()) {
                        return 0;
                    } else if (lhs.getNew()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            LogReporter.logError("==", new Gson().toJson(commitInfos));
            LogReporter.reportException(e);
        }
    }

    /**
     * Builds the commit payload. Entries with negative product ids are first removed from the
     * field itself, so they also disappear from the screen's data.
     */
    private String buildCommitJson() {
        List<Channels> channels = new ArrayList<>();
        List<Products> products = new ArrayList<>();

        // A local set of ids already emitted as products, separate from the field of the same
        // name.
        List<Integer> productIds = new ArrayList<>();
        for (Iterator<VmChannelCommitInfo> it = commitInfos.iterator(); it.hasNext(); ) {
            VmChannelCommitInfo info = it.next();
            if (info.getProductId() < 0) {
                it.remove();
            }
        }
        // Example: entries (channel 1, product 5), (channel 2, product 5) and (channel 3, product
        // 0) give channels 1 and 2, plus products 5 and 0. Empty channels are left out of channels
        // but still produce one product entry with id 0.
        for (VmChannelCommitInfo commitinfo : commitInfos) {
            if (commitinfo.getProductId() != 0) {
                Channels channel = new Channels();
                channel.setProductId(commitinfo.getProductId());
                channel.setClCapacity(commitinfo.getClCapacity());
                channel.setClCode(commitinfo.getClCode());
                channel.priceType = commitinfo.priceType;
                channel.priceTypeName = commitinfo.priceTypeName;
                channels.add(channel);
            }

            if (!productIds.contains(commitinfo.getProductId())) {
                Products product = new Products();
                productIds.add(commitinfo.getProductId());
                product.setProductId(commitinfo.getProductId());
                // The price string is fen. setScale(0) with no rounding mode accepts "550" or
                // "550.0" but throws ArithmeticException on a nonzero fraction such as "550.5".
                product.setPrice(new BigDecimal(commitinfo.getPrice()).setScale(0).intValue());
                products.add(product);
            }
        }

        CommitData data = new CommitData();
        data.setChannels(channels);
        data.setProducts(products);

        // The account name stored in the session is sent as loginName.
        String userName = new UserSessionPrefs(this).getAccount();
        data.setLoginName(userName);

        return GsonUtils.toJson(data);
    }

    /**
     * sku is the JSON from buildCommitJson. The reply arrives in the commit_channel_info branch of
     * onNetSuccess or onNetError.
     */
    private void requestCommit(String vmCode, String sku) {
        RequestBean requestBean = new AdjustChannelApi(this).commitChannelInfo(vmCode, sku);
        postRequest(0, requestBean);
    }

    /**
     * Its reply is the dm_sync branch, which leaves this screen.
     */
    private void requestVmInfo(String vmCode) {
        RequestBean bean = new AdjustChannelApi(this).dmSync(vmCode);
        postRequest(0, bean);
    }

    /**
     * Joins the channel and product lists into commit entries. Channels are keyed by clCode, so a
     * repeated code keeps the last one. HashMap iteration order is not defined, which leaves
     * commitInfos in arbitrary order until sortChannels and the per-row clCode sort run.
     */
    public void buildCommitInfos(VmChannelInfoRes res) {
        Map<Integer, VmChannelInfoRes.Channel> channelMap = new HashMap<>();
        Map<Integer, VmChannelProductInfo> productInfoMap = new HashMap<>();

        for (VmChannelInfoRes.Channel channel : res.getBody().getChannels()) {
            channelMap.put(channel.getClCode(), channel);
        }

        for (VmChannelProductInfo info : res.getBody().getProducts()) {
            productInfoMap.put(info.getProductId(), info);
        }

        commitInfos = new ArrayList<>();
        for (Iterator<Integer> ite = channelMap.keySet().iterator(); ite.hasNext(); ) {
            int clCode = ite.next();
            VmChannelInfoRes.Channel channel = channelMap.get(clCode);

            int productId = channel.getProductId();

            VmChannelProductInfo productInfo = productInfoMap.get(productId);

            VmChannelCommitInfo commitInfo = new VmChannelCommitInfo();
            commitInfo.setClCode(clCode);
            commitInfo.setClCapacity(channel.getClCapacity());
            commitInfo.setTheoreticalCapacity(channel.getTheoreticalCapacity());
            commitInfo.setProductId(productId);
            commitInfo.priceType = channel.priceType;
            commitInfo.priceTypeName = channel.priceTypeName;
            // The body-level limitVm flag is copied to every entry and later blocks price editing.
            commitInfo.limitVm = res.getBody().limitVm;
            // A channel whose product is missing from the product list gets empty text, no image
            // and price "0", so the commit check stops submission if its id is positive.
            if (productInfo == null) {
                commitInfo.setProductName("");
                commitInfo.setImageUrl("");
                commitInfo.setPrice("0");
                commitInfo.setProductSpecId("");
            } else {
                commitInfo.setProductName(productInfo.getProductName());
                commitInfo.setImageUrl(productInfo.getImageUrl());
                commitInfo.setPrice(String.valueOf(productInfo.getPrice()));
                commitInfo.setProductSpecId(productInfo.getPackageSpecId());
                commitInfo.isWelfare = productInfo.isWelfare;
            }

            commitInfos.add(commitInfo);
        }
    }

    /**
     * Only a failed commit shows the message and hides progress; other failures are left to the
     * base class.
     */
    @Override
    protected void onNetError(RequestBean requestBean, String msg) {
        super.onNetError(requestBean, msg);

        if (requestBean.getUrl().contains("/cli/adjust_channel/commit_channel_info")) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            releaseProgress();
        }
    }

    @Override
    protected void onNetSuccess(RequestBean requestBean, String data) {
        super.onNetSuccess(requestBean, data);

        // The steps must run in this order: build the entries, collect ids so the row count
        // matches, request prices for those ids, sort, then refresh. The price reply later fills
        // recommendPrice on the same entries.
        if (requestBean.getUrl().contains("/cli/adjust_channel/get_channels")) {
            VmChannelInfoRes vmChannelInfoRes = GsonUtils.fromJson(data, VmChannelInfoRes.class);
            buildCommitInfos(vmChannelInfoRes);
            collectProductIds();
            requestAdjustChannel(vmCode, productIdsText);
            sortChannels();
            adapter.notifyDataSetChanged();

            if (vmChannelInfoRes.getBody() != null && vmChannelInfoRes.getBody().isWelfare) {
                welfareTip.setVisibility(View.VISIBLE);
            } else {
                welfareTip.setVisibility(View.GONE);
            }
        } else if (requestBean.getUrl().contains("/cli/adjust_channel/dm_sync")) {
            // Undoes the dialogEnabled=false set when the commit was confirmed.
            dialogEnabled = true;
            releaseProgress();

            // When the flow came from the display template, the flag is cleared and the matching
            // template screen is brought forward with CLEAR_TOP|SINGLE_TOP, then this screen
            // finishes.
            if (UserSession.isFromDisplayTemplate()) {
                if(isZhongLiGui){
                    UserSession.setFromDisplayTemplate(false);
                    Intent intent = new Intent(this, DisplayTemplateActivityZhongLiGui.class);
                    intent.putExtra("vmCode", vmCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }else{
                    UserSession.setFromDisplayTemplate(false);
                    Intent intent = new Intent(this, DisplayTemplateActivity.class);
                    intent.putExtra("vmCode", vmCode);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                finish();
            } else {

                // Machines with vtRealId 16, 20, 23 or 24 only close this screen; any other type
                // opens GoodsOptimizeActivity first.
                if (currentVm.getVtRealId() != 16
                        && currentVm.getVtRealId() != 20
                        && currentVm.getVtRealId() != 23
                        && currentVm.getVtRealId() != 24) {
                    startActivity(new Intent(this, GoodsOptimizeActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        } else if (requestBean.getUrl().contains("/cli/adjust_channel/commit_channel_info")) {
            Toast.makeText(VmChannelAdjustInfoActivity.this, "货道配置成功", Toast.LENGTH_SHORT).show();

            // For a known machine whose vtRealId is not 1 or 2, a dm_sync follows, using the
            // master code, then mainVmCode, then vmCode in that order of preference. Otherwise the
            // configId from the reply body opens the confirm screen.
            if (currentVm != null && currentVm.getVtRealId() != 1 && currentVm.getVtRealId() != 2) {
                if (masterCascade != null && !TextUtils.isEmpty(masterCascade.vmCode)) {
                    requestVmInfo(masterCascade.vmCode);
                } else if (!TextUtils.isEmpty(mainVmCode)) {
                    requestVmInfo(mainVmCode);
                } else {
                    requestVmInfo(vmCode);
                }
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    jsonObject = jsonObject.getJSONObject("body");
                    String configId = jsonObject.getString("configId");

                    Intent intent = new Intent(VmChannelAdjustInfoActivity.this, VmChannelAdjustConfirmActivity.class);
                    intent.putExtra("configId", configId);
                    intent.putExtra("vmCode", vmCode);
                    intent.putExtra("imbalance", imbalance);
                    intent.putExtra("imbalanceDesc", imbalanceDesc);
                    intent.putExtra("ide", isIde);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(requestBean.getUrl().contains("/cli/adjust_channel/get_products_prices")) { //推荐价格
            // Each returned recommendPrice is copied to every entry with that product id; ids that
            // no entry holds are ignored.
            priceRes = GsonUtils.fromJson(data, VmChannelPriceRes.class);
            List<VmChannelPriceRes.Body> bodys  = priceRes.getBody();
            for(int i = 0; bodys != null && i < bodys.size(); i++) {
                VmChannelPriceRes.Body body = bodys.get(i);
                int productId = body.getProductId();

                for(VmChannelCommitInfo commitInfo : commitInfos) {
                    if(commitInfo.getProductId() == productId) {
                        commitInfo.recommendPrice = body.recommendPrice;
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }else if(requestBean.getUrl().contains("/cli/adjust_channel/get_exactly_capacity")) {//精准货道
            VmChannelAdjustExactlyCapacityModel vmChannelInfoRes =  GsonUtils.fromJson(data, VmChannelAdjustExactlyCapacityModel.class);
            // Capacity is applied only to entries whose code matches and that are flagged as
            // changed, and only for a positive reported capacity. The reported value then sets
            // both the current and the theoretical capacity.
            for(VmChannelCommitInfo commitInfo : commitInfos) {
                for(VmChannelAdjustExactlyCapacityModel.Body bodys : vmChannelInfoRes.getBody()){
                    if(commitInfo.getClCode() == bodys.getCode() && bodys.getCapacity() >0) {
                        if(commitInfo.isChange()){
                            commitInfo.setClCapacity(bodys.getCapacity());
                            commitInfo.setTheoreticalCapacity(bodys.getCapacity());
                        }
                    }
                }

            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.vm_channel_adjust_info_commit) {
            if (commitInfos == null) return;
            for (VmChannelCommitInfo ci : commitInfos) {
                if (ci.getProductId() > 0 && MoneyUtils.signum(ci.getPrice()) <= 0) {
                    DialogFactory.showAlertDialog(this, getString(R.string.dialog_title),
                            getString(R.string.commit_tip_info_error),
                            getString(R.string.cancel), getString(R.string.sure),
                            new ActionCallback() {
                                @Override
                                public void onAction(View v, DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            },
                            new ActionCallback() {
                                @Override
                                public void onAction(View v, DialogFragment dialog) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }
            }

            DialogFactory.showAlertDialog(this, getString(R.string.dialog_title),
                    getString(R.string.commit_tip_info),
                    getString(R.string.cancel), getString(R.string.sure),
                    new ActionCallback() {
                        @Override
                        public void onAction(View v, DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    },
                    new ActionCallback() {
                        @Override
                        public void onAction(View v, DialogFragment dialog) {
                            dialog.dismiss();
                            // Turns on progress and disables dialogs until the commit reply; the
                            // dm_sync branch or a commit error releases them.
                            progressShowing = true;
                            dialogEnabled = false;
                            String channels = buildCommitJson();
                            requestCommit(vmCode, channels);
                        }
                    });
        } else if (viewId == R.id.lin_vmChannelAdjust_select) {
            // Asks first because picking another machine refetches channels and replaces
            // commitInfos.
            showLeaveConfirm();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enableHomeUp();
        setContentView(R.layout.vm_channel_adjust_info);

        Intent intent = getIntent();
        if (intent != null) {
            mainVmCode = intent.getStringExtra("mainVmCode");  //主
            isBinxiang = intent.getBooleanExtra(EXTRA_BINXIANG, false);
            isIde = intent.getBooleanExtra("ide", false);
            vmCode = intent.getStringExtra("vmCode");          //选中的
        }

        welfareTip = (TextView) findViewById(R.id.txtPoint);
        vmList = AccountCleaner.getVmList(this);
        VmEmpModel vmEmpModel = AccountCleaner.getVmEmpModel(this, vmCode);
        if (vmEmpModel != null) {
            // Uses AccountCleaner's model rather than the cached list that currentVm later comes
            // from.
            isZhongLiGui = vmEmpModel.getVtRealId() == 24;
        }


        // This may set masterCascade and selectedVmIndex; the non-ide path later overwrites the
        // index.
        findMasterVm();

        UserSessionPrefs userSessionPrefs = new UserSessionPrefs(this);
        if (userSessionPrefs.getAccountType() == 2) {
            canEdit = true;
        }

        // A local variable with the field's name; it is copied to the field on the next line and
        // may be null.
        VmEmpModel currentVm = findVmByCode(vmCode);

        this.currentVm = currentVm;

        if(!isIde) {
            //直接进来
            if (currentVm == null) {
                this.currentVm = new VmEmpModel();
            }

            // imbalanceDesc may be null when the extra is absent, replacing the "" default.
            imbalance = getIntent().getDoubleExtra("imbalance", 0D);
            imbalanceDesc = getIntent().getStringExtra("imbalanceDesc");

            //商品价格类型
            originChannels = (ArrayList<VmChannelInfoRes.Channel>) getIntent().getSerializableExtra("originChannels");
            commitInfos = (ArrayList<VmChannelCommitInfo>) getIntent().getSerializableExtra("channels");
            //不可改价处理
            if (originChannels != null && commitInfos != null) {
                for (VmChannelCommitInfo info : commitInfos) {
                    for (VmChannelInfoRes.Channel channel : originChannels) {
                        if (channel.getProductId() == info.getProductId()) {
                            info.limitVm = channel.limitVm;
                            info.priceType = channel.priceType;
                            info.priceTypeName = channel.priceTypeName;
                        }
                    }
                }
            }

            boolean isWelfare = false;
            // The welfare tip is shown if any entry is marked welfare.
            for (VmChannelCommitInfo commitInfo : commitInfos) {
                if (commitInfo.isWelfare) {
                    isWelfare = true;
                    break;
                }
            }

            if (isWelfare) {
                welfareTip.setVisibility(View.VISIBLE);
            } else {
                welfareTip.setVisibility(View.GONE);
            }

            sortChannels();
            initViews();
            collectProductIds();
            // In this path the index comes from ChannelAdjustState.counter instead of
            // findMasterVm.
            selectedVmIndex = ChannelAdjustState.counter;
            requestAdjustChannel(vmCode, productIdsText);
        } else {
            // initViews runs first because cascadeSelectLayout is needed. The picker appears only
            // for machines that report cascade, and the channels come from the server.
            initViews();
            if (this.currentVm != null && this.currentVm.getHasCascade() != 0) {
                cascadeSelectLayout.setVisibility(View.VISIBLE);
                cascadeList = buildCascadeList(this.currentVm);
            }
            requestVmChannels(vmCode);
        }
    }

    //获取当前该售货机的所有货道，调用货道调整聚合接口
    public void requestVmChannels(String vmCode) {
        AdjustChannelApi api = new AdjustChannelApi(VmChannelAdjustInfoActivity.this);
        RequestBean bean = api.getChannelsByWelfare(vmCode, true);

        postRequest(0, bean);
    }

    // SKU列表窗口
    private class ChannelAdapter extends ChannelAdjustDetailAdapter {

        private ListPickerDialog priceDialog;

        public ChannelAdapter(Context c) {
            super(c);
        }

        @Override
        public int getRealItemCount() {
            // Counts products, not channels, so it is correct only after collectProductIds has run
            // for the current commitInfos.
            return productIds.size();
        }

        @Override
        public void bindItem(final ProductViewHolder holder, int position) {

            // A representative entry for the row's product, whose change flag is updated to cover
            // all of that product's channels.
            final VmChannelCommitInfo commitInfo = getCommitInfo(position);

            if (commitInfo != null) { //用商品id取的价格类型
                // The price type name is shown only for types listed as non-editable.
                if (!TextUtils.isEmpty(commitInfo.priceTypeName) && PriceTypeConfig.noEditTypes.contains(commitInfo.priceType)) {
                    holder.priceTypeNameText.setVisibility(View.VISIBLE);
                    holder.priceTypeNameText.setText(commitInfo.priceTypeName);
                } else {
                    holder.priceTypeNameText.setVisibility(View.GONE);
                }
                holder.productName.setText(commitInfo.getProductName());
                if (commitInfo.getImageUrl() != null && !commitInfo.getImageUrl().equals("")) {
                    ImageLoaderFactory.fromActivity(VmChannelAdjustInfoActivity.this).loadUrl(commitInfo.getImageUrl()).into(holder.productPhoto);
                } else {
                    holder.productPhoto.setImageResource(R.drawable.icon_dot);
                }
            }

            // New takes priority over changed, so a product that is both gets the new-product
            // texts.
            if (commitInfo.getNew()) {
                holder.changeLayout.setVisibility(View.VISIBLE);
                holder.change1Text.setText(getString(R.string.channel_change1));
                holder.change2Text.setText(getString(R.string.channel_change2));
            } else if (commitInfo.isChange()) {
                holder.changeLayout.setVisibility(View.VISIBLE);
                holder.change1Text.setText(getString(R.string.channel_change3));
                holder.change2Text.setText(getString(R.string.channel_change4));
            } else {
                holder.changeLayout.setVisibility(View.GONE);
            }

            if (commitInfo.isWelfare) {
                holder.pointText.setVisibility(View.VISIBLE);
            } else {
                holder.pointText.setVisibility(View.GONE);
            }

            holder.productIdText.setText("ID:" + commitInfo.getProductId());

            // recommendPrice is fen; it is divided by 100 and kept to two decimals. For example,
            // "1005" gives 10.05 and "5" gives 0.05, while "0" keeps the default text.
            String recommendPriceStr = "暂无";
            if (!TextUtils.isEmpty(commitInfo.recommendPrice)) {
                BigDecimal recommendPriceValue = new BigDecimal(commitInfo.recommendPrice);
                recommendPriceValue = recommendPriceValue.divide(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_UP);
                if (recommendPriceValue.compareTo(BigDecimal.ZERO) != 0) {
                    recommendPriceStr = recommendPriceValue.toString();
                }
            }

            holder.recommendPriceText.setText(recommendPriceStr);

            // Locked prices are always shown in yuan. Editable zero prices show a grey prompt
            // instead, and other prices are shown in black.
            if (PriceTypeConfig.noEditTypes.contains(commitInfo.priceType) || commitInfo.limitVm) {
                holder.retailPriceText.setText(MoneyUtils.fenToYuan(String.valueOf(commitInfo.getPrice())).toString());
            } else {
                if (MoneyUtils.signum(commitInfo.getPrice()) == 0) {
                    holder.retailPriceText.setText(getString(R.string.please_set_price));
                    holder.retailPriceText.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    holder.retailPriceText.setText(MoneyUtils.fenToYuan(String.valueOf(commitInfo.getPrice())).toString());
                    holder.retailPriceText.setTextColor(getResources().getColor(R.color.color_000000));
                }
            }

            holder.editPriceButton.setVisibility(View.VISIBLE);
            holder.editPriceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recommended price options are offered only when the type is editable and no
                    // limit applies.
                    if (!PriceTypeConfig.noEditTypes.contains(commitInfo.priceType) && !commitInfo.limitVm) {
                        showPriceOptions(commitInfo);
                    } else {
                        showToast("不能修改价格");
                    }
                }
            });

            // Tap-to-edit is attached only for editable accounts and opens a free-text dialog with
            // the current yuan value.
            if (canEdit) {
                holder.retailPriceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditPriceDialog(commitInfo.getProductId(), MoneyUtils.fenToYuan(commitInfo.getPrice()).toString());
                    }
                });
            }

            // Sorts a fresh list of this product's channels by code ascending; commitInfos itself
            // keeps its order.
            final List<VmChannelCommitInfo> ccis = getProductChannels(position);
            if (ccis != null && ccis.size() > 0) {
                Collections.sort(ccis, new Comparator<VmChannelCommitInfo>() {
                    @Override
                    public int compare(VmChannelCommitInfo lhs, VmChannelCommitInfo rhs) {
                        return lhs.getClCode() - rhs.getClCode();
                    }
                });
            }

            // Holders are reused, so earlier channel views are removed before adding the ones for
            // this product.
            holder.channelVolumeLayout.removeAllViews();

            for (final VmChannelCommitInfo channelInfo : ccis) {
                View childView = View.inflate(VmChannelAdjustInfoActivity.this, R.layout.list_child_channel_volume, null);
                TextView txtChannelNum = (TextView) childView.findViewById(R.id.txt_channelNum);
                TextView txtVolume = (TextView) childView.findViewById(R.id.edit_volume);
                ImageView addBtn = (ImageView) childView.findViewById(R.id.list_child_channel_volume_add);
                ImageView reduceBtn = (ImageView) childView.findViewById(R.id.list_child_channel_volume_reduce);
                TextView channelTip = (TextView) childView.findViewById(R.id.list_child_channel_volume_tip); //新增
                TextView changeYl1 = (TextView) childView.findViewById(R.id.list_child_channel_volume_l1);
                TextView changeYl2 = (TextView) childView.findViewById(R.id.list_child_channel_volume_l2);

                // A channel counts as changed when the origin channel with the same code held a
                // different product.
                boolean isChanged = false;
                if (originChannels != null) {
                    for (VmChannelInfoRes.Channel channel : originChannels) {
                        if (channel.getClCode() == channelInfo.getClCode()) {
                            if (channel.getProductId() != channelInfo.getProductId()) {
                                isChanged = true;
                            }
                        }
                    }
                }

                // The row's new flag applies to every channel of the product, so all of them show
                // the tip.
                if (commitInfo.getNew()) {
                    channelTip.setVisibility(View.VISIBLE);
                } else if (isChanged) {
                    channelTip.setVisibility(View.VISIBLE);
                } else {
                    channelTip.setVisibility(View.GONE);
                }

                // The capacity buttons appear for editable accounts or for machines with vtRealId
                // 18, and are hidden otherwise.
                if (!canEdit && (currentVm == null || (currentVm != null && currentVm.getVtRealId() != 18))) {
                    addBtn.setVisibility(View.GONE);
                    reduceBtn.setVisibility(View.GONE);
                    changeYl1.setVisibility(View.GONE);
                    changeYl2.setVisibility(View.GONE);
                    txtVolume.setBackgroundColor(Color.parseColor("#f7f7f7"));
                } else {
                    addBtn.setVisibility(View.VISIBLE);
                    reduceBtn.setVisibility(View.VISIBLE);
                    changeYl1.setVisibility(View.VISIBLE);
                    changeYl2.setVisibility(View.VISIBLE);
                    txtVolume.setBackgroundColor(Color.parseColor("#f7f7f7"));
                }

                if (channelInfo.getClCode() < 10) {
                    txtChannelNum.setText(channelInfo.getClCode() + getString(R.string.channel_volume));
                } else {
                    txtChannelNum.setText(channelInfo.getClCode() + getString(R.string.channel_volume));
                }

                if (channelInfo.getClCapacity() < 10) {
                    txtVolume.setText(String.valueOf(channelInfo.getClCapacity()));
                } else {
                    txtVolume.setText(String.valueOf(channelInfo.getClCapacity()));
                }

                // Adding has no upper bound. Reducing stops at zero, so capacity 0 stays 0. Both
                // rebind every row.
                addBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        channelInfo.setClCapacity(channelInfo.getClCapacity() +1);
                        ChannelAdapter.this.notifyDataSetChanged();
                    }
                });

                reduceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int f = channelInfo.getClCapacity() -1;
                        if(f < 0) {
                            f = 0;
                        }
                        channelInfo.setClCapacity(f);
                        ChannelAdapter.this.notifyDataSetChanged();
                    }
                });

                holder.channelVolumeLayout.addView(childView);
            }
        }

        /**
         * Linear scan of commitInfos for entries with the row's product id, in the list's current
         * order.
         */
        private List<VmChannelCommitInfo> getProductChannels(int position) {
            List<VmChannelCommitInfo> productChannels = new ArrayList<>();
            int productId = productIds.get(position);
            for (VmChannelCommitInfo ci : commitInfos) {
                if (productId == ci.getProductId()) {
                    productChannels.add(ci);
                }
            }
            return productChannels;
        }

        /**
         * Returns the first entry marked changed or, if none is, the last matching entry. For
         * entries A (false) and B (true) it returns B with true; for A and B both false it returns
         * B with false.
         */
        private VmChannelCommitInfo getCommitInfo(int position) {
            int productId = productIds.get(position);
            boolean isChanged = false;
            VmChannelCommitInfo c = null;
            for (VmChannelCommitInfo ci : commitInfos) {
                if (productId == ci.getProductId()) {
                    c = ci;
                    if (ci.isChange()) {
                        isChanged = true;
                        break;
                    }
                }
            }
            c.setChange(isChanged);
            return c;
        }

        /**
         * Offers the recommended price list for one product. It stops with a message when no price
         * reply exists or this product has no prices.
         */
        private void showPriceOptions(final VmChannelCommitInfo commitInfo) {
            if (priceRes == null || priceRes.getBody() == null || priceRes.getBody().size() < 1) {
                showToast("价格数据为空");
                return;
            }

            VmChannelPriceRes.Body body = null;
            for (VmChannelPriceRes.Body b : priceRes.getBody()) {
                if (b.getProductId() == commitInfo.getProductId()) {
                    body = b;
                    break;
                }
            }

            if (body == null || body.getPrices().isEmpty()) {
                showToast("数据为空");
                return;
            }

            // Each fen string is divided exactly by 100: "550" gives "5.5" and "500" gives "5".
            // Duplicates are dropped by text, so "500" and "500.00" would still give two items.
            final List<String> priceList = new ArrayList<>();
            List<String> prices = body.getPrices();
            for (int j = 0; j < prices.size(); j++) {
                String price = prices.get(j);
                BigDecimal bd = new BigDecimal(String.valueOf(price));

                bd = bd.divide(new BigDecimal("100"));

                if (!priceList.contains(bd.toString())) {
                    priceList.add(bd.toString());
                }
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(VmChannelAdjustInfoActivity.this, android.R.layout.simple_expandable_list_item_1, priceList) {
                @Override
                public String getItem(int position) {
                    return super.getItem(position);
                }
            };

            // The positive button does nothing; picking is done by the item listener.
            priceDialog = new ListPickerDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int position) {
                }
            }, null, adapter, false, getString(R.string.retail_price), new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    String price = adapter.getItem(position);
                    for (VmChannelCommitInfo ci : commitInfos) {
                        if (ci.getProductId() == commitInfo.getProductId()) {
                            // The picked yuan is multiplied back to fen for every entry of the
                            // product; "5.5" becomes "550.0", which buildCommitJson later reduces
                            // to 550.
                            ci.setPrice(new BigDecimal(String.valueOf(price)).multiply(new BigDecimal("100")).toString());
                        }
                    }

                    adapter.notifyDataSetChanged();
                    ChannelAdapter.this.notifyDataSetChanged();
                    priceDialog.dismiss();
                }
            });

            priceDialog.show(getSupportFragmentManager(), "priceDialog");
        }

    }

    /**
     * One channel in the commit payload, filled by buildCommitJson from entries with a nonzero
     * product id.
     */
    public class Channels implements Serializable {

        private int clCapacity;
        private int clCode;
        private int productId;
        public int priceType;
        public String priceTypeName;

        public int getClCapacity() {
            return clCapacity;
        }

        public int getClCode() {
            return clCode;
        }

        public int getProductId() {
            return productId;
        }

        public void setClCapacity(int clCapacity) {
            this.clCapacity = clCapacity;
        }

        public void setClCode(int clCode) {
            this.clCode = clCode;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

    /**
     * One product in the commit payload, holding its price in whole fen.
     */
    public class Products implements Serializable {

        private Integer price;
        private int productId;

        public Integer getPrice() {
            return price;
        }

        public int getProductId() {
            return productId;
        }

        public void setPrice(Integer price) {
            this.price = price;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

    /**
     * Top-level commit payload that buildCommitJson turns into the JSON string sent to the server.
     */
    public class CommitData implements Serializable {

        private List<Channels> channels;
        private List<Products> products;
        private String loginName;

        public List<Channels> getChannels() {
            return channels;
        }

        public String getLoginName() {
            return loginName;
        }

        public List<Products> getProducts() {
            return products;
        }

        public void setChannels(List<Channels> channels) {
            this.channels = channels;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public void setProducts(List<Products> products) {
            this.products = products;
        }
    }

    /**
     * Serializable holder pairing a channel code with a product id.
     */
    public class ExactlyCapacityData implements Serializable {

        private int code;
        private int productId;

        public int getCode() {
            return code;
        }

        public int getProductId() {
            return productId;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }
    }

}
