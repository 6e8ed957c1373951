/*
 * Chooses how a call whose declared return type is a CompletableFuture gets adapted.
 * getCallAdapter inspects the type argument: a plain type yields a BodyCallAdapter, while an
 * ApiResponse wrapper is unwrapped one more level and yields a ResponseCallAdapter. Each adapter's
 * adapt builds its future around the CancelableTask, enqueues a matching callback that holds the
 * same future, and returns that future right after enqueueing.
 */
package com.calvotro.myweather;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.CompletableFuture;

public final class CallAdapterFactory extends ResultAdapter.Factory {

  public static final ResultAdapter.Factory INSTANCE = new CallAdapterFactory();

  @Override
  public ResultAdapter<?, ?> getCallAdapter(Type type, Annotation[] annotations, RestClient client) {
    // Null signals that this factory does not handle the type.
    if (TypeUtils.getRawType(type) != CompletableFuture.class) return null;
    if (!(type instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "CompletableFuture return type must be parameterized"
              + " as CompletableFuture<Foo> or CompletableFuture<? extends Foo>");
    }
    Type innerWrappedType = TypeUtils.getParameterUpperBound(0, (ParameterizedType) type);
    // Any inner type other than ApiResponse is taken as the body type itself, e.g.
    // CompletableFuture<City> gives a BodyCallAdapter whose responseType is City.
    if (TypeUtils.getRawType(innerWrappedType) != ApiResponse.class) {
      return new BodyCallAdapter<>(innerWrappedType);
    }
    if (!(innerWrappedType instanceof ParameterizedType)) {
      throw new IllegalStateException(
          "Response must be parameterized" + " as Response<Foo> or Response<? extends Foo>");
    }
    // For CompletableFuture<ApiResponse<City>> the unwrapped responseType is City.
    Type responseType = TypeUtils.getParameterUpperBound(0, (ParameterizedType) innerWrappedType);
    return new ResponseCallAdapter<>(responseType);
  }

  public static final class BodyCallAdapter<R> implements ResultAdapter {

    public final Type responseType;

    public BodyCallAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type getResponseType() {
      return responseType;
    }

    @Override
    public Object adapt(CancelableTask call) {
      // The future must exist before enqueue because the callback is handed the same instance to
      // complete.
      CancelableFuture future = new CancelableFuture(this, call);

      call.enqueue(
          new BodyCallback(this, future));
      return future;
    }
  }

  public static final class ResponseCallAdapter<R>
      implements ResultAdapter {

    public final Type responseType;

    public ResponseCallAdapter(Type responseType) {
      this.responseType = responseType;
    }

    @Override
    public Type getResponseType() {
      return responseType;
    }

    @Override
    public Object adapt(CancelableTask call) {
      ResponseFuture future = new ResponseFuture(this, call);
      call.enqueue(
          new ResponseCallback(this, future));
      return future;

    }
  }
}
