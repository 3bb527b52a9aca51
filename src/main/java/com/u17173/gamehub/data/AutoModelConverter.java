/*
 * Adapts EasyJson parsing to the HTTP layer's ModelConverter: toModel parses the response string
 * into modelClass, parameterised by genericsClass. A JSON conversion failure is rethrown as the
 * HTTP layer's ModelConvertException without its cause.
 */
package com.u17173.gamehub.data;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

public class AutoModelConverter<T> implements ModelConverter<T> {

    private Class<T> modelClass;
    private Class genericsClass;

    private AutoModelConverter() {
    }

    public AutoModelConverter(Class modelClass, Class genericsClass) {
        this.modelClass = modelClass;
        this.genericsClass = genericsClass;
    }

    @Override
    public T toModel(String response) throws ModelConvertException {
        try {
            return EasyJson.toModel(response, modelClass, genericsClass);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            throw new ModelConvertException();
        }
    }

}
