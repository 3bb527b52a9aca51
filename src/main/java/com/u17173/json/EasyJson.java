/*
 * Converts between JSON text and plain Java objects by reflecting over a model class's fields.
 * parseModelClassField turns each field's generic type into a numeric type code, a JSON key and a
 * null-skipping flag, and both directions switch on that code. Reading parses the text with
 * org.json, creates the target through its no-argument constructor, and lets setField copy each
 * present, non-null key into its field, recursing for nested models. Writing builds the JSON
 * string by hand in toJson, one key and value per field, recursing for nested models, arrays and
 * lists. No state is shared between calls, and each public method prints any exception and
 * rethrows it as ModelConvertException, so a nested failure can arrive wrapped more than once.
 */
package com.u17173.json;

import com.u17173.json.exception.ModelConvertException;
import com.u17173.json.util.FieldUtil;
import com.u17173.json.util.JsonStringUtil;
import com.u17173.json.util.MapUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析方式：
 * 1、解析obj：根据目标类字段的类型做精确解析，有什么解什么。
 * 2、生成json：根据目标类字段的类型做精确解析，有什么解什么。
 * 目标类字段限制：
 * 1、暂不支持List、Map以外的容器类型。
 */
public class EasyJson {
    /**
     * Parses the text as a single JSON object and maps it onto a new instance of clazz. No generic
     * class is passed, so fields typed by the type variable T are left out of the mapping. Text
     * that is not a JSON object, and any mapping error, surfaces as ModelConvertException.
     */
    public static <T> T toModel(String json, Class<T> clazz) throws ModelConvertException {
        try {
            return toModel(new JSONObject(json), clazz, null);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException(e);
        }
    }

    /**
     * Maps a JSON array element by element. The target class name picks the conversion, so the
     * same method serves boxed scalars, strings and model classes.
     */
    public static <T> List<T> toModelList(String jsonArray,Class<T> clazz) throws ModelConvertException {
        try {
            JSONArray array=new JSONArray(jsonArray);
            List<T> list=new ArrayList<T>();
            for(int i=0;i<array.length();i++){
                // The class name is checked again for every element. Only these five exact names
                // count as scalars; any other class, including Float or Short, is treated as a
                // model whose elements must be JSON objects.
                switch (clazz.getName()){
                    case  "java.lang.Long":
                        // getLong and getDouble convert numeric elements and numeric strings, so
                        // for example an element 7 read for Double gives 7.0.
                        list.add((T) Long.valueOf(array.getLong(i)));
                        break;
                    case  "java.lang.Double":
                        list.add((T) Double.valueOf(array.getDouble(i)));
                        break;
                    case "java.lang.Boolean":
                    case "java.lang.Integer":
                        // Boolean and Integer elements are taken exactly as org.json parsed them
                        // and are only cast, so each element keeps whatever runtime type the
                        // parser produced.
                        list.add((T) array.get(i));
                        break;
                    case "java.lang.String":
                        // String uses toString on any element, so [1,true] read as String gives
                        // "1" and "true".
                        list.add((T) array.get(i).toString());
                        break;
                    default:
                        // getJSONObject throws for an element that is not an object, which aborts
                        // the whole list.
                        list.add(toModel(array.getJSONObject(i),clazz,null));
                        break;
                }
            }
            return list;
        } catch (Exception e){
            e.printStackTrace();
            throw new ModelConvertException(e);
        }
    }

    /**
     * Works like the two-argument form, but genericClass supplies the concrete class for fields
     * declared as the type variable T, as T[] or as List<T>. For example, with a wrapper field T
     * data and genericClass set to a User model, data is read as a nested User object.
     */
    public static <T> T toModel(String json, Class<T> clazz, Class genericClass) throws ModelConvertException {
        try {
            return toModel(new JSONObject(json), clazz, genericClass);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException(e);
        }
    }

    /**
     * Field metadata is computed before the instance is created and outside the try. An
     * unsupported field type therefore fails before any constructor runs and escapes this method's
     * own catch; the public caller's catch wraps it instead.
     */
    private static <T> T toModel(JSONObject jsonObject, Class<T> clazz, Class genericClass) throws ModelConvertException {
        List<FieldInfo> fieldInfoList = parseModelClassField(clazz, genericClass);
        try {
            // newInstance needs an accessible no-argument constructor. Fields that are absent from
            // the JSON keep whatever value that constructor leaves.
            T result = clazz.newInstance();
            for (FieldInfo info : fieldInfoList) {
                // Keys that are missing or hold JSON null are skipped rather than written, so a
                // null in the input never clears a field's constructed value.
                if (jsonObject.has(info.jsonName) && !jsonObject.isNull(info.jsonName)) {
                    // The field is looked up by its Java name, not its JSON key, because
                    // @JsonProperty may make the two differ.
                    Field field = FieldUtil.getDeclaredField(clazz, info.name);
                    // setAccessible lets private fields be written as well.
                    field.setAccessible(true);
                    setField(jsonObject, result, field, info);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException(e);
        }
    }

    /**
     * Serializes a list as a JSON array. Strings are escaped and quoted, the four boxed scalar
     * types are written with toString, and every other item is treated as a model and passed to
     * toJson.
     */
    public static String toJsonArray(List list) throws ModelConvertException {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            int index = 0;
            for (Object item : list) {
                // Null items are dropped entirely. Because index counts only written items, no
                // empty slot or stray comma is left: ["a", null, 3] becomes ["a",3].
                if (item == null) {
                    continue;
                }
                if (index > 0) {
                    builder.append(",");
                }
                if (item instanceof String) {
                    builder.append("\"").append(JsonStringUtil.escapeJsonString(item.toString())).append("\"");
                } else if (item instanceof Boolean || item instanceof Integer || item instanceof  Long || item instanceof Double){
                    builder.append(item);
                } else{
                    builder.append(toJson(item));
                }
                index++;
            }
            builder.append("]");
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException(e);
        }
    }

    /**
     * Writes one key/value pair per field, in the order parseModelClassField returns them, and
     * chooses the value's form by type code. No generic class is passed here, so fields typed T,
     * T[] or List<T> are never written.
     */
    public static String toJson(Object obj) throws ModelConvertException {
        try {
            List<FieldInfo> fieldInfoList = parseModelClassField(obj.getClass(), null);
            StringBuilder jsonString = new StringBuilder();
            jsonString.append("{");
            int index = 0;
            for (FieldInfo info : fieldInfoList) {
                // index counts every field visited, including skipped ones, and decides whether a
                // comma follows each written pair. A skipped field leaves the previous pair's
                // comma dangling, which is why the trailing comma is trimmed after the loop.
                index++;
                Field field = FieldUtil.getDeclaredField(obj.getClass(), info.name);
                field.setAccessible(true);
                switch (info.type) {
                    // Primitive fields (int, boolean, long, double and float) are always written.
                    // @IgnoreNull has no effect on them because they cannot be null.
                    case 10: // int
                        appendJsonKey(jsonString, info);
                        jsonString.append(field.getInt(obj));
                        break;
                    case 1: // Boolean
                    case 11: // Integer
                    case 21: // Long
                    case 31: // Double
                        // A null boxed scalar is skipped only under @IgnoreNull. Otherwise
                        // StringBuilder writes the word null, giving for example "count":null.
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        appendJsonKey(jsonString, info);
                        jsonString.append(field.get(obj));
                        break;
                    case 0: // boolean
                        appendJsonKey(jsonString, info);
                        jsonString.append(field.getBoolean(obj));
                        break;
                    case 20: // long
                        appendJsonKey(jsonString, info);
                        jsonString.append(field.getLong(obj));
                        break;
                    case 30: // double
                        appendJsonKey(jsonString, info);
                        jsonString.append(field.getDouble(obj));
                        break;
                    case 40: // String
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        appendJsonKey(jsonString, info);
                        // A null String without @IgnoreNull is written as a bare null, not as a
                        // quoted string.
                        if (field.get(obj) == null) {
                            jsonString.append(field.get(obj));
                        } else {
                            jsonString.append("\"").append(JsonStringUtil.escapeJsonString(field.get(obj).toString())).append("\"");
                        }
                        break;
                    // Nested models recurse through toJson, so the nested class's own
                    // @JsonProperty and @IgnoreNull annotations apply to its fields.
                    case 50: // model
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            jsonString.append(toJson(field.get(obj)));
                        }
                        break;
                    case 51: // model array
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            // Each array element is serialized with toJson and joined by commas.
                            // Comparing k with the last index keeps a separator from following the
                            // final element.
                            Object[] objArray = (Object[]) field.get(obj);
                            jsonString.append("[");
                            for (int k = 0; k < objArray.length; k++) {
                                jsonString.append(toJson(objArray[k]));
                                if (k < objArray.length - 1) {
                                    jsonString.append(",");
                                }
                            }
                            jsonString.append("]");
                        }
                        break;
                    case 52: // model list
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            // Items of a model list go through toJson one by one, and String items
                            // get an extra pair of quote characters around that output.
                            List objList = (List) field.get(obj);
                            jsonString.append("[");
                            for (int k = 0; k < objList.size(); k++) {
                                Object objItem = objList.get(k);
                                if (objItem instanceof String) {
                                    jsonString.append("\"");
                                }
                                jsonString.append(toJson(objItem));
                                if (objItem instanceof String) {
                                    jsonString.append("\"");
                                }
                                if (k < objList.size() - 1) {
                                    jsonString.append(",");
                                }
                            }
                            jsonString.append("]");
                        }
                        break;
                    case 4: // List<Boolean>
                    case 14: // List<Integer>
                    case 24: // List<Long>
                    case 34: // List<Double>
                    case 42: // List<String>
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        // Boxed and String lists and arrays share two helpers that escape and
                        // quote only String elements.
                        appendBaseObjectList(obj, field, info, jsonString);
                        break;
                    case 3: // Boolean[]
                    case 13: // Integer[]
                    case 23: // Long[]
                    case 33: // Double[]
                    case 41: // String[]
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        appendBaseObjectArray(obj, field, info, jsonString);
                        break;
                    case 12: // int[]
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        // The four primitive-array cases follow one pattern. A null array without
                        // @IgnoreNull becomes null; otherwise the elements are appended in their
                        // primitive text form, so int[]{1,2} gives [1,2].
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            int[] array = (int[]) field.get(obj);
                            jsonString.append("[");
                            for (int k = 0; k < array.length; k++) {
                                jsonString.append(array[k]);
                                if (k < array.length - 1) {
                                    jsonString.append(",");
                                }
                            }
                            jsonString.append("]");
                        }
                        break;
                    case 2: // boolean[]
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            boolean[] array = (boolean[]) field.get(obj);
                            jsonString.append("[");
                            for (int k = 0; k < array.length; k++) {
                                jsonString.append(array[k]);
                                if (k < array.length - 1) {
                                    jsonString.append(",");
                                }
                            }
                            jsonString.append("]");
                        }
                        break;
                    case 22: // long[]
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            long[] array = (long[]) field.get(obj);
                            jsonString.append("[");
                            for (int k = 0; k < array.length; k++) {
                                jsonString.append(array[k]);
                                if (k < array.length - 1) {
                                    jsonString.append(",");
                                }
                            }
                            jsonString.append("]");
                        }
                        break;
                    case 32: // double[]
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        if (field.get(obj) == null) {
                            appendJsonKey(jsonString, info);
                            jsonString.append("null");
                        } else {
                            appendJsonKey(jsonString, info);
                            double[] array = (double[]) field.get(obj);
                            jsonString.append("[");
                            for (int k = 0; k < array.length; k++) {
                                // Doubles use Java's text form, so a stored 1 is written as 1.0.
                                jsonString.append(array[k]);
                                if (k < array.length - 1) {
                                    jsonString.append(",");
                                }
                            }
                            jsonString.append("]");
                        }
                        break;
                    case 53: // Map<String, String>
                        if (info.ignoreNull && field.get(obj) == null) {
                            continue;
                        }
                        appendJsonKey(jsonString, info);
                        // The map's JSON text comes entirely from MapUtil.toJson.
                        jsonString.append(MapUtil.toJson((Map) field.get(obj)));
                        break;
                    case 60: // float
                        appendJsonKey(jsonString, info);
                        // The float is written in StringBuilder's float form, so 0.5f gives 0.5.
                        jsonString.append(field.getFloat(obj));
                        break;
                }
                // A comma follows each pair whose case did not continue, unless the field is the
                // last one in the list.
                if (index < fieldInfoList.size()) {
                    jsonString.append(",");
                }
            }
            // Trims a comma left behind by a skipped final field. With a=1 and b=null, where b has
            // @IgnoreNull, the builder holds {"a":1, before the trim and {"a":1} after it. A class
            // with no fields yields {}.
            if (jsonString.lastIndexOf(",") == jsonString.length() - 1) {
                jsonString.deleteCharAt(jsonString.length() - 1);
            }
            jsonString.append("}");
            return jsonString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw new ModelConvertException(e);
        }
    }

    /**
     * Reads one key from o and stores it into field on result, converting by type code. The caller
     * has already checked that the key is present and not JSON null. Every code that
     * parseModelClassField assigns has a case here.
     */
    private static void setField(JSONObject o, Object result, Field field, FieldInfo info) throws IllegalAccessException, ClassNotFoundException, ModelConvertException {
        switch (info.type) {
            case 10: // int
                // The opt getters fall back to 0 instead of throwing when the value cannot be read
                // as a number, so "abc" for an int field stores 0.
                field.setInt(result, o.optInt(info.jsonName));
                break;
            case 20: // long
                field.setLong(result, o.optLong(info.jsonName));
                break;
            case 30: // double
                field.setDouble(result, o.optDouble(info.jsonName));
                break;
            case 21: // Long
                // optLong returns a primitive that is autoboxed here, so a Long field always
                // receives a value and never null.
                field.set(result, o.optLong(info.jsonName));
                break;
            case 11: // Integer
                field.set(result, o.optInt(info.jsonName));
                break;
            case 31: // Double
                field.set(result, o.optDouble(info.jsonName));
                break;
            case 1: // Boolean
                // Boolean stores the raw parsed value without converting it. A JSON value that is
                // not a boolean makes field.set throw, and the caller wraps that exception.
                field.set(result, o.opt(info.jsonName));
                break;
            case 0: { // boolean
                field.setBoolean(result, o.optBoolean(info.jsonName));
                break;
            }
            case 60: { // float
                // The value is read as a double and narrowed to float, which can lose precision.
                field.setFloat(result, (float) o.optDouble(info.jsonName));
                break;
            }
            case 40: { // String
                // optString turns numbers and booleans into their text, so 42 is stored as "42".
                field.set(result, o.optString(info.jsonName, null));
                break;
            }
            case 50: { // model
                // When the value is not a JSON object, optJSONObject returns null and the method
                // returns, leaving the field as constructed.
                JSONObject jsonObject = o.optJSONObject(info.jsonName);
                if (jsonObject == null) {
                    return;
                }
                // childClassName is loaded with Class.forName, which resolves it through this
                // class's class loader, so the nested model must be visible from there.
                field.set(result, toModel(jsonObject, Class.forName(info.childClassName), null));
                break;
            }
            case 52: { // model list
                JSONArray listArray = o.optJSONArray(info.jsonName);
                if (listArray == null) {
                    return;
                }
                Class clazz = Class.forName(info.childClassName);
                // The list is sized to the JSON array and filled in order. Each element is
                // converted with toModel without a generic class.
                List list = new ArrayList(listArray.length());
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject listItem = listArray.optJSONObject(i);
                    list.add(toModel(listItem, clazz, null));
                }
                field.set(result, list);
                break;
            }
            case 51: { // model array
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                Class clazz = Class.forName(info.childClassName);
                // Array.newInstance builds an array whose runtime element type is the child class,
                // which lets field.set assign it to a field declared with that array type.
                Object objectArray = Array.newInstance(clazz, array.length());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject listItem = array.optJSONObject(i);
                    Array.set(objectArray, i, toModel(listItem, clazz, null));
                }
                field.set(result, objectArray);
                break;
            }
            case 12: { // int[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                int[] intArray = new int[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // The element getters fall back to 0, false or NaN for elements they cannot
                    // read, including JSON nulls, instead of failing.
                    intArray[i] = array.optInt(i);
                }
                field.set(result, intArray);
                break;
            }
            case 22: { // long[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                long[] longArray = new long[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    longArray[i] = array.optLong(i);
                }
                field.set(result, longArray);
                break;
            }
            case 32: { // double[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                double[] doubleArray = new double[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    doubleArray[i] = array.optDouble(i);
                }
                field.set(result, doubleArray);
                break;
            }
            case 2: { // boolean[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                boolean[] boolArray = new boolean[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    boolArray[i] = array.optBoolean(i);
                }
                field.set(result, boolArray);
                break;
            }
            case 3: { // Boolean[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                Boolean[] boolArray = new Boolean[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // Boolean[] elements are never null here, because optBoolean supplies false
                    // wherever no boolean can be read.
                    boolArray[i] = array.optBoolean(i);
                }
                field.set(result, boolArray);
                break;
            }
            case 13: { // Integer[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                Integer[] intArray = new Integer[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    intArray[i] = array.optInt(i);
                }
                field.set(result, intArray);
                break;
            }
            case 23: { // Long[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                Long[] longArray = new Long[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    longArray[i] = array.optLong(i);
                }
                field.set(result, longArray);
                break;
            }
            case 33: { // Double[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                Double[] doubleArray = new Double[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    doubleArray[i] = array.optDouble(i);
                }
                field.set(result, doubleArray);
                break;
            }
            case 4: { // List<Boolean>
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                List list = new ArrayList(array.length());
                for (int i = 0; i < array.length(); i++) {
                    // Boxed list elements come from the same opt getters, so unreadable items
                    // become 0, false or NaN rather than null.
                    list.add(Boolean.valueOf(array.optBoolean(i)));
                }
                field.set(result, list);
                break;
            }
            case 14: { // List<Integer>
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                List list = new ArrayList(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(Integer.valueOf(array.optInt(i)));
                }
                field.set(result, list);
                break;
            }
            case 24: { // List<Long>
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                List list = new ArrayList(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(Long.valueOf(array.optLong(i)));
                }
                field.set(result, list);
                break;
            }
            case 34: { // List<Double>
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                List list = new ArrayList(array.length());
                for (int i = 0; i < array.length(); i++) {
                    list.add(Double.valueOf(array.optDouble(i)));
                }
                field.set(result, list);
                break;
            }
            case 41: { // String[]
                JSONArray array = o.optJSONArray(info.jsonName);
                if (array == null) {
                    return;
                }
                String[] strArray = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    strArray[i] = array.optString(i);
                }
                field.set(result, strArray);
                break;
            }
            // Unlike the other multi-line cases, this one has no braces, so listArray and list
            // stay in scope for the later case labels of this switch. A new unbraced case added
            // after it cannot reuse those names.
            case 42: // List<String>
                JSONArray listArray = o.optJSONArray(info.jsonName);
                if (listArray == null) {
                    return;
                }
                List list = new ArrayList(listArray.length());
                for (int i = 0; i < listArray.length(); i++) {
                    list.add(listArray.optString(i));
                }
                field.set(result, list);
                break;
            case 53: { // Map<String, String>
                JSONObject jsonObject = o.optJSONObject(info.jsonName);
                if (jsonObject == null) {
                    return;
                }
                // Turning the nested object into a map is left entirely to MapUtil.toMap.
                Map map = MapUtil.toMap(jsonObject);
                field.set(result, map);
                break;
            }
            default:
                // Reached only for a code that parseModelClassField never assigns. The
                // IllegalArgumentException is wrapped by the caller's catch.
                throw new IllegalArgumentException("unknown type");
        }
    }

    /**
     * Classifies each field by the text of its generic type and gives it a type code. For scalars
     * the tens digit names the base kind (0 boolean, 1 int, 2 long, 3 double, 6 float) and the
     * units digit names the shape (0 primitive, 1 boxed, 2 primitive array, 3 boxed array, 4
     * list). Strings use 40 to 42, and 50 to 53 cover a model, model array, model list and String
     * map. setField and toJson both switch on these codes, so a new code needs handling in all
     * three methods.
     */
    private static List<FieldInfo> parseModelClassField(Class clazz, Class genericClass) {
        List<Field> fields = FieldUtil.getAllFields(clazz);
        List<FieldInfo> fieldInfoList = new ArrayList<FieldInfo>(fields.size());
        for (Field field : fields) {
            // Only fields that are both static and final are skipped. A static field that is not
            // final is still mapped.
            if (Modifier.isFinal(field.getModifiers()) && Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            FieldInfo fieldInfo = new FieldInfo();
            // The text has the form "class [I" for arrays, "class java.lang.String" for classes,
            // "java.util.List<...>" for parameterized types, the bare name for primitives and type
            // variables, and "T[]" for a generic array. The branches below match these forms in
            // turn, and an interface type reaches the final switch.
            String typeArray = field.getGenericType().toString();
            if (typeArray.startsWith("class [")) /* 数组 */ {
                // Dropping the 7 characters of "class [" leaves the element descriptor, such as
                // "I" for int[] or "Ljava.lang.Long;" for Long[].
                String typeName = typeArray.substring(7);
                switch (typeName) {
                    case "Z":
                        fieldInfo.type = 2;
                        break;
                    case "I":
                        fieldInfo.type = 12;
                        break;
                    case "J":
                        fieldInfo.type = 22;
                        break;
                    case "D":
                        fieldInfo.type = 32;
                        break;
                    case "Ljava.lang.Boolean;":
                        fieldInfo.type = 3;
                        break;
                    case "Ljava.lang.Integer;":
                        fieldInfo.type = 13;
                        break;
                    case "Ljava.lang.Long;":
                        fieldInfo.type = 23;
                        break;
                    case "Ljava.lang.Double;":
                        fieldInfo.type = 33;
                        break;
                    case "Ljava.lang.String;":
                        fieldInfo.type = 41;
                        break;
                    default:
                        //支持自定义类数组类型字段的序列化以及反序列化
                        fieldInfo.type = 51;
                        // Stripping the leading L and the trailing semicolon turns
                        // "Lcom.example.Item;" into "com.example.Item", the name setField later
                        // loads.
                        fieldInfo.childClassName = typeName.substring(1, typeName.length() - 1);
                        break;
                }
            } else if (typeArray.startsWith("class ")) {
                // Dropping "class " (6 characters) leaves the fully qualified name. Any class not
                // listed here is treated as a nested model.
                String typeName = typeArray.substring(6);
                switch (typeName) {
                    case "java.lang.Boolean":
                        fieldInfo.type = 1;
                        break;
                    case "java.lang.Integer":
                        fieldInfo.type = 11;
                        break;
                    case "java.lang.Long":
                        fieldInfo.type = 21;
                        break;
                    case "java.lang.Double":
                        fieldInfo.type = 31;
                        break;
                    case "java.lang.String":
                        fieldInfo.type = 40;
                        break;
                    default:
                        //支持自定义类类型字段的序列化以及反序列化
                        fieldInfo.type = 50;
                        fieldInfo.childClassName = typeName;
                        break;
                }
            } else if (typeArray.startsWith("java.util.List<")) {
                // Everything after the first 15 characters, minus the closing angle bracket, is
                // the element type, so "java.util.List<java.lang.Long>" gives "java.lang.Long".
                String typeName = typeArray.substring(15, typeArray.length() - 1);
                switch (typeName) {
                    case "java.lang.Boolean":
                        fieldInfo.type = 4;
                        break;
                    case "java.lang.Integer":
                        fieldInfo.type = 14;
                        break;
                    case "java.lang.Long":
                        fieldInfo.type = 24;
                        break;
                    case "java.lang.Double":
                        fieldInfo.type = 34;
                        break;
                    case "java.lang.String":
                        fieldInfo.type = 42;
                        break;
                    case "T":
                        // A type-variable element needs genericClass. Without it the field is left
                        // out of both reading and writing, with no error.
                        if (genericClass == null) {
                            continue;
                        }
                        fieldInfo.type = 52;
                        fieldInfo.childClassName = genericClass.getName();
                        break;
                    default:
                        //支持自定义类列表类型字段的序列化以及反序列化
                        fieldInfo.type = 52;
                        fieldInfo.childClassName = typeName;
                        break;
                }
            } else if (typeArray.startsWith("java.util.Map<java.lang.String, java.lang.String>")) {
                fieldInfo.type = 53;
            } else {
                switch (typeArray) {
                    case "float":
                        fieldInfo.type = 60;
                        break;
                    case "boolean":
                        fieldInfo.type = 0;
                        break;
                    case "int":
                        fieldInfo.type = 10;
                        break;
                    case "long":
                        fieldInfo.type = 20;
                        break;
                    case "double":
                        fieldInfo.type = 30;
                        break;
                    case "T":
                        if (genericClass == null) {
                            continue;
                        }
                        fieldInfo.type = 50;
                        fieldInfo.childClassName = genericClass.getName();
                        break;
                    // A generic array of T becomes a model array of genericClass, mirroring the
                    // List<T> case.
                    case "T[]":
                        if (genericClass == null) {
                            continue;
                        }
                        fieldInfo.type = 51;
                        fieldInfo.childClassName = genericClass.getName();
                        break;
                    default:
                        // Any other type, such as short, char, a raw interface type or a map that
                        // is not String to String, stops classification of the whole class with
                        // IllegalArgumentException.
                        throw new IllegalArgumentException("不支持的类型：" + typeArray);
                }
            }
            fieldInfo.name = field.getName();
            // When @JsonProperty is present, its value becomes the JSON key in both directions,
            // while name still locates the Java field.
            JsonProperty jsonProperty = field.getAnnotation(JsonProperty.class);
            if (jsonProperty != null) {
                fieldInfo.jsonName = jsonProperty.value();
            } else {
                fieldInfo.jsonName = fieldInfo.name;
            }
            IgnoreNull ignoreNull = field.getAnnotation(IgnoreNull.class);
            if (ignoreNull != null) {
                // The flag is taken from the annotation's value, so @IgnoreNull(false) can be
                // written explicitly. Without the annotation the flag keeps its initial value.
                fieldInfo.ignoreNull = ignoreNull.value();
            }
            fieldInfoList.add(fieldInfo);
        }
        return fieldInfoList;
    }

    /**
     * Writes the quoted JSON key followed by a colon; the caller appends the value.
     */
    private static void appendJsonKey(StringBuilder stringBuilder, FieldInfo info) {
        stringBuilder.append("\"").append(info.jsonName).append("\":");
    }

    /**
     * Writes a boxed or String array field. A null array becomes null, String elements are escaped
     * and quoted, other elements use toString, and a null element is written as null, so
     * Integer[]{1, null} gives [1,null].
     */
    private static void appendBaseObjectArray(Object obj, Field field, FieldInfo info, StringBuilder jsonString) throws IllegalAccessException {
        if (field.get(obj) == null) {
            appendJsonKey(jsonString, info);
            jsonString.append("null");
        } else {
            appendJsonKey(jsonString, info);
            Object[] array = (Object[]) field.get(obj);
            jsonString.append("[");
            for (int k = 0; k < array.length; k++) {
                boolean isString = array[k] instanceof String;
                if (isString) {
                    jsonString.append("\"");
                    jsonString.append(JsonStringUtil.escapeJsonString(array[k].toString()));
                    jsonString.append("\"");
                } else {
                    jsonString.append(array[k]);
                }
                if (k < array.length - 1) {
                    jsonString.append(",");
                }
            }
            jsonString.append("]");
        }
    }

    /**
     * List counterpart of appendBaseObjectArray with the same element rules, so a List<String>
     * holding a and b gives ["a","b"].
     */
    private static void appendBaseObjectList(Object obj, Field field, FieldInfo info, StringBuilder jsonString) throws IllegalAccessException {
        if (field.get(obj) == null) {
            appendJsonKey(jsonString, info);
            jsonString.append("null");
        } else {
            appendJsonKey(jsonString, info);
            List<Object> list = (List<Object>) field.get(obj);
            jsonString.append("[");
            for (int k = 0; k < list.size(); k++) {
                Object item = list.get(k);
                if (item instanceof String) {
                    jsonString.append("\"");
                    jsonString.append(JsonStringUtil.escapeJsonString(item.toString()));
                    jsonString.append("\"");
                } else {
                    jsonString.append(item);
                }
                if (k < list.size() - 1) {
                    jsonString.append(",");
                }
            }
            jsonString.append("]");
        }
    }
}
