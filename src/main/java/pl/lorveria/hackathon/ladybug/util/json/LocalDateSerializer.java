/*
 * Writes a LocalDate as a JSON string formatted with the pattern given at construction, the output
 * side of LocalDateDeserializer; both built with the same pattern let a value round-trip.
 */
package pl.lorveria.hackathon.ladybug.util.json;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class LocalDateSerializer extends StdSerializer<LocalDate> {

	private DateTimeFormatter formatter;

	public LocalDateSerializer(String format) {
		super(LocalDate.class);
		// With pattern yyyy-MM-dd, the fifth day of March is written with month 03 and day 05,
		// zero-padded.
		this.formatter = DateTimeFormatter.ofPattern(format);
	}

	@Override
	public void serialize(LocalDate value, JsonGenerator jgen, SerializerProvider provider)
			throws IOException, JsonGenerationException {
		// format throws if the pattern asks for a field a LocalDate lacks, such as an hour.
		jgen.writeString(formatter.format(value));
	}
}
