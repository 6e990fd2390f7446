/*
 * Pairs each numeric action id with a fixed string name, so an Action carries the id, its name and
 * optional string parameters. The name is looked up in a static table only when the object is
 * built, so changing actionId later does not update actionName.
 */
package com.cyroro.migrate.manager.vo;

import java.util.HashMap;
import java.util.Map;

public class Action {

    public static final int ID_ACTION_APP_LAUNCH = 1;
    public static final int ID_ACTION_APP_CLOSE = 2;
    public static final int ID_ACTION_IFLY_START = 3;
    public static final int ID_ACTION_IFLY_SUCCESS = 4;
    public static final int ID_ACTION_IFLY_FAIL = 5;
    public static final int ID_ACTION_CHIVOX_START = 6;
    public static final int ID_ACTION_CHIVOX_SUCCESS = 7;
    public static final int ID_ACTION_CHIVOX_FAIL = 8;
    public static final int ID_ACTION_QC_START = 9;
    public static final int ID_ACTION_QC_SUCCESS = 10;
    public static final int ID_ACTION_QC_FAIL = 11;

    public int actionId;
    public String actionName;
    public Map<String, String> params;

    public Action(int actionId, Map<String, String> params) {
        this.actionId = actionId;
        // An id not in ACTION_MAP, such as 0 or 12, leaves actionName null.
        this.actionName = ACTION_MAP.get(actionId);
        this.params = params;
    }

    /**
     * Leaves params null, so readers must handle a missing parameter map.
     */
    public Action(int actionId) {
        this.actionId = actionId;
        this.actionName = ACTION_MAP.get(actionId);
    }

    /**
     * Static fields are set when the class loads, before any constructor runs, so this table is
     * already filled even though it is declared below the constructors.
     */
    private static final HashMap<Integer, String> ACTION_MAP = new HashMap<Integer, String>() {
        {
            put(ID_ACTION_APP_LAUNCH, "launch");
            put(ID_ACTION_APP_CLOSE, "close");
            put(ID_ACTION_IFLY_START, "eval_start_ifly");
            put(ID_ACTION_IFLY_SUCCESS, "eval_success_ifly");
            put(ID_ACTION_IFLY_FAIL, "eval_fail_ifly");
            put(ID_ACTION_CHIVOX_START, "eval_start_chivox");
            put(ID_ACTION_CHIVOX_SUCCESS, "eval_success_chivox");
            put(ID_ACTION_CHIVOX_FAIL, "eval_fail_chivox");
            put(ID_ACTION_QC_START, "eval_start_qc");
            put(ID_ACTION_QC_SUCCESS, "eval_success_qc");
            put(ID_ACTION_QC_FAIL, "eval_fail_qc");
        }
    };

}
