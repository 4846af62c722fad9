/*
 * Carries a request and its OkHttp response from the network callback to ResponseObserver. The
 * response stays null when the call failed.
 */
package app.net;

import com.melsafen.cn.core.net.RequestBean;

import okhttp3.Response;

public class RequestResult {


    private RequestBean request;
    private Response response;


    public RequestBean getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }


    public void setRequest(RequestBean request) {
        this.request = request;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
