package presenter;

import android.app.Activity;

import com.melsafen.cn.core.ui.BaseActivity;
import com.melsafen.cn.datamodel.daily.EstimateModel;
import com.melsafen.cn.datamodel.stockmanage.PMProductModel;
import com.melsafen.cn.datamodel.user.VmEmpModel;

import java.util.ArrayList;
import java.util.List;

import app.api.GoodFlowApi;
import app.api.IceboxApi;
import app.http.StatusCodes;
import app.http.client.HttpClientHolder;
import app.net.RequestCallback;
import app.util.SoftInputHelper;

/**
 * Goods-flow requests of the stock screens. The host activity sends them, so its onNetSuccess /
 * onNetError get the answers; the order fragment passes its own callback instead.
 */
public class LogPresenter {

    private BaseActivity activity;
    private GoodFlowApi goodFlowApi;

    public LogPresenter(BaseActivity activity) {
        this.activity = activity;
        this.goodFlowApi = new GoodFlowApi(activity);
    }

    /**
     * All logs of the line in the range; type 2 takes stock and return logs alike.
     */
    public void requestLogList(int lineId, String start, String end) {
        activity.postRequest(0, goodFlowApi.logList(lineId, start, end, 2));
    }

    /**
     * The report holds the stock and the return totals together, so the filter type is not sent.
     */
    public void requestReport(int lineId, String start, String end, int type) {
        activity.postRequest(0, goodFlowApi.getReport(lineId, start, end));
    }

    /**
     * Warehouses of the user on the line.
     */
    public void sendLog(String user, String deviceCode) {
        activity.postRequest(0, goodFlowApi.repoList(user, deviceCode));
    }

    /**
     * Sum of the edited counts, e.g. 3 and 5 give 8. A null list gives 0.
     */
    public int countProducts(List<PMProductModel> products) {
        int count = 0;
        if (products != null) {
            for (PMProductModel product : products) {
                count += product.getProductEditCount();
            }
        }
        return count;
    }

    public void submitReturn(int eid, int orgId, int repoId, String repoName, String adminAccount, String remark,
                             int type, int sType, String product) {
        activity.postRequest(0, goodFlowApi.commitInvoice(eid, orgId, repoId, repoName, adminAccount, remark,
                type, sType, product));
    }

    public void confirmExit(Activity activity) {
        SoftInputHelper.hideSoftInput(activity);
    }

    public void loadLogDetail(String sn) {
        activity.postRequest(0, goodFlowApi.logDetail(sn));
    }

    public void confirmInventory(String sn) {
        activity.postRequest(0, goodFlowApi.inventory(sn));
    }

    public void confirmInvoice(String sn, int orgId) {
        activity.postRequest(0, goodFlowApi.confirmInvoice(sn, orgId));
    }

    /**
     * Drops the calls still queued or running, so no answer reaches a closed screen.
     */
    public void cancelRequest(Activity activity) {
        HttpClientHolder.getClient().dispatcher().cancelAll();
    }

    /**
     * Machines with advised stock (valid type codes) first, the others second, each joined with
     * commas; always two entries.
     */
    public List<String> splitVmCodes(List<VmEmpModel> vms) {
        List<String> advised = new ArrayList<>();
        List<String> others = new ArrayList<>();
        for (VmEmpModel vm : vms) {
            if (StatusCodes.isValidCode(vm.getVtId())) {
                advised.add(vm.getVmCode());
            } else {
                others.add(vm.getVmCode());
            }
        }
        List<String> result = new ArrayList<>();
        result.add(joinVmCodes(advised).toString());
        result.add(joinVmCodes(others).toString());
        return result;
    }

    public void requestRecommendStock(String advisedVmCodes, String otherVmCodes, RequestCallback callback) {
        activity.executeRequest(0, new IceboxApi(activity).getRecommendStock(advisedVmCodes, otherVmCodes), callback);
    }

    public void requestVmsProducts(String advisedVmCodes, String otherVmCodes, RequestCallback callback) {
        activity.executeRequest(0, new IceboxApi(activity).listAllVmsProducts(advisedVmCodes, otherVmCodes), callback);
    }

    public void requestProductStock(String repoId, String productIds, RequestCallback callback) {
        activity.executeRequest(0, goodFlowApi.getProductStock(repoId, productIds), callback);
    }

    public List<String> getVmCodes(List<EstimateModel> estimates) {
        List<String> vmCodes = new ArrayList<>();
        if (estimates != null) {
            for (EstimateModel estimate : estimates) {
                vmCodes.add(estimate.getVmCode());
            }
        }
        return vmCodes;
    }

    /**
     * Joins with commas and no trailing comma, e.g. A1 and B2 give "A1,B2".
     */
    public StringBuffer joinVmCodes(List<String> vmCodes) {
        StringBuffer buffer = new StringBuffer();
        for (String vmCode : vmCodes) {
            if (buffer.length() > 0) {
                buffer.append(",");
            }
            buffer.append(vmCode);
        }
        return buffer;
    }
}
