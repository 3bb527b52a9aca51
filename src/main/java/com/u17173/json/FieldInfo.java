/*
 * Per-field metadata record for the json package: the Java field name, its JSON key, a numeric
 * type code, the name of the nested class, and the empty-value skipping flag.
 */
package com.u17173.json;

/**
 * 存储字段信息。
 */
class FieldInfo {

    /**
     * Codes are grouped by base type in blocks of ten. The base code is the primitive, +1 its
     * boxed form, +2 a primitive array, +3 a boxed array, and +4 a List; e.g. TYPE_LONG_LIST = 20
     * + 4 = 24. String and class use +1 for an array and +2 for a List. TYPE_STRING_MAP (53) and
     * TYPE_FLOAT (60) have no variants.
     */
    static final int
            TYPE_BOOLEAN = 0,
            TYPE_BOOLEAN_OBJECT = TYPE_BOOLEAN + 1,
            TYPE_BOOLEAN_ARRAY = TYPE_BOOLEAN + 2,
            TYPE_BOOLEAN_OBJECT_ARRAY = TYPE_BOOLEAN + 3,
            TYPE_BOOLEAN_LIST = TYPE_BOOLEAN + 4,
            TYPE_INT = 10,
            TYPE_INT_OBJECT = TYPE_INT + 1,
            TYPE_INT_ARRAY = TYPE_INT + 2,
            TYPE_INT_OBJECT_ARRAY = TYPE_INT + 3,
            TYPE_INT_LIST = TYPE_INT + 4,
            TYPE_LONG = 20,
            TYPE_LONG_OBJECT = TYPE_LONG + 1,
            TYPE_LONG_ARRAY = TYPE_LONG + 2,
            TYPE_LONG_OBJECT_ARRAY = TYPE_LONG + 3,
            TYPE_LONG_LIST = TYPE_LONG + 4,
            TYPE_DOUBLE = 30,
            TYPE_DOUBLE_OBJECT = TYPE_DOUBLE + 1,
            TYPE_DOUBLE_ARRAY = TYPE_DOUBLE + 2,
            TYPE_DOUBLE_OBJECT_ARRAY = TYPE_DOUBLE + 3,
            TYPE_DOUBLE_LIST = TYPE_DOUBLE + 4,
            TYPE_STRING = 40,
            TYPE_STRING_ARRAY = TYPE_STRING + 1,
            TYPE_STRING_LIST = TYPE_STRING + 2,
            TYPE_CLASS = 50,
            TYPE_CLASS_ARRAY = TYPE_CLASS + 1,
            TYPE_CLASS_LIST = TYPE_CLASS + 2,
            TYPE_STRING_MAP = 53,
            TYPE_FLOAT = 60;

    // 字段名称。
    String name;
    // 字段在 json 中的名称。
    String jsonName;
    // 字段类型。
    int type;
    // 内嵌类的类名。
    String childClassName;
    // 序列化为 json 时是否忽略空字段，在两种情况下成立：一是当前字段的值为 null 或在获取值时发生异常；二是当前字段的值为集合并且为空集合。
    boolean ignoreNull;
}
