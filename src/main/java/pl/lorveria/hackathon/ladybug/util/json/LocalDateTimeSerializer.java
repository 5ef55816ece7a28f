/*
 * Writes a LocalDateTime as a JSON string using a formatter built once from the pattern supplied
 * at construction; pairing it with LocalDateTimeDeserializer on the same pattern keeps written
 * values readable back.
 */
package pl.lorveria.hackathon.ladybug.util.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class LocalDateTimeSerializer extends StdSerializer<LocalDateTime> {

	private DateTimeFormatter formatter;

	public LocalDateTimeSerializer(String format) {
		super(LocalDateTime.class);
		// DateTimeFormatter is immutable and thread-safe, so one instance serves every concurrent
		// serialization call.
		this.formatter = DateTimeFormatter.ofPattern(format);
	}

	@Override
	public void serialize(LocalDateTime value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonGenerationException {
		// The value always goes out as a string token, never as a number or array.
		jgen.writeString(formatter.format(value));
	}
}
