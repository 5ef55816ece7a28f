/*
 * One attachment embedded in an Issue: file name, MIME type and raw bytes.
 */
package pl.lorveria.hackathon.ladybug.data;

import lombok.Data;

@Data
public class IssueFile {

    private String name;

    private String contentType;

    private byte[] content;
}
