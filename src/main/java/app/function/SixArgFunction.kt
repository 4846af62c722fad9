/*
 * Functional interface for six-argument functions, invoked with ordinary call syntax.
 */
package app.function

import kotlin.Function

/**
 * 六个参数的高阶函数类型
 */

fun interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2, p3: P3, p4: P4, p5: P5, p6: P6): R
}
