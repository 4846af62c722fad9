/*
 * Shows the detail screen for one sub-item of a machine change order and fetches that sub-item
 * from the server by its sub id. onCreate reads the launching intent's extras: the node name for
 * the title, the main and sub ids, a state type and a customer type. It then builds a VmRequester
 * wired to netCallback and requests the sub-list detail. When the matching response arrives,
 * handleNetSuccess parses it into detailBody and fills the screen in a fixed order: status flags,
 * node and machine info, photo strips, then task info and work flow. stateType and customerType
 * are set before the request is sent, and the bind calls read them to decide which rows to show or
 * hide.
 */
package com.melsafen.cn.telraro.changevm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.SubListDetailModel;
import com.melsafen.cn.datamodel.telraro.SubListDetailsBody;
import com.melsafen.cn.telraro.R;

import app.decoration.AxisYDecoration;
import me.iwf.photopicker.PhotoPreview;
import app.recycler.decor.ConfirmImageView;
import telraro.ui.VmRequester;
import telraro.ui.WorkFlowAdapter;
import app.util.TextHelper;

import java.util.ArrayList;

public class ChangeVmDetailActivity extends BaseActivity
{
    /**
     * Starts as an empty body and is replaced by the parsed body in handleNetSuccess. Every bind
     * method reads from this field rather than taking a parameter.
     */
    private SubListDetailsBody detailBody = new SubListDetailsBody();
    /**
     * Alias for the activity itself, used for string lookups, intents and as the host that the
     * photo preview is started from (cast to BaseActivity).
     */
    private Context context = this;
    private VmRequester presenter;
    /**
     * Written only by readNodeName when it is given a non-null bundle; onCreate keeps its title in
     * a local variable of the same name.
     */
    private String nodeName;
    private String idOfMain;
    private String idOfSub;
    private int stateOfMoreInfo;
    /**
     * Compared with the body's status in bindTaskInfo to decide whether the manager and
     * acceptance-time lines appear.
     */
    private String statusAccepted = "5";
    /**
     * Filled from the "stateOfMoreInfo" extra. In bindTaskInfo, 0 hides the distribution-date row,
     * 2 and 3 hide the more-info row, and 1 or any other value changes nothing.
     */
    private int stateType;
    /**
     * When true, bindTaskInfo reveals the done-date row and fills it with the deploy time.
     */
    private boolean showDoneDate = false;
    /**
     * Filled from the "customer_type" extra. In bindNodeInfo, 1 shows the customer contact pair
     * and any other value shows partner rows; 0 also hides the join-type row.
     */
    private int customerType;

    private void bindTaskInfo() {
        /**
         * 更多信息点击事件
         */
        final LinearLayout ll_more_info = (LinearLayout) findViewById(R.id.ll_more_info);
        // The listener is attached only if the row is visible at this moment. The stateType switch
        // further down can still hide this same view afterwards, for stateType 2 or 3.
        if (ll_more_info.getVisibility() == View.VISIBLE) {
            ll_more_info.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // Hands the main id, main number and node name to the more-detail screen; the
                    // node name travels under the key "empName", and that screen uses it as its
                    // first title.
                    Intent intent = new Intent(context, ChangeVmMoreDetailActivity.class);
                    intent.putExtra("idOfMain", idOfMain);
                    intent.putExtra("numOfMain", detailBody.getNumber());
                    intent.putExtra("empName", detailBody.getNode_name());
                    startActivity(intent);
                }
            });
        }

        // 工单流程
        if (detailBody.getWork_flow() != null && detailBody.getWork_flow().size() > 0) {
            // Bound only when the flow has at least one step; a null or empty flow leaves the list
            // untouched.
            RecyclerView rv = (RecyclerView) findViewById(R.id.rv_work_flow_lay);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(new WorkFlowAdapter(detailBody.getWork_flow()));
            // Checking the count first stops repeated binds, such as a second response, from
            // stacking extra axis decorations on the same list.
            if (rv.getItemDecorationCount() == 0) {
                rv.addItemDecoration(new AxisYDecoration());
            }
        }

        // 任务基本信息
        TextView tv_task_id = (TextView) findViewById(R.id.tv_task_id);
        LinearLayout ll_task_id_title = (LinearLayout) findViewById(R.id.task_id_title);
        TextView tv_submit_date = (TextView) findViewById(R.id.tv_task_submit_date);
        LinearLayout ll_submit_date_title = (LinearLayout) findViewById(R.id.task_submit_date_title);
        LinearLayout ll_distribut_date_title = (LinearLayout) findViewById(R.id.task_distribut_date_title);
        TextView tv_task_done_date = (TextView) findViewById(R.id.tv_task_done_date);
        LinearLayout ll_task_done_title = (LinearLayout) findViewById(R.id.task_done_date_title);
        if (showDoneDate) {
            ll_task_done_title.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(detailBody.getDeploy_time(), tv_task_done_date);
        }
        TextView tv_salesman = (TextView) findViewById(R.id.tv_salesman);
        LinearLayout ll_salesman_title = (LinearLayout) findViewById(R.id.salesman_title);
        TextHelper.setTextIfNotEmpty(detailBody.getNumber(), tv_task_id);
        TextHelper.setTextIfNotEmpty(detailBody.getAdd_time(), tv_submit_date);
        TextHelper.setTextIfNotEmpty(detailBody.getSalesman(), tv_salesman);
        // Runs after the listener setup above, so hiding ll_more_info here hides the very row that
        // already received a click listener.
        switch (stateType) {
            case 0:
                ll_distribut_date_title.setVisibility(View.GONE);
                break;
            case 1:
                break;
            case 2:
                ll_more_info.setVisibility(View.GONE);
                break;
            case 3:
                ll_more_info.setVisibility(View.GONE);
                break;
        }

        // 按钮控制
        String state = detailBody.getStatus();
        if ("6".equals(state) || "5".equals(state)) {
        } else if ("15".equals(state)) {
        }

        // 经理信息
        if (detailBody.getStatus().equals(statusAccepted)) {
            // Reached only when status equals statusAccepted. Each line is formatted through a
            // resource string, with the deploy manager and the check time filled in.
            TextView tv_manager_accept = (TextView) findViewById(R.id.tv_manager_accept);
            TextView tv_accept_time = (TextView) findViewById(R.id.tv_accept_time);
            tv_manager_accept.setVisibility(View.VISIBLE);
            tv_accept_time.setVisibility(View.VISIBLE);
            tv_manager_accept.setText(context.getString(R.string.manager_accept_, detailBody.getDeploy_manager()));
            tv_accept_time.setText(context.getString(R.string.accept_time_, detailBody.getCheck_time()));
        }

        if (detailBody.getWork_flow() != null && detailBody.getWork_flow().size() > 0) {
            RecyclerView rv = (RecyclerView) findViewById(R.id.rv_work_flow_lay);
            rv.setLayoutManager(new LinearLayoutManager(context));
            rv.setAdapter(new WorkFlowAdapter(detailBody.getWork_flow()));
            if (rv.getItemDecorationCount() == 0) {
                rv.addItemDecoration(new AxisYDecoration());
            }
        }
    }
    /**
     * Builds three photo strips (node, electric, products) from detailBody's image lists. A strip
     * is rebuilt only when its list is non-null and non-empty; otherwise its existing children
     * stay as they were. Each thumbnail opens a read-only preview of its own strip, starting at
     * its own position.
     */
    private void showPhotos() {
        LinearLayout ll_photos_node_imgs = (LinearLayout)findViewById(R.id.ll_photos_node_imgs);
        LinearLayout ll_photos_electric_imgs = (LinearLayout)findViewById(R.id.ll_photos_electric_imgs);
        LinearLayout ll_photos_products_imgs = (LinearLayout)findViewById(R.id.ll_photos_products_imgs);
        if (detailBody.getNode_image() != null) {
            int i = 0;
            // A fresh list per strip gives every click listener in that strip the same list to
            // preview. Its elements are cast to String when each thumbnail is built.
            final ArrayList photos = new ArrayList();
            photos.clear();
            photos.addAll(detailBody.getNode_image());
            if (photos.size() > 0) {
                // Clearing first means a repeated bind replaces the thumbnails instead of
                // appending duplicates.
                ll_photos_node_imgs.removeAllViews();
                int size = photos.size();
                for (i = 0; i < size; i++) {
                    // Each view gets its index and the strip size. For example, three node images
                    // give views at positions 0, 1 and 2, each told the size is 3.
                    final ConfirmImageView photoView = new ConfirmImageView(context, i, (String) photos.get(i), size);
                    ll_photos_node_imgs.addView(photoView.getItemView());
                    photoView.setListener(new ConfirmImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Opens the preview at the clicked position with the delete button
                            // hidden, hosted by this activity.
                            PhotoPreview.builder().setShowDeleteButton(false).setPhotos(photos).setCurrentItem(position).start((BaseActivity) context);
                        }
                    });
                }
            }
        }
        // Same rebuild for the electric images strip.
        if (detailBody.getElectric_image() != null) {
            int i = 0;
            final ArrayList photos = new ArrayList();
            photos.clear();
            photos.addAll(detailBody.getElectric_image());
            if (photos.size() > 0) {
                ll_photos_electric_imgs.removeAllViews();
                int size = photos.size();
                for (i = 0; i < size; i++) {
                    final ConfirmImageView photoView = new ConfirmImageView(context, i, (String) photos.get(i), size);
                    ll_photos_electric_imgs.addView(photoView.getItemView());
                    photoView.setListener(new ConfirmImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            PhotoPreview.builder().setShowDeleteButton(false).setPhotos(photos).setCurrentItem(position).start((BaseActivity) context);
                        }
                    });
                }
            }
        }
        // Same rebuild for the products images strip.
        if (detailBody.getProducts_image() != null) {
            int i = 0;
            final ArrayList photos = new ArrayList();
            photos.clear();
            photos.addAll(detailBody.getProducts_image());
            if (photos.size() > 0) {
                ll_photos_products_imgs.removeAllViews();
                int size = photos.size();
                for (i = 0; i < size; i++) {
                    final ConfirmImageView photoView = new ConfirmImageView(context, i, (String) photos.get(i), size);
                    ll_photos_products_imgs.addView(photoView.getItemView());
                    photoView.setListener(new ConfirmImageView.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            PhotoPreview.builder().setShowDeleteButton(false).setPhotos(photos).setCurrentItem(position).start((BaseActivity) context);
                        }
                    });
                }
            }
        }
    }
    //获取点位名称
    private String readNodeName(Bundle savedInstanceState)
    {
        // A null bundle returns the node_name_errer string and leaves the field unchanged.
        // Otherwise the "nodeName" value is stored in the field and returned; it is null when that
        // key is absent.
        if (savedInstanceState == null)
        {
            return getString(R.string.node_name_errer);
        }
        return nodeName = savedInstanceState.getString("nodeName");
    }
    //网络回调
    @Override
    protected void handleNetSuccess(int requestCode, RequestBean requestBean, String result) {
        // 子列表详情
        if (requestBean.getUrl().contains("/cli/deploy_revoke_vm/get_change_sub_list_detail")) {
            // Only responses whose URL contains the sub-list detail path are handled; any other
            // URL is ignored here. The parsed body replaces detailBody before any bind runs.
            SubListDetailModel mainListDetailModel = GsonUtils.fromJson(result, SubListDetailModel.class);
            detailBody = mainListDetailModel.getBody();

            // bindTaskInfo runs last, so its stateType-driven hiding applies after the other
            // sections are filled.
            bindStatusInfo();
            bindNodeInfo();
            showPhotos();
            bindTaskInfo();
        }
    }
    //绑定状态
    public void bindStatusInfo()
    {
        // A flag equal to "0" shows the no string, and any other value shows yes.
        TextView tv_has_stage = (TextView) findViewById(R.id.tv_has_stage);
        TextView tv_has_parking = (TextView) findViewById(R.id.tv_has_parking);
        TextView tv_need_canopy = (TextView) findViewById(R.id.tv_need_canopy);
        TextView tv_has_lift = (TextView) findViewById(R.id.tv_has_lift);
        TextView tv_remark = (TextView) findViewById(R.id.tv_remark);

        tv_has_stage.setText(detailBody.getHas_stage().equals("0") ? context.getString(R.string.no) : context.getString(R.string.yes));
        tv_has_parking.setText(detailBody.getHas_parking().equals("0") ? context.getString(R.string.no) : context.getString(R.string.yes));
        tv_need_canopy.setText(detailBody.getNeed_canopy().equals("0") ? context.getString(R.string.no) : context.getString(R.string.yes));
        // The lift row shows none for "0"; otherwise it shows length*width*height followed by the
        // metre unit string. For example, 1.2, 0.8 and 2 become "1.2*0.8*2" plus the unit.
        tv_has_lift.setText(detailBody.getHas_lift().equals("0") ? context.getString(R.string.none) : detailBody.getLift_length() + "*" + detailBody.getLift_width() + "*" + detailBody.getLift_height() + context.getString(R.string.unit_m));
        TextHelper.setTextIfNotEmpty(detailBody.getRemark(), tv_remark);
    }
    //绑定结点信息
    public void bindNodeInfo()
    {
        // Fills the node, contact, schedule and machine fields; which contact rows appear depends
        // on customerType.
        TextView tv_node_name = (TextView) findViewById(R.id.tv_node_name);
        TextView tv_node_address = (TextView) findViewById(R.id.node_address);
        TextView tv_machine_name = (TextView) findViewById(R.id.tv_machine_name);
        TextView tv_node_attribute = (TextView) findViewById(R.id.node_attribute);
        TextView tv_distribut_line = (TextView) findViewById(R.id.tv_distribut_line);
        RelativeLayout rl_line_name = (RelativeLayout)findViewById(R.id.rl_line_name);
        TextView tv_linkman = (TextView) findViewById(R.id.tv_contact_name);
        TextView tv_phonenumber = (TextView) findViewById(R.id.tv_contact_phone);
        TextView kehulianxiren = (TextView) findViewById(R.id.kehulianxiren);
        TextView lianxidianhua = (TextView) findViewById(R.id.lianxidianhua);
        RelativeLayout rl_partner_name = (RelativeLayout)findViewById(R.id.v_partner_name);
        RelativeLayout rl_partner_phone = (RelativeLayout)findViewById(R.id.v_partner_phone);
        TextView partner_name = (TextView) findViewById(R.id.partner_name);
        TextView partner_phone = (TextView) findViewById(R.id.partner_phone);
        TextView tv_appointment_deploy_time = (TextView) findViewById(R.id.tv_appointment_deploy_time);
        TextView tv_suggest_deploy_time = (TextView) findViewById(R.id.tv_suggest_deploy_begin);
        TextView tv_vmid = (TextView) findViewById(R.id.tv_vmid);
        TextView tv_serial_code = (TextView) findViewById(R.id.tv_serial_code);

        /**新机型信息*/
        TextView tv_machine_name_new = (TextView) findViewById(R.id.tv_machine_name_new);
        TextView tv_vmid_new = (TextView) findViewById(R.id.tv_vmid_new);
        TextView tv_serial_code_new = (TextView) findViewById(R.id.tv_serial_code_new);

        TextHelper.setTextIfNotEmpty(detailBody.getNode_name(), tv_node_name);
        TextHelper.setTextIfNotEmpty(detailBody.getNode_address(), tv_node_address);
        TextHelper.setTextIfNotEmpty(detailBody.getMachine_type_name(), tv_machine_name);
        TextHelper.setTextIfNotEmpty(detailBody.getOperation_mode(), tv_node_attribute);
        TextHelper.setTextIfNotEmpty(detailBody.getLine(), tv_distribut_line);
        TextHelper.setTextIfNotEmpty(detailBody.getContact_name(), tv_linkman);
        TextHelper.setTextIfNotEmpty(detailBody.getContact_phone(), tv_phonenumber);
        // For type 1, the customer contact views are revealed and filled from contact_name1 and
        // phone1. Otherwise each partner row is revealed only when its value is neither null nor
        // empty, following TextUtils.isEmpty.
        if (customerType == 1)
        {
            kehulianxiren.setVisibility(View.VISIBLE);
            lianxidianhua.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(detailBody.contact_name1,kehulianxiren);
            TextHelper.setTextIfNotEmpty(detailBody.phone1,lianxidianhua);
        }
        else
        {
            if (!TextUtils.isEmpty(detailBody.partner_name))
            {
                rl_partner_name.setVisibility(View.VISIBLE);
                TextHelper.setTextIfNotEmpty(detailBody.partner_name, partner_name);
            }
            if (!TextUtils.isEmpty(detailBody.partner_phone))
            {
                rl_partner_phone.setVisibility(View.VISIBLE);
                TextHelper.setTextIfNotEmpty(detailBody.partner_phone, partner_phone);
            }
        }
        TextHelper.setTextIfNotEmpty(detailBody.getAppointment_deploy_time(), tv_appointment_deploy_time);
        TextHelper.setTextIfNotEmpty(detailBody.getSuggest_deploy_time(), tv_suggest_deploy_time);
        // The current machine's code and serials go here; the three lines after this take the
        // n-prefixed getters for the replacement machine.
        TextHelper.setTextIfNotEmpty(detailBody.getVm_code(), tv_vmid);
        TextHelper.setTextIfNotEmpty(detailBody.getSerials(), tv_serial_code);
        TextHelper.setTextIfNotEmpty(detailBody.getMachine_ntype_name(), tv_machine_name_new);
        TextHelper.setTextIfNotEmpty(detailBody.getVm_ncode(), tv_vmid_new);
        TextHelper.setTextIfNotEmpty(detailBody.getNserials(), tv_serial_code_new);

        //如果customer_type为0（合作伙伴），join_type隐藏不显示，否则显示join_type的值
        if (customerType == 0){
            // customerType 0 hides the whole join-type row; any other value, including 1, fills it
            // from the body.
            RelativeLayout rl_join_type = (RelativeLayout) findViewById(R.id.rl_join_type);
            rl_join_type.setVisibility(View.GONE);
        }else {
            TextView tv_join_type = (TextView) findViewById(R.id.tv_join_type);
            TextHelper.setTextIfNotEmpty(detailBody.getJoin_type(), tv_join_type);
        }
    }
    /**
     * getInt returns 0 when "stateOfMoreInfo" or "customer_type" is absent, which hides the
     * distribution-date row and the join-type row. The progress flag is raised just before the
     * request is sent, and the response reaches handleNetSuccess through netCallback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_vm_detail);
        enableHomeUp();
        Bundle extras = getIntent().getExtras();
        // The intent extras are passed where a saved state would normally go, so the title comes
        // from the "nodeName" extra, or from the error string when the intent carries no extras.
        String nodeName = readNodeName(extras);
        setTitle(nodeName);
        idOfMain = extras.getString("idOfMain");
        idOfSub = extras.getString("idOfSub");
        stateType = extras.getInt("stateOfMoreInfo");
        customerType = extras.getInt("customer_type");
        presenter = new VmRequester(this, netCallback);
        progressShowing = true;
        presenter.getChangeSubListDetail(idOfSub);
    }
}
