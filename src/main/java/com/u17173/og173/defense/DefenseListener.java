/*
 * Callback that receives the captcha result or its error text.
 */
package com.u17173.og173.defense;

import com.u17173.og173.data.model.GeetestResult;

/**
 * 互动验证监听器
 */
public interface DefenseListener {
    
    void onSuccess(GeetestResult validate);
    
    void onError(String error);
}
