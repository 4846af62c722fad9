package app.imageloader

import android.content.Context
import com.bumptech.glide.RequestManager

/**
 * The Glide request manager of this context, as ImageLoaderFactory builds it.
 */
fun Context.getImageLoader(): RequestManager = ImageLoaderFactory.fromContext(this).requestManager
