/*
 * Field annotation kept at run time; JsonUtil.toJsonStr uses a non-empty value as that field's
 * JSON key instead of its name.
 */
package com.u17173.web.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表明这个filed属性在序列化的时候，使用value作为Key。
 *
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface JsonProperty {
	String value() default "";
}
