package com.melsafen.cn.core.util;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.m_2;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;

import app.log.AppLog;

import n0.a_2;
import n0.e_2;

/**
 * Keeps a location client alive only between ON_START and ON_STOP of the observed lifecycle. Each
 * received fix is logged, then passed to s.
 */
public class LocationTools extends m_2<BDLocation> implements LifecycleObserver {
    private Context context;
    public e_2 locationClient=null;
    public LocationTools(Context context){
        this.context = context;
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void closeBaiduGis() {
        AppLog.logDebug("Location", "end location");
        // Null until the first ON_START, so an ON_STOP that arrives before any start does nothing.
        if(locationClient!=null) {
            locationClient.Z();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void startBaiDuGis() {
        AppLog.logDebug("Location", "start location");
        //声明LocationClient类
        locationClient = new e_2(context);
        //注册监听函数
        locationClient.U(new LocationCallback());
        //LocationClientOption类，该类用来设置定位SDK的定位方式
        LocationClientOption option = new LocationClientOption();
        option.g(true);
        //可选，设置返回经纬度坐标类型
        option.e("bd09ll");
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.i(5000);
        option.f(true);
        option.h("UBOX");
        //初始化LocationClientOption
        locationClient.X(option);
        //启动定位
        locationClient.Y();

    }
    private class LocationCallback implements a_2 {

        @Override
        public void a(BDLocation location) {

            double longitude = location.w();
            double latitude = location.s();

            AppLog.logDebug("Location", "longitude=" + longitude);
            AppLog.logDebug("Location", "latitude=" + latitude);
            // Every fix is passed on here, with no filtering.
            s(location);

        }
    }
}
