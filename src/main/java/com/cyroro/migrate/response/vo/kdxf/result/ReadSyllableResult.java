/*
 * Syllable-reading result that fixes language to cn and category to read_syllable on construction,
 * and renders a Chinese-style report through ResultFormatUtil.formatDetails_CN.
 */
package com.cyroro.migrate.response.vo.kdxf.result;

import com.blankj.utilcode.util.Utils;
import com.cyroro.migrate.R;
import com.cyroro.migrate.response.vo.kdxf.result.util.ResultFormatUtil;

@SuppressWarnings({"CanBeFinal", "FieldMayBeFinal", "unused"})
public class ReadSyllableResult extends Result {

    public ReadSyllableResult() {
        language = "cn";
        category = "read_syllable";
    }

    // Always uses the Chinese layout, with duration and no rejection check, even if language was
    // changed after construction.
    @Override public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Utils.getApp().getString(R.string.st_string_id2));
        sb.append(Utils.getApp().getString(R.string.st_string_id3) + content + "\n");
        sb.append(Utils.getApp().getString(R.string.st_string_id4) + time_len + "\n");
        sb.append(Utils.getApp().getString(R.string.st_string_id5) + total_score + "\n\n");
        sb.append(Utils.getApp().getString(R.string.st_string_id6));
        sb.append(ResultFormatUtil.formatDetails_CN(sentences));
        return sb.toString();
    }

}
