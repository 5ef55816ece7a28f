/*
 * Value and label pair, built in one step with the all-arguments constructor.
 */
package pl.lorveria.hackathon.ladybug.data;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SelectItem {

    private String value;

    private String label;
}
