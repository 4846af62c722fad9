package com.melsafen.cn.service;

import android.app.Service;

/**
 * Common base of the app's background services (EscortService, SocketService). They are started,
 * not bound, and each subclass handles its own intent actions in onStartCommand.
 */
public abstract class BaseService extends Service {
}
