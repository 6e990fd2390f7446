/*
 * Word-reading result that tags itself with the read_word category and builds the same
 * language-dependent report as the sentence result, using ResultFormatUtil for the per-sentence
 * details.
 */
package com.cyroro.migrate.response.vo.kdxf.result;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.response.vo.kdxf.result.util.ResultFormatUtil;

@SuppressWarnings({"CanBeFinal", "FieldMayBeFinal", "unused"})
public class ReadWordResult extends Result {

    public ReadWordResult() {
        category = "read_word";
    }

    @Override public String toString() {
        StringBuffer sb = new StringBuffer();
        // Only the exact string cn selects the Chinese layout with reading duration; null or any
        // other value falls to the English layout.
        if ("cn".equals(language)) {
            sb.append(Utils.getApp().getString(R.string.st_string_id2));
            sb.append(Utils.getApp().getString(R.string.st_string_id3) + content + "\n");
            sb.append(Utils.getApp().getString(R.string.st_string_id4) + time_len + "\n");
            sb.append(Utils.getApp().getString(R.string.st_string_id5) + total_score + "\n\n");
            sb.append(Utils.getApp().getString(R.string.st_string_id6));
            sb.append(ResultFormatUtil.formatDetails_CN(sentences));
        }
        else {
            // Rejected readings start with a warning label and the except_info code, followed by
            // the usual content, score and details.
            if (is_rejected) {
                sb.append(Utils.getApp().getString(R.string.st_string_id7));
                sb.append("except_info:" + except_info + "\n\n");
            }
            sb.append(Utils.getApp().getString(R.string.st_string_id2));
            sb.append(Utils.getApp().getString(R.string.st_string_id3) + content + "\n");
            sb.append(Utils.getApp().getString(R.string.st_string_id5) + total_score + "\n\n");
            sb.append(Utils.getApp().getString(R.string.st_string_id6));
            sb.append(ResultFormatUtil.formatDetails_EN(sentences));
        }

        return sb.toString();
    }

}
