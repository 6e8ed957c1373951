/*
 * Picks body converters for the service client from the declared Java type, and returns null for
 * any type it does not cover. Response bodies are either read fully and closed, or passed through
 * unread when the method carries StreamedResponse. Void and Kotlin Unit responses are closed and
 * discarded, and any request type whose raw class is assignable to HttpRequestBody passes through
 * unchanged. The converters are stateless singletons; the factory's only mutable state is a flag
 * that switches off Unit detection once the Kotlin runtime proves absent.
 */
package com.calvotro.myweather;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.Unit;

/**
 * Built-in converters for raw request and response bodies, {@code Void} and Kotlin's {@code Unit}.
 */
public final class WeatherConverterFactory extends BodyConverter.ConverterFactory {
	/**
	 * Cleared for good the first time touching kotlin.Unit throws NoClassDefFoundError, so later
	 * lookups skip that check instead of failing again.
	 */
	public boolean kotlinUnitSupported = true;

	@Override
	public BodyConverter<HttpResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, ServiceClient client) {
		if (type == HttpResponseBody.class) {
			// A streamed body is returned unread and stays open, so the caller owns it and must
			// close it; otherwise readBody buffers it and the converter closes it.
			return (ConverterUtils.containsAnnotation(annotations, StreamedResponse.class)
				   ? ResponseBodyPassthrough.INSTANCE
				   : ResponseBodyReader.INSTANCE);
		}
		if (type == Void.class) {
			return VoidConverter.INSTANCE;
		}
		if (kotlinUnitSupported) {
			// Just referring to kotlin.Unit.class can throw when Kotlin is not on the classpath,
			// which is why the comparison sits inside the try.
			try {
				if (type == kotlin.Unit.class) {
					return UnitConverter.INSTANCE;
				}
			} catch (NoClassDefFoundError ignored) {
				kotlinUnitSupported = false;
			}
		}
		return null;
	}

	@Override
	public BodyConverter<?, HttpRequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations,
			ServiceClient client) {
		// Compares the raw type, so a parameterized type or a subclass of HttpRequestBody also
		// matches and is sent as given.
		if (HttpRequestBody.class.isAssignableFrom(ConverterUtils.getRawType(type))) {
			return RequestBodyPassthrough.INSTANCE;
		}
		return null;
	}
	public static final class ResponseBodyReader implements BodyConverter<HttpResponseBody, Object> {
		public static final ResponseBodyReader INSTANCE = new ResponseBodyReader();

		@Override
		public Object convert(HttpResponseBody value) throws IOException {
			// The finally closes the body whether readBody succeeds or throws.
			try {
				return ConverterUtils.readBody(value);
			} finally {
				value.close();
			}
		}
	}
	public static final class RequestBodyPassthrough implements BodyConverter<HttpRequestBody, HttpRequestBody> {
		public static final RequestBodyPassthrough INSTANCE = new RequestBodyPassthrough();

		@Override
		public HttpRequestBody convert(HttpRequestBody value) throws IOException {
			return value;

		}
	}
	public static final class ResponseBodyPassthrough implements BodyConverter<HttpResponseBody, HttpResponseBody> {
		public static final ResponseBodyPassthrough INSTANCE = new ResponseBodyPassthrough();

		@Override
		public HttpResponseBody convert(HttpResponseBody value) throws IOException {
			return value;

		}
	}
	public static final class UnitConverter implements BodyConverter<HttpResponseBody, Unit> {
		public static final UnitConverter INSTANCE = new UnitConverter();

		@Override
		public Unit convert(HttpResponseBody value) {
			// The body is closed without being read, because a Unit result carries no content.
			value.close();
			return Unit.INSTANCE;

		}
	}
	public static final class VoidConverter implements BodyConverter<HttpResponseBody, Void> {
		public static final VoidConverter INSTANCE = new VoidConverter();

		@Override
		public Void convert(HttpResponseBody value) throws IOException {
			value.close();
			return null;

		}
	}
	/**
	 * Converts any value with toString; a null value throws NullPointerException.
	 */
	public static final class StringConverter implements BodyConverter<Object, String> {
		public static final StringConverter INSTANCE = new StringConverter();

		@Override
		public String convert(Object value) throws IOException {
			return value.toString();
		}
	}
}
