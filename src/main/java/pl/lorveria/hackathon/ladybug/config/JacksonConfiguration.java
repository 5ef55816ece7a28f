/*
 * Adds custom Jackson serializers and deserializers for LocalDateTime and LocalDate to the
 * application's shared ObjectMapper once it has been injected, so JSON dates follow fixed text
 * patterns.
 */
package pl.lorveria.hackathon.ladybug.config;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.time.LocalDate;
import java.time.LocalDateTime;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;

import pl.lorveria.hackathon.ladybug.util.json.LocalDateDeserializer;
import pl.lorveria.hackathon.ladybug.util.json.LocalDateSerializer;
import pl.lorveria.hackathon.ladybug.util.json.LocalDateTimeDeserializer;
import pl.lorveria.hackathon.ladybug.util.json.LocalDateTimeSerializer;

@Configuration
public class JacksonConfiguration {

    @Autowired
    private ObjectMapper objectMapper;

    @PostConstruct
    public void init() {
        // Each type gets the same pattern string for writing and for reading so the two stay in
        // agreement; change both together.
        final SimpleModule module = new SimpleModule();
        module.addSerializer(new LocalDateTimeSerializer("yyyy-MM-dd HH:mm:ss"));
        module.addDeserializer(LocalDateTime.class, new LocalDateTimeDeserializer("yyyy-MM-dd HH:mm:ss"));
        module.addSerializer(new LocalDateSerializer("yyyy-MM-dd"));
        module.addDeserializer(LocalDate.class, new LocalDateDeserializer("yyyy-MM-dd"));
        // This changes the injected mapper after it has been built, so a mapper created elsewhere
        // does not get this module.
        objectMapper.registerModule(module);
    }

}
