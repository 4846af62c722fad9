/*
 * Robolectric tests that check the request beans built by the API classes without sending them.
 * They confirm that a body is signed with an MD5 over its fields sorted by name, followed by an
 * underscore and a token. They also confirm that replenish signing uses the replenish token
 * instead of the session token, and that some calls put their arguments under the expected body
 * keys.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melsafen.cn.core.net.RequestBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x pads to 32 hex digits,
        // so a digest that starts with zero bytes keeps its leading zeros.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bodyIsSignedWithTheSessionTokenOverItsSortedFields() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserSessionPrefs session = new UserSessionPrefs(context);
        session.setKeyToken("tok");
        session.setKeyUserId(7);

        RequestBean bean = new UserApi(context).tryDeletePrintErrorData("V 01", "ann");

        Map<String, String> body = (Map<String, String>) bean.getBody();
        // Expected signed string: fields in name order (loginName before vmCode), values
        // form-encoded so the space in "V 01" becomes "+", joined without separators, then "_" and
        // the session token.
        assertEquals(md5("loginName=annvmCode=V+01_tok"), body.get("sign"));
        String url = bean.getUrl();
        assertTrue(url, url.startsWith(BaseApi.escortBaseUrl + "/cli/try_delete_print_error_data?v="));
        // User id 7, set above, is expected both as eid and as uid in the query.
        assertTrue(url, url.contains("&eid=7&uid=7&cts="));
        assertTrue(url, url.contains("&na=cn&os=android&build="));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void replenishRequestsAreSignedWithTheReplenishToken() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        new AppPrefs(context).setReplenishToken("rt");
        new UserSessionPrefs(context).setKeyToken("tok");

        Map<String, String> body = new java.util.HashMap<>();
        body.put("b", "2");
        body.put("a", "1");
        // The fields are put in reverse order, yet a=1 must come before b=2 in the signed string.
        // The session token "tok" is also set, so a match with "rt" shows the replenish token was
        // chosen.
        String sign = new BaseApi(context).signReplenishParams(body);

        assertEquals(md5("a=1b=2_rt"), sign);
        // Signing also writes the sign into the map it was given.
        assertEquals(sign, body.get("sign"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void providerProductCheckSendsMachineAndProvidersUnderTheirOwnNames() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> body = (Map<String, String>) new SupplyApi(context)
                .checkProviderProduct("1001", "V01", "P3").getBody();
        assertEquals("V01", body.get("vmCode"));
        assertEquals("P3", body.get("providerId"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void wholesaleProductsAreAskedForWithTheMotherMachine() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, String> body = (Map<String, String>) new AdjustChannelApi(context)
                .getWholesaleProduct("V01", "M01").getBody();
        assertEquals("M01", body.get("motherVmCode"));
    }
}
