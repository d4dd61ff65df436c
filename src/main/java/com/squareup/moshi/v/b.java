package com.squareup.moshi.v;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Adapter that maps JSON null to Java null both ways; the delegate never sees null.
 */
public final class b<T> extends JsonAdapter<T> {

  private final JsonAdapter<T> a;

  public b(JsonAdapter<T> delegate) {
    this.a = delegate;
  }

  @Nullable @Override public T fromJson(JsonReader reader) throws IOException {
    if (reader.peek() == JsonReader.Token.NULL) {
      // Consumes the null token and returns null.
      return reader.nextNull();
    } else {
      return a.fromJson(reader);
    }
  }

  @Override public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
    if (value == null) {
      writer.nullValue();
    } else {
      a.toJson(writer, value);
    }
  }

  @Override public String toString() {
    return a + ".nullSafe()";
  }
}
