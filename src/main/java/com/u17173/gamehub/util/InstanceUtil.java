/*
 * Creates an object from a class name by reflection, using either the no-argument constructor or a
 * public constructor that takes one String, and reports each reflection failure as
 * InstanceException.
 */
package com.u17173.gamehub.util;

import com.u17173.og173.exception.InstanceException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 反射工具类
 *
 */
public class InstanceUtil {

  /**
   * 创建实例
   *
   * @param className 类名
   * @param parameter 创建参数
   */
  public static <T> T newInstance(String className, String parameter)
      throws InstanceException {
    try {
      Class<?> clazz = Class.forName(className);
      // A null parameter selects the no-argument constructor. Any non-null string, even an empty
      // one, requires a public constructor taking one String.
      if (parameter == null) {
        // The cast is unchecked, so a class of the wrong type fails only where the caller assigns
        // the result.
        return (T) clazz.newInstance();
      } else {
        Constructor<?> constructor = clazz.getConstructor(String.class);
        return (T) constructor.newInstance(parameter);
      }
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
      throw new InstanceException("class not found", e);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new InstanceException("class instance exception", e);
    } catch (InstantiationException e) {
      e.printStackTrace();
      throw new InstanceException("class instance exception", e);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new InstanceException("class instance exception", e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      throw new InstanceException("class instance exception", e);
    }
  }
}
