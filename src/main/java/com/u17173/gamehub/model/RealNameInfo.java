package com.u17173.gamehub.model;

/**
 * 实名信息
 */
public class RealNameInfo {
}
