package app.imageloader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * The Glide request manager of this context, for Kotlin callers that chain load/apply/into.
 */
fun Context.getImageLoader(): RequestManager = Glide.with(this)
