/*
 * Turns a RequestBean into an OkHttp Request, choosing the body shape from getType(). Type 0 sends
 * every body entry as a URL-encoded form POST. Type 1 sends a multipart POST with a JPEG file part
 * plus the remaining entries as text fields. Any other type sends a bare GET to the URL and
 * ignores the body.
 */
package app.http.client;

import com.melsafen.cn.core.net.RequestBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestBuilder {

    public static Request buildRequest(RequestBean requestBean) {
        Request request;

        String url = requestBean.getUrl();
        Map<String, String> params;

        if (requestBean.getBody() != null) {
            // Unchecked cast: the body must really be a Map of String to String, or later reads
            // fail with ClassCastException. A null body becomes an empty map, which gives an empty
            // form for type 0.
            params = (Map<String, String>) requestBean.getBody();
        } else {
            params = new HashMap<>();
        }

        if (requestBean.getType() == 0) {
            //1、拼装post请求参数
            FormBody.Builder formBody = new FormBody.Builder();
            for (String key : params.keySet()) {
                formBody.add(key, params.get(key));
            }

            //2、拼装post请求
            request = new Request.Builder()
                    .url(url)
                    .post(formBody.build())
                    .build();//更改post方法 默认是get
        } else if (requestBean.getType() == 1) {
            // For multipart, two reserved keys are consumed here. "partname" names the file field
            // and "filepath" locates the file on disk. They are excluded from the plain fields in
            // the loop below.
            String partName = params.get("partname");
            String fileName = params.get("filepath");
            //1、拼装post请求参数
            File file = new File(fileName);
            // The media type is always image/jpeg whatever the file really is, and the file is
            // read only when the body is written, not at this point.
            final RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            builder.addFormDataPart(partName,file.getName(),fileBody);

            for (String key : params.keySet()) {
                if (!key.equals("partname") && !key.equals("filepath"))
                    builder.addFormDataPart(key, params.get(key));
            }

            request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();//更改post方法 默认是get
        } else {
            //拼装get请求
            request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
        }
        return request;
    }
}
