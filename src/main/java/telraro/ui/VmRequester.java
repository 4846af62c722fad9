/*
 * Wraps a BaseActivity and one RequestCallback so screens can issue deploy, revoke and change
 * requests to DeployRevokeVmApi with a single call each; most request methods forward their
 * arguments unchanged and in the same order. The five-argument getManagerListByMonth departs from
 * the shared path, going through postRequest without the callback. Besides requests,
 * convertToRevokeItems flattens nested list responses into one row per inner item, and two helpers
 * start activities from a given Context. Fields are set only in the constructor, so calls carry no
 * state between them and can be made in any order.
 */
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

    /**
     * Refers to the same object as activity; it is kept as a Context for the DeployRevokeVmApi
     * constructor.
     */
    private Context context;
    private BaseActivity activity;
    /**
     * Set once in the constructor; to route responses to different handling, a screen has to
     * create a second VmRequester with another callback.
     */
    private RequestCallback callback;

    /**
     * The activity must not be null: it sends every request and also becomes context.
     */
    public VmRequester(BaseActivity activity, RequestCallback requestCallback) {
        this.activity = activity;
        this.callback = requestCallback;
        this.context = activity;
    }

    /**
     * subIds is passed as one String; any joining of several ids is left to the caller.
     */
    public void assignManagerLine(String orgId, String subIds) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).assignManagerLine(orgId, subIds), callback);
    }

    public void getManagerLines(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerLines(loginName), callback);
    }

    /**
     * The caller picks pageSize here, while the five-argument overload below fixes it at 10.
     */
    public void getManagerListByMonth(String loginName, String type, int pageSize, int page) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerListByMonth(loginName, type, pageSize, page), callback);
    }

    /**
     * Sent with postRequest, which takes no callback argument, so the shared callback is not
     * passed; the page size is fixed at 10, so page 3 asks for size 10 and page 3.
     */
    public void getManagerListByMonth(String loginName, String type, String machineModel, String month, int page) {
        activity.postRequest(0, new DeployRevokeVmApi(context).getManagerListByMonth(loginName, type, machineModel, month, 10, page));
    }

    /**
     * Same four-argument shape as getEmpRefuseList and queryEmpRefuseChanges; all are Strings, so
     * swapping subId and reason still compiles.
     */
    public void getManagerRefuseList(String loginName, String subId, String reason, String type) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerRefuseList(loginName, subId, reason, type), callback);
    }

    public void getManagerRevokeList(String loginName, String type, String machineType, String month) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerRevokeList(loginName,type,machineType,month), callback);
    }

    public void getRevokeListDetail(String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getRevokeListDetail(subId), callback);
    }

    /**
     * All four arguments are Strings in the same order the API call takes; saveChangeSerialsNo
     * uses the identical order.
     */
    public void saveSerialsNo(String subId, String materiaCode, String serialNo, String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveSerialsNo(subId,materiaCode,serialNo,vmCode), callback);
    }

    /**
     * Mirrors saveSerialsNo with snScanFace in place of serialNo and goes to a separate API
     * method.
     */
    public void saveSerialsNoByFace(String subId, String materiaCode, String snScanFace, String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveSerialsNoByFace(subId,materiaCode,snScanFace,vmCode), callback);
    }

    public void saveSignal(String operatorType, String signalLevel, String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveSignal(operatorType,signalLevel,subId), callback);
    }

    /**
     * getSubListDetail, getRevokeListDetail and getChangeSubListDetail each take a single subId
     * and differ only in the API method called.
     */
    public void getSubListDetail(String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getSubListDetail(subId), callback);
    }

    public void getVmTypeList() {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getVmTypeList(), callback);
    }

    /**
     * Keyed by vmCode, while getChangeCabinetsSerialNo below is keyed by subId.
     */
    public void getCabinetsSerialNo(String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getCabinetsSerialNo(vmCode), callback);
    }

    public void getChangeCabinetsSerialNo(String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getChangeCabinetsSerialNo(subId), callback);
    }

    public void getChangeMainListDetail(String mainId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getChangeMainListDetail(mainId), callback);
    }

    public void getChangeSubListDetail(String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getChangeSubListDetail(subId), callback);
    }

    /**
     * Same order as saveSerialsNoByFace without subId and materiaCode: snScanFace first, then
     * vmCode.
     */
    public void checkSnScanFace(String snScanFace, String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).checkSnScanFace(snScanFace,vmCode), callback);
    }

    /**
     * The public name differs from the API method it calls, getEmpRefuseChangeList; search for
     * both when tracing this request.
     */
    public void queryEmpRefuseChanges(String loginName, String subId, String reason, String type) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRefuseChangeList(loginName,subId,reason,type), callback);
    }

    public void getEmpChangeList(String loginName, String type, String machineType, String month) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpChangeList(loginName,type,machineType,month), callback);
    }

    public void getEmpRefuseList(String loginName, String subId, String reason, String type) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRefuseList(loginName,subId,reason,type), callback);
    }

    /**
     * Takes a type argument that handOverChange does not.
     */
    public void handOver(String managerAccount, String subId, String type) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).handOver(managerAccount,subId,type), callback);
    }

    /**
     * Sends null for the last two parameters, while the four-argument getManagerChangeList passes
     * all four.
     */
    public void getManagerChangeList(String loginName, String type) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerChangeList(loginName,type,null,null), callback);
    }

    public void getManagerChangeList(String loginName, String type, String machineType, String month) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerChangeList(loginName,type,machineType,month), callback);
    }

    public void getManagerInfoList(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerInfoList(loginName), callback);
    }

    public void getNodeAddressOptions() {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getNodeAddressOptions(), callback);
    }

    public void getNodePlaceOptions() {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getNodePlaceOptions(), callback);
    }

    /**
     * Takes the same four arguments as getAssignList and getAssignRevokeList but calls
     * changeAssignTask.
     */
    public void changeAssignTask(String empLoginName, String managerLoginName, String subIds, String estimateTime) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).changeAssignTask(empLoginName,managerLoginName,subIds,estimateTime), callback);
    }

    public void saveChangeSerialsNo(String subId, String materiaCode, String serialNo, String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).saveChangeSerialsNo(subId,materiaCode,serialNo,vmCode), callback);
    }

    /**
     * The optional fourth and fifth arguments go out as null here, whereas the three-argument
     * exportChangeForMonth, exportDeploy and exportRevoke pad with empty strings. Keep each variant as it
     * is.
     */
    public void exportChangeOptional(String loginName, String type, String status) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportChangeOptional(loginName,type,status,null,null), callback);
    }

    public void handOverChange(String managerAccount, String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).handOverChange(managerAccount,subId), callback);
    }

    public void exportChangeOptional(String loginName, String type, String status, String machineType, String month) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportChangeOptional(loginName,type,status,machineType,month), callback);
    }

    public void getMachineTypeList(String orgId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getMachineTypeList(orgId), callback);
    }

    public void acceptTask(String subId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).acceptTask(subId), callback);
    }

    /**
     * Flattens a two-level list: each source entry contributes one LayRevokeVmBodyOfNew per
     * element of its inner list, copying the parent's emp_name, add_time, id and number onto each.
     * The output keeps source order, parents first, then children within each parent. For two
     * parents holding three and zero inner items the result has three entries; a null inner list
     * is skipped the same way. sourceItems itself must not be null.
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
                // The parent id goes into Id_Main while the inner body's own id goes into Id, so
                // both stay reachable.
                newBody.setId_Main(id);
                // setNumber_Main is called again below with the inner body's getNumber_main();
                // moving either call changes which value Number_Main ends with.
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
                // node_door, area_name and is_cg are copied as fields, not through setters.
                newBody.node_door = body.node_door;
                newBody.setLine(body.getLine());
                newBody.setAppointment_deploy_time(body.getAppointment_deploy_time());
                newBody.setMachine_modal(body.getMachine_modal());
                newBody.setAppointment_deploy_time(body.getAppointment_deploy_time());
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
     * Starts the intent from ctx, not from the stored activity.
     */
    public void startIntent(Context ctx, Intent intent) {
        ctx.startActivity(intent);
    }

    public void getAssignList(String empLoginName, String managerLoginName, String subIds, String estimateTime) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getAssignList(empLoginName, managerLoginName, subIds, estimateTime), callback);
    }

    /**
     * Builds an explicit Intent for cls with no extras or flags; callers that need extras must use
     * startIntent.
     */
    public void startActivityOfClass(Context ctx, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(ctx, cls);
        ctx.startActivity(intent);
    }

    public void getAssignRevokeList(String empLoginName, String managerLoginName, String subIds, String estimateTime) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getAssignRevokeList(empLoginName, managerLoginName, subIds, estimateTime), callback);
    }

    /**
     * machineType sits third, before vmCode, unlike saveSerialsNo, where vmCode follows serialNo
     * directly.
     */
    public void checkSerialsNo(String materiaCode, String serialNo, String machineType, String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).checkSerialsNo(materiaCode, serialNo, machineType, vmCode), callback);
    }

    /**
     * isCabinetChange picks the call. False sends completeChangeBasic and drops serialNo; true
     * sends completeChange with it. All other arguments pass through in the same order.
     */
    public void completeChange(String remark, String vmImage, String receiptImage, String vmRemark,
            String receiptRemark, String lat, String lng, String subId, String loginName, String nodeName,
            String code, String address, String place, String detailAddress, String nodePlace3, String nserials,
            String vmNcode, String serialNo, boolean isCabinetChange) {
        // Both calls take the same first 17 arguments in the same order, so a change to that list
        // affects both branches.
        if(!isCabinetChange) {
            activity.executeRequest(0, new DeployRevokeVmApi(context).completeChangeBasic(remark, vmImage, receiptImage, vmRemark, receiptRemark, lat, lng, subId, loginName, nodeName, code, address, place, detailAddress, nodePlace3, nserials, vmNcode), callback);
        } else {
            activity.executeRequest(0, new DeployRevokeVmApi(context).completeChange(remark, vmImage, receiptImage, vmRemark, receiptRemark, lat, lng, subId, loginName, nodeName, code, address, place, detailAddress, nodePlace3, nserials, vmNcode, serialNo), callback);
        }
    }

    /**
     * All 19 parameters are Strings forwarded positionally, so passing them in the wrong order
     * compiles and sends wrong fields; the order here matches the API call exactly.
     */
    public void completeDeploy(String remark, String vmImage, String receiptImage, String vmRemark, String receiptRemark, String lat, String lng, String subId, String loginName, String nodeName, String code, String address, String place, String detailAddress, String nodePlace3, String snScanFace, String machineId, String machineType, String nodeDoor) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).completeDeploy(remark, vmImage, receiptImage, vmRemark, receiptRemark, lat, lng, subId, loginName, nodeName, code, address, place, detailAddress, nodePlace3, snScanFace, machineId, machineType, nodeDoor), callback);
    }

    public void completeRevoke(String subId, String loginName, String vmSerialsNo) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).completeRevoke(subId,loginName,vmSerialsNo), callback);
    }

    /**
     * getEmpCount, getEmpDeployCount and getEmpRevokeCount each take only loginName; the list
     * methods beside them add type, machineType and month in that order.
     */
    public void getEmpCount(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpCount(loginName), callback);
    }

    public void getEmpDeployCount(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpDeployCount(loginName), callback);
    }

    public void getEmpDeployList(String loginName, String type, String machineType, String month) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpDeployList(loginName,type,machineType,month), callback);
    }

    public void getEmpRevokeCount(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRevokeCount(loginName), callback);
    }

    public void getEmpRevokeList(String loginName, String type, String machineType, String month) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpRevokeList(loginName,type,machineType,month), callback);
    }

    public void getEmpsList(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getEmpsList(loginName), callback);
    }

    public void exportChangeForMonth(String loginName, String type, String role) {
        // Delegates with empty strings for machineType and monthStr, so only the five-argument
        // overload builds the request.
        exportChangeForMonth(loginName, type, role, "", "");
    }

    public void exportChangeForMonth(String loginName, String type, String role, String machineType, String monthStr) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportChangeForMonth(loginName,type,role,machineType,monthStr), callback);
    }

    public void exportDeploy(String loginName, String type, String role) {
        // Same delegation as exportChangeForMonth: empty strings fill machineType and monthStr.
        exportDeploy(loginName, type, role, "", "");
    }

    public void exportDeploy(String loginName, String type, String role, String machineType, String monthStr) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportDeploy(loginName,type,role,machineType,monthStr), callback);
    }

    public void exportRevoke(String loginName, String type, String role) {
        // Same delegation again, so exportRevoke requests are built only by the five-argument
        // overload.
        exportRevoke(loginName, type, role, "", "");
    }

    public void exportRevoke(String loginName, String type, String role, String machineType, String monthStr) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).exportRevoke(loginName,type,role,machineType,monthStr), callback);
    }

    public void getManagerCount(String loginName) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getManagerCount(loginName), callback);
    }

    public void hasSaled(String vmCode) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).hasSaled(vmCode), callback);
    }

    public void getAliyunToken(String from) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getAliyunToken(from), callback);
    }

    /**
     * Takes a mainId, where getSubListDetail and getRevokeListDetail take a subId.
     */
    public void getMainListDetail(String mainId) {
        activity.executeRequest(0, new DeployRevokeVmApi(context).getMainListDetail(mainId), callback);
    }
}
