/*
 * One cached network request: the RequestBean content plus a state code, key, queueIden and start
 * time. Identity comes from the request alone, so equals and hashCode use only the content's URL
 * and body. Two entries for the same call therefore compare equal whatever their state, key or
 * timing.
 */
package com.melsafen.cn.core.cache.netcache;

import com.melsafen.cn.core.net.RequestBean;

import java.io.Serializable;

public class NetCacheModel implements Serializable {

    private RequestBean content;
    private int state;
    /**
     * Defaults to an empty string, unlike queueIden, which starts null.
     */
    private String key = "";
    private String queueIden;
    private long startTime;

    public RequestBean getContent() {
        return content;
    }

    public void setContent(RequestBean content) {
        this.content = content;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getQueueIden() {
        return queueIden;
    }

    public void setQueueIden(String queueIden) {
        this.queueIden = queueIden;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The getClass comparison means a subclass instance never equals a plain NetCacheModel.
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        NetCacheModel temp = (NetCacheModel) obj;
        // Calls equals on the other model's URL and body. State, key, queueIden and startTime play
        // no part in the result.
        if (temp.getContent().getUrl().equals(this.content.getUrl())
                && temp.getContent().getBody().equals(this.content.getBody())) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (content == null) {
            return 0;
        }
        Object url = content.getUrl();
        Object body = content.getBody();
        // Example: a URL hash of 5 and a body hash of 2 give 31*5+2 = 157. Null content gives 0,
        // and a null URL or body counts as 0.
        int result = url == null ? 0 : url.hashCode();
        return 31 * result + (body == null ? 0 : body.hashCode());
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
