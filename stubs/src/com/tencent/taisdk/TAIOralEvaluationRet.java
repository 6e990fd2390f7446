/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. The result of a session: suggestedScore 0..100, pronFluency 0..1 (-1 when
 * the audio holds no speech), one entry per reference word. audioUrl stays null: the stand-in
 * stores no audio.
 */
package com.tencent.taisdk;

import java.util.List;

public class TAIOralEvaluationRet {
    public String sessionId;
    public double suggestedScore;
    public double pronFluency;
    public String audioUrl;
    public List<TAIOralEvaluationWord> words;
}
