/*
 * Supplies the fallback config: sensor orientation and, unlike the Builder's default, the toolbar
 * hidden.
 */
package com.u17173.web.config;

import com.u17173.web.InitConfig;

public class DefaultConfigFactory {

    public static InitConfig createDefaultConfig() {
        return new InitConfig.Builder()
                .orientation(Orientation.DEFAULT)
                .toolbar(false)
                .build();
    }

}
