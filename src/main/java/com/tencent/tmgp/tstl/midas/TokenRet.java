/*
 * Plain holder for a login ticket: its type, its value and its expiration time.
 */
package com.tencent.tmgp.tstl.midas;

/**
 * 登录票据：类型见 eTokenType。
 */
public class TokenRet {
	public int type;
	public String value;
	public long expiration;
}
