package com.melsafen.cn.core.net;

import java.io.Serializable;

/**
 * One request to the backend: its url, its body (a Map of form fields; for a multipart upload the
 * keys "partname" and "filepath" name the file part) and its type (0 form POST, 1 multipart POST,
 * any other value GET), as RequestBuilder reads them.
 */
public class RequestBean implements Serializable {
    private String url;
    private Object body;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
