/*
 * Plugs a Gson converter into Retrofit that parses every reply body straight into the method's
 * declared return type, whatever that type is.
 */
package com.brileno.app.net.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Turns the server's JSON reply into the type the ApiService method returns.
 */
public class ResponseConvertFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    public static ResponseConvertFactory create() {
        return new ResponseConvertFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // The body is closed in finally, so it is released even when Gson throws on bad
                // JSON; an empty body yields null.
                try {
                    return gson.fromJson(body.charStream(), type);
                } finally {
                    body.close();
                }
            }
        };
    }
}
