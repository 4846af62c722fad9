package app.imageloader;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import b1.f_2;
import b1.g_2;

import java.io.File;

public class ImageLoader {

    private g_2 requestManager;

    public ImageLoader(g_2 requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * 转化成https
     */
    private String toHttps(String url) {
        if(!TextUtils.isEmpty(url) && url.contains("http://")) {
            return url.replace("http","https");
        }
        return url;
    }

    public g_2 getRequestManager() {
        return requestManager;
    }

    /**
     * 加载文件
     */
    public f_2<Drawable> loadFile(File file) {
        return requestManager.p(file);
    }

    /**
     * 加载资源id
     */
    public f_2<Drawable> loadResource(Integer resourceId) {
        return requestManager.q(resourceId);
    }

    /**
     * 加载url
     */
    public f_2<Drawable> loadUrl(String url) {
        // Every URL load goes through toHttps first; files and resource ids are passed on as they
        // are.
        url = toHttps(url);
        return requestManager.r(url);
    }
}
