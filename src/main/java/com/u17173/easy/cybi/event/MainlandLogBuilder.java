/*
 * Supplies the mainland base block: nine device and build fields from LogBaseInfo, appended in a
 * fixed order after whatever the caller has already added, usually the time.
 */
package com.u17173.easy.cybi.event;

import com.u17173.easy.cybi.model.LogBaseInfo;

public class MainlandLogBuilder extends LogBuilder {

    private LogBaseInfo mBaseInfo;

    public MainlandLogBuilder(LogBaseInfo baseInfo) {
        this.mBaseInfo = baseInfo;
    }

    @Override
    protected LogBuilder fillBaseField() {
        // Unlike the overseas block, this one has no game id and writes operators where that block
        // writes iosIdentify.
        appendField(mBaseInfo.deviceId)
            .appendField(mBaseInfo.gameChannel)
            .appendField(mBaseInfo.gameVersion)
            .appendField(mBaseInfo.operators)
            .appendField(mBaseInfo.systemVersion)
            .appendField(mBaseInfo.deviceName)
            .appendField(mBaseInfo.resolution)
            .appendField(mBaseInfo.networkType)
            .appendField(mBaseInfo.isjailbreak);
        return this;
    }
}
