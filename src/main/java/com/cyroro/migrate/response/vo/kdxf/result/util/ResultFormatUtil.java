package com.cyroro.migrate.response.vo.kdxf.result.util;

import com.cyroro.migrate.response.vo.kdxf.result.entity.Sentence;
import com.cyroro.migrate.response.vo.kdxf.result.entity.Word;

import java.util.List;

/**
 * Lists sentences and their words as text for the results' toString. Filler tokens (sil, silv,
 * fil) are left out; null sentences and words are skipped. An empty or null list gives "".
 */
public class ResultFormatUtil {

    /**
     * Chinese layout: each sentence with its number and content, then one line per word with its
     * pinyin and, when not normal, its dp_message label. Chinese words carry no score.
     */
    public static String formatDetails_CN(List<Sentence> sentences) {
        return formatDetails(sentences, true);
    }

    /**
     * English layout: each sentence with its number, content and score, then one line per word
     * with its score (when present) and, when not normal, its dp_message label.
     */
    public static String formatDetails_EN(List<Sentence> sentences) {
        return formatDetails(sentences, false);
    }

    private static String formatDetails(List<Sentence> sentences, boolean chinese) {
        StringBuilder sb = new StringBuilder();
        if (sentences == null) return "";
        int index = 0;
        for (Sentence sentence : sentences) {
            if (sentence == null) continue;
            index++;
            if (chinese) {
                sb.append("句子").append(index).append("：").append(nullToEmpty(sentence.content));
            } else {
                sb.append("Sentence ").append(index).append(": ").append(nullToEmpty(sentence.content))
                        .append("\tscore: ").append(sentence.total_score);
            }
            sb.append("\n");
            for (Word word : sentence.words) {
                if (word == null || isFiller(word.content)) continue;
                sb.append("\t").append(word.content);
                if (chinese && word.symbol != null) {
                    sb.append("\t拼音：").append(word.symbol);
                }
                if (!chinese && word.total_score != null) {
                    sb.append("\tscore: ").append(word.total_score);
                }
                String dp = chinese ? dpMessage_CN(word.dp_message) : dpMessage_EN(word.dp_message);
                if (dp != null) {
                    sb.append("\t").append(dp);
                }
                sb.append("\n");
            }
            sb.append("\n");
        }
        return sb.toString();
    }

    private static boolean isFiller(String content) {
        return content == null || "sil".equals(content) || "silv".equals(content) || "fil".equals(content);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * null for 0 (normal); an unknown code is shown as its number.
     */
    private static String dpMessage_CN(int dpMessage) {
        switch (dpMessage) {
            case 0:
                return null;
            case 16:
                return "漏读";
            case 32:
                return "增读";
            case 64:
                return "回读";
            case 128:
                return "替换";
            default:
                return "dp_message：" + dpMessage;
        }
    }

    private static String dpMessage_EN(int dpMessage) {
        switch (dpMessage) {
            case 0:
                return null;
            case 16:
                return "missed";
            case 32:
                return "added";
            case 64:
                return "repeated";
            case 128:
                return "replaced";
            default:
                return "dp_message: " + dpMessage;
        }
    }
}
