package app.widget2;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.List;

/**
 * Text helpers of the stock lists.
 */
public class StringUtils {

    /**
     * Index of the n-th (from 1) occurrence of sub in text, or -1; "12: a: b" with ": " and 2 gives 5.
     */
    public static int indexOfNth(String text, String sub, int n) {
        int index = -1;
        for (int i = 0; i < n; i++) {
            index = text.indexOf(sub, index + 1);
            if (index == -1) {
                return -1;
            }
        }
        return index;
    }

    /**
     * The text with the characters from start up to end (exclusive) in the given colour.
     */
    public static CharSequence colorize(Context context, String text, int start, int end, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * The items with the separator between them, e.g. [12, 7] and "_" give "12_7".
     */
    public static CharSequence join(List<String> items, String separator) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) {
                builder.append(separator);
            }
            builder.append(items.get(i));
        }
        return builder;
    }
}
