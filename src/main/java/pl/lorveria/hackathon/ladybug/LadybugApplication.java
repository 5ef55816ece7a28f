/*
 * Starts the Spring Boot application, which scans this package and its subpackages for components,
 * configuration classes and repositories.
 */
package pl.lorveria.hackathon.ladybug;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.ComponentScan;

@SpringBootApplication
@ComponentScan
public class LadybugApplication {

    public static void main(String[] args) {
        SpringApplication.run(LadybugApplication.class, args);
    }

}
