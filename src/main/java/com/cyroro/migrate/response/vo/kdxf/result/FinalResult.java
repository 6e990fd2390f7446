/*
 * Final evaluation result that adds a return code and a total score to the shared Result fields;
 * toString renders both between localized labels taken from the application's string resources.
 */
package com.cyroro.migrate.response.vo.kdxf.result;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;

/**
 * { "is_rejected":false, "except_info":"0", "content":"each", "accuracy_score":100, "standard_score":15.99,
 * "fluency_score":100, "integrity_score":50, "total_score":71.26 }
 */

@SuppressWarnings({"CanBeFinal", "FieldMayBeFinal", "unused"})
public class FinalResult extends Result {

    public int ret;
    public float total_score;

    // Needs the application context from Utils.getApp() to resolve the labels; total_score prints
    // in Float.toString form, e.g. 71.26.
    @Override public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(Utils.getApp().getString(R.string.st_string_id0))
                .append(ret)
                .append(Utils.getApp().getString(R.string.st_string_id1))
                .append(total_score);
        return sb.toString();
    }

}
