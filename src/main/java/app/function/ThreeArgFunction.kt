/*
 * Functional interface for three-argument functions, invoked with ordinary call syntax.
 */
package app.function

import kotlin.Function

/**
 * 三个参数的高阶函数类型
 */

fun interface ThreeArgFunction<P1, P2, P3, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3): R
}
