/*
 * Builds a scroll view showing the details of a machine withdrawal record from a Body model. The
 * Builder collects the context, body and withdrawn flag, and build() runs the private constructor.
 * The constructor inflates the layout, fills it through bindDetail, then hides sections based on
 * the builder flags and the body's more_data value. Callers take the finished view from getView,
 * and the bound data is not refreshed afterwards.
 */
package telraro.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.AxisYDecoration;
import app.recycler.decor.ConfirmImageView;
import app.util.TextHelper;
import com.melsafen.cn.datamodel.telraro.WorkFlowModel;
import com.melsafen.cn.telraro.R;
import com.melsafen.cn.telraro.operatemger.RevokeVmDetailModel.Body;

import java.util.List;

public class RevokeVmDetailView {

    private Context context;
    private int photoMode;
    private Body body;
    private boolean withdrawn;
    private ScrollView rootView;

    /**
     * Called once from the constructor, so each child view is looked up and bound a single time.
     */
    private void bindDetail(ScrollView mainView, Body body) {

        TextView tvNodeName = (TextView) mainView.findViewById(R.id.tv_node_name);
        TextView tvNodeAddress = (TextView) mainView.findViewById(R.id.tv_node_address);
        TextView tvMachineName = (TextView) mainView.findViewById(R.id.tv_machine_name);
        TextView tvContatName = (TextView) mainView.findViewById(R.id.tv_contact_name);
        TextView tvPhoneNumber = (TextView) mainView.findViewById(R.id.tv_contact_phone);
        TextView tvKehulianxiren = (TextView) mainView.findViewById(R.id.kehulianxiren);
        TextView tvLianxidianhua = (TextView) mainView.findViewById(R.id.lianxidianhua);

        RelativeLayout pnamelayout =  mainView.findViewById(R.id.v_partner_name);
        RelativeLayout pphonelayout =  mainView.findViewById(R.id.v_partner_phone);
        TextView tvPartnername =  mainView.findViewById(R.id.partner_name);
        TextView tvPartnerphone =  mainView.findViewById(R.id.partner_phone);

        TextView tvHasStage = (TextView) mainView.findViewById(R.id.tv_has_stage);
        TextView tvHasParking = (TextView) mainView.findViewById(R.id.tv_has_parking);
        TextView tvNeedCanopy = (TextView) mainView.findViewById(R.id.tv_need_canopy);
        TextView tvLiftSize = (TextView) mainView.findViewById(R.id.tv_lift_size);
        TextView tvRemark = (TextView) mainView.findViewById(R.id.tv_remark);
        TextView tvTaskId = (TextView) mainView.findViewById(R.id.tv_task_id);
        TextView tvTaskSubmitDate = (TextView) mainView.findViewById(R.id.tv_task_submit_date);
        TextView tvSalesman = (TextView) mainView.findViewById(R.id.tv_salesman);

        LinearLayout llPhotos = (LinearLayout) mainView.findViewById(R.id.ll_photos_scene);
        // Cleared first so the container holds only the photo items added below.
        llPhotos.removeAllViews();

        String vmPhoto = body.getVm_image();
        String vmPhotoRemark = body.getVm_remark();
        // A photo item is added when either the image or its remark is non-null, so a remark alone
        // still produces an item.
        if (vmPhoto != null || vmPhotoRemark != null) {
            View viewItem = new ConfirmImageView(context, 0, vmPhoto,
                    context.getString(R.string.vm_light_photo),
                    vmPhotoRemark).getItemView();
            llPhotos.addView(viewItem);
        }
        String machinePhoto = body.getReceipt_image();
        String machinePhotoRemark = body.getReceipt_remark();
        if (machinePhoto != null || machinePhotoRemark != null) {
            View viewItem = new ConfirmImageView(context, 1, machinePhoto,
                    context.getString(R.string.vm_light_photo),
                    machinePhotoRemark).getItemView();
            llPhotos.addView(viewItem);
        }

        TextHelper.setTextIfNotEmpty(body.getNumber(), tvTaskId);
        TextHelper.setTextIfNotEmpty(body.getAdd_time(), tvTaskSubmitDate);
        TextHelper.setTextIfNotEmpty(body.getEmp_name(), tvSalesman);
        TextHelper.setTextIfNotEmpty(body.contact_name1, tvKehulianxiren);
        TextHelper.setTextIfNotEmpty(body.phone1, tvLianxidianhua);
        // The partner rows are only made visible here; when the name or phone is empty, they keep
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(body.partner_name)){
            pnamelayout.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(body.partner_name, tvPartnername);
        }

        if (!TextUtils.isEmpty(body.partner_phone)){
            pphonelayout.setVisibility(View.VISIBLE);
            TextHelper.setTextIfNotEmpty(body.partner_phone, tvPartnerphone);
        }


        TextHelper.setTextIfNotEmpty(body.getNode_name(), tvNodeName);
        TextHelper.setTextIfNotEmpty(body.getNode_address(), tvNodeAddress);
        TextHelper.setTextIfNotEmpty(body.getMachine_type(), tvMachineName);
        TextHelper.setTextIfNotEmpty(body.getContact_name(), tvContatName);
        TextHelper.setTextIfNotEmpty(body.getContact_phone(), tvPhoneNumber);
        // Only the exact string "1" shows 是 and any other non-null value shows 否; a null flag
        // would throw here, and the same holds for the two checks below.
        if (body.getHas_stage().equals("1"))
            TextHelper.setTextIfNotEmpty("是", tvHasStage);
        else
            TextHelper.setTextIfNotEmpty("否", tvHasStage);
        if (body.getHas_parking().equals("1"))
            TextHelper.setTextIfNotEmpty("是", tvHasParking);
        else
            TextHelper.setTextIfNotEmpty("否", tvHasParking);
        if (body.getNeed_canopy().equals("1"))
            TextHelper.setTextIfNotEmpty("是", tvNeedCanopy);
        else
            TextHelper.setTextIfNotEmpty("否", tvNeedCanopy);
        // Lift size is shown only when both length and width are non-empty, e.g. "2.1" and "1.5"
        // give "2.1*1.5(单位:米)".
        if (!TextUtils.isEmpty(body.getLift_length())
                && !TextUtils.isEmpty(body.getLift_width())) {
            String length = body.getLift_length();
            String width = body.getLift_width();
            TextHelper.setTextIfNotEmpty(length + "*" + width +"(单位:米)", tvLiftSize);
        }

        TextHelper.setTextIfNotEmpty(body.getRemark(), tvRemark);

        // The withdraw time row appears only for builds with setWithdrawn(true); its text is
        // revoke_vm_done_time_2 formatted with withdraw_time.
        if (withdrawn) {
            TextView tvDoneTime = (TextView) mainView.findViewById(R.id.tv_withdraw_time);
            tvDoneTime.setVisibility(View.VISIBLE);
            tvDoneTime.setText(mainView.getContext().getString(R.string.revoke_vm_done_time_2,
                    body.getWithdraw_time()));
        }
        List<WorkFlowModel> work_flow = body.getWork_flow();
        // The work flow list is set up only for a non-null, non-empty list, so an empty flow
        // leaves the RecyclerView without an adapter.
        if(work_flow!=null && work_flow.size()>0){
            RecyclerView rvWorkFlow = (RecyclerView) mainView.findViewById(R.id.rv_work_flow_revoke);
            rvWorkFlow.setLayoutManager(new LinearLayoutManager(context));
            WorkFlowAdapter adapter = new WorkFlowAdapter(body.getWork_flow());
            rvWorkFlow.setAdapter(adapter);
            rvWorkFlow.addItemDecoration(new AxisYDecoration());
        }


    }


    public View getView() {
        return rootView;
    }

    private RevokeVmDetailView(Builder builder) {
        this.context = builder.context;
        this.photoMode = builder.photoMode;
        this.body = builder.body;
        this.withdrawn = builder.withdrawn;

        rootView = (ScrollView) LayoutInflater.from(context).inflate(R.layout.revoke_vm_detail_holder_layout,
                null, false);

        // Binding runs before the hiding below, so hidden sections still receive their data.
        bindDetail(rootView, body);

        // hideNodeInfo hides the stage photo and node info blocks; both this check and the
        // more_data check below can hide ll_has_stage_photo.
        if (builder.hideNodeInfo) {
            ((LinearLayout) rootView.findViewById(R.id.ll_has_stage_photo)).setVisibility(View.GONE);
            ((LinearLayout) rootView.findViewById(R.id.ll_node_info)).setVisibility(View.GONE);
        }

        // A more_data of 0 hides the stage photo and scene photo sections, whatever bindDetail
        // added to them.
        if (body.getMore_data() == 0) {
            ((LinearLayout) rootView.findViewById(R.id.ll_has_stage_photo)).setVisibility(View.GONE);
            ((LinearLayout) rootView.findViewById(R.id.photos_scene)).setVisibility(View.GONE);
        }
    }

    public static class Builder {
        private Context context;
        private int photoMode;
        private Body body;
        private boolean withdrawn;

        /**
         * Body must be non-null, since bindDetail reads its fields directly.
         */
        public Builder(Context context, Body body) {
            this.context = context;
            this.body = body;
        }

        public Builder setWithdrawn(boolean withdrawn) {
            this.withdrawn = withdrawn;
            return this;
        }

        private boolean hideNodeInfo;

        public RevokeVmDetailView build() {
            return new RevokeVmDetailView(this);
        }
    }
}
