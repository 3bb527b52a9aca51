/*
 * Lets the http layer parse response JSON by passing it to EasyJson with a model class and a
 * generic type argument. A json-library conversion error is rethrown as the http library's
 * exception, without the original cause or message.
 */
package com.u17173.passport;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

class PassportModelConverter<T> implements ModelConverter<T> {

    private Class<T> modelClass;

    /**
     * Type argument passed to EasyJson, such as the payload class inside a generic result wrapper.
     */
    private Class genericsClass;

    private PassportModelConverter() {

    }

    public PassportModelConverter(Class modelClass, Class genericsClass) {
        this.modelClass = modelClass;
        this.genericsClass = genericsClass;
    }

    @Override
    public T toModel(String json) throws com.u17173.http.exception.ModelConvertException {
        T obj;
        try {
            obj = EasyJson.toModel(json, modelClass, genericsClass);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            throw new com.u17173.http.exception.ModelConvertException();
        }
        return obj;
    }
}
