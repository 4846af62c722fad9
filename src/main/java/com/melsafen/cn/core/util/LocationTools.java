/*
 * Turns location SDK fixes into LiveData updates for its observers. The instance is registered as
 * an observer of some lifecycle. ON_START builds and starts a fresh client with fixed options.
 * Fixes then flow through the inner listener to observers. ON_STOP only stops the current client,
 * and the field keeps the reference.
 */
package com.melsafen.cn.core.util;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.MutableLiveData;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.log.AppLog;


/**
 * Keeps a location client alive only between ON_START and ON_STOP of the observed lifecycle. Each
 * received fix is logged, then passed to setValue.
 */
public class LocationTools extends MutableLiveData<BDLocation> implements LifecycleObserver {
    private Context context;
    /**
     * Null until the first ON_START, and replaced by a new client on every later start.
     */
    public LocationClient locationClient=null;
    public LocationTools(Context context){
        this.context = context;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void closeBaiduGis() {
        AppLog.logDebug("Location", "end location");
        // Guards against an ON_STOP that arrives before any ON_START has created a client.
        if(locationClient!=null) {
            locationClient.stop();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startBaiDuGis() {
        AppLog.logDebug("Location", "start location");
        //声明LocationClient类
        locationClient = new LocationClient(context);
        //注册监听函数
        locationClient.registerLocationListener(new LocationCallback());
        //LocationClientOption类，该类用来设置定位SDK的定位方式
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        //可选，设置返回经纬度坐标类型
        option.setCoorType("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setProdName("UBOX");
        //初始化LocationClientOption
        locationClient.setLocOption(option);
        //启动定位
        locationClient.start();

    }
    private class LocationCallback implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The coordinates are in the bd09ll type requested in the options.
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();

            AppLog.logDebug("Location", "longitude=" + longitude);
            AppLog.logDebug("Location", "latitude=" + latitude);
            // setValue is LiveData's main-thread setter, so it must run on the main thread. It
            // notifies only observers whose lifecycle is active.
            setValue(location);

        }
    }
}
