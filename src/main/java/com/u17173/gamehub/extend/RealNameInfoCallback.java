/*
 * Single-method callback that receives a RealNameInfo result.
 */
package com.u17173.gamehub.extend;

import com.u17173.gamehub.model.RealNameInfo;

public interface RealNameInfoCallback {
    void onResult(RealNameInfo info);
}
