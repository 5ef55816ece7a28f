/*
 * Parses a JSON string into a LocalDateTime through a DateTimeFormatter compiled once from the
 * constructor's pattern; FromStringDeserializer hands the string text to _deserialize.
 */
package pl.lorveria.hackathon.ladybug.util.json;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.FromStringDeserializer;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public class LocalDateTimeDeserializer extends FromStringDeserializer<LocalDateTime> {

	private static final long serialVersionUID = 229907042665722952L;

	private DateTimeFormatter formatter;

	public LocalDateTimeDeserializer(String format) {
		super(LocalDateTime.class);
		this.formatter = DateTimeFormatter.ofPattern(format);
	}

	@Override
	protected LocalDateTime _deserialize(String value, DeserializationContext ctxt) throws IOException {
		// LocalDateTime::from needs both date and time fields, so a pattern holding only a date
		// makes every parse fail with DateTimeParseException.
		return formatter.parse(value, LocalDateTime::from);
	}
}
