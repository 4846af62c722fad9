package io.flutter.embedding.engine;

import android.content.Context;

/**
 * Stand-in for the Flutter engine (io.flutter:flutter_embedding, served only by Flutter's own
 * repository). No Dart code runs here: the engine only keeps the application context it was
 * created with.
 */
public class FlutterEngine {
    private final Context context;

    public FlutterEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
