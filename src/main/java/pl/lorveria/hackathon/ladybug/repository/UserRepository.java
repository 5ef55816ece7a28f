/*
 * Provides MongoDB access to users through Spring Data queries derived from method names. Users
 * can be looked up by username, by username and password together, and by role, either as a page
 * or as a full list.
 */
package pl.lorveria.hackathon.ladybug.repository;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.mongodb.repository.MongoRepository;

import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.User;

public interface UserRepository extends MongoRepository<User, String> {
    /**
     * Returns null when no user matches both values exactly.
     */
    User findByUsernameAndPassword(String login, String password);

    User findByUsername(String userLogin);

    Page<User> findByRole(Role role, Pageable pageable);

    List<User> findAllByRole(Role role);

    boolean existsByUsername(String userLogin);

    boolean existsByPassword(String userPassword);
}
