package com.cyroro.migrate.response.vo.kdxf.result.xml;

import android.util.Log;
import android.util.Xml;

import com.cyroro.migrate.response.vo.kdxf.result.FinalResult;
import com.cyroro.migrate.response.vo.kdxf.result.ReadSentenceResult;
import com.cyroro.migrate.response.vo.kdxf.result.ReadSyllableResult;
import com.cyroro.migrate.response.vo.kdxf.result.ReadWordResult;
import com.cyroro.migrate.response.vo.kdxf.result.Result;
import com.cyroro.migrate.response.vo.kdxf.result.entity.Sentence;
import com.cyroro.migrate.response.vo.kdxf.result.entity.Word;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Parses the evaluator's XML result (result_level complete) into a Result subclass:
 *
 * <pre>
 * &lt;xml_result&gt;
 *   &lt;read_sentence lan="en" type="study" version="..."&gt;          (category element: lan)
 *     &lt;rec_paper&gt;
 *       &lt;read_chapter content="..." total_score="..." time_len="..." is_rejected="false"
 *                     except_info="0" ...&gt;                       (scores of the whole reading)
 *         &lt;sentence content="..." total_score="..."&gt;
 *           &lt;word content="..." symbol="..." total_score="..." dp_message="0"/&gt;
 *           ...
 *         &lt;/sentence&gt;
 *       &lt;/read_chapter&gt;
 *     &lt;/rec_paper&gt;
 *   &lt;/read_sentence&gt;
 * &lt;/xml_result&gt;
 * </pre>
 *
 * The first category element (read_syllable, read_word, read_sentence or read_chapter) picks the
 * class: read_syllable gives ReadSyllableResult, read_word ReadWordResult, read_sentence and
 * read_chapter ReadSentenceResult (category set to the element name). Every category element may
 * carry content, total_score, time_len, is_rejected and except_info; a later (inner) one overrides
 * an earlier one. A word outside any sentence goes into a sentence of its own, without content.
 * Other elements (syll, phone, ...) and attributes are ignored.
 *
 * A root FinalResult element (plain result) gives FinalResult:
 * &lt;FinalResult&gt;&lt;ret value="0"/&gt;&lt;total_score value="..."/&gt;&lt;/FinalResult&gt;.
 *
 * Returns null for malformed XML or when no category element is found; it never throws.
 */
public class XmlResultParser {

    private static final String TAG = "XmlResultParser";

    public Result parse(String xml) {
        Result result = null;
        FinalResult finalResult = null;
        Sentence sentence = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("FinalResult".equals(name) && result == null) {
                        finalResult = new FinalResult();
                        result = finalResult;
                    } else if (finalResult != null) {
                        if ("ret".equals(name)) {
                            finalResult.ret = (int) parseFloat(parser.getAttributeValue(null, "value"), 0f);
                        } else if ("total_score".equals(name)) {
                            // FinalResult hides total_score, so both fields get the value.
                            finalResult.total_score = parseFloat(parser.getAttributeValue(null, "value"), 0f);
                            result.total_score = finalResult.total_score;
                        }
                    } else if (isCategory(name)) {
                        if (result == null) {
                            result = createResult(name);
                            String lan = parser.getAttributeValue(null, "lan");
                            // ReadSyllableResult fixes its language, so lan only fills an unset one.
                            if (result.language == null && lan != null) {
                                result.language = lan;
                            }
                        }
                        readScores(parser, result);
                    } else if (result != null && "sentence".equals(name)) {
                        sentence = new Sentence();
                        sentence.content = parser.getAttributeValue(null, "content");
                        sentence.total_score = parseFloat(parser.getAttributeValue(null, "total_score"), 0f);
                        result.sentences.add(sentence);
                    } else if (result != null && "word".equals(name)) {
                        if (sentence == null) {
                            sentence = new Sentence();
                            result.sentences.add(sentence);
                        }
                        Word word = new Word();
                        String content = parser.getAttributeValue(null, "content");
                        word.content = content == null ? "" : content;
                        word.symbol = parser.getAttributeValue(null, "symbol");
                        String score = parser.getAttributeValue(null, "total_score");
                        word.total_score = score == null ? null : parseFloat(score, 0f);
                        word.dp_message = (int) parseFloat(parser.getAttributeValue(null, "dp_message"), 0f);
                        sentence.words.add(word);
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("sentence".equals(parser.getName())) {
                        sentence = null;
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e(TAG, "parse failed", e);
            return null;
        }
        return result;
    }

    private static boolean isCategory(String name) {
        return "read_syllable".equals(name) || "read_word".equals(name)
                || "read_sentence".equals(name) || "read_chapter".equals(name);
    }

    private static Result createResult(String category) {
        switch (category) {
            case "read_syllable":
                return new ReadSyllableResult();
            case "read_word":
                return new ReadWordResult();
            default:
                Result result = new ReadSentenceResult();
                result.category = category;
                return result;
        }
    }

    /**
     * Only attributes present on the element are copied.
     */
    private static void readScores(XmlPullParser parser, Result result) {
        String content = parser.getAttributeValue(null, "content");
        if (content != null) {
            result.content = content;
        }
        String totalScore = parser.getAttributeValue(null, "total_score");
        if (totalScore != null) {
            result.total_score = parseFloat(totalScore, 0f);
        }
        String timeLen = parser.getAttributeValue(null, "time_len");
        if (timeLen != null) {
            result.time_len = (int) parseFloat(timeLen, 0f);
        }
        String isRejected = parser.getAttributeValue(null, "is_rejected");
        if (isRejected != null) {
            result.is_rejected = Boolean.parseBoolean(isRejected.trim());
        }
        String exceptInfo = parser.getAttributeValue(null, "except_info");
        if (exceptInfo != null) {
            result.except_info = exceptInfo;
        }
    }

    private static float parseFloat(String value, float defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
