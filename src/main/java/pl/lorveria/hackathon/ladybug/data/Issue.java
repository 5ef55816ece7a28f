/*
 * MongoDB document for a reported issue: a timestamp, a description and its attached files, which
 * are stored inline in the same document as IssueFile entries.
 */
package pl.lorveria.hackathon.ladybug.data;

import java.time.LocalDateTime;
import java.util.List;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

import lombok.Data;

@Data
@Document
public class Issue {

    @Id
    private String id;

    private LocalDateTime date;

    private String description;

    private List<IssueFile> files;
}
