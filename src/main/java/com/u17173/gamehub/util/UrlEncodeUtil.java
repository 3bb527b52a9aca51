package com.u17173.gamehub.util;

import com.u17173.easy.common.EasyUrlEncode;

/**
 * UTF-8 的 URL 编码，与 EasyUrlEncode 相同。
 */
public class UrlEncodeUtil extends EasyUrlEncode {
}
