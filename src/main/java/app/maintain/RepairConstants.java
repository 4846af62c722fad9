/*
 * Mutable static search filters shared across classes; ReportRepairListFragment reads them on
 * every repair list request.
 */
package app.maintain;

public class RepairConstants {
    public static String templateId = "1";
    public static String orgId = "";
    public static String orgType = "";
    public static String searchType = "4";
    public static String modelId = "0";
    public static boolean hasLoadedFlag;
    public static boolean refreshedFlag;
}
