/*
 * Callback contract for a recording session: a start, volume updates, then either a success result
 * or a failure error.
 */
package com.cyroro.migrate.listener;

import com.cyroro.migrate.response.vo.RecordEvalError;
import com.cyroro.migrate.response.vo.RecordEvalResult;

public interface RecordEvalListener {
    void onBegin();

    void onVolumeChange(int volume);

    void onSuccess(RecordEvalResult result);

    void onFailure(RecordEvalError error);
}
