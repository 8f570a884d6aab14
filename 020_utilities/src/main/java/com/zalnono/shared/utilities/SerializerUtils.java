/*
 * Round-trips Serializable objects through text: toString writes the object with Java
 * serialization and Base64-encodes the bytes, and fromString decodes that text and reads the
 * object back.
 */
package com.zalnono.shared.utilities;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Base64;

public class SerializerUtils {

	public static <T> T fromString(final String str, Class<T> cls) throws IOException, ClassNotFoundException {
		final byte[] bytes = Base64.getDecoder().decode(str);
		try(final ByteArrayInputStream bais = new ByteArrayInputStream(bytes)) {
			try(final ObjectInputStream ois = new ObjectInputStream(bais)) {
				// The object read must be an instance of cls or the cast throws
				// ClassCastException, and a serialized null comes back as null.
				return cls.cast(ois.readObject());
			} 
		}
	}

	public static String toString(final Serializable obj) throws IOException {
		try(final ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            try(final ObjectOutputStream oos = new ObjectOutputStream(baos)) {
            	oos.writeObject(obj);
                return Base64.getEncoder().encodeToString(baos.toByteArray());
            } 
		} 
	}
	
}
