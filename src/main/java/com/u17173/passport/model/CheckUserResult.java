/*
 * Plain data holder with a single public mobile field.
 */
package com.u17173.passport.model;

// 验证用户数据。
public class CheckUserResult {
    public String mobile;

}
