/*
 * Wraps a Glide RequestManager and returns request builders for files, resource ids and URL
 * strings, rewriting plain http URLs to https before loading.
 */
package app.imageloader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

public class ImageLoader {

    private RequestManager requestManager;

    public ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * 转化成https
     */
    private String toHttps(String url) {
        if(!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            return "https://" + url.substring("http://".length());
        }
        return url;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    /**
     * 加载文件
     */
    public RequestBuilder<Drawable> loadFile(File file) {
        return requestManager.load(file);
    }

    /**
     * 加载资源id
     */
    public RequestBuilder<Drawable> loadResource(Integer resourceId) {
        return requestManager.load(resourceId);
    }

    /**
     * 加载url
     */
    public RequestBuilder<Drawable> loadUrl(String url) {
        url = toHttps(url);
        return requestManager.load(url);
    }

    /**
     * Loads a url (through toHttps like loadUrl), a resource id, a file or any other model Glide
     * takes.
     */
    public RequestBuilder<Drawable> load(Object model) {
        // The model is matched by runtime type, so a URL passed as an Object is rewritten the same
        // way. Any non-String, including null, goes straight to Glide.
        if (model instanceof String) {
            return loadUrl((String) model);
        }
        return requestManager.load(model);
    }
}
