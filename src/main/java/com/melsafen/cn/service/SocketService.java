/*
 * An unbindable service whose onStartCommand reacts to one action: on "refresh_vm_alarm" it sets
 * the refresh-vm-info flag in a new UserSessionPrefs, and any other or missing action just goes on
 * to the base class. It also declares message envelope types. UploadData and DownData each pair a
 * head with a body of type Object. UploadHead carries a code and mid, DownHead a mid and type, and
 * UserDownBody an eid, ctime and token.
 */
package com.melsafen.cn.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import app.http.store.UserSessionPrefs;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

public class SocketService extends BaseService {

  private UserSessionPrefs socketManager;
  private AtomicBoolean running = new AtomicBoolean(true);
  private Handler handler = new Handler();
  private String interval = "100";

  /**
   * Returning null means no client can bind, so the service can only be driven by started intents.
   */
  @androidx.annotation.Nullable @Override public IBinder onBind( Intent intent) {
    return null;
  }

  @Override public void onCreate() {
    super.onCreate();
    socketManager = new UserSessionPrefs(this);
  }

  @Override public int onStartCommand( Intent intent, int flags, int startId) {

    // The nested checks keep a null intent, as a sticky restart can deliver, or a null action from
    // reaching equals.
    if (intent != null) {
      if (intent.getAction() != null) {
        if (intent.getAction().equals("refresh_vm_alarm")) {
          UserSessionPrefs sessionPrefs = new UserSessionPrefs(this);
          sessionPrefs.setRefreshVmInfo(true);
        }
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * These are inner, non-static classes, so each instance holds a reference to an enclosing
   * SocketService and can only be created through one.
   */
  public class UploadData implements Serializable {

    private SocketService.UploadHead head;
    /**
     * Declared as Object, so this class fixes no type for what the body holds.
     */
    private Object body;

    public SocketService.UploadHead getHead() {
      return head;
    }

    public void setHead(SocketService.UploadHead head) {
      this.head = head;
    }

    public Object getBody() {
      return body;
    }

    public void setBody(Object body) {
      this.body = body;
    }
  }

  public class UploadHead implements Serializable {

    private int code;
    private String mid;

    public String getMid() {
      return mid;
    }

    public void setMid(String mid) {
      this.mid = mid;
    }

    public int getCode() {
      return code;
    }

    public void setCode(int code) {
      this.code = code;
    }
  }

  public class DownData implements Serializable {

    private SocketService.DownHead head;
    private Object body;

    public SocketService.DownHead getHead() {
      return head;
    }

    public void setHead(SocketService.DownHead head) {
      this.head = head;
    }

    public Object getBody() {
      return body;
    }

    public void setBody(Object body) {
      this.body = body;
    }
  }

  public class DownHead implements Serializable {

    private String mid;
    private String type;

    public String getMid() {
      return mid;
    }

    public void setMid(String mid) {
      this.mid = mid;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }
  }

  public class UserDownBody implements Serializable {

    private int eid;
    /**
     * Declared long, unlike the int eid, so it can hold values beyond the int range.
     */
    private long ctime;
    private String token;

    public int getEid() {
      return eid;
    }

    public void setEid(int eid) {
      this.eid = eid;
    }

    public long getCtime() {
      return ctime;
    }

    public void setCtime(long ctime) {
      this.ctime = ctime;
    }

    public String getToken() {
      return token;
    }

    public void setToken(String token) {
      this.token = token;
    }
  }
}
