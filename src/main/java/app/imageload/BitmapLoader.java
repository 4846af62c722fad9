/*
 * Stores a decode engine, a memory cache, a decode format and a Handler tied to the main looper.
 * The constructor only saves the three arguments, and the class declares no other methods.
 */
package app.imageload;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;

import app.cache.BitmapCache;

import app.engine.DecodeEngine;

public final class BitmapLoader {
    private final BitmapCache memoryCache;

    private final DecodeEngine engine;
    private final DecodeFormat decodeFormat;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BitmapLoader(final DecodeEngine engine, final BitmapCache memoryCache, final DecodeFormat decodeFormat) {
        this.engine = engine;
        this.memoryCache = memoryCache;
        this.decodeFormat = decodeFormat;
    }


}
