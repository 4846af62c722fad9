/*
 * Sets TextView text only when there is data, hides a row when there is none, and joins strings
 * with a separator.
 */
package app.util;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TextHelper {

    public static void setTextIfNotEmpty(String metaData, TextView dataTextView){
        // Null or empty data leaves the previous text in place.
        if (! isEmptyText(metaData))
            dataTextView.setText(metaData);
    }

    public static void setTextOrHide(String metaData, TextView dataTextView, View tableRow){
        // Only ever hides the row; it never sets it back to VISIBLE.
        if (! isEmptyText(metaData))
            dataTextView.setText(metaData);
        else
            tableRow.setVisibility(View.GONE);
    }

    public static boolean isEmptyText(String text){
        if ((text == null) || text.isEmpty()){
            return true; //没有数据
        }
        return false;
    }

    public static StringBuffer joinStrings(List<String> list, String separator){
        if(list == null || list.size() <= 0)
            return new StringBuffer();
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        for (String string : list) {
            // The separator goes only between items, so ["a","b","c"] with "," gives "a,b,c"; a
            // null item is appended as "null".
            if (!isFirst) {
                sb.append(separator);
            }
            sb.append(string);
            isFirst = false;
        }
        return sb;
    }

}
