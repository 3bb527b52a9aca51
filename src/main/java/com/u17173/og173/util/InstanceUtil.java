/*
 * Creates an object from a class name by reflection. It uses the public no-argument constructor
 * when argsType is null, and otherwise a public constructor taking one String, which receives
 * argsType. Every reflective failure is printed and rethrown as InstanceException, with the
 * original exception kept as the cause. A missing class gets the message "class not found", and
 * all other failures share one message.
 */
package com.u17173.og173.util;

import com.u17173.og173.exception.InstanceException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class InstanceUtil {

    public static <T> T newInstance(String className,
                                    String argsType) throws InstanceException {
        try {
            Class tClass = Class.forName(className);
            if (argsType == null) {
                // The cast is unchecked, so a class of the wrong type surfaces as a
                // ClassCastException where the caller uses the result, not here.
                return (T) tClass.newInstance();
            } else {
                Constructor constructor = tClass.getConstructor(String.class);
                // argsType is the argument value itself, passed straight to the String
                // constructor.
                return (T) constructor.newInstance(argsType);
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
