/*
 * Stand-in for the Tencent TAI oral evaluation SDK (not served by any registry), used here under
 * Robolectric. The score of one reference word: referenceWord is "<word>_<index>" (index
 * from 0 in the reference text), pronAccuracy 0..100, pronFluency 0..1.
 */
package com.tencent.taisdk;

public class TAIOralEvaluationWord {
    public String referenceWord;
    public double pronAccuracy;
    public double pronFluency;
}
