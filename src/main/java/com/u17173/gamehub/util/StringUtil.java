package com.u17173.gamehub.util;

import com.u17173.easy.common.EasyString;

/**
 * 字符串工具，与 EasyString 相同。
 */
public class StringUtil extends EasyString {
}
