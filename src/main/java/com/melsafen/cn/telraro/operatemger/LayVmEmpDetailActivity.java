/*
 * Shows the detail of one main record, including its task counts, employee, customer and trainees.
 * start() puts the record id into an Intent. onCreate reads that id back, builds a VmRequester
 * with the inherited netCallback, binds the views and sends the detail request. The reply comes
 * back through handleNetSuccess, which parses it into MainListDetailModel and passes a non-null
 * body to fillDetail to write into the views. bindViews must run before fillDetail, because
 * fillDetail writes into the views that bindViews looks up.
 */
package com.melsafen.cn.telraro.operatemger;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.MainListDetailBody;
import com.melsafen.cn.datamodel.telraro.MainListDetailModel;
import com.melsafen.cn.datamodel.telraro.TraineeModel;
import com.melsafen.cn.telraro.R;

import telraro.ui.VmRequester;

import java.util.List;

import app.util.TextHelper;

public class LayVmEmpDetailActivity extends BaseActivity {

    private TextView totalTaskView;//总数量
    private TextView assignedTaskView;//已分配数量
    private TextView doneTaskView;//已完成任务数量
    private TextView empNameView;//员工姓名
    private TextView empPhoneView;//员工手机号
    private RelativeLayout empPhoneLayout;

    private TextView customerNameView;//客户姓名
    private TextView customerPhoneView;//客户手机号

    private TextView traineeNameView;//培训人员
    private TextView traineePhoneView;//培训人员手机号
    private TextView traineeSexView;//培训人员性别
    private TextView traineeAgeView;//培训人员年龄

    private TextView appointmentTimeView;//预约培训时间

    private TextView vmNumberView;//布机编号

    private TextView addTimeView;//添加时间


    private String vmNumber;
    private String detailId;
    private String totalTask;
    private String assignedTask;
    private String doneTask;
    private String empName;
    private String empPhone;
    private String customerName;
    private String customerPhone;
    private List<TraineeModel> trainees;

    private String appointmentTime;
    private String addTime;

    private LinearLayout traineeContainer;

    private Intent intent;

    /**
     * Extra keys shared by start() and onCreate; both sides must use the same string or
     * getStringExtra returns null.
     */
    private static String ID_EXTRA_KEY = "idOfMain";
    private static String NUM_EXTRA_KEY = "numOfMain";
    private static String EMP_NAME_EXTRA_KEY = "empName";
    private VmRequester presenter;

    private String mainId;
    private String mainNum;

    /**
     * The detail does not come back as a return value: it arrives later through handleNetSuccess.
     * Needs presenter and mainId, which are both set in onCreate.
     */
    private void requestDetail() {
        progressShowing = true;
        presenter.getMainListDetail(mainId);
    }

    /**
     * Must run after setContentView, since every lookup reads the layout set in onCreate.
     */
    private void bindViews(){

        totalTaskView = findViewById(R.id.tv_totaltask);
        assignedTaskView = findViewById(R.id.tv_assignedtask);
        doneTaskView = findViewById(R.id.tv_donetask);
        empNameView = findViewById(R.id.tv_empname_);
        empPhoneView = findViewById(R.id.tv_emp_phonenumber);
        empPhoneLayout = findViewById(R.id.rl_emp_phone);
        customerNameView = findViewById(R.id.tv_customer_);
        customerPhoneView = findViewById(R.id.tv_customer_phonenumber);
        appointmentTimeView = findViewById(R.id.tv_appointment_train_time);
        vmNumberView = findViewById(R.id.tv_layvm_number);
        addTimeView = findViewById(R.id.tv_layvm_add_time);

        traineeContainer = findViewById(R.id.ll_trainee_root);
        // Clearing the container drops any children declared in the layout, so only the trainee
        // sections that fillDetail inflates are shown.
        traineeContainer.removeAllViews();
    }

    /**
     * Callers launch the screen here so the extras are stored under the same keys onCreate reads.
     */
    public static void start(final Context context,String main_id,String main_num,String emp_name){
        Intent intent = new Intent(context,LayVmEmpDetailActivity.class);
        intent.putExtra(ID_EXTRA_KEY, main_id);
        intent.putExtra(NUM_EXTRA_KEY,main_num);
        intent.putExtra(EMP_NAME_EXTRA_KEY,emp_name);
        context.startActivity(intent);
    }


    private void fillDetail(MainListDetailBody body) {

        setTitle(body.getDeploy_name());

        vmNumber = body.getNumber();//布机编号
        // Numeric fields go through String.valueOf before display, so a count of 12 becomes the
        // text "12".
        detailId = String.valueOf(body.getId());//布机id
        totalTask = String.valueOf(body.getTotalTask());//总数量
        assignedTask = String.valueOf(body.getAssignedTask());//已分配数量
        doneTask = String.valueOf(body.getDoneTask());//已完成任务数

        empName = body.getEmp_name();//员工姓名
        empPhone = body.getEmp_phone();//员工手机号
        TextHelper.setTextIfNotEmpty(empName,empNameView);
        TextHelper.setTextIfNotEmpty(empPhone,empPhoneView);

        customerName = body.getCustomer_name();//客户姓名
        customerPhone = body.getCustomer_phone();

        trainees = body.getTrainee();//培训人员信息列表
        // A null or empty trainee list adds nothing, leaving the container as bindViews cleared
        // it. Clearing again before the loop stops a repeated reply from appending a second copy
        // of every section.
        if(trainees!=null&&trainees.size()>0){
            traineeContainer.removeAllViews();
            for (int position=0;position<trainees.size();position++){
                TraineeModel trainee = trainees.get(position);

                // Each trainee gets its own inflated section. The trainee view fields are
                // reassigned on each pass, so after the loop they point at the last section's
                // views.
                View traineeSection = View.inflate(this,R.layout.trainee_layout,null);
                traineeNameView = traineeSection.findViewById(R.id.tv_trainee_);
                traineePhoneView = traineeSection.findViewById(R.id.tv_trainee_phonenumber);
                traineeSexView = traineeSection.findViewById(R.id.tv_trainee_sex);
                traineeAgeView = traineeSection.findViewById(R.id.tv_trainee_age);

                RelativeLayout traineeName = traineeSection.findViewById(R.id.rl_trainee);
                RelativeLayout traineePhone = traineeSection.findViewById(R.id.rl_trainee_phone);
                RelativeLayout traineeSex = traineeSection.findViewById(R.id.rl_trainee_sex);
                RelativeLayout traineeAge = traineeSection.findViewById(R.id.rl_trainee_age);

                TextHelper.setTextOrHide(trainee.getTrainee_name(),traineeNameView,traineeName);
                TextHelper.setTextOrHide(trainee.getTrainee_phone(),traineePhoneView,traineePhone);
                // Sex code "0" shows the man string; any other value, including null, shows the
                // woman string, so "1" gives woman.
                TextHelper.setTextOrHide("0".equals(trainee.getTrainee_sex())?getString(R.string.man):getString(R.string.woman),traineeSexView,traineeSex);
                TextHelper.setTextOrHide(trainee.getTrainee_age(),traineeAgeView,traineeAge);

                traineeContainer.addView(traineeSection);
            }
        }

        appointmentTime = body.getAppointment_train_time();//预约培训时间
        
        addTime = body.getAdd_time();//添加时间

        
        totalTaskView.setText(totalTask);
        assignedTaskView.setText(assignedTask);
        doneTaskView.setText(doneTask);
        customerNameView.setText(customerName);

        // An empty or null customer phone hides the whole phone row instead of leaving an empty
        // label.
        if(TextUtils.isEmpty(customerPhone)){
            findViewById(R.id.rl_customer_phonenumber).setVisibility(View.GONE);
        }else {
            customerPhoneView.setText(customerPhone);
        }

        // An empty appointment time hides both its row and the divider_h10 view, so no separator
        // is left without content.
        if(TextUtils.isEmpty(appointmentTime)){
            findViewById(R.id.rl_trainee_time).setVisibility(View.GONE);
            findViewById(R.id.divider_h10).setVisibility(View.GONE);
        }else {
            appointmentTimeView.setText(appointmentTime);
        }
        // The number and add time fill placeholders in format resources rather than being shown as
        // bare values.
        vmNumberView.setText(getString(R.string.layvm_number_,vmNumber));
        addTimeView.setText(getString(R.string.layvm_add_time_,addTime));
    }

    @Override
    protected void handleNetSuccess(int requestId, RequestBean netRequest, String data) {
        // Replies are told apart by URL substring; a reply to any other URL is ignored here.
        if (netRequest.getUrl().contains("/cli/deploy_revoke_vm/get_main_list_detail")){
            MainListDetailModel model = GsonUtils.fromJson(data,MainListDetailModel.class);
            MainListDetailBody body = model.getBody();

            // With no body the views keep whatever bindViews left, and the title is not changed.
            if (body == null) {
                return;
            }

            fillDetail(body);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lay_vm_emp_detail);

        enableHomeUp();

        intent = getIntent();
        // If the extra is missing, mainId is null and that null goes into the detail request.
        mainId = intent.getStringExtra(ID_EXTRA_KEY);
        mainNum = intent.getStringExtra(NUM_EXTRA_KEY);

        presenter = new VmRequester(this,netCallback);

        bindViews();

        // Sent last, so the presenter and all the views exist before the reply can be handled.
        requestDetail();
    }
}
