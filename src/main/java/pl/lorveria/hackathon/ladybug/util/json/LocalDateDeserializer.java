/*
 * Turns a JSON string into a LocalDate by parsing it with a DateTimeFormatter built once from the
 * pattern given to the constructor; Jackson's FromStringDeserializer handles the string token and
 * passes its text to _deserialize.
 */
package pl.lorveria.hackathon.ladybug.util.json;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.FromStringDeserializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalDateDeserializer extends FromStringDeserializer<LocalDate> {

	private static final long serialVersionUID = 229907042665722952L;

	private DateTimeFormatter formatter;

	/**
	 * The pattern is compiled eagerly, so an invalid pattern fails with IllegalArgumentException
	 * when the deserializer is built, not on first use.
	 */
	public LocalDateDeserializer(String format) {
		super(LocalDate.class);
		this.formatter = DateTimeFormatter.ofPattern(format);
	}

	@Override
	protected LocalDate _deserialize(String value, DeserializationContext ctxt) throws IOException {
		// Fails with DateTimeParseException when the text does not match the pattern or lacks the
		// year, month and day that LocalDate::from needs.
		return formatter.parse(value, LocalDate::from);
	}
}
