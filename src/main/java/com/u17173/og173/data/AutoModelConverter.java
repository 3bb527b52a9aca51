/*
 * Adapts EasyJson parsing to the HTTP library's ModelConverter. toModel parses raw response text
 * into modelClass, with genericsClass as the type parameter for generic models. JSON failures are
 * rethrown as the HTTP library's ModelConvertException.
 */
package com.u17173.og173.data;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

public class AutoModelConverter<T> implements ModelConverter<T> {

    private Class<T> modelClass;
    // 泛型类型(例： List<Order> 中的 Order)
    private Class genericsClass;

    /**
     * Private, so instances are always built with both classes given.
     */
    private AutoModelConverter() {}

    public AutoModelConverter(Class modelClass, Class genericsClass) {
        this.modelClass = modelClass;
        this.genericsClass = genericsClass;
    }

    @Override
    public T toModel(String rawData) throws ModelConvertException {
        try {
            return EasyJson.toModel(rawData, modelClass, genericsClass);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            // 使用自定义异常
            throw new ModelConvertException();
        }
    }
}
