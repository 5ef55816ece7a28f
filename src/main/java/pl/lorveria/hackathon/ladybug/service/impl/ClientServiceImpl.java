/*
 * Implements client operations over UserRepository, where clients are users with the CLIENT role.
 * The listings filter on that role. Lookup, update and delete work by id on any stored user, and
 * update and delete first reject an unknown id with BadRequestException.
 */
package pl.lorveria.hackathon.ladybug.service.impl;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.repository.UserRepository;
import pl.lorveria.hackathon.ladybug.service.ClientService;

@Service
public class ClientServiceImpl implements ClientService {

    @Autowired
    private UserRepository userRepository;


    @Override
    public Page<User> getClients(Pageable pageable) {
        // Pages through users with the CLIENT role only.
        return userRepository.findByRole(Role.CLIENT, pageable);
    }

    @Override
    public User getClient(String id) {
        return userRepository.findOne(id);
    }

    @Override
    public User updateClient(String id, User client) throws BadRequestException {
        // Path and body ids must match; a pair of nulls passes here and is rejected by the null
        // test below.
        if (!Objects.equals(client.getId(), id)) {
            throw new BadRequestException("Invalid id");
        }
        if (client.getId() == null || !userRepository.exists(client.getId())) {
            throw new BadRequestException("Invalid id");
        }

        userRepository.save(client);
        // Reads the user back after saving, so the caller gets the stored state rather than the
        // submitted object.
        return getClient(id);
    }

    @Override
    public void deleteClient(String id) throws BadRequestException {
        if (!userRepository.exists(id)) {
            throw new BadRequestException("Invalid id");
        }
        userRepository.delete(id);
    }

    @Override
    public List<User> getAllClients() {
        // Returns the full unpaged list, again limited to the CLIENT role.
        return userRepository.findAllByRole(Role.CLIENT);
    }
}
