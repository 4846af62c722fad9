/*
 * Sums decimal strings as BigDecimal, parsing each with null or empty read as 0 and rounding away
 * from zero to two places before adding; the object's aliases map null to empty and hand off to
 * these two functions.
 */
package app.http

import java.math.BigDecimal

fun sumDecimals(vararg number: String): BigDecimal = number.fold(BigDecimal("0"), { total, curVal -> total.add(curVal.toBigDecimalNotNull()) })

/**
 * With ROUND_UP, "1.231" becomes 1.24 and "-1.231" becomes -1.24; a non-numeric string throws
 * NumberFormatException from toBigDecimal.
 */
fun String?.toBigDecimalNotNull(): BigDecimal = ((if (this.isNullOrEmpty()) "0" else this).toBigDecimal()).setScale(2, BigDecimal.ROUND_UP)

/**
 * The names the cost screens call; each is one of the two functions above, taking null as 0.
 */
object DecimalSum {
    fun sumDecimals(vararg number: String?): BigDecimal = app.http.sumDecimals(*number.map { it ?: "" }.toTypedArray())
    fun sum(vararg number: String?): BigDecimal = sumDecimals(*number)
    fun addBigDecimalList(vararg number: String?): BigDecimal = sumDecimals(*number)
    fun toBigDecimalNotNull(number: String?): BigDecimal = number.toBigDecimalNotNull()
    fun toBigDecimalOrZero(number: String?): BigDecimal = number.toBigDecimalNotNull()
    fun toDecimal(number: String?): BigDecimal = number.toBigDecimalNotNull()
}
