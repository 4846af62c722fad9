/*
 * Chooses the Random that RandomBase creates: PlatformRandom when the Android SDK level is 24 or
 * higher or cannot be read, otherwise the base class's own choice.
 */
package compat.random

import randombase.RandomBase
import randomimpl.PlatformRandom
import kotlin.random.Random

open class SdkAwareRandom(): RandomBase() {

    private val isSdkAtLeast24: Boolean get() = SdkVersion.sdkInt == null || SdkVersion.sdkInt >= 24

    override fun createRandom(): Random =
        if (isSdkAtLeast24) PlatformRandom() else super.createRandom()

    private object SdkVersion {
        // Read once by reflection; any failure, such as running off Android, or a non-positive
        // value gives null.
        val sdkInt: Int? = try {
            // android.os.Build.VERSION.SDK_INT
            val clazz = Class.forName("android.os.Build\$VERSION")
            clazz.getField("SDK_INT").get(null) as? Int
        } catch (_: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
