/*
 * Builds request descriptions for the cabinet, QR-code binding and box-opening endpoints under
 * escortBaseUrl, and sends nothing itself. Every method follows one sequence: take a fresh
 * timestamp from currentTimestamp, append buildCommonQuery(timestamp) to the endpoint path, put
 * the arguments into a new HashMap under the server's key names, call signParams once the map is
 * complete, and pass URL and map to createRequest. The returned RequestBean is left for the caller
 * to execute. The class declares no fields of its own, so each call builds its request
 * independently of the others.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Each instance is tied to the Context passed to BaseApi at construction, and its methods can be
 * called in any order.
 */
public class CabinetApi extends BaseApi {
    public CabinetApi(Context appContext) {
        super(appContext);
    }

    /**
     * The timestamp is taken inside each call, so two requests built one after another each carry
     * their own time in the common query.
     */
    public RequestBean getVmInfoByCode(String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_get_vminfo_by_code" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        // signParams runs only after the last put, so whatever it derives from the map covers
        // every parameter; the same order holds in every method below.
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Same lookup as getVmInfoByCode, but keyed by a scanned qrcode instead of a vmCode.
     */
    public RequestBean getVmInfoByQrcode(String qrcode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_get_vminfo_by_qrcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("qrcode", qrcode);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean syncCabinetToVm(String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_sync_cabinet_to_vm" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * cabinetsName is sent as one string under the plural key, so any list format for several
     * cabinets is up to the caller.
     */
    public RequestBean removeCabinets(String vmCode, String cabinetsName) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_remove_cabinets" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        params.put("cabinetsName", cabinetsName);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean resetVmCabinet(String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_reset_vm_cabinet" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getCabinetInfosByVmcode(String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_get_cabinet_infos_by_vmcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Unlike removeCabinets, the cabinet key here is the singular cabinetName, sent next to the
     * machine and the new qrcode.
     */
    public RequestBean rebindCabinetQrcode(String vmCode, String cabinetName, String qrcode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_rebind_cabinet_qrcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        params.put("cabinetName", cabinetName);
        params.put("qrcode", qrcode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Takes no arguments, but the empty map still goes through signParams so the request is built
     * the same way as the others.
     */
    public RequestBean getQrcodeExceptionOptions() {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/supply/get_qrcode_exception_option" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Delegates with a null tag, which the isEmpty check in parseUboxQrcodeWithTag turns into no
     * tag key at all.
     */
    public RequestBean parseUboxQrcode(String qrCode, String lng, String lat) {
        return parseUboxQrcodeWithTag(qrCode, lng, lat, null);
    }

    public RequestBean parseUboxQrcodeWithTag(String qrCode, String lng, String lat, String tag) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/parse_ubox_qrcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("qrCode", qrCode);
        params.put("lng", lng);
        params.put("lat", lat);
        // TextUtils.isEmpty is true for both null and the empty string, so in either case the tag
        // key is left out rather than sent empty; lng and lat have no such check and are put as
        // given.
        if (!TextUtils.isEmpty(tag)) {
            params.put("tag", tag);
        }
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * unitType goes out as its decimal string under otype and unitCode under code; for example
     * unitType 3 with unitCode "A1" gives otype="3" and code="A1".
     */
    public RequestBean openBoxes(String vmCode, int unitType, String unitCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_open_boxes" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        params.put("vmCode", vmCode);
        params.put("otype", String.valueOf(unitType));
        params.put("code", unitCode);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getCabinetBpcode(String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_get_cabinet_bpcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        signParams(params);

        return createRequest(url, params);
    }

    public RequestBean getCabinetInfoByQrcode(String qrcode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_get_cabinet_info_by_qrcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("qrcode", qrcode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Binds a qrcode to the whole machine, while bindCabinetQrcode below binds one to a single
     * cabinet.
     */
    public RequestBean bindVmQrcode(String vmCode, String qrcode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_bind_vm_qrcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        params.put("qrcode", qrcode);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * All five values are sent as given; seq is a String, so any numbering format is decided by
     * the caller.
     */
    public RequestBean bindCabinetQrcode(String vmCode, String qrcode, String bpCode,
                                         String cabinetName, String seq) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/new_bind_cabinet_qrcode" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("vmCode", vmCode);
        params.put("qrcode", qrcode);
        params.put("bpCode", bpCode);
        params.put("cabinetName", cabinetName);
        params.put("seq", seq);
        signParams(params);

        return createRequest(url, params);
    }

    /**
     * Unlike the other methods here it also sends a loginName alongside vmCode.
     */
    public RequestBean addParkingFee(String loginName, String vmCode) {
        String nowTS = currentTimestamp();
        String url = escortBaseUrl + "/cli/add_parking_fee" + buildCommonQuery(nowTS);

        Map<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("vmCode", vmCode);
        signParams(params);

        return createRequest(url, params);
    }
}
