package com.squareup.moshi.v;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import javax.annotation.Nullable;

/**
 * Adapter that rejects JSON null both ways, throwing JsonDataException with the reader or writer
 * path.
 */
public final class a<T> extends JsonAdapter<T> {

  private final JsonAdapter<T> a;

  public a(JsonAdapter<T> delegate) {
    this.a = delegate;
  }

  @Nullable @Override public T fromJson(JsonReader reader) throws IOException {
    // Only peeks, so on a null token nothing is consumed before the throw.
    if (reader.peek() == JsonReader.Token.NULL) {
      throw new JsonDataException("Unexpected null at " + reader.getPath());
    } else {
      return a.fromJson(reader);
    }
  }

  @Override public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
    if (value == null) {
      throw new JsonDataException("Unexpected null at " + writer.getPath());
    } else {
      a.toJson(writer, value);
    }
  }

  @Override public String toString() {
    return a + ".nonNull()";
  }
}
