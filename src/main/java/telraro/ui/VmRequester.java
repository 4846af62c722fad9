package telraro.ui;

import android.content.Context;
import android.content.Intent;

import app.api.DeployRevokeVmApi;
import app.net.RequestCallback;
import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.telraro.LayRevokeVmBodyOfNew;
import com.melsafen.cn.datamodel.telraro.LayVmBody;
import com.melsafen.cn.datamodel.telraro.LayVmModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method builds a new DeployRevokeVmApi and sends it through the activity with request code
 * 0 and the shared callback, so responses cannot be told apart by that code.
 */
public class VmRequester {

    private Context context;
    private BaseActivity activity;
    private RequestCallback callback;

    public VmRequester(BaseActivity activity, RequestCallback requestCallback) {
        this.activity = activity;
        this.callback = requestCallback;
        // The activity also serves as the Context for every API object.
        this.context = activity;
    }

    public void assignManagerLine(String pair1, String pair2) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).assignManagerLine(pair1, pair2), callback);
    }

    public void getManagerLines(String k1) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerLines(k1), callback);
    }

    public void getManagerListByMonth(String p1, String p2, int arg3, int p4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerListByMonth(p1, p2, arg3, p4), callback);
    }

    public void getManagerListByMonth(String a, String b, String c, String d, int e) {
        // Unlike the rest, this goes through postRequest without this requester's callback, and
        // the fifth argument is always 10.
        activity.postRequest(0, new DeployRevokeVmApi(context).getManagerListByMonth(a, b, c, d, 10, e));
    }

    public void getManagerRefuseList(String a1, String a2, String a3, String a4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerRefuseList(a1, a2, a3, a4), callback);
    }

    public void getManagerRevokeList(String b1, String b2, String b3, String b4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerRevokeList(b1,b2,b3,b4), callback);
    }

    public void getRevokeListDetail(String p1) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getRevokeListDetail(p1), callback);
    }

    public void saveSerialsNo(String s1, String s2, String s3, String s4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveSerialsNo(s1,s2,s3,s4), callback);
    }

    public void saveSerialsNoByFace(String s1, String s2, String s3, String s4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveSerialsNoByFace(s1,s2,s3,s4), callback);
    }

    public void saveSignal(String t1, String t2, String t3) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveSignal(t1,t2,t3), callback);
    }

    public void getSubListDetail(String b) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getSubListDetail(b), callback);
    }

    public void getVmTypeList() {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getVmTypeList(), callback);
    }

    public void getCabinetsSerialNo(String s) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getCabinetsSerialNo(s), callback);
    }

    public void getChangeCabinetsSerialNo(String t) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getChangeCabinetsSerialNo(t), callback);
    }

    public void getChangeMainListDetail(String v) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getChangeMainListDetail(v), callback);
    }

    public void getChangeSubListDetail(String x) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getChangeSubListDetail(x), callback);
    }

    public void checkSnScanFace(String y1, String y2) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).checkSnScanFace(y1,y2), callback);
    }

    public void queryEmpRefuseChanges(String z1, String z2, String z3, String z4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRefuseChangeList(z1,z2,z3,z4), callback);
    }

    public void getEmpChangeList(String y1, String y2, String y3, String y4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpChangeList(y1,y2,y3,y4), callback);
    }

    public void getEmpRefuseList(String x1, String x2, String x3, String x4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRefuseList(x1,x2,x3,x4), callback);
    }

    public void handOver(String u1, String u2, String u3) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).handOver(u1,u2,u3), callback);
    }

    /**
     * Sends null for the last two parameters, while the four-argument getManagerChangeList passes
     * all four.
     */
    public void getManagerChangeList(String v1, String v2) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerChangeList(v1,v2,null,null), callback);
    }

    public void getManagerChangeList(String w1, String w2, String w3, String w4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerChangeList(w1,w2,w3,w4), callback);
    }

    public void getManagerInfoList(String a) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerInfoList(a), callback);
    }

    public void getNodeAddressOptions() {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getNodeAddressOptions(), callback);
    }

    public void getNodePlaceOptions() {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getNodePlaceOptions(), callback);
    }

    public void changeAssignTask(String c1, String c2, String c3, String c4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).changeAssignTask(c1,c2,c3,c4), callback);
    }

    public void saveChangeSerialsNo(String c5, String c6, String c7, String c8) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveChangeSerialsNo(c5,c6,c7,c8), callback);
    }

    /**
     * The optional fourth and fifth arguments go out as null here, whereas the three-argument
     * exportChangeForMonth, exportDeploy and exportRevoke pad with empty strings. Keep each variant as it
     * is.
     */
    public void exportChangeOptional(String d1, String d2, String d3) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportChangeOptional(d1,d2,d3,null,null), callback);
    }

    public void handOverChange(String i1, String i2) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).handOverChange(i1,i2), callback);
    }

    public void exportChangeOptional(String j1, String j2, String j3, String j4, String j5) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportChangeOptional(j1,j2,j3,j4,j5), callback);
    }

    public void getMachineTypeList(String k) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getMachineTypeList(k), callback);
    }

    public void acceptTask(String l) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).acceptTask(l), callback);
    }

    /**
     * Flattens each parent's list into one row per inner LayVmBody, copying the parent's emp_name,
     * add_time, id and number onto every row. Parents with a null list add nothing, rows keep
     * parent-then-child order, and a null sourceItems throws. For example, parents holding 3
     * bodies, a null list and 2 bodies yield 5 rows.
     */
    public List<LayRevokeVmBodyOfNew> convertToRevokeItems(List<LayVmModel.Body> sourceItems) {
        List<LayRevokeVmBodyOfNew> targetList = new ArrayList<LayRevokeVmBodyOfNew>();
        for (int i = 0; i < sourceItems.size(); i++) {
            String emp_name = sourceItems.get(i).getEmp_name();
            String add_time = sourceItems.get(i).getAdd_time();
            String id = sourceItems.get(i).getId();
            String number = sourceItems.get(i).getNumber();
            List<LayVmBody> list = sourceItems.get(i).getList();
            if (list == null) continue;
            for (int j = 0; j < list.size(); j++) {
                LayVmBody body = list.get(j);
                LayRevokeVmBodyOfNew newBody = new LayRevokeVmBodyOfNew();
                newBody.setEmp_name(emp_name);
                newBody.setAdd_time(add_time);
                newBody.setId_Main(id);
                newBody.setNumber_Main(number);
                newBody.setId(body.getId());
                newBody.setCustomer_type(body.getCustomer_type());
                newBody.setDeploy_time(body.getDeploy_time());
                newBody.setNode_id(body.getNode_id());
                newBody.setNode_name(body.getNode_name());
                newBody.setNumber(body.getNumber());
                newBody.setCustomer_name(body.getCustomer_name());
                newBody.setMachine_type(body.getMachine_type());
                newBody.setMachine_ntype_name(body.getMachine_ntype_name());
                newBody.setNode_address(body.getNode_address());
                newBody.node_door = body.node_door;
                newBody.setLine(body.getLine());
                newBody.setAppointment_deploy_time(body.getAppointment_deploy_time());
                newBody.setMachine_modal(body.getMachine_modal());
                newBody.setAppointment_deploy_time(body.getAppointment_deploy_time());
                // This replaces the parent number set earlier, so each row keeps its body's
                // number_main.
                newBody.setNumber_Main(body.getNumber_main());
                newBody.setAppointment_deploy_month(body.getAppointment_deploy_month());
                newBody.setAssign_emp(body.getAssign_emp());
                newBody.area_name = body.area_name;
                newBody.node_door = body.node_door;
                newBody.is_cg = body.is_cg;
                targetList.add(newBody);
            }
        }
        return targetList;
    }

    /**
     * ctx must be able to start activities. A non-Activity Context needs FLAG_ACTIVITY_NEW_TASK on
     * the intent, and that flag is not added here.
     */
    public void startIntent(Context ctx, Intent intent) {
        ctx.startActivity(intent);
    }

    public void getAssignList(String c11, String c12, String c13, String c14) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getAssignList(c11, c12, c13, c14), callback);
    }

    /**
     * The same Context requirement applies, and the intent carries no extras or flags.
     */
    public void startActivityOfClass(Context ctx, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        ctx.startActivity(intent);
    }

    public void getAssignRevokeList(String p1, String p2, String p3, String p4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getAssignRevokeList(p1, p2, p3, p4), callback);
    }

    public void checkSerialsNo(String p5, String p6, String p7, String p8) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).checkSerialsNo(p5, p6, p7, p8), callback);
    }

    /**
     * isRevoke picks the call. False sends completeChangeBasic and drops mainDescribe; true sends
     * completeChange with it. All other arguments pass through in the same order.
     */
    public void completeChange(String b1, String b2, String b3, String b4, String b5, String b6,
            String b7, String b8, String b9, String size, String serialArr, String p2Arr, String resultArr,
            String mainName, String mainUnit, String mainMobile, String mainEmail, 
            String mainDescribe, boolean isRevoke) {
        if(!isRevoke) {
            activity.executeRequest(0, new DeployRevokeVmApi(context).completeChangeBasic(b1, b2, b3, b4, b5, b6, b7, b8, b9, size, serialArr, p2Arr, resultArr, mainName, mainUnit, mainMobile, mainEmail), callback);
        } else {
            activity.executeRequest(0, new DeployRevokeVmApi(context).completeChange(b1, b2, b3, b4, b5, b6, b7, b8, b9, size, serialArr, p2Arr, resultArr, mainName, mainUnit, mainMobile, mainEmail, mainDescribe), callback);
        }
    }

    public void completeDeploy(String m1, String m2, String m3, String m4, String m5, String m6, String m7, String m8, String m9, String m10, String m11, String m12, String m13, String m14, String m15, String m16, String m17, String m18, String m19) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).completeDeploy(m1, m2, m3, m4, m5, m6, m7, m8, m9, m10, m11, m12, m13, m14, m15, m16, m17, m18, m19), callback);
    }

    public void completeRevoke(String n1, String n2, String n3) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).completeRevoke(n1,n2,n3), callback);
    }

    public void getEmpCount(String key) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpCount(key), callback);
    }

    public void getEmpDeployCount(String key) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpDeployCount(key), callback);
    }

    public void getEmpDeployList(String d1, String d2, String d3, String d4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpDeployList(d1,d2,d3,d4), callback);
    }

    public void getEmpRevokeCount(String l1) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRevokeCount(l1), callback);
    }

    public void getEmpRevokeList(String m1, String m2, String m3, String m4) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRevokeList(m1,m2,m3,m4), callback);
    }

    public void getEmpsList(String key) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpsList(key), callback);
    }

    /**
     * Pads the last two parameters with empty strings, not null.
     */
    public void exportChangeForMonth(String b0, String b1, String b2) {
        exportChangeForMonth(b0, b1, b2, "", "");
    }

    public void exportChangeForMonth(String z1, String z2, String z3, String z4, String z5) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportChangeForMonth(z1,z2,z3,z4,z5), callback);
    }

    /**
     * Pads the last two parameters with empty strings before the exportDeploy call.
     */
    public void exportDeploy(String c0, String c1, String c2) {
        exportDeploy(c0, c1, c2, "", "");
    }

    public void exportDeploy(String u1, String u2, String u3, String u4, String u5) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportDeploy(u1,u2,u3,u4,u5), callback);
    }

    /**
     * Pads the last two parameters with empty strings before the exportRevoke call.
     */
    public void exportRevoke(String e0, String e1, String e2) {
        exportRevoke(e0, e1, e2, "", "");
    }

    public void exportRevoke(String w1, String w2, String w3, String w4, String w5) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportRevoke(w1,w2,w3,w4,w5), callback);
    }

    public void getManagerCount(String key) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerCount(key), callback);
    }

    public void hasSaled(String key) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).hasSaled(key), callback);
    }

    public void getAliyunToken(String from) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getAliyunToken(from), callback);
    }

    public void getMainListDetail(String key) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getMainListDetail(key), callback);
    }
}
