/*
 * REST endpoints under /api/clients that manage User records through ClientService. Unlike
 * categories and products, even reading needs the ADMIN or EMPLOYEE authority, so a signed-in
 * client gets 403. No create endpoint is mapped here.
 */
package pl.lorveria.hackathon.ladybug.web;

import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.service.ClientService;

@RestController
@RequestMapping("/api/clients")
public class ClientController {

    @Autowired
    private ClientService clientService;

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/", method = RequestMethod.GET)
    public Page<User> getClients(@RequestParam(value = "page", required = false) Integer page,
                                 @RequestParam(value = "size", required = false) Integer size) {
        // Defaults are page 0 and 20 users per page when the parameters are omitted, so ?size=1000
        // alone returns up to 1000 users from the first page.
        return clientService.getClients(new PageRequest(Optional.ofNullable(page).
                orElse(0), Optional.ofNullable(size).orElse(20)));
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public User getClient(@PathVariable("id") String id) {
        return clientService.getClient(id);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.PUT)
    public User updateClient(@PathVariable("id") String id, @RequestBody User client) throws BadRequestException {
        // Returns whatever the service saved; the tests read a changed lastName straight back from
        // this response.
        return clientService.updateClient(id, client);
    }

    @PreAuthorize("hasAnyAuthority('ADMIN', 'EMPLOYEE')")
    @RequestMapping(value = "/{id}", method = RequestMethod.DELETE)
    public void deleteClient(@PathVariable("id") String id) throws BadRequestException {
        // The void return gives an empty 200 on success. A BadRequestException from the service,
        // for example on a second delete of the same id, gives 400 instead.
        clientService.deleteClient(id);
    }
}
