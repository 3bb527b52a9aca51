package com.u17173.gamehub.util;

import com.u17173.easy.common.EasyDevice;

/**
 * 设备信息，与 EasyDevice 相同。
 */
public class DeviceUtil extends EasyDevice {
}
