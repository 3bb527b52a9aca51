/*
 * Supplies the overseas base block of ten fields, starting with game id and writing iosIdentify
 * where the mainland block writes operators; LogBuilderFactory places it between the time and the
 * event code.
 */
package com.u17173.easy.cybi.event;

import com.u17173.easy.cybi.model.LogBaseInfo;

public class OverseasLogBuilder extends LogBuilder {

    private final LogBaseInfo mBaseInfo;

    public OverseasLogBuilder(LogBaseInfo baseInfo) {
        this.mBaseInfo = baseInfo;
    }

    /**
     * Declared public here although the base class declares it protected.
     */
    @Override
    public LogBuilder fillBaseField() {
        appendField(mBaseInfo.gameId)
            .appendField(mBaseInfo.deviceId)
            .appendField(mBaseInfo.gameChannel)
            .appendField(mBaseInfo.gameVersion)
            .appendField(mBaseInfo.iosIdentify)
            .appendField(mBaseInfo.systemVersion)
            .appendField(mBaseInfo.deviceName)
            .appendField(mBaseInfo.resolution)
            .appendField(mBaseInfo.networkType)
            .appendField(mBaseInfo.isjailbreak);
        return this;
    }

}
