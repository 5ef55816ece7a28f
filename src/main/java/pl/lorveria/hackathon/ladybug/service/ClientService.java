/*
 * Declares operations on client users: paged and full listings, lookup by id, and update and
 * delete, which report a rejected id with BadRequestException.
 */
package pl.lorveria.hackathon.ladybug.service;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;

public interface ClientService {

    Page<User> getClients(Pageable pageable);

    User getClient(String id);

    User updateClient(String id, User client) throws BadRequestException;

    void deleteClient(String id) throws BadRequestException;

    List<User> getAllClients();
}
