/*
 * Builds signed requests that bind a third-party account to a login and look up a third-party user
 * by auth code. Other methods fetch a token from the get_aliyun_token endpoint, and read or delete
 * the binding of a login. Each follows BaseApi's sequence of timestamp, common query, string map,
 * signParams and createRequest.
 */
package app.api;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import java.util.HashMap;
import java.util.Map;

public class TriApi extends BaseApi {

    public TriApi(Context context) {
        super(context);
    }

    /**
     * 绑定三方
     *
     * @param triUserId
     * @param loginName
     * @param triType
     * @param triAvatar
     * @param triNickName
     * @return
     */
    public RequestBean bindTriEmp(String triUserId, String loginName, String triType, String triAvatar, String triNickName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/tri/bind_tri_emp" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // All five binding fields are signed, and a null avatar or nickname is signed as an empty
        // value.
        map.put("triUserId", triUserId);
        map.put("loginName", loginName);
        map.put("triType", triType);
        map.put("triAvatar", triAvatar);
        map.put("triNickName", triNickName);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 根据auth_code查询用户信息
     *
     * @param authCode
     * @return
     */
    public RequestBean getAliUserInfoByCode(String authCode) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/tri/get_ali_user_info_by_code" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // The auth code is the only field, URL-encoded in UTF-8 for the signed text.
        map.put("authCode", authCode);
        signParams(map);
        return createRequest(url, map);
    }


    /**
     * 获取阿里云token
     *
     * @param from
     * @return
     */
    public RequestBean getAliyunToken(String from) {
        String timestamp = currentTimestamp();
        // Unlike the tri calls, this path sits directly under cli, and from is the only signed
        // field.
        String url = escortBaseUrl + "/cli/get_aliyun_token" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        map.put("from", from);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 根据loginName查询用户信息
     *
     * @param loginName
     * @return
     */
    public RequestBean getEmpByLoginName(String loginName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/tri/get_emp_by_login_name" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Only the login name is sent, under the same key that bindTriEmp uses.
        map.put("loginName", loginName);
        signParams(map);
        return createRequest(url, map);
    }

    /**
     * 删除绑定账户
     *
     * @param loginName
     * @return
     */
    public RequestBean deleteBindTriAccount(String loginName) {
        String timestamp = currentTimestamp();
        String url = escortBaseUrl + "/cli/tri/delete_bind_tri_account" + buildCommonQuery(timestamp);
        Map<String, String> map = new HashMap<>();
        // Removes the binding by login name alone; no third-party id is sent.
        map.put("loginName", loginName);
        signParams(map);
        return createRequest(url, map);
    }

}
