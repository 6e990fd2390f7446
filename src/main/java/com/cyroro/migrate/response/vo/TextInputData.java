package com.cyroro.migrate.response.vo;

import java.util.List;
import java.util.Map;

/**
 * blankPositionMap keys skip '\n', so they differ from indexes into splitResults.
 */
public class TextInputData {

    /** only for display */
    public List<SplitResult> splitResults;
    /**
     * .key:  noEnterIndex, not include '\n'
     * .value: splitResults.Index
     */
    public Map<Integer, Integer> blankPositionMap;

}
