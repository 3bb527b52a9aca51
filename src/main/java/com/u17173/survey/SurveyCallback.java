/*
 * Receives survey events: cancel, completion with a result string, and load error or success.
 */
package com.u17173.survey;

public interface SurveyCallback {
    void onCancel();
    void onComplete(String result);
    void onLoadError();
    void onLoadSuccess();
}
