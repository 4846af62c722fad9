/*
 * Declares a final class with no fields, methods or constructors.
 */
package com.melsafen.cn;

public final class ReportConstants {
}
