/*
 * Receives one request's outcome: raw response text on success, a message on failure.
 */
package app.net;

import com.melsafen.cn.core.net.RequestBean;

public interface RequestCallback {

      void onFailure(int httpCode, RequestBean request, String errorMsg);
      void onSuccess(int httpCode, RequestBean request, String responseInfo);
}
