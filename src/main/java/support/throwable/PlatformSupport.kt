/*
 * Looks up Throwable's addSuppressed and getSuppressed methods by reflection once and calls
 * addSuppressed through that handle. The call does nothing when the method was not found.
 * createRandom supplies a DefaultRandom. Both members are open for subclasses to override.
 */
package support.throwable

import java.lang.reflect.Method
import kotlin.collections.h_2
import kotlin.random.Random
import random.DefaultRandom

open class PlatformSupport {

    /**
     * 通过反射调用 [cause] 的 addSuppressed，把 [exception] 记为被抑制的异常；找不到该方法时什么也不做。
     */
    public open fun addSuppressed(cause: Throwable, exception: Throwable) {
        MethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    /**
     * 创建随机数生成器。
     */
    public open fun createRandom(): Random = DefaultRandom()

    /**
     * Initialised on first access, so the reflective scan over Throwable's public methods runs
     * only once.
     */
    private object MethodCache {

        // Throwable 的 addSuppressed(Throwable) 方法，不存在时为 null
        public val addSuppressedMethod: Method?

        // Throwable 的 getSuppressed 方法，不存在时为 null
        public val getSuppressedMethod: Method?

        init {
            var add: Method? = null
            var get: Method? = null

            val methods = Throwable::class.java.methods
            // 查找 Throwable 上第一个匹配的 addSuppressed 与 getSuppressed 方法
            for (method in methods) {
                // Keeps the first addSuppressed whose parameterTypes, passed to h_2.l, equal
                // Throwable's class; the null checks skip later matches of either name.
                if (add == null && method.name == "addSuppressed" && h_2.l(method.parameterTypes) == Throwable::class.java) {
                    add = method
                } else if (get == null && method.name == "getSuppressed") {
                    get = method
                }
            }

            addSuppressedMethod = add
            getSuppressedMethod = get
        }

    }

}
