/*
 * Picks the start of a record by region: overseas records begin with time, the ten base fields,
 * event code, API version and IP, while mainland records begin with the time alone and ignore the
 * event code.
 */
package com.u17173.easy.cybi.event;

import com.u17173.easy.cybi.EasyCybi;

public class LogBuilderFactory {

    public static LogBuilder newInstance(String time, String eventCode) {
        if (EasyCybi.getInstance().isOverseasEnv()) {
            return new OverseasLogBuilder(EasyCybi.getInstance().getBaseInfo())
                .appendField(time)
                .fillBaseField()
                .appendField(eventCode)
                .appendField(EasyCybi.getInstance().getApiVersion())
                .appendField(EasyCybi.getInstance().getBaseInfo().ip);
        } else {
            return new MainlandLogBuilder(EasyCybi.getInstance().getBaseInfo()).appendField(time);
        }
    }
}
