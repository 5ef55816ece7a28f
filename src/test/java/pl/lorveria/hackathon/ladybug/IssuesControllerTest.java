/*
 * Tests the issue-report endpoints without logging in: a multipart upload of a description plus
 * files, listing issues, and downloading a file back by issue id and file name. The refusals test
 * expects 400 messages for too many files, a file that is too large and an unsupported type, and
 * 404 for a missing file or issue.
 */
package pl.lorveria.hackathon.ladybug;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class IssuesControllerTest extends ApiTestBase {

    private static HttpEntity<ByteArrayResource> file(String name, String contentType, byte[] content) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.parseMediaType(contentType));
        // The anonymous subclass supplies a file name; without one the multipart writer would send
        // the part as a plain field, not as a file.
        return new HttpEntity<>(new ByteArrayResource(content) {
            @Override
            public String getFilename() {
                return name;
            }
        }, headers);
    }

    private static byte[] bytes(int size) {
        byte[] content = new byte[size];
        // Seeding Random with the size makes the content repeatable: the same size yields the same
        // bytes on every run.
        new Random(size).nextBytes(content);
        return content;
    }

    private ResponseEntity<JsonNode> upload(HttpEntity<?>... files) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("description", "Nie działa koszyk");
        // Every file goes under the same part name "file", so the server receives them as one
        // multi-valued part; calling upload() with no arguments sends only the description.
        Arrays.stream(files).forEach(file -> form.add("file", file));
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        return anonymous().postForEntity("/api/issues/upload", new HttpEntity<>(form, headers), JsonNode.class);
    }

    @Test
    public void reportIsUploadedListedAndItsFilesDownloadedWithoutLogin() {
        byte[] text = "koszyk jest pusty".getBytes();
        // 1536 * 1024 = 1,572,864 bytes, half the size of the 3 MiB file that the refusals test
        // expects to be rejected.
        byte[] pdf = bytes(1536 * 1024);
        ResponseEntity<JsonNode> response = upload(file("opis.txt", "text/plain", text), file("zrzut.pdf", "application/pdf", pdf));
        assertEquals(HttpStatus.OK, response.getStatusCode());
        JsonNode issue = response.getBody();
        assertEquals(2, issue.get("files").size());
        // The date must arrive as "yyyy-MM-dd HH:mm:ss" text, with a space and no T separator.
        assertTrue(issue.get("date").asText().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        String id = issue.get("id").asText();

        TestRestTemplate rest = anonymous();
        assertTrue(rest.getForObject("/api/issues/?size=1000", JsonNode.class).get("content").findValuesAsText("id").contains(id));
        ResponseEntity<byte[]> download = rest.getForEntity("/api/issues/" + id + "/file/opis.txt", byte[].class);
        assertEquals(HttpStatus.OK, download.getStatusCode());
        // The file name in Content-Disposition decides which of the two uploads the downloaded
        // bytes and type are compared with.
        boolean isText = download.getHeaders().getFirst("Content-Disposition").contains("opis.txt");
        assertEquals(isText ? "text/plain" : "application/pdf", download.getHeaders().getContentType().toString());
        assertArrayEquals(isText ? text : pdf, download.getBody());
    }

    @Test
    public void refusals() {
        HttpEntity<?> small = file("a.txt", "text/plain", bytes(10));
        // Six parts against the stated maximum of five.
        assertBadRequest("Zbyt dużo plików, maksymalnie można dodać 5 plików", upload(small, small, small, small, small, small));
        // 3 * 1024 * 1024 = 3,145,728 bytes, twice the PDF that uploaded successfully.
        assertBadRequest("Plik jest zbyt duży", upload(file("duzy.txt", "text/plain", bytes(3 * 1024 * 1024))));
        assertBadRequest("Format pliku nie jest obsługiwany", upload(file("a.exe", "application/octet-stream", bytes(10))));

        // An issue with no attachments yields a real id, yet the file lookup must still answer
        // 404.
        String withoutFiles = upload().getBody().get("id").asText();
        assertEquals(HttpStatus.NOT_FOUND, anonymous().getForEntity("/api/issues/" + withoutFiles + "/file/a.txt", String.class).getStatusCode());
        assertEquals(HttpStatus.NOT_FOUND, anonymous().getForEntity("/api/issues/no-such-issue/file/a.txt", String.class).getStatusCode());
    }
}
