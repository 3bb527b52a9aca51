/*
 * Reflection helpers that look up fields across a class hierarchy. Both walk from the given class
 * toward its superclasses, so the nearest declaration of a name shadows any farther one.
 * Collection stops before Object, while the single-name lookup also tries Object before throwing.
 */
package com.u17173.json.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldUtil {

    public static List<Field> getAllFields(Class clazz) {
        List<Field> result = new ArrayList<>();
        while (clazz != null) {
            Field[] fields = clazz.getDeclaredFields();
            // An empty result means no class scanned so far declared any field, so there is
            // nothing yet that could be shadowed.
            if (result.isEmpty()) {
                // 第一次比较，直接 add
                result.addAll(new ArrayList<>(Arrays.asList(fields)));
            } else {
                // 去除子类中覆盖的字段，只保留子类中同名的字段
                List<Field> temp = new ArrayList<>(fields.length);
                // A superclass field is dropped when a field with the same name has already been
                // collected from any subclass; e.g. if B extends A and both declare id, only B.id
                // is kept, and it is listed first.
                for (Field f : fields) {
                    boolean exists = false;
                    for (Field f2 : result) {
                        if (f2.getName().equals(f.getName())) {
                            exists = true;
                            break;
                        }
                    }
                    if (!exists) {
                        temp.add(f);
                    }
                }
                result.addAll(temp);
            }
            // 遍历父类字段
            clazz = clazz.getSuperclass();
            // The check runs after stepping up, so Object's own fields are never read, while a
            // class whose direct parent is Object still has its own fields scanned.
            if (clazz != null && clazz.getName().equals("java.lang.Object")) {
                // 不用比较 Object 类型字段
                break;
            }
        }
        return result;
    }

    public static Field getDeclaredField(Class clazz, String fieldName) throws NoSuchFieldException {
        // The first class up the chain that declares the name wins. If none does, the
        // NoSuchFieldException carries only the field name.
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchFieldException(fieldName);
    }
}
