/*
 * Field annotation kept at runtime whose value defaults to true, so a bare @IgnoreNull turns the
 * skipping on and @IgnoreNull(false) turns it off.
 */
package com.u17173.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 序列化为 json 时是否忽略空字段，在两种情况下成立：一、当前字段的值为 null 或在获取值时发生异常；二、当前字段的值为集合并且为空集合。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreNull {
    boolean value() default true;
}
