/*
 * Converts a Retrofit response body, returning null when the body reports a length of zero, and
 * otherwise handing it to the next converter registered after the given factory.
 */
package app.core;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

final class NullableBodyConverter implements Converter {
    private final RetrofitCommunication.NullableBodyConverterFactory factory;
    private final Retrofit retrofit;
    private final Type type;
    private final Annotation[] annotations;

    @Override
    public final Object convert(Object body) throws IOException {
        ResponseBody responseBody = (ResponseBody) body;
        // A length of -1 means unknown, so such bodies still go to the next converter even if they
        // turn out to be empty.
        if (responseBody.contentLength() == 0) {
            return null;
        }
        return this.retrofit.nextResponseBodyConverter(this.factory, this.type, this.annotations).convert(responseBody);
    }

    NullableBodyConverter(RetrofitCommunication.NullableBodyConverterFactory factory, Retrofit retrofit, Type type, Annotation[] annotations) {
        this.factory = factory;
        this.retrofit = retrofit;
        this.type = type;
        this.annotations = annotations;
    }
}
