/*
 * Field-level Bean Validation constraint whose check runs in ExistingProductValidator. Runtime
 * retention is needed so the validator can find the annotation.
 */
package pl.lorveria.hackathon.ladybug.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ExistingProductValidator.class)
public @interface ExistingProduct {

    /**
     * This default text is what the violation reports when the product check fails.
     */
    String message() default "Product does not exist";

    /**
     * groups and payload are the attributes that every Bean Validation constraint must declare.
     */
    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
