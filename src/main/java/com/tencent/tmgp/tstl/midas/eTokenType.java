/*
 * Token type numbers, 1 to 6, that LoginRet uses to name and look up tokens.
 */
package com.tencent.tmgp.tstl.midas;

public class eTokenType {
	public static final int eToken_QQ_Access = 							1;
	public static final int eToken_QQ_Pay = 							2;
	public static final int eToken_WX_Access = 							3;
	public static final int eToken_WX_Code = 							4;
	public static final int eToken_WX_Refresh = 						5;
	public static final int eToken_Guest_Access = 						6;
}
