/*
 * Turns each RequestResult into one RequestCallback call, judged by the "head" object of the JSON
 * body rather than by the HTTP status alone. Head code 403 is the one exception: no callback runs,
 * the stored account and session are cleared, the main activity is restarted and the current one
 * is finished. Head codes 20000 and 20001 also store upgrade details in AppPrefs.
 */
package app.net;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.http.store.AccountCleaner;
import app.bridge.ActivityBridgeLoader;
import app.http.store.AppPrefs;
import app.http.store.UserSessionPrefs;
import app.util.NetworkHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.melsafen.cn.core.R;
import com.melsafen.cn.core.gson.GsonUtils;
import com.melsafen.cn.core.net.RequestBean;
import com.melsafen.cn.datamodel.HeadModel;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;

import okhttp3.Response;

public class ResponseObserver extends DisposableObserver<RequestResult> {

    /**
     * BaseFragment passes its hosting activity, which serves for strings, preferences, toasts and
     * starting activities, and lets the 403 branch finish it.
     */
    private Context context;
    private RequestCallback callback;

    public ResponseObserver(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }



    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onNext(RequestResult result) {
        RequestBean request = result.getRequest();
        Response response = result.getResponse();
        // A null response means the OkHttp call failed, and it is reported with code 0.
        if (response == null) {
            callback.onFailure(0, request, context.getString(R.string.net_error));
            return;
        }
        if (response.isSuccessful()) {
            String responseStr = "";
            // An IOException while reading leaves the empty string, which the next check turns
            // into a net_error failure.
            try {
                responseStr = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (responseStr == null || responseStr.equals("")) {
                callback.onFailure(0, request, context.getString(R.string.net_error));
                return;
            }

            HeadModel headModel = null;
            try {
                // A parse failure leaves headModel null, which is reported as net_error with code
                // 0.
                headModel = GsonUtils.fromJsonField(responseStr, "head", HeadModel.class);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (headModel == null) {
                callback.onFailure(0, request, context.getString(R.string.net_error));
                return;
            }
            // This is the server's own code from the head, not the HTTP status. It is stored on
            // every parsed response before the branches run.
            int httpCode = headModel.getCode();
            String errorMsg = headModel.getMsg();
            AppPrefs prefs = new AppPrefs(context);
            prefs.setHttpCode(httpCode);


            // Both 200 and 20000 count as success; 20000 also stores the upgrade URL, message and
            // version.
            if (httpCode == 200 || httpCode == 20000) {

                if (httpCode == 20000) {
                    //版本更新
                    prefs.setUpgradeUrl(headModel.getUrl());
                    prefs.setUpgradeMsg(headModel.getMsg());
                    prefs.setVersion(headModel.getVersion());
                }

                // The body is parsed again as a JSON object to check its "body" field.
                JsonElement elementB = new JsonParser().parse(responseStr).getAsJsonObject().get("body");

                // A missing body counts as success. A JSON null body fails with
                // the head code.
                if (elementB != null) {
                    if (elementB.isJsonNull()) {
                        callback.onFailure(httpCode, request, "\u670d\u52a1\u5668\u8fd4\u56denull\u5b57\u6bb5");
                    } else {
                        callback.onSuccess(httpCode, request, responseStr);
                    }
                } else {
                    callback.onSuccess(httpCode, request, responseStr);
                }

            } else if (httpCode == 403) {
                // Nothing is sent to the callback here, so BaseFragment's dialog is not closed
                // through hideLoadingIfDone. The main activity's class name comes from the
                // activityBridges map, and a missing class is only printed.
                AccountCleaner.clean(context);
                UserSessionPrefs mPreferUtils = new UserSessionPrefs(context);
                mPreferUtils.clear();
                Toast.makeText(context, context.getString(R.string.sign_error), Toast.LENGTH_LONG).show();
                try {
                    Intent intent = new Intent(context, Class.forName(ActivityBridgeLoader.activityBridges.get("MainActivity")));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // The current screen is finished only when the context is an AppCompatActivity.
                if (context instanceof AppCompatActivity) {
                    ((AppCompatActivity) context).finish();
                }
            } else if (httpCode == 20001) {
                // Stores the same upgrade fields as 20000 but reports success without checking the
                // body.
                prefs.setUpgradeUrl(headModel.getUrl());
                prefs.setUpgradeMsg(headModel.getMsg());
                prefs.setVersion(headModel.getVersion());
                prefs.setHttpCode(httpCode);
                callback.onSuccess(httpCode, request, responseStr);
            } else {
                // Any other head code fails with the head's own message.
                callback.onFailure(httpCode, request, errorMsg);
            }
        } else {
            // On a non-2xx HTTP status the body is closed unread, and the failure carries the HTTP
            // status code.
            response.close();
            if (NetworkHelper.isNetworkAvailable(context)) {
                // The message is "<code>: <message>" only while the network is available; otherwise
                // the net_error text is used.
                String requestUrl = response.code() + ": " + response.message();
                callback.onFailure(response.code(), request, requestUrl);
            } else {
                callback.onFailure(response.code(), request, context.getString(R.string.net_error));
            }
        }
    }


    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {

    }


}
