package com.u17173.android.overseas.did.util;

import com.u17173.easy.common.EasyDevice;

/**
 * 读取 Android ID，与 EasyDevice 相同。
 */
public class AndroidIdUtil extends EasyDevice {
}
