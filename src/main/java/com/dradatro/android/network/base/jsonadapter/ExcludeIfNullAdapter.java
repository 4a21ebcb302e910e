package com.dradatro.android.network.base.jsonadapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * A type adapter that excludes the value from serialization if it is null.
 * The type must be Number, Boolean or String.
 */
abstract class ExcludeIfNullAdapter extends TypeAdapter<Object> {

	private final Class type;

	protected ExcludeIfNullAdapter(Class type) {
		if (type == null) throw new IllegalArgumentException("type must not be null!");
		this.type = type;
	}

	@Override
	public Object read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		if (type == Boolean.class) {
			return reader.nextBoolean();
		} else if (type == Double.class) {
			return reader.nextDouble();
		} else if (type == Integer.class) {
			return reader.nextInt();
		} else if (type == Long.class) {
			return reader.nextLong();
		} else if (type.getSuperclass() == Number.class) {
			// since we can not create the correct Number type we create "Double" instead ;)
			// Byte, Float, Short
			Double d = reader.nextDouble();
			// Narrowing follows Java casts, so 3.7 read for Short becomes 3 and 300 read for Byte
			// becomes 44.
			if (type == Byte.class) {
				return d.byteValue();
			} else if (type == Float.class) {
				return d.floatValue();
			} else if (type == Short.class) {
				return d.shortValue();
			}
		} else if (type == String.class) {
			return reader.nextString();
		}
		return null;
	}

	@Override
	public void write(JsonWriter writer, Object value) throws IOException {
		// Turning serializeNulls off for this one call makes the writer drop the pending property
		// name instead of writing null. The previous setting is restored so other fields keep
		// their behaviour.
		if (value == null) {
			boolean prevSerializeNulls = writer.getSerializeNulls();
			writer.setSerializeNulls(false);
			writer.nullValue();
			writer.setSerializeNulls(prevSerializeNulls);
		} else {
			if (type == Boolean.class) {
				writer.value((Boolean) value);
			} else if (type == String.class) {
				writer.value((String) value);
			} else if (type == Double.class) {
				writer.value((Double) value);
			} else if (type == Long.class) {
				writer.value((Long) value);
			} else if (type.getSuperclass() == Number.class) {
				// Integer, Byte, Float, Short
				writer.value((Number) value);
			}
		}
	}
}
