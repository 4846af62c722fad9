/*
 * Inflates a scroll-view layout and fills it once, inside the constructor, from a revoke task's
 * detail body, so the view returned by getView is complete as soon as build returns. The nested
 * builder requires the context and body in its constructor, and it also collects an optional mode,
 * customer type and withdraw-time flag. build passes the builder to the private constructor, which
 * copies those values before inflating. fillViews then writes each body field into its text view
 * and uses customerType, mode and the flag to show or hide the partner, customer-type, extra-data
 * and withdraw-time rows. It attaches a workflow list only when the body has steps.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsafen.cn.telraro.R;

import app.decoration.AxisYDecoration;
import app.recycler.decor.ConfirmImageView;
import app.util.TextHelper;
import telraro.ui.WorkFlowAdapter;

/**
 * Builds the detail view of a revoke task from its detail body.
 * Mode 1 also shows the scene photos and the extra data section.
 */
public class RevokeVmDetailView {

    /**
     * Any setting left unset keeps its Java default. Mode stays 0, which hides the extra data
     * section. showWithdrawTime stays false, and customerType stays null, which shows the join
     * type row.
     */
    public static class RevokeVmDetailViewBuilder {
        private Context context;
        private RevokeVmDetailModel.Body body;
        private int mode;
        private boolean showWithdrawTime;
        private String customerType;

        public RevokeVmDetailViewBuilder(Context context, RevokeVmDetailModel.Body body) {
            this.context = context;
            this.body = body;
        }

        /**
         * The view is filled once inside the constructor from copied values, so setters called on
         * this builder after build have no effect on the built view.
         */
        public RevokeVmDetailView build() {
            return new RevokeVmDetailView(this);
        }

        public RevokeVmDetailViewBuilder setCustomerType(String customerType) {
            this.customerType = customerType;
            return this;
        }

        public RevokeVmDetailViewBuilder setShowWithdrawTime(boolean showWithdrawTime) {
            this.showWithdrawTime = showWithdrawTime;
            return this;
        }

        public RevokeVmDetailViewBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }
    }

    private Context context;
    private RevokeVmDetailModel.Body body;
    private int mode;
    private boolean showWithdrawTime;
    private String customerType;
    /**
     * It is inflated without a parent, so the caller must add it to a container before it is
     * displayed.
     */
    private ScrollView rootView;

    private RevokeVmDetailView(RevokeVmDetailViewBuilder builder) {
        this.context = builder.context;
        this.body = builder.body;
        this.mode = builder.mode;
        this.showWithdrawTime = builder.showWithdrawTime;
        this.customerType = builder.customerType;

        rootView = (ScrollView) LayoutInflater.from(context)
                .inflate(R.layout.revoke_vm_detail_holder_mger_layout, null, false);

        fillViews(rootView, body);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Any value other than 1, including the builder's default 0, takes the non-photo path.
     */
    private boolean isModeOne() {
        return mode == 1;
    }

    /**
     * body must be non-null. This method calls equals directly on the has_stage, has_parking and
     * need_canopy values, so the body needs all three.
     */
    private void fillViews(ScrollView root, RevokeVmDetailModel.Body body) {
        LinearLayout llHasMoreData = root.findViewById(R.id.ll_has_more_data);
        TextView machineName = (TextView) root.findViewById(R.id.tv_machine_name);
        TextView nodeName = root.findViewById(R.id.tv_node_name);
        TextView nodeAddress = root.findViewById(R.id.tv_node_address);
        TextView contactName = (TextView) root.findViewById(R.id.tv_contact_name);
        TextView contactPhone = (TextView) root.findViewById(R.id.tv_contact_phone);
        TextView hasStage = (TextView) root.findViewById(R.id.tv_has_stage);
        TextView hasParking = (TextView) root.findViewById(R.id.tv_has_parking);
        TextView needCanopy = (TextView) root.findViewById(R.id.tv_need_canopy);
        TextView liftSize = (TextView) root.findViewById(R.id.tv_lift_size);
        TextView remark = (TextView) root.findViewById(R.id.tv_remark);
        TextView taskNumber = (TextView) root.findViewById(R.id.tv_task_id);
        TextView addTime = (TextView) root.findViewById(R.id.tv_task_submit_date);
        TextView empName = root.findViewById(R.id.tv_salesman);

        TextView customerNames = (TextView) root.findViewById(R.id.kehulianxiren);
        TextView customerPhones = (TextView) root.findViewById(R.id.lianxidianhua);
        RelativeLayout vPartnerName = root.findViewById(R.id.v_partner_name);
        RelativeLayout vPartnerPhone = root.findViewById(R.id.v_partner_phone);
        TextView partnerName = (TextView) root.findViewById(R.id.partner_name);
        TextView partnerPhone = (TextView) root.findViewById(R.id.partner_phone);
        // The customer contact rows are filled for every customer type. The partner rows below
        // change visibility only when the type is "0".
        TextHelper.setTextIfNotEmpty(body.contact_name1, customerNames);
        TextHelper.setTextIfNotEmpty(body.phone1, customerPhones);
        // customerType may be null, so the comparison is null-safe here. When it is "0", the
        // partner rows are revealed only for the fields that are non-empty.
        if ("0".equals(customerType)) {
            if (!TextUtils.isEmpty(body.partner_name)) {
                vPartnerName.setVisibility(View.VISIBLE);
                TextHelper.setTextIfNotEmpty(body.partner_name, partnerName);
            }
            if (!TextUtils.isEmpty(body.partner_phone)) {
                vPartnerPhone.setVisibility(View.VISIBLE);
                TextHelper.setTextIfNotEmpty(body.partner_phone, partnerPhone);
            }
        }
        TextView materialNumber = root.findViewById(R.id.material_number);
        TextHelper.setTextIfNotEmpty(body.getMaterial_code(), materialNumber);
        TextView serialCode = root.findViewById(R.id.serial_code);
        TextHelper.setTextIfNotEmpty(body.getSerials(), serialCode);
        TextView appointmentWithdrawTime = root.findViewById(R.id.tv_appointment_withdraw_time);
        TextHelper.setTextIfNotEmpty(body.getAppointment_withdraw_time(), appointmentWithdrawTime);
        TextView suggestWithdrawTime = root.findViewById(R.id.tv_suggest_withdraw_time);
        TextHelper.setTextIfNotEmpty(body.getSuggest_withdraw_time(), suggestWithdrawTime);

        // The photo container is cleared first, so it never keeps old entries. Then one entry is
        // added for the vm image and one for the receipt image, each only when its image or its
        // remark is non-null. For example, a null receipt image with a remark still gets an entry,
        // but both null adds nothing.
        if (isModeOne()) {
            LinearLayout llAllImage = root.findViewById(R.id.ll_photos_scene);
            llAllImage.removeAllViews();
            String vmImage = body.getVm_image();
            String vmRemark = body.getVm_remark();
            if (vmImage != null || vmRemark != null) {
                ConfirmImageView vmImageView = new ConfirmImageView(context, 0, vmImage, context.getString(R.string.vm_light_photo), vmRemark);
                llAllImage.addView(vmImageView.getItemView());
            }
            String receiptImage = body.getReceipt_image();
            String receiptRemark = body.getReceipt_remark();
            if (receiptImage != null || receiptRemark != null) {
                ConfirmImageView receiptImageView = new ConfirmImageView(context, 1, receiptImage, context.getString(R.string.vm_light_photo), receiptRemark);
                llAllImage.addView(receiptImageView.getItemView());
            }
        }

        TextHelper.setTextIfNotEmpty(body.getNumber(), taskNumber);
        TextHelper.setTextIfNotEmpty(body.getAdd_time(), addTime);
        TextHelper.setTextIfNotEmpty(body.getEmp_name(), empName);
        TextHelper.setTextIfNotEmpty(body.getNode_name(), nodeName);
        TextHelper.setTextIfNotEmpty(body.getNode_address(), nodeAddress);
        TextHelper.setTextIfNotEmpty(body.getMachine_type(), machineName);
        TextHelper.setTextIfNotEmpty(body.getContact_name(), contactName);
        TextHelper.setTextIfNotEmpty(body.getContact_phone(), contactPhone);
        // Only a flag equal to "1" shows the yes text. Any other non-null value, including an
        // empty string or "0", shows the no text. The same rule holds for the parking and canopy
        // flags below.
        if (body.getHas_stage().equals("1")) {
            TextHelper.setTextIfNotEmpty("是", hasStage);
        } else {
            TextHelper.setTextIfNotEmpty("否", hasStage);
        }
        if (body.getHas_parking().equals("1")) {
            TextHelper.setTextIfNotEmpty("是", hasParking);
        } else {
            TextHelper.setTextIfNotEmpty("否", hasParking);
        }
        if (body.getNeed_canopy().equals("1")) {
            TextHelper.setTextIfNotEmpty("是", needCanopy);
        } else {
            TextHelper.setTextIfNotEmpty("否", needCanopy);
        }
        // Lift size is set only when both length and width are non-empty. For example, length 2
        // and width 1.5 give "2*1.5(单位:米)". If either is missing, the field is not set here.
        if (!TextUtils.isEmpty(body.getLift_length()) && !TextUtils.isEmpty(body.getLift_width())) {
            TextHelper.setTextIfNotEmpty(body.getLift_length() + "*" + body.getLift_width() + "(单位:米)", liftSize);
        }

        TextHelper.setTextIfNotEmpty(body.getRemark(), remark);
        // Customer type "0" hides the whole customer-type row. Any other value, null included,
        // fills the join type instead.
        if ("0".equals(customerType)) {
            root.findViewById(R.id.rl_customer_type).setVisibility(View.GONE);
        } else {
            TextView joinType = root.findViewById(R.id.tv_join_type_mger);
            TextHelper.setTextIfNotEmpty(body.getJoin_type(), joinType);
        }

        if (!isModeOne()) {
            llHasMoreData.setVisibility(View.GONE);
        }

        // The withdraw time is formatted into a string resource and set directly, not through
        // TextHelper, so the row is made visible whatever the body's value is.
        if (showWithdrawTime) {
            TextView textView = (TextView) root.findViewById(R.id.tv_withdraw_time);
            textView.setVisibility(View.VISIBLE);
            textView.setText(root.getContext().getString(R.string.revoke_vm_done_time_2, body.getWithdraw_time()));
        }


        // The recycler view is given a layout manager, adapter and axis decoration only when there
        // is at least one step. A null or empty list leaves it unconfigured.
        if (body.getWork_flow() != null && body.getWork_flow().size() > 0) {
            RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_work_flow_revoke_mger);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new WorkFlowAdapter(body.getWork_flow()));
            recyclerView.addItemDecoration(new AxisYDecoration());
        }

    }
}
