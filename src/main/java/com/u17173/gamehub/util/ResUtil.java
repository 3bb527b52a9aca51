package com.u17173.gamehub.util;

import com.u17173.easy.common.EasyResources;

/**
 * 按名称查找资源，与 EasyResources 相同。
 */
public class ResUtil extends EasyResources {
}
