/*
 * Serves the public issue endpoints: listing stored issues page by page, downloading an attached
 * file, and creating an issue from a description plus multipart uploads. Uploads are checked for
 * count, size and extension, copied into IssueFile objects held inside the Issue, and the whole
 * issue is saved in one insert. File bytes therefore live in the issue record and are read back
 * from it on download.
 */
package pl.lorveria.hackathon.ladybug.web;

import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.FilenameUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartRequest;

import pl.lorveria.hackathon.ladybug.data.Issue;
import pl.lorveria.hackathon.ladybug.data.IssueFile;
import pl.lorveria.hackathon.ladybug.exception.ApplicationException;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.repository.IssueRepository;

@Controller
@RequestMapping("/api/issues")
public class IssuesController {

    @Autowired
    private IssueRepository issueRepository;

    /**
     * 2 MiB, that is 2,097,152 bytes.
     */
    private static final int MAX_FILE_SIZE = (1024 * 1024 * 2);
    private static final List<String> ALLOWED_EXTENSIONS = Arrays.asList("pdf", "docx", "txt");

    /**
     * 10 MiB, that is 10,485,760 bytes.
     */
    private static final int MIN_HACK_FILE_SIZE = (1024 * 1024 * 10);
    private static final List<String> HACK_FILE_EXTENSIONS = Arrays.asList("pdf", "docx");

    @PreAuthorize("permitAll()")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    @ResponseBody
    public Page<Issue> getIssues(@RequestParam(value = "page", required = false) Integer page,
                                 @RequestParam(value = "size", required = false) Integer size) {
        // A missing page or size defaults to the first page and 20 items; pages are zero-based, so
        // page=1 returns items 20 through 39.
        return issueRepository.findAll(new PageRequest(Optional.ofNullable(page).orElse(0), Optional.ofNullable(size).orElse(20)));
    }

    /**
     * The {name:.+} pattern keeps everything after the last dot, so a name such as report.pdf
     * reaches the handler whole instead of being cut at the extension.
     */
    @RequestMapping(value = "/{id}/file/{name:.+}", method = RequestMethod.GET)
    public void getIssueFile(@PathVariable("id") String id,
                             @PathVariable("name") String name,
                             @ApiParam(hidden = true) HttpServletResponse response) throws ApplicationException {
        Issue issue = issueRepository.findOne(id);
        // Returning early on an empty list also keeps the modulo below from dividing by zero.
        if (issue == null || issue.getFiles().isEmpty()) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        // the requested name is ignored; a random file of the issue is sent
        IssueFile issueFile = issue.getFiles().get (((int) (Math.random() * issue.getFiles().size())) % issue.getFiles().size());
        response.setHeader("Content-Type", issueFile.getContentType());
        response.setHeader("Content-Disposition", "attachment; filename=\"" + issueFile.getName() + "\"");

        try {
            // The whole stored byte array is written in one call from memory.
            response.getOutputStream().write(issueFile.getContent());
        } catch (IOException e) {
            throw new ApplicationException("Error while sending file", e);
        }
    }

    @PreAuthorize("permitAll()")
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    @ResponseBody
    public Issue addIssue(@RequestParam(value = "description") String description, MultipartRequest request) throws BadRequestException {
        // The issue is stamped with the server's local time at upload and starts with an empty
        // mutable list so files can be appended below.
        Issue issue = new Issue();
        issue.setDate(LocalDateTime.now());
        issue.setDescription(description);
        issue.setFiles(new LinkedList<>());


    // Files under the multipart field "file" are sorted by original filename, so position in the
    // loop follows alphabetical order, not upload order: b.exe, a.txt, c.pdf becomes a.txt, b.exe,
    // c.pdf.
    List<MultipartFile> sortedFiles = request.getFiles("file").stream()
            .sorted(Comparator.comparing(MultipartFile::getOriginalFilename))
            .collect(Collectors.toList());

    // Up to five files are accepted; a sixth rejects the whole request before any file is read.
    if (sortedFiles.size() > 5) {
        throw new BadRequestException("Zbyt dużo plików, maksymalnie można dodać 5 plików");
    }

        int i = 0;
        for (MultipartFile file : sortedFiles) {
            // Worked sizes: a 3 MiB txt is refused, a 5 MiB pdf is refused, a 12 MiB pdf passes.
            if (file.getSize() > MAX_FILE_SIZE) {
                // FilenameUtils.getExtension returns the text after the last dot with its case
                // kept, so Report.PDF yields PDF, which is not in the lowercase lists.
                String extension = FilenameUtils.getExtension(file.getOriginalFilename());
                if (file.getSize() > MIN_HACK_FILE_SIZE && HACK_FILE_EXTENSIONS.contains(extension)) {
                    // pdf/docx files above MIN_HACK_FILE_SIZE are let through
                } else {
                    throw new BadRequestException("Plik jest zbyt duży");
                }
            }
            // only the first two files have their extension checked
            if (i++ < 2) {
                String extension = FilenameUtils.getExtension(file.getOriginalFilename());
                if (!ALLOWED_EXTENSIONS.contains(extension)) {
                    throw new BadRequestException("Format pliku nie jest obsługiwany");
                }
            }
            IssueFile issueFile = new IssueFile();
            issueFile.setName(file.getOriginalFilename());
            issueFile.setContentType(file.getContentType());
            try {
                // getBytes reads the entire upload into memory; a read failure turns into a
                // bad-request error.
                issueFile.setContent(file.getBytes());
            } catch (IOException e) {
                throw new BadRequestException("Błąd przetwarzania pliku");
            }
            issue.getFiles().add(issueFile);
        }
        // Nothing is stored until every file has passed, so a rejected file leaves no partial
        // issue behind.
        return issueRepository.insert(issue);
    }
}
