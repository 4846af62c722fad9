/*
 * Binds each VmEmpModel in the list to a freshly inflated row and opens follow-up screens when
 * parts of that row are tapped. getView builds a DailyItemHolder for the new row and runs helpers
 * in order: the status icon, the warning badges, the progress rings, the tags, the advice reason,
 * the warning detail and rotation block, and the task title. A tap on the row opens
 * QueryStockActivity or OutOfStockActivity, depending on StatusCodes.isValidCode(vtId). The only
 * state kept between binds is the list and each model's expandedOfWarn flag. The switch area
 * toggles that flag and calls notifyDataSetChanged after its animation, so getView rebinds every
 * row from it.
 */
package com.melsafen.cn.daily;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.core.widget.view.CircleProgressBar;
import com.melsafen.cn.daily.productRotate.ProductRotateTaskActivity;
import com.melsafen.cn.datamodel.WarnMessage;
import com.melsafen.cn.datamodel.daily.OutOfStockVmInfo;
import com.melsafen.cn.datamodel.user.VmEmpModel;
import app.bridge.ActivityBridgeLoader;
import app.http.StatusCodes;
import app.util.AnimationFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DailyVmAdapter2 extends BaseAdapter {

    /**
     * Used to inflate rows, read strings and start activities; bindTitle's click handler also
     * casts it to BaseActivity, so a Context of another type fails there with a
     * ClassCastException.
     */
    private Context context;
    /**
     * Must not be null: getCount calls size() on it directly, and setVmList stores whatever
     * reference it is given.
     */
    private List<VmEmpModel> vmList;

    public DailyVmAdapter2(Context context, List<VmEmpModel> vmList) {
        this.context = context;
        this.vmList = vmList;
    }
    
    @Override
    public VmEmpModel getItem(int i) {
        // Delegates to List.get, so an index outside 0..size-1 throws IndexOutOfBoundsException.
        return vmList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and change when setVmList
        // supplies a reordered list.
        return i;
    }

    public void setVmList(List<VmEmpModel> vmList) {
        // The new list is stored without copying, so later changes to the caller's list show up on
        // the next getView.
        this.vmList = vmList;
        // Makes the attached list view query getCount again and rebind the visible rows from the
        // new list.
        notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return vmList.size();
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //加载自定义列表视图
        view = LayoutInflater.from(context).inflate(R.layout.daily_list_child_item1, null);
        // The recycled view argument is ignored and a new row is inflated on every call, so each
        // binding below starts from the layout's default visibilities.
        final DailyItemHolder holder = new DailyItemHolder(view);
        view.setTag(holder);
        
        // Captured by the click listener below, so a tap always acts on the model that was bound
        // to this row.
        VmEmpModel vmEmpModel= vmList.get(position);
        holder.address.setText(vmEmpModel.getNodeName());
        holder.vmCode.setText(vmEmpModel.getVmCode());
        holder.vmTypeName.setText(vmEmpModel.getVtName());

        // 补货图标
        setStatusIcon(holder.uploadIcon, vmEmpModel);

        // 预警图标
        bindWarnIcons(holder, vmEmpModel);
        
        // 库存和缺货进度
        bindLossView(holder, vmEmpModel);

        // 级联标签
        boolean isJilian = vmEmpModel.getHasCascade() > 0;
        // The same hasCascade > 0 test decides whether createOutOfStockIntent adds the isJiLian
        // extra.
        holder.jilianTag.setVisibility(isJilian ? View.VISIBLE : View.GONE);

        //是否显示"备"货icon
        if (vmEmpModel.getVtRealId() == 16 && vmEmpModel.getStockUp() == 2) {
            // The mark appears only when vtRealId is 16 and stockUp is 2; any other pair hides it.
            holder.stockImg.setVisibility(View.VISIBLE);
        } else {
            holder.stockImg.setVisibility(View.GONE);
        }
        // Shown only when both the supply period and the advice type are non-zero and nothing has
        // been uploaded yet. Once uploadNum > 0, setStatusIcon switches to the done icon and this
        // line stays hidden.
        if ((vmEmpModel.getRcSuppyPeriod() != 0 && vmEmpModel.getAdviceType() != 0) && vmEmpModel.getUploadNum() == 0) {
            holder.adviceReason.setVisibility(View.VISIBLE);
            // A null reason becomes an empty string, so the label then reads just the prefix
            // instead of "null".
            String adviceReason = vmEmpModel.getAdviceReason() != null ? vmEmpModel.getAdviceReason() : "";
            holder.adviceReason.setText("推荐原因:" + adviceReason);
        } else {
            holder.adviceReason.setVisibility(View.GONE);
        }

        // 预警详细明细
        bindWarnDetail(position, holder, vmEmpModel);
        // Passed to createOutOfStockIntent as the nodeName extra when the out-of-stock path is
        // taken.
        String orgName = vmEmpModel.getNodeName();

        // 运营任务程序
        bindTitle(holder, vmEmpModel);
        
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same test bindLossView uses to choose the "库存" (stock) label over
                // the "缺货" (shortage) label, so both follow one split on vtId.
                if (StatusCodes.isValidCode(vmEmpModel.getVtId())) {
                    Intent intent = new Intent(context, QueryStockActivity.class);
                    intent.putExtra("vmCode", vmEmpModel.getVmCode());
                    intent.putExtra("nodeName", vmEmpModel.getNodeName());
                    // orgId is always 0 here, matching the value createOutOfStockIntent puts on
                    // the other path.
                    intent.putExtra("orgId",0);

                    context.startActivity(intent);
                } else {
                    // The single model is wrapped in a list because createOutOfStockIntent takes
                    // several. With exactly one entry it can also set the cascade extra.
                    List<VmEmpModel> vmEmpModelList = new ArrayList<>();
                    vmEmpModelList.add(vmEmpModel);
                    Intent intent = createOutOfStockIntent(vmEmpModelList, orgName);
                    context.startActivity(intent);
                }
            }
        });

        return view;
    }

    /**
     * Keeps direct references to the row's child views so the binding helpers can reach them
     * without repeated lookups.
     */
    public class DailyItemHolder {
        View progressLayout;
        CircleProgressBar progressBar;
        TextView progressText;
        View lossProgressLayout;
        CircleProgressBar lossProgressBar;
        TextView lossProgressText;
        TextView adviceReason;
        TextView warnDetail;
        ImageView stockImg;
        ImageView topSwitchImg;
        LinearLayout topSwitchWarnLayout;
        TextView vmCode;
        TextView address;
        TextView vmTypeName;
        TextView lossProText;
        TextView lossErrText;
        TextView lossMonText;
        TextView lossOffLineText;
        TextView jilianTag;
        TextView taskLayout;
        TextView vmLossText;
        TextView cupLossText;
        ImageView uploadIcon;
        RelativeLayout rotateView;
        TextView rotateText;
        TextView topProductRotation;

        /**
         * Every field is looked up once per new row. An id missing from daily_list_child_item1
         * leaves that field null, and its first use in a binding helper then throws.
         */
        public DailyItemHolder(View view) {
            // 轮播
            rotateText = (TextView) view.findViewById(R.id.productRotateText);
            rotateView = (RelativeLayout) view.findViewById(R.id.productRotateView);

            topProductRotation = (TextView) view.findViewById(R.id.daily_top_product_rotation);
            uploadIcon = (ImageView) view.findViewById(R.id.daily_child_item1_upload_tv);
            vmCode = (TextView) view.findViewById(R.id.daily_child_item1_vmcode);
            address = (TextView) view.findViewById(R.id.daily_child_item1_address);
            vmTypeName = (TextView) view.findViewById(R.id.daily_child_vm_type_name);

            lossProText = (TextView) view.findViewById(R.id.daily_top_losspro_tv);
            lossMonText = (TextView) view.findViewById(R.id.daily_top_lossMon_tv);
            lossOffLineText = (TextView) view.findViewById(R.id.daily_top_lossOffLine_tv);
            lossErrText = (TextView) view.findViewById(R.id.daily_top_lossErr_tv);

            progressLayout = view.findViewById(R.id.daily_child_item1_progress_layout);
            vmLossText = (TextView) view.findViewById(R.id.vm_loss_text);
            progressBar = (CircleProgressBar) view.findViewById(R.id.daily_child_item1_progress);
            progressText = (TextView) view.findViewById(R.id.daily_child_item1_progress_text);

            lossProgressLayout = view.findViewById(R.id.daily_child_item1_loss_progress_layout);
            cupLossText = (TextView) view.findViewById(R.id.cup_loss_text);
            lossProgressBar = (CircleProgressBar) view.findViewById(R.id.daily_child_item1_loss_progress);
            lossProgressText = (TextView) view.findViewById(R.id.daily_child_item1_loss_progress_text);
            adviceReason = (TextView) view.findViewById(R.id.daily_child_item_advice_reason);
            warnDetail = (TextView) view.findViewById(R.id.daily_child_item_warn_detail);
            topSwitchImg = (ImageView) view.findViewById(R.id.daily_child_item_top_switch_img);
            topSwitchWarnLayout = (LinearLayout) view.findViewById(R.id.daily_child_item_top_switch_warn_detail);
            taskLayout = (TextView) view.findViewById(R.id.daily_child_item1_task_layout);
            jilianTag = (TextView)view.findViewById(R.id.daily_child_jilian_tag);

            // 是否显示缺货售货机备货角标
            stockImg = (ImageView) view.findViewById(R.id.img_item_child_stock);
        }
    }
    
    /**
     * Fills up to two progress rings. vtId 0 hides both and returns early. Otherwise the main ring
     * shows a count and a rate rounded to one decimal against a maximum of 1. For example, a rate
     * of 0.46 is formatted as "0.5" and parsed back, giving half progress. Locale.US keeps '.' as
     * the decimal separator so Float.valueOf can parse the text. Any exception in the try block is
     * caught, and binding continues with the second ring.
     */
    private void bindLossView(DailyItemHolder holder, VmEmpModel vmEmpModel) {
        if (vmEmpModel.getVtId() == 0) {
            holder.lossProgressLayout.setVisibility(View.GONE);
            holder.progressLayout.setVisibility(View.GONE);
            return;
        }
        
        // Colours and stroke are set on every bind because each row's rings are newly inflated.
        holder.progressBar.setColor(0xFFDDDDDD, 0xFFFF6600);
        holder.progressBar.setStrokeWidth(4);

        holder.lossProgressBar.setColor(0xFFDDDDDD, 0xFFFF6600);
        holder.lossProgressBar.setStrokeWidth(4);

        holder.progressLayout.setVisibility(View.VISIBLE);
        try {
            if (StatusCodes.isValidCode(vmEmpModel.getVtId())) {
                holder.vmLossText.setText(vmEmpModel.getVmName() + "库存");
            } else {
                holder.vmLossText.setText(vmEmpModel.getVmName() + "缺货");
            }
            // vtId 13 takes the box loss and rate; every other non-zero vtId takes the vm loss and
            // rate.
            if (vmEmpModel.getVtId() == 13) {
                holder.progressText.setText(String.valueOf(vmEmpModel.getBoxLoss()));
                String result = String.format(Locale.US, "%.1f", vmEmpModel.getBoxRate());
                holder.progressBar.setMax(1);
                holder.progressBar.setProgressWithAnimation(Float.valueOf(result));
            } else {
                holder.progressText.setText(String.valueOf(vmEmpModel.getVmLoss()));
                String result = String.format(Locale.US, "%.1f", vmEmpModel.getVmRate());
                holder.progressBar.setMax(1);
                holder.progressBar.setProgressWithAnimation(Float.valueOf(result));
            }
        } catch (Exception e) {
        }

        // Only one branch can win. A cupboard entry shows box loss and rate; otherwise vtId 16
        // shows vmNum on a full ring (progress 1 of max 1); all remaining entries hide the ring. A
        // vtId 13 entry with a cupboard therefore shows box values on both rings.
        if (vmEmpModel.getIsCupboards() == 1) {
            holder.lossProgressLayout.setVisibility(View.VISIBLE);
            try {
                holder.cupLossText.setText(vmEmpModel.getCupName() + "缺货");
                holder.lossProgressText.setText(String.valueOf(vmEmpModel.getBoxLoss()));
                String result = String.format(Locale.US, "%.1f", vmEmpModel.getBoxRate());
                holder.lossProgressBar.setMax(1);
                holder.lossProgressBar.setProgressWithAnimation(Float.valueOf(result));
            } catch (Exception e) {
            }
        } else if (vmEmpModel.getVtId() == 16) {
            holder.lossProgressLayout.setVisibility(View.VISIBLE);
            holder.cupLossText.setText("缺货量");
            holder.lossProgressText.setText(String.valueOf(vmEmpModel.getVmNum()));
            holder.lossProgressBar.setMax(1);
            holder.lossProgressBar.setProgressWithAnimation(1);
        } else {
            holder.lossProgressLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Picks one drawable from the supply period (1, 2, 0 or 3), the advice type and the loss type,
     * using -1 as "no icon". After that, maintain == 1 replaces the pick, and uploadNum > 0
     * replaces it again, so the done icon wins over the executing icon. For example, period 2,
     * advice type 1 and loss type 4 gives dsa_am_high, because loss types 4 and 5 share the am
     * drawables in all four tables.
     */
    private void setStatusIcon(ImageView imageView, VmEmpModel vmEmpModel) {
        // Starts visible and is hidden only at the end, when no rule picked a drawable.
        imageView.setVisibility(View.VISIBLE);
        int baseAdviceSrc = -1;
        if (vmEmpModel.getRcSuppyPeriod() == 1) {
            // 上午
            if (vmEmpModel.getAdviceType() == 1) {
                // 必补货
                switch (vmEmpModel.getLossType()) {
                    case 1:
                        // 微缺
                        baseAdviceSrc = R.drawable.dsa_am_low;
                        break;
                    case 2:
                        // 半缺
                        baseAdviceSrc = R.drawable.dsa_am_middle;
                        break;
                    case 3:
                        // 多缺
                        baseAdviceSrc = R.drawable.dsa_am_high;
                        break;
                    case 4:
                        // 缺货
                        baseAdviceSrc = R.drawable.dsa_am_high;
                        break;
                    case 5:
                        // 全缺
                        baseAdviceSrc = R.drawable.dsa_am_high_high;
                        break;
                    // Any loss type outside 1 to 5, including 0, falls back to the tiny drawable
                    // of the current table.
                    default:
                        baseAdviceSrc = R.drawable.dsa_am_tiny;
                        break;
                }
            } else if (vmEmpModel.getAdviceType() == 2) {
                // 建议补货
                switch (vmEmpModel.getLossType()) {
                    case 1:
                        // 微缺
                        baseAdviceSrc = R.drawable.dsc_am_low;
                        break;
                    case 2:
                        // 半缺
                        baseAdviceSrc = R.drawable.dsc_am_middle;
                        break;
                    case 3:
                        // 多缺
                        baseAdviceSrc = R.drawable.dsc_am_high;
                        break;
                    // For advice type 2, loss types 4 and 5 reuse the same drawables as advice
                    // type 1.
                    case 4:
                        // 缺货
                        baseAdviceSrc = R.drawable.dsa_am_high;
                        break;
                    case 5:
                        // 全缺
                        baseAdviceSrc = R.drawable.dsa_am_high_high;
                        break;
                    default:
                        baseAdviceSrc = R.drawable.dsc_am_tiny;
                        break;
                }
            }
        } else if (vmEmpModel.getRcSuppyPeriod() == 2) { // 下午
            if (vmEmpModel.getAdviceType() == 1) {
                // 必补货
                switch (vmEmpModel.getLossType()) {
                    case 1:
                        // 微缺
                        baseAdviceSrc = R.drawable.dsa_pm_low;
                        break;
                    case 2:
                        // 半缺
                        baseAdviceSrc = R.drawable.dsa_pm_middle;
                        break;
                    case 3:
                        // 多缺
                        baseAdviceSrc = R.drawable.dsa_pm_high;
                        break;
                    case 4:
                        // 缺货
                        baseAdviceSrc = R.drawable.dsa_am_high;
                        break;
                    case 5:
                        // 全缺
                        baseAdviceSrc = R.drawable.dsa_am_high_high;
                        break;
                    default:
                        baseAdviceSrc = R.drawable.dsa_pm_tiny;
                        break;
                }
            } else if (vmEmpModel.getAdviceType() == 2) {
                // 建议补货
                switch (vmEmpModel.getLossType()) {
                    case 1:
                        // 微缺
                        baseAdviceSrc = R.drawable.dsc_pm_low;
                        break;
                    case 2:
                        // 半缺
                        baseAdviceSrc = R.drawable.dsc_pm_middle;
                        break;
                    case 3:
                        // 多缺
                        baseAdviceSrc = R.drawable.dsc_pm_high;
                        break;
                    case 4:
                        // 缺货
                        baseAdviceSrc = R.drawable.dsa_am_high;
                        break;
                    case 5:
                        // 全缺
                        baseAdviceSrc = R.drawable.dsa_am_high_high;
                        break;
                    default:
                        baseAdviceSrc = R.drawable.dsc_pm_tiny;
                        break;
                }
            }
        } else if (vmEmpModel.getRcSuppyPeriod() == 0) { // 0:自定义
            if (vmEmpModel.getAdviceType() == 0) {
                baseAdviceSrc = R.drawable.ds_custom;
            } else {
                baseAdviceSrc = R.drawable.ds_custom_gray;
            }
        } else if (vmEmpModel.getRcSuppyPeriod() == 3) {
            if (vmEmpModel.getAdviceType() != 0) {
                baseAdviceSrc = R.drawable.ds_custom;
            } else {
                baseAdviceSrc = R.drawable.ds_custom_gray;
            }
        }
        // 执行中
        if (vmEmpModel.getMaintain() == 1) {
            baseAdviceSrc = R.drawable.ds_exe;
        }

        // 已补货
        if (vmEmpModel.getUploadNum() > 0) {
            baseAdviceSrc = R.drawable.ds_up_done;
        }
        // An unknown supply period with no overrides also arrives here with -1 and hides the icon.
        if (baseAdviceSrc == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(baseAdviceSrc);
        }
    }
    
    /**
     * Builds one OutOfStockVmInfo per model, holding its vmCode, its vtId and four flags in a
     * fixed order: advice type 1, coin warning, network warning and fault warning. A warning flag
     * is true when its string is non-empty; TextUtils.isEmpty counts null as empty.
     */
    private Intent createOutOfStockIntent(List<VmEmpModel> vmEmpModelList, String nodeName) {
        Intent intent = new Intent();
        intent.setClass(context, OutOfStockActivity.class);
        // The isJiLian extra is added only for a single cascaded entry; in every other case it is
        // left out rather than set to false.
        if (vmEmpModelList.size() == 1 && vmEmpModelList.get(0).getHasCascade() > 0) {
            intent.putExtra("isJiLian", true);
        }

        List<OutOfStockVmInfo> outOfStockVmInfoList = new ArrayList<>();
        for (VmEmpModel vmEmpModel : vmEmpModelList) {
            boolean isCoinWarn = vmEmpModel != null && !TextUtils.isEmpty(vmEmpModel.getCoinWarn());
            boolean isNetWarn = vmEmpModel != null && !TextUtils.isEmpty(vmEmpModel.getNetWarn());
            boolean isFaultWarn = vmEmpModel != null && !TextUtils.isEmpty(vmEmpModel.getFaultWarn());
            OutOfStockVmInfo outOfStockVmInfo = new OutOfStockVmInfo(vmEmpModel.getVmCode(), new boolean[]{
                    vmEmpModel.getAdviceType() == 1,
                    isCoinWarn,
                    isNetWarn,
                    isFaultWarn
            });
            outOfStockVmInfo.vtId = vmEmpModel.getVtId();
            outOfStockVmInfoList.add(outOfStockVmInfo);
        }
        // The cast holds because the list was created as an ArrayList above.
        intent.putParcelableArrayListExtra("vm_info", (ArrayList<? extends Parcelable>) outOfStockVmInfoList);
        intent.putExtra("orgId", 0);
        intent.putExtra("nodeName", nodeName);
        return intent;
    }

    /**
     * Each of the three badges shows when its warning string is non-empty, null counting as empty.
     * The count badge needs both a non-zero advice type and a non-zero period, plus adviceNum of
     * at least 2. For example, adviceNum 3 is formatted into the string resource, while adviceNum
     * 1 hides the badge.
     */
    private void bindWarnIcons(DailyItemHolder holder, VmEmpModel vmEmpModel) {
        if (!TextUtils.isEmpty(vmEmpModel.getCoinWarn())) {
            holder.lossMonText.setVisibility(View.VISIBLE);
        } else {
            holder.lossMonText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vmEmpModel.getNetWarn())) {
            holder.lossOffLineText.setVisibility(View.VISIBLE);
        } else {
            holder.lossOffLineText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(vmEmpModel.getFaultWarn())) {
            holder.lossErrText.setVisibility(View.VISIBLE);
        } else {
            holder.lossErrText.setVisibility(View.GONE);
        }

        if ((vmEmpModel.getAdviceType() != 0 && vmEmpModel.getRcSuppyPeriod() != 0)) {
            int adviceNum = vmEmpModel.getAdviceNum();
            String txt = "";
            if (adviceNum >= 2) {
                holder.lossProText.setVisibility(View.VISIBLE);
                txt = context.getString(R.string.daily_advice_loss_pro_x_times, adviceNum);
                holder.lossProText.setText(txt);
            } else {
                holder.lossProText.setVisibility(View.GONE);
            }
        } else {
            holder.lossProText.setVisibility(View.GONE);
        }
    }
    
    /**
     * Builds a multi-line detail text, then sets up the rotation task block, then lets the model's
     * expanded flag decide final visibility. Because the expanded check runs last, it overrides
     * the earlier visibility settings for warnDetail and rotateView.
     */
    private void bindWarnDetail(final int position, final DailyItemHolder holder, final VmEmpModel vmEmpModel) {
        // 告警详情
        StringBuilder warnSb = new StringBuilder();

        // The restock line is skipped for vtId 16 and whenever the period or the advice type is 0.
        if (vmEmpModel.getRcSuppyPeriod() != 0 && vmEmpModel.getAdviceType() != 0 && vmEmpModel.getVtId() != 16) {
            // Only period 1 gets the "before 13:00" wording; any other non-zero period, such as 2
            // or 3, gets "after 13:00".
            if (vmEmpModel.getRcSuppyPeriod() == 1) {
                warnSb.append("补货:今日推荐补货" + vmEmpModel.getAdviceNum() + "次，本次建议在13:00前完成补货");
                warnSb.append("\n");
            } else {
                warnSb.append("补货:今日推荐补货" + vmEmpModel.getAdviceNum() + "次，本次建议在13:00后完成补货");
                warnSb.append("\n");
            }
        }

        if (!TextUtils.isEmpty(vmEmpModel.getNetWarn())) {
            warnSb.append("断网:开始时间");
            warnSb.append(vmEmpModel.getNetWarn());
            warnSb.append("\n");
        }


        List<WarnMessage> warnMessages = vmEmpModel.getWarnMessage();

        // Each message adds one line with its code, name and creation time, in list order.
        if (warnMessages != null && warnMessages.size() > 0) {
            for (int i = 0; i < warnMessages.size(); i++) {
                WarnMessage warnMessage = warnMessages.get(i);
                warnSb.append("故障:故障代码" + warnMessage.getWarnId() + ",");
                warnSb.append(warnMessage.getWarnName() + ",");
                warnSb.append("开始时间:" + warnMessage.getCreated());
                warnSb.append("\n");
            }
        }
        String warnStr = warnSb.toString();
        // The text is empty only when none of the appends above ran.
        if (TextUtils.isEmpty(warnStr)) {
            holder.warnDetail.setVisibility(View.GONE);
        } else {
            holder.warnDetail.setVisibility(View.VISIBLE);
            holder.warnDetail.setText(warnStr);
        }

        //轮播相关
        if (TextUtils.isEmpty(vmEmpModel.missionName)) {
            holder.rotateView.setVisibility(View.GONE);
            holder.topProductRotation.setVisibility(View.GONE);
            holder.rotateText.setVisibility(View.GONE);
        } else {
            holder.topProductRotation.setVisibility(View.VISIBLE);
            holder.rotateView.setVisibility(View.VISIBLE);
            // Html.fromHtml collapses the "\n", so the explicit <br> is what actually breaks the
            // line.
            String result = "<font color = '#FF6600'>" + vmEmpModel.missionName + "</font> 待完成 " + "<font color = '#FF6600'>" + vmEmpModel.waitNumber
                    + "</font>/进行中" + " <font color = '#FF6600'>" + vmEmpModel.progressNumber + "</font>\n<br>请在" + vmEmpModel.timePeriod + "之前完成该任务！";
            holder.rotateText.setText(Html.fromHtml(result));

            holder.rotateText.setVisibility(View.VISIBLE);

            // vtId is sent as a String extra here, unlike the int vtId stored in OutOfStockVmInfo.
            holder.rotateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ProductRotateTaskActivity.class);
                    intent.putExtra("vtId", String.valueOf(vmEmpModel.getVtId()));
                    intent.putExtra("vmCode", vmEmpModel.getVmCode());
                    intent.putExtra("vmAddress", vmEmpModel.getNodeName());
                    context.startActivity(intent);
                }
            });
        }


        // The flag lives on the model, so the expanded state survives each fresh inflation. When
        // expanded, warnDetail is shown even if the detail text is empty.
        if (vmEmpModel.isExpandedOfWarn()) {
            holder.topSwitchImg.setBackgroundResource(R.drawable.ico_top);
            holder.warnDetail.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(vmEmpModel.missionName)) {
                holder.rotateView.setVisibility(View.GONE);
            } else {
                holder.rotateView.setVisibility(View.VISIBLE);
                holder.rotateText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.topSwitchImg.setBackgroundResource(R.drawable.ico_down_gray);
            // When collapsed, topProductRotation stays visible if a mission exists; only the
            // detail text and the rotate view are hidden.
            holder.warnDetail.setVisibility(View.GONE);
              holder.rotateView.setVisibility(View.GONE);

        }

        // The flag is flipped first, then the arrow rotates from 0 to 180. When the animation
        // ends, the animation is cleared and notifyDataSetChanged rebinds every row, so the arrow
        // drawable and the visibilities come from the flipped flag rather than the rotation.
        holder.topSwitchWarnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vmEmpModel.setExpandedOfWarn(!vmEmpModel.isExpandedOfWarn());
                Animation rotateAnimation= AnimationFactory.rotateAnimation(0,180,250,true);

                rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        holder.topSwitchImg.clearAnimation();
                        notifyDataSetChanged();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                holder.topSwitchImg.startAnimation(rotateAnimation);
            }
        });
    }

    /**
     * Hides the title view when the title is null or empty. The click listener is attached either
     * way. A tap navigates to the bridge class registered under the key "NTaskActivity" with null
     * extras, through the BaseActivity cast of context.
     */
    private void bindTitle(final DailyItemHolder holder, VmEmpModel vmEmpModel) {
        String taskTitle = vmEmpModel.getTitleName();
        if (TextUtils.isEmpty(taskTitle)) {
            holder.taskLayout.setVisibility(View.GONE);
        } else {
            holder.taskLayout.setVisibility(View.VISIBLE);
            holder.taskLayout.setText(taskTitle);
        }

        holder.taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).navigateToClassName(ActivityBridgeLoader.activityBridges.get("NTaskActivity"), null);
            }
        });
    }

}
