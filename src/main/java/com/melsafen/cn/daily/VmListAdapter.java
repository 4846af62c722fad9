/*
 * Shows vending machines in a RecyclerView as one flat list, where group rows expand by inserting
 * their child rows into the same vmList right after the group row. getItemViewType picks the
 * group, child or empty layout from each entry's isGroup flag, and a null or empty list shows one
 * empty row. A child row is filled by bindAdviceIcon, bindWarnFlags, bindLossInfo and bindTitle,
 * and its click listeners start other activities with intents from buildOutOfStockIntent or
 * buildQueryStockIntent. The icon on a group row opens a ListPickerDialog backed by
 * VmSelectAdapter for picking several machines, and confirming sends them to the query-stock or
 * out-of-stock screen. Call setVmList and setOrgId before binding, because orgId goes into every
 * intent built here.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import app.bridge.ActivityBridgeLoader;
import app.dialog.ListPickerDialog;
import app.http.StatusCodes;
import app.log.AppLog;
import app.util.SoftInputHelper;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.CircleProgressBar;
import com.melsafen.cn.daily.task.DeployReplenishmentActivityUpdate;
import com.melsafen.cn.daily.task.LineTaskActivity;
import com.melsafen.cn.daily.task.VmTaskActivity;
import com.melsafen.cn.datamodel.daily.OutOfStockVmInfo;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The context must be a BaseActivity, since bindTitle and showGroupSelectDialog cast it to reach
 * navigation and the FragmentManager.
 */
public class VmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are final fields set from literals, so they are compile-time constants and can be case
     * labels in onCreateViewHolder; the three values must stay distinct.
     */
    private final int groupViewType = 100;
    private final int childViewType = 200;
    private final int emptyViewType = 300;
    /**
     * 三类库存机型 id
     */
    Integer[] stockVtIds = new Integer[]{16, 20, 23, 24, 25, 26};
    /**
     * The row list that is shown, holding group rows and, for expanded groups, their child rows.
     * setVmList stores the caller's reference, so expandGroup and collapseGroup also change the
     * caller's list.
     */
    private List<VmEmpModel> vmList;
    private LayoutInflater inflater;
    private Context context;
    /**
     * If showCupboardLoss is also true, this flag wins, because bindLossInfo applies it last.
     */
    private boolean showVmLoss;
    /**
     * 是否只显示保险柜的相关耗损
     */
    private boolean showCupboardLoss;
    private int sortOrder;

    /**
     * Put into the intents from both build methods and from the child row click; openLineTask uses
     * the group's id instead.
     */
    private int orgId;
    /**
     * Holds the most recently shown picker so its cancel listener can reach the search input and
     * hide the keyboard.
     */
    private ListPickerDialog selectDialog;

    /**
     * 0 means no filter: showGroupSelectDialog offers every sub machine. Any other value offers
     * only machines with that vtId.
     */
    private int filterVtId;

    /**
     * Time of the last accepted tap on a group icon. One value is shared by all group rows, so a
     * tap on any group within clickIntervalMs of the previous one is ignored.
     */
    private long lastClickTime=0;
    /**
     * In milliseconds: a tap 1000 ms after the last accepted one is dropped, and a tap 1700 ms
     * after it opens the dialog.
     */
    private final int clickIntervalMs = 1600;
    public VmListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Packs each machine into an OutOfStockVmInfo holding its code, its vtId and four flags, in
     * this order: adviceType equals 1, coin warning present, net warning present, fault warning
     * present. Example: a machine with adviceType 1 and only a fault warning gets {true, false,
     * false, true}.
     */
    private Intent buildOutOfStockIntent(List<VmEmpModel> vmList, String nodeName) {
        Intent intent = new Intent();
        intent.setClass(this.context, OutOfStockActivity.class);
        int vmNums = vmList.size();
        // 单台级联机器
        if (vmNums == 1 && vmList.get(0).getHasCascade() > 0) {
            intent.putExtra("isJiLian", true);
        }
        ArrayList<OutOfStockVmInfo> infoList = new ArrayList<>();
        for (VmEmpModel vm : vmList) {
            boolean priceWarn = false, netWarn = false, otherWarn = false;
            if (vm != null) {
                priceWarn = !TextUtils.isEmpty(vm.getCoinWarn());
                netWarn = !TextUtils.isEmpty(vm.getNetWarn());
                otherWarn = !TextUtils.isEmpty(vm.getFaultWarn());
            }

            OutOfStockVmInfo outOfStockVmInfo = new OutOfStockVmInfo(vm.getVmCode(), new boolean[]{
                    vm.getAdviceType() == 1,
                    priceWarn,
                    netWarn,
                    otherWarn
            });
            // vtId is not a constructor argument, so it is set on the object after it is built.
            outOfStockVmInfo.vtId = vm.getVtId();
            infoList.add(outOfStockVmInfo);
        }
        intent.putParcelableArrayListExtra("vm_info", infoList);
        intent.putExtra("orgId", orgId);
        intent.putExtra("nodeName", nodeName);
        return intent;
    }

    /**
     * Joins the machine codes with commas and adds no trailing comma. Example: codes A1 and B2
     * give "A1,B2", one code gives just that code, and an empty list gives an empty string. No
     * cascade flag is added on this path.
     */
    private Intent buildQueryStockIntent(List<VmEmpModel> vmList, String nodeName) {
        int vmNums = vmList.size();
        Intent intent = new Intent();
        intent.setClass(this.context, QueryStockActivity.class);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < vmNums; i++) {
            VmEmpModel vm = vmList.get(i);
            sb.append(vm.getVmCode());
            if (i != vmNums - 1) {
                sb.append(",");
            }
        }
        intent.putExtra("vmCode", sb.toString());
        intent.putExtra("orgId", orgId);
        intent.putExtra("nodeName", nodeName);
        return intent;
    }

    /**
     * attachToRoot is false because RecyclerView and the ListView attach the returned view
     * themselves; the parent is passed only so the layout params are resolved.
     */
    private final View inflateView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }

    /**
     * 根据售货机编号 点位名称 分组名称过滤 vmlist
     */
    private List<VmEmpModel> filterVms(String searchKey, List<VmEmpModel> vmEmpModels) {
        // Always returns a new list, never null. A null input list gives an empty result.
        List<VmEmpModel> newList = new ArrayList<>();
        if (vmEmpModels != null) {
            for (VmEmpModel vm : vmEmpModels) {
                // The three fields are joined with no separator, so a key can match across a field
                // boundary: code "A12" plus node "3B" matches "23". The match is case-sensitive,
                // and a null field is joined as the text "null".
                if ((vm.getVmCode() + vm.getNodeName() + vm.getGroupName()).contains(searchKey)) {
                    newList.add(vm);
                }
            }
        }
        AppLog.logDebug("searchKey" + GsonUtils.toJson(newList));
        return newList;
    }

    /**
     * 组item点击事件
     */
    private final void toggleGroup(int position, VmEmpModel vmEmpModel) {
        // The current isExpanded state picks the action, so a group is never expanded twice in a
        // row through this path.
        if (vmEmpModel.isExpanded()) {
            collapseGroup(vmEmpModel, position, true);
        } else {
            expandGroup(vmEmpModel, position, true);
        }
    }

    /**
     * The arrow points up while expanded and down while collapsed. A positive task count shows the
     * count, and zero or less shows the done icon instead.
     */
    private void bindGroupItem(final GroupHolder holder, VmEmpModel vmEmpModel) {
        if (vmEmpModel.isExpanded()) {
            holder.switchIcon.setImageResource(R.drawable.ico_top_solid_gray);
        } else {
            holder.switchIcon.setImageResource(R.drawable.ico_down_solid_gray);
        }
        holder.groupText.setText(vmEmpModel.getGroupName());
        if (vmEmpModel.getTaskCount() > 0) {
            holder.taskCountText.setVisibility(View.VISIBLE);
            holder.taskCountText.setText(String.valueOf(vmEmpModel.getTaskCount()));
            holder.taskSuccIcon.setVisibility(View.GONE);
        } else {
            holder.taskCountText.setVisibility(View.GONE);
            holder.taskSuccIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Decides visibility step by step: first by vtId, then by the cupboard flag or stock type
     * list, and at the end the showCupboardLoss and showVmLoss flags override what came before.
     */
    private void bindLossInfo(VmChildHolder holder, VmEmpModel vm) {

        // This early return also skips the two override flags at the end, so a vtId-0 row stays
        // hidden even when showVmLoss is set.
        if (vm.getVtId() == 0) {//为0的时候直接不显示进度条
            holder.cupLossLayout.setVisibility(View.GONE);
            holder.vmProgressLayout.setVisibility(View.GONE);
            return;
        }

        // Colours and stroke width are set again on every bind because holders are recycled
        // between rows.
        holder.vmProgress.setColor(0xFFDDDDDD, 0xFFFF6600);
        holder.vmProgress.setStrokeWidth(4);

        holder.cupProgress.setColor(0xFFDDDDDD, 0xFFFF6600);
        holder.cupProgress.setStrokeWidth(4);

        holder.vmProgressLayout.setVisibility(View.VISIBLE);
        try {
            //特殊处理三类库存的显示
            if (StatusCodes.isValidCode(vm.getVtId())) {
                holder.vmLossLabel.setText("机器库存");
            } else {
                holder.vmLossLabel.setText("缺货量");
            }

            // For vtId 13 the main circle shows the box loss and box rate, the same figures the
            // cupboard circle uses.
            if (vm.getVtId() == 13) {
                holder.vmProgressText.setText(String.valueOf(vm.getBoxLoss()));

                // The rate is rounded to one decimal with Locale.US so the text always uses "."
                // and Float.valueOf can parse it. Example: 0.46 becomes "0.5", which is half of
                // the max of 1.
                String vmRateString = String.format(Locale.US, "%.1f", vm.getBoxRate());
                float vmRate = 0f;
                vmRate = Float.valueOf(vmRateString);

                // With a max of 1 the rate works as a fraction, so 0.3 fills 30% of the circle.
                holder.vmProgress.setMax(1);
                holder.vmProgress.setProgressWithAnimation(vmRate);
            } else {
                holder.vmProgressText.setText(String.valueOf(vm.getVmLoss()));

                String vmRateString = String.format(Locale.US, "%.1f", vm.getVmRate());
                float vmRate = 0f;
                vmRate = Float.valueOf(vmRateString);

                holder.vmProgress.setMax(1);
                holder.vmProgress.setProgressWithAnimation(vmRate);
            }
        } catch (Exception e) {
        }

        // The cupboard circle shows the box loss and box rate, labelled with the cupboard name
        // followed by the shortage word.
        if (vm.getIsCupboards() == 1) {
            // 有保险柜
            holder.cupLossLayout.setVisibility(View.VISIBLE);
            try {
                holder.cupLossLabel.setText(vm.getCupName() + "缺货");
                holder.cupProgressText.setText(String.valueOf(vm.getBoxLoss()));
                String boxRateString = String.format(Locale.US, "%.1f", vm.getBoxRate());
                float boxRate = 0f;
                boxRate = Float.valueOf(boxRateString);
                holder.cupProgress.setMax(1);
                holder.cupProgress.setProgressWithAnimation(boxRate);
            } catch (Exception e) {
            }

        } else {
            // The int vtId is boxed to Integer, and Arrays.asList(...).contains compares with
            // equals, so the values match by number. These types show vmNum on a circle that is
            // always full.
            if (Arrays.asList(stockVtIds).contains(vm.getVtId())) {
                holder.cupLossLayout.setVisibility(View.VISIBLE);
                holder.cupLossLabel.setText("缺货量");
                holder.cupProgressText.setText(String.valueOf(vm.getVmNum()));
                holder.cupProgress.setMax(1);
                holder.cupProgress.setProgressWithAnimation(1f);
            } else {
                holder.cupLossLayout.setVisibility(View.GONE);
            }
        }

        // Shows only the cupboard circle, even when the branches above hid it.
        if (showCupboardLoss) {
            holder.cupLossLayout.setVisibility(View.VISIBLE);
            holder.vmProgressLayout.setVisibility(View.GONE);
        }

        // Applied after showCupboardLoss, so when both flags are true only the machine circle is
        // visible.
        if (showVmLoss) {
            holder.vmProgressLayout.setVisibility(View.VISIBLE);
            holder.cupLossLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Picks one drawable, in priority order. The base icon comes from stock type membership
     * (checked on vtRealId, not vtId), the supply period, adviceType and lossType. maintain equal
     * to 1 replaces it, and uploadNum above 0 replaces both. If nothing is picked, the icon is
     * hidden.
     */
    private void bindAdviceIcon(ImageView uploadIcon, VmEmpModel vm) {
        uploadIcon.setVisibility(View.VISIBLE);
        int iconId = -1;
        if (!Arrays.asList(stockVtIds).contains(vm.getVtRealId())) {
            if (vm.getRcSuppyPeriod() == 1) {//上午时间段
                if (vm.getAdviceType() == 1) {
                    // In every table lossType 3 and 4 share the high icon, 5 always uses the same
                    // am high_high drawable, and any value not listed falls to the tiny icon.
                    switch (vm.getLossType()) {
                        case 1:
                            iconId = R.drawable.dsa_am_low;
                            break;
                        case 2:
                            iconId = R.drawable.dsa_am_middle;
                            break;
                        case 3:
                            iconId = R.drawable.dsa_am_high;
                            break;
                        case 4:
                            iconId = R.drawable.dsa_am_high;
                            break;
                        case 5:
                            iconId = R.drawable.dsa_am_high_high;
                            break;
                        default:
                            iconId = R.drawable.dsa_am_tiny;
                            break;
                    }
                } else if (vm.getAdviceType() == 2) {
                    switch (vm.getLossType()) {
                        case 1:
                            iconId = R.drawable.dsc_am_low;
                            break;
                        case 2:
                            iconId = R.drawable.dsc_am_middle;
                            break;
                        case 3:
                            iconId = R.drawable.dsc_am_high;
                            break;
                        case 4:
                            iconId = R.drawable.dsc_am_high;
                            break;
                        case 5:
                            iconId = R.drawable.dsa_am_high_high;
                            break;
                        default:
                            iconId = R.drawable.dsc_am_tiny;
                            break;
                    }
                }
            } else if (vm.getRcSuppyPeriod() == 2) { //下午时间段
                if (vm.getAdviceType() == 1) {
                    switch (vm.getLossType()) {
                        case 1:
                            iconId = R.drawable.dsa_pm_low;
                            break;
                        case 2:
                            iconId = R.drawable.dsa_pm_middle;
                            break;
                        case 3:
                            iconId = R.drawable.dsa_pm_high;
                            break;
                        case 4:
                            iconId = R.drawable.dsa_pm_high;
                            break;
                        case 5:
                            iconId = R.drawable.dsa_am_high_high;
                            break;
                        default:
                            iconId = R.drawable.dsa_pm_tiny;
                            break;
                    }
                } else if (vm.getAdviceType() == 2) {
                    switch (vm.getLossType()) {
                        case 1:
                            iconId = R.drawable.dsc_pm_low;
                            break;
                        case 2:
                            iconId = R.drawable.dsc_pm_middle;
                            break;
                        case 3:
                            iconId = R.drawable.dsc_pm_high;
                            break;
                        case 4:
                            iconId = R.drawable.dsc_pm_high;
                            break;
                        case 5:
                            iconId = R.drawable.dsa_am_high_high;
                            break;
                        default:
                            iconId = R.drawable.dsc_pm_tiny;
                            break;
                    }
                }
            } else if (vm.getRcSuppyPeriod() == 0) {
                if (vm.getAdviceType() == 0) {
                    iconId = R.drawable.ds_custom;
                } else {
                    iconId = R.drawable.ds_custom_gray;
                }
            }
        }
        // 针对三类库存处理
        else {
            // For stock types, period is ignored. adviceType 1 uses the ico_ table, with low as
            // the default. Otherwise lossType 0 gives the gray custom icon and any other value
            // gives the plain one.
            if (vm.getAdviceType() == 1) {
                switch (vm.getLossType()) {
                    case 1:
                        iconId = R.drawable.ico_low;
                        break;
                    case 2:
                        iconId = R.drawable.ico_middle;
                        break;
                    case 3:
                        iconId = R.drawable.ico_high;
                        break;
                    case 4:
                        iconId = R.drawable.ico_high;
                        break;
                    case 5:
                        iconId = R.drawable.dsa_am_high_high;
                        break;
                    default:
                        iconId = R.drawable.ico_low;
                        break;
                }
            } else {
                if (vm.getLossType() == 0) {
                    iconId = R.drawable.ds_custom_gray;
                } else {
                    iconId = R.drawable.ds_custom;
                }
            }
        }
        // The overrides run after the tables, so they apply even when no base icon was found.
        if (vm.getMaintain() == 1) {
            iconId = R.drawable.ds_exe;
        }
        // Checked last, so it wins: with maintain 1 and uploadNum 2 the icon is ds_up_done.
        if (vm.getUploadNum() > 0) {
            iconId = R.drawable.ds_up_done;
        }
        // -1 is left only when no table matched and neither override applied.
        if (iconId == -1) {
            uploadIcon.setVisibility(View.GONE);
        } else {
            uploadIcon.setImageResource(iconId);
        }
    }

    /**
     * Shows the title text only when it is non-empty. The click listener is set either way, and it
     * opens the screen registered under the bridge key "NTaskActivity".
     */
    private void bindTitle(VmChildHolder holder, VmEmpModel vm) {
        String taskString = vm.getTitleName();
        if (TextUtils.isEmpty(taskString)) {
            holder.taskText.setVisibility(View.GONE);
        } else {
            holder.taskText.setVisibility(View.VISIBLE);
            holder.taskText.setText(taskString);
        }

        holder.taskText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).navigateToClassName(ActivityBridgeLoader.activityBridges.get("NTaskActivity"), null);
            }
        });
    }

    /**
     * Each warning view is toggled on its own from its field. The warning container is always made
     * visible here, while VmSelectAdapter hides it for picker rows.
     */
    private void bindWarnFlags(VmChildHolder holder, VmEmpModel vm) {
        //如果金额不为空的话
        if (!TextUtils.isEmpty(vm.getCoinWarn())) {
            holder.lossMoneyText.setVisibility(View.VISIBLE);
        } else {
            holder.lossMoneyText.setVisibility(View.GONE);
        }

        holder.warnLayout.setVisibility(View.VISIBLE);

        // 如果存在故障
        if (!TextUtils.isEmpty(vm.getFaultWarn())) {
            holder.lossErrText.setVisibility(View.VISIBLE);
        } else {
            holder.lossErrText.setVisibility(View.GONE);
        }

        //================增补售货机提醒开始==================
        if (vm.getAdviceType() != 0 && vm.getRcSuppyPeriod() != 0) {
            int lossProCount = vm.getAdviceNum();
            if (lossProCount >= 2) {
                holder.lossProText.setVisibility(View.VISIBLE);
                holder.lossProText.setText(context.getString(R.string.daily_advice_loss_pro_x_times, lossProCount));
            } else {
                holder.lossProText.setVisibility(View.GONE);
            }
        } else {
            holder.lossProText.setVisibility(View.GONE);
        }
        //================增补售货机提醒结束==================

        if (vm.isEmergency()) {
            holder.emergencyText.setVisibility(View.VISIBLE);
        } else {
            holder.emergencyText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for group rows. The candidates are taken from getSubAllList, not the visible
     * getSubList, and narrowed by filterVtId when it is non-zero. If no candidates remain, a toast
     * is shown and no dialog opens.
     */
    private void showGroupSelectDialog(VmEmpModel vmEmpModel) {
        List<VmEmpModel> vmList = new ArrayList<>();
        if (vmEmpModel.isGroup()) {
            vmList.clear();
            if (getFilterVtId() == 0) {
                vmList.addAll(vmEmpModel.getSubAllList());
            } else {
                for (int i = 0; i < vmEmpModel.getSubAllList().size(); i++) {
                    VmEmpModel subVm = vmEmpModel.getSubAllList().get(i);
                    if (subVm.getVtId() == getFilterVtId()) {
                        vmList.add(subVm);
                    }
                }
            }
            if (vmList.size() == 0) {
                Toast.makeText(context, "没有数据", Toast.LENGTH_LONG).show();
                return;
            }

            //all vms
            for (int i = 0; i < vmList.size(); i++) {
                // Collapses each candidate's warning detail so the picker starts with those
                // sections closed.
                vmList.get(i).setExpandedOfWarn(false);
            }

            // At first the picker adapter holds this same vmList object. Searching swaps in a
            // filtered list, but selections are stored on the shared model objects, so confirm,
            // which scans the full vmList, still sees picks made while a filter was active.
            final VmSelectAdapter adapter = new VmSelectAdapter(vmList);
            selectDialog = new ListPickerDialog(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoftInputHelper.hideSoftInputForView(selectDialog.getSearchInput());
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm collects every selected candidate across the full list, including
                    // ones hidden by the current search.
                    List<VmEmpModel> tempList = new ArrayList<>();
                    for (int i = 0; i < vmList.size(); i++) {
                        if (vmList.get(i).selected) {
                            tempList.add(vmList.get(i));
                        }
                    }
                    if (tempList.size() > 0) {
                        // 必须要清空这个地方
                        for (int i = 0; i < vmList.size(); i++) {
                            vmList.get(i).selected = false;
                            VmListAdapter.this.notifyDataSetChanged();
                        }
                        //检查选择的vm状态是否一致
                        List<Integer> allVmType = new ArrayList<>();
                        List<Integer> iceIds = new ArrayList<>();
                        List<Integer> normalVmType = new ArrayList<>();
                        for (VmEmpModel vm : tempList) {
                            int vtRealId = vm.getVtRealId();
                            allVmType.add(vtRealId);
                            if (StatusCodes.isValidCode(vtRealId)) {
                                iceIds.add(vtRealId);
                            } else {
                                normalVmType.add(vtRealId);
                            }
                        }
                        boolean isDifferent = allVmType.size() > 1 && iceIds.size() > 0 && normalVmType.size() > 0;
                        //全部为冰箱机时指向查询库存界面
                        boolean goToStock = allVmType.size() > 1 && iceIds.size() > 0 && normalVmType.size() == 0;
                        boolean oneVM = allVmType.size() == 1 && iceIds.size() > 0;
                        if (isDifferent) {
                            Toast.makeText(context, "批量查询时不要把冰箱机和其他机型混淆在一起！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The node name stays empty unless exactly one machine is selected, so
                        // only single-machine screens get a title.
                        String nodeName = "";
                        if (goToStock) {
                            // 必须要清空这个地方
                            for (int i = 0; i < vmList.size(); i++) {
                                vmList.get(i).selected = false;
                                VmListAdapter.this.notifyDataSetChanged();
                            }
                            Intent intent = buildQueryStockIntent(tempList, nodeName);
                            context.startActivity(intent);
                        } else {
                            // 如果选中了单个
                            if (tempList.size() == 1) {
                                nodeName = tempList.get(0).getNodeName();
                            }
                            if (oneVM) {
                                Intent intent = buildQueryStockIntent(tempList, nodeName);
                                context.startActivity(intent);
                            } else {
                                Intent intent = buildOutOfStockIntent(tempList, nodeName);
                                context.startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(context, "您没有选择机器！", Toast.LENGTH_LONG).show();
                    }
                }
            }, adapter);
            // Flips the selection on the adapter's current list, which may be the filtered one,
            // and redraws the picker.
            selectDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    boolean selected = adapter.getVmList().get(position).selected;
                    adapter.getVmList().get(position).selected = !selected;
                    adapter.notifyDataSetChanged();
                }
            });
            // Select-all delegates to toggleSelectAll, which works on whatever list the picker is
            // showing.
            selectDialog.onSelectAllListener = new ListPickerDialog.OnSelectAllListener() {
                @Override
                public void onSelectAll() {
                    adapter.toggleSelectAll();
                }
            };

            // Clears the flag on every candidate, including those hidden by the current search.
            selectDialog.setOnClearListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    for (int i = 0; i < vmList.size(); i++) {
                        vmList.get(i).selected = false;
                    }
                }
            });
            // The key is trimmed, so a key of only spaces restores the full candidate list instead
            // of filtering.
            selectDialog.setSearchWatcher(new ListPickerDialog.SearchWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String searchKey = s.toString().trim();
                    if (TextUtils.isEmpty(searchKey)) {
                        adapter.refreshList(vmList);
                    } else {
                        adapter.refreshList(filterVms(searchKey, vmList));
                    }
                }
            });

            // The context cast gives the FragmentManager, so the adapter must be built with a
            // BaseActivity.
            selectDialog.show(((BaseActivity) context).getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * The local orgId is the group's own id, which hides the adapter's orgId field, so the line
     * task screen gets the group id.
     */
    private void openLineTask(VmEmpModel vmEmpModel) {
        Intent intent = new Intent(context, LineTaskActivity.class);

        int orgId = vmEmpModel.getGroupId();
        intent.putExtra("orgId", orgId);
        intent.putExtra("groupName", vmEmpModel.getGroupName());
        context.startActivity(intent);
    }

    /**
     * Does nothing for non-group rows. removeAll removes the children by equals wherever they are.
     * The animated notify assumes they were the rows right after the group, which is where
     * expandGroup inserts them. Example: a group at 2 with 3 children refreshes row 2 and removes
     * rows 3 to 5.
     */
    public void collapseGroup(VmEmpModel group, int currentClickGroupPosition, boolean animated) {
        if (!group.isGroup()) {
            return;
        }

        group.setExpanded(false);
        List<VmEmpModel> subList = group.getSubList();
        if (subList != null) {
            vmList.removeAll(subList);
        }

        if (animated) {
            notifyItemRangeChanged(currentClickGroupPosition, 1);
            notifyItemRangeRemoved(currentClickGroupPosition + 1, subList == null ? 0 : subList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The position must be the group's current index in vmList, because the children are inserted
     * right after it. Example: a group at 2 with 3 children fills rows 3 to 5, and later rows
     * shift down by 3. Only a collapsed group should be passed, as toggleGroup ensures.
     */
    public void expandGroup(VmEmpModel group, int currentClickGroupPosition, boolean animated) {
        if (!group.isGroup()) {
            return;
        }

        group.setExpanded(true);
        List<VmEmpModel> subList = group.getSubList();
        if (subList != null) {
            vmList.addAll(currentClickGroupPosition + 1, subList);
        }

        if (animated) {
            notifyItemRangeChanged(currentClickGroupPosition, 1);
            notifyItemRangeInserted(currentClickGroupPosition + 1, subList == null ? 0 : subList.size());
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 0 means no vtId filter for the group picker.
     */
    public int getFilterVtId() {
        return filterVtId;
    }

    public void setFilterVtId(int filterVtId) {
        this.filterVtId = filterVtId;
    }

    @Override
    public int getItemViewType(int position) {
        if (vmList == null || vmList.size() == 0) {
            return emptyViewType;
        } else {
            if (vmList.get(position).isGroup()) {
                return groupViewType;
            } else {
                return childViewType;
            }
        }
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    /**
     * Does not notify RecyclerView, so the caller has to refresh the adapter after replacing the
     * list.
     */
    public void setVmList(List<VmEmpModel> vmList) {
        this.vmList = vmList;
    }

    /**
     * Returns this so the setters can be chained. See showVmLoss for which flag wins when both are
     * set.
     */
    public VmListAdapter setShowCupboardLoss(boolean showCupboardLoss) {
        this.showCupboardLoss = showCupboardLoss;
        return this;
    }

    public VmListAdapter setShowVmLoss(boolean showVmLoss) {
        this.showVmLoss = showVmLoss;
        return this;
    }

    public VmListAdapter setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null holder is returned only for a view type that getItemViewType never gives.
        switch (viewType) {
            case groupViewType:
                return new GroupHolder(inflateView(R.layout.daily_list_group_item, parent));
            case childViewType:
                return new VmChildHolder(inflateView(R.layout.daily_list_child_item2, parent));
            case emptyViewType:
                return new EmptyHolder(inflateView(R.layout.daily_list_empty, parent));
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        // Reports 1 for a null or empty list so the empty placeholder row has a slot.
        return vmList == null || vmList.size() == 0 ? 1 : vmList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class picks the bind path. EmptyHolder rows need no data, so they fall
        // through.
        if (holder instanceof GroupHolder) {
            final GroupHolder holderItem = (GroupHolder) holder;
            final VmEmpModel vmEmpModel = vmList.get(position);
            bindGroupItem(holderItem, vmEmpModel);
            holderItem.groupRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not captured at bind, because expanding
                    // or collapsing another group moves this row without rebinding it, which would
                    // leave a captured index stale.
                    int currentClickGroupPosition = holderItem.getAdapterPosition();
                    toggleGroup(currentClickGroupPosition, vmEmpModel);
                }
            });
            holderItem.groupIconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a repeat tap that comes sooner than clickIntervalMs, so one double tap
                    // does not open two dialogs.
                    if(System.currentTimeMillis() - lastClickTime < clickIntervalMs) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    showGroupSelectDialog(vmEmpModel);
                }
            });
            // The line task badge shows only for a positive taskSize, and tapping it opens the
            // group's line tasks.
            if (vmEmpModel.taskSize > 0) {
                holderItem.lineTaskLayout.setVisibility(View.VISIBLE);
                holderItem.lineTaskCountText.setText(String.valueOf(vmEmpModel.taskSize));
                holderItem.lineTaskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openLineTask(vmEmpModel);
                    }
                });
            } else {
                holderItem.lineTaskLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof VmChildHolder) {
            final VmChildHolder holderItem = (VmChildHolder) holder;
            final VmEmpModel vm = vmList.get(position);
            // Captured here because the row click listener below uses it to build the out-of-stock
            // intent.
            String nodeName = vm.getNodeName();   //点位名称
            holderItem.addressText.setText(nodeName);
            holderItem.vmCodeText.setText(vm.getVmCode());
            holderItem.vmTypeText.setText(vm.getVtName());   //售货机类型
            if (vm.isKeyNode) {
                holderItem.importantIcon.setVisibility(View.VISIBLE);
            } else {
                holderItem.importantIcon.setVisibility(View.GONE);
            }
            // lossType 4 shows the replenishment entry. putExtra with the model compiles only
            // because VmEmpModel is Parcelable or Serializable.
            if (vm.getLossType() == 4) {
                if (!TextUtils.isEmpty(vm.nodeSale)) {
                    holderItem.nodeSaleText.setText("点位运营时间(当天)：" + vm.nodeSale);
                }
                holderItem.lossType4Layout.setVisibility(View.VISIBLE);
                holderItem.lossType4Layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("vm", vm);
                        intent.setClass(context, DeployReplenishmentActivityUpdate.class);
                        context.startActivity(intent);
                    }
                });
            } else {
                holderItem.lossType4Layout.setVisibility(View.GONE);
            }
            // These binders each set their own views, so their order does not matter; bindLossInfo
            // still makes its own internal overrides.
            bindAdviceIcon(holderItem.uploadIcon, vm);
            bindWarnFlags(holderItem, vm);
            bindLossInfo(holderItem, vm);

            boolean isJiLian = false;
            if (vm.getHasCascade() > 0) {
                isJiLian = true;
            }
            holderItem.jilianTag.setVisibility(isJiLian ? View.VISIBLE : View.GONE);

            //================增补售货机提醒开始==================
            if (vm.getVtRealId() == 16 && vm.getStockUp() == 2) {
                holderItem.stockIcon.setVisibility(View.VISIBLE);
            } else {
                holderItem.stockIcon.setVisibility(View.GONE);
            }
            if (vm.getLossType() == 4) {
                holderItem.lossType4StockIcon.setVisibility(View.VISIBLE);
            } else {
                holderItem.lossType4StockIcon.setVisibility(View.GONE);
            }

            // The recommendation reason shows only when a supply period and an advice type are set
            // and nothing has been uploaded. A null reason shows just the prefix.
            if (vm.getRcSuppyPeriod() != 0 && vm.getAdviceType() != 0 && vm.getUploadNum() == 0) {
                holderItem.adviceReasonText.setVisibility(View.VISIBLE);
                String reasonString = vm.getAdviceReason() == null ? "" : vm.getAdviceReason();
                holderItem.adviceReasonText.setText("推荐原因:" + reasonString);
            } else {
                holderItem.adviceReasonText.setVisibility(View.GONE);
            }
            //================增补售货机提醒结束==================

            bindTitle(holderItem, vm);

            // A new layout manager is attached on every bind, so warning chips run left to right
            // and wrap onto new lines.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this.context);
            //自动换行
            flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
            //主轴为水平方向
            flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
            //副轴方向拉伸
            flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
            //主轴起点对齐
            flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

            holderItem.warnRecycler.setLayoutManager(flexboxLayoutManager);
            // A new adapter is created on each bind over the row's own warnList, so a recycled
            // holder never shows another machine's warnings.
            WarnListAdapter warnListAdapter = new WarnListAdapter(R.layout.vm_list_adapter_expand_item, vm.warnList);
            holderItem.warnRecycler.setAdapter(warnListAdapter);

            // The see-more entry is shown only when there is at least one warning. It opens
            // VmTaskActivity with the model.
            if (vm.warnList != null && vm.warnList.size() > 0) {
                holderItem.seeMoreLayout.setVisibility(View.VISIBLE);
            } else {
                holderItem.seeMoreLayout.setVisibility(View.GONE);
            }
            holderItem.seeMoreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VmTaskActivity.class);
                    intent.putExtra("vm", vm);
                    context.startActivity(intent);
                }
            });
            holderItem.itemContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Machines that pass isValidCode on vtId go straight to the stock query for
                    // that one code. Others go through buildOutOfStockIntent, which adds the
                    // cascade flag for a single cascaded machine.
                    if (StatusCodes.isValidCode(vm.getVtId())) {
                        Intent intent = new Intent(context, QueryStockActivity.class);
                        intent.putExtra("vmCode", vm.getVmCode());
                        intent.putExtra("nodeName", vm.getNodeName());
                        intent.putExtra("orgId", orgId);
                        context.startActivity(intent);
                    } else {
                        List<VmEmpModel> tempList = new ArrayList<>();
                        tempList.add(vm);
                        Intent intent = buildOutOfStockIntent(tempList, nodeName);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Binds one warning chip: each WarnBean's title goes into the item layout's text view.
     */
    class WarnListAdapter extends BaseQuickAdapter<VmEmpModel.WarnBean, BaseViewHolder> {

        public WarnListAdapter(int layoutResId, List<VmEmpModel.WarnBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, VmEmpModel.WarnBean item) {
            helper.setText(R.id.daily_top_warn_item_text, item.title);
        }
    }

    /**
     * Looks up the group row's views once per holder so binding does no further findViewById
     * calls.
     */
    public class GroupHolder extends RecyclerView.ViewHolder {

        View groupRoot;
        ImageView switchIcon;
        TextView groupText;
        ImageView taskSuccIcon;
        TextView taskCountText;
        RelativeLayout groupIconLayout;
        RelativeLayout lineTaskLayout;
        TextView lineTaskCountText;

        public GroupHolder(View itemView) {
            super(itemView);
            groupRoot = itemView.findViewById(R.id.daily_group_root);
            switchIcon = itemView.findViewById(R.id.daily_group_item_switch_img);
            groupText = itemView.findViewById(R.id.daily_group_item_text);
            taskSuccIcon = itemView.findViewById(R.id.daily_group_item_task_succ);
            taskCountText = itemView.findViewById(R.id.daily_group_item_task_count);
            groupIconLayout = itemView.findViewById(R.id.group_item_icon);
            lineTaskLayout = itemView.findViewById(R.id.group_item_line_task);
            lineTaskCountText = itemView.findViewById(R.id.tv_line_task_count);
        }
    }

    /**
     * Holds the placeholder row shown when there is no data. It has no views to bind.
     */
    private class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Also used by VmSelectAdapter for picker rows, so both lists share one layout and view
     * lookup. The picker hides the parts it does not fill.
     */
    public class VmChildHolder extends RecyclerView.ViewHolder {

        //重点点位标识
        ImageView importantIcon;
        LinearLayoutCompat lossType4Layout;
        ImageView uploadIcon;
        TextView vmCodeText;
        TextView addressText;
        TextView vmTypeText; //售货机类型
        TextView nodeSaleText;
        TextView lossProText;
        TextView lossMoneyText;
        TextView lossErrText;
        View vmProgressLayout;
        //售货机耗损
        TextView vmLossLabel;
        CircleProgressBar vmProgress;
        TextView vmProgressText;
        //保险柜耗损
        View cupLossLayout;
        TextView cupLossLabel;
        CircleProgressBar cupProgress;
        TextView cupProgressText;

        TextView adviceReasonText;

        TextView productRotateText;
        RelativeLayout productRotateLayout;
        TextView productRotationText;

        LinearLayout warnLayout;
        RecyclerView warnRecycler;
        RelativeLayout itemContent;
        RelativeLayout seeMoreLayout;
        TextView warnDetailText;
        LinearLayout warnDetailSwitch;

        TextView taskText;
        TextView jilianTag;
        ImageView checkIcon;
        TextView emergencyText;
        ImageView stockIcon;
        ImageView lossType4StockIcon;

        public VmChildHolder(View itemView) {
            super(itemView);

            importantIcon = itemView.findViewById(R.id.img_important);
            lossType4Layout = itemView.findViewById(R.id.lossType4View);
            uploadIcon = itemView.findViewById(R.id.daily_child_item1_upload_tv);
            vmCodeText = (TextView) itemView.findViewById(R.id.daily_child_item1_vmcode);
            addressText = (TextView) itemView.findViewById(R.id.daily_child_item1_address);
            vmTypeText = (TextView) itemView.findViewById(R.id.daily_child_vm_type_name);
            nodeSaleText = itemView.findViewById(R.id.tvNodeSale);
            lossProText = itemView.findViewById(R.id.daily_top_losspro_tv);
            lossMoneyText = itemView.findViewById(R.id.daily_top_lossMon_tv);
            lossErrText = itemView.findViewById(R.id.daily_top_lossErr_tv);
            vmProgressLayout = itemView.findViewById(R.id.daily_child_item1_progress_layout);
            vmLossLabel = itemView.findViewById(R.id.vm_loss_text);
            vmProgress = (CircleProgressBar) itemView.findViewById(R.id.daily_child_item1_progress);
            vmProgressText = (TextView) itemView.findViewById(R.id.daily_child_item1_progress_text);
            cupLossLayout = itemView.findViewById(R.id.daily_child_item1_loss_progress_layout);
            cupLossLabel = itemView.findViewById(R.id.cup_loss_text);
            cupProgress = (CircleProgressBar) itemView.findViewById(R.id.daily_child_item1_loss_progress);
            cupProgressText = (TextView) itemView.findViewById(R.id.daily_child_item1_loss_progress_text);
            adviceReasonText = itemView.findViewById(R.id.daily_child_item_advice_reason);
            productRotateText = itemView.findViewById(R.id.productRotateText);
            productRotateLayout = itemView.findViewById(R.id.productRotateView);
            productRotationText = itemView.findViewById(R.id.daily_top_product_rotation);
            warnLayout = itemView.findViewById(R.id.warnRootView);
            warnRecycler = itemView.findViewById(R.id.rvWarnNew);
            itemContent = itemView.findViewById(R.id.item_content);
            seeMoreLayout = itemView.findViewById(R.id.see_more_view);
            warnDetailText = itemView.findViewById(R.id.daily_child_item_warn_detail);
            warnDetailSwitch = itemView.findViewById(R.id.daily_child_item_top_switch_warn_detail);
            taskText = itemView.findViewById(R.id.daily_child_item1_task_layout);
            jilianTag = itemView.findViewById(R.id.daily_child_jilian_tag);
            checkIcon = itemView.findViewById(R.id.item_check);
            emergencyText = itemView.findViewById(R.id.daily_top_emergency_tv);
            stockIcon = itemView.findViewById(R.id.img_item_child_stock);
            lossType4StockIcon = itemView.findViewById(R.id.img_item_child_stock_losstype4);
        }
    }

    /**
     * ListView adapter for the group picker dialog. Selection is stored on each model's selected
     * field, not in the adapter, so flags survive list swaps made by refreshList.
     */
    public class VmSelectAdapter extends BaseAdapter {

        private List<VmEmpModel> vmList = new ArrayList<>();

        public VmSelectAdapter(List<VmEmpModel> vmList) {
            this.vmList = vmList;
        }

        /**
         * If any row is unselected, every row is selected; otherwise every row is cleared.
         * Example: with 2 of 3 selected, all 3 become selected, and a second call clears all 3. An
         * empty list is left as is.
         */
        public void toggleSelectAll() {
            boolean newState = false;
            for (int i = 0; i < vmList.size(); i++) {
                if (!vmList.get(i).selected) {
                    newState = true;
                    break;
                }
            }
            for (int i = 0; i < vmList.size(); i++) {
                vmList.get(i).selected = newState;
            }
            notifyDataSetChanged();
        }

        public List<VmEmpModel> getVmList() {
            return vmList;
        }

        /**
         * Replaces the list reference, as the search watcher does. The flags stay on the shared
         * models.
         */
        public void refreshList(List<VmEmpModel> vmList) {
            this.vmList = vmList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return vmList.size();
        }

        @Override
        public VmEmpModel getItem(int position) {
            return vmList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position is used as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            VmChildHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.daily_list_child_item2, null);
                holder = new VmChildHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VmChildHolder) convertView.getTag();
            }
            VmEmpModel vmEmpModel = vmList.get(position);
            holder.warnLayout.setVisibility(View.GONE);
            holder.lossType4Layout.setVisibility(View.GONE);
            holder.adviceReasonText.setVisibility(View.GONE);
            holder.productRotateLayout.setVisibility(View.GONE);
            holder.warnDetailText.setVisibility(View.GONE);
            holder.taskText.setVisibility(View.GONE);
            // The check mark mirrors the model's selected flag, which toggleSelectAll and the
            // dialog's item click change.
            holder.checkIcon.setVisibility(vmEmpModel.selected ? View.VISIBLE : View.GONE);

            holder.addressText.setText(vmEmpModel.getNodeName());
            holder.vmCodeText.setText(vmEmpModel.getVmCode());
            holder.vmTypeText.setText(vmEmpModel.getVtName());  //售货机类型
            if (vmEmpModel.isKeyNode) {
                holder.importantIcon.setVisibility(View.VISIBLE);
            } else {
                holder.importantIcon.setVisibility(View.GONE);
            }
            // Reuses the main list's binders, so showCupboardLoss and showVmLoss also apply to
            // picker rows.
            bindAdviceIcon(holder.uploadIcon, vmEmpModel);
            bindLossInfo(holder, vmEmpModel);
            return convertView;
        }
    }
}
