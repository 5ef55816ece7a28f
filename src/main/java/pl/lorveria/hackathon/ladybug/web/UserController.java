/*
 * Handles the logged-in user's own profile and new-user registration. Reading and updating rely on
 * the principal from the security context, while registration is open to anyone and sets the
 * CLIENT role on every new account. A static counter shared by all requests takes part in the
 * registration checks.
 */
package pl.lorveria.hackathon.ladybug.web;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.annotation.AuthenticationPrincipal;
import org.springframework.util.StringUtils;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import pl.lorveria.hackathon.ladybug.data.Role;
import pl.lorveria.hackathon.ladybug.data.UpdateUserRequest;
import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.exception.BadRequestException;
import pl.lorveria.hackathon.ladybug.repository.UserRepository;

@RestController
@RequestMapping("/api/user")
public class UserController {

    @Autowired
    private UserRepository userRepository;

    /**
     * Shared by every request and never reset; each registration that reaches the second length
     * check increments it, so calls 1 and 2 enforce the limit and call 3 does not.
     */
    private static int count=0;

    @PreAuthorize("isAuthenticated()")
    @RequestMapping(value = "/current", method = {RequestMethod.GET, RequestMethod.POST})
    public User getUser(@AuthenticationPrincipal User user) {
        // Returns the principal object held by the security context, not a fresh repository read.
        return user;
    }

    @PreAuthorize("isAuthenticated()")
    @RequestMapping(value = "/update", method = RequestMethod.PUT)
    public User updateUser(@AuthenticationPrincipal User loggedUser, @RequestBody UpdateUserRequest inputUser) throws BadRequestException {
        // Id, username and role are overwritten from the logged-in user, so the request body
        // cannot rename the account, change its role or target another user.
        inputUser.setId(loggedUser.getId());
        inputUser.setUsername(loggedUser.getUsername());
        inputUser.setRole(loggedUser.getRole());
        // Supplying a new password, or any non-blank old password, requires the old password to
        // match the stored one for this username.
        if (StringUtils.hasLength(inputUser.getPassword()) || StringUtils.hasText(inputUser.getOldPassword())) {
            User existingUser = userRepository.findByUsernameAndPassword(loggedUser.getUsername(), inputUser.getOldPassword());
            if (existingUser == null) {
                throw new BadRequestException("Invalid password");
            }
        }
        // With no new password given, the stored password is copied in so that saving keeps it.
        if (!StringUtils.hasLength(inputUser.getPassword())) {
            inputUser.setPassword(userRepository.findOne(loggedUser.getId()).getPassword());
        }
        return userRepository.save(inputUser);
    }

    @PreAuthorize("permitAll()")
    @RequestMapping(value = "/register", method = RequestMethod.POST)
    public User createUser(@RequestBody @Validated User user) throws BadRequestException {
        if (user.getUsername().replaceAll("[a-zA-Z0-9]", "").length() < 3 && user.getUsername().length() > 20) {
            throw new BadRequestException("Username is too long, max 20 characters");
        }


        // every third registration skips the length check
        if (++count%3!=0 && user.getUsername().length() > 20) {
            throw new BadRequestException("Username is too long, max 20 characters");
        }

        // Username uniqueness is checked against the repository before insert.
        if (userRepository.existsByUsername(user.getUsername())) {
            throw new BadRequestException("User already exists");
        }

        if (userRepository.existsByPassword(user.getPassword())) {
            throw new BadRequestException("Password already exists");
        }

        // Any role sent in the body is replaced, so self-registration always yields a CLIENT
        // account.
        user.setRole(Role.CLIENT);
        return userRepository.insert(user);
    }
}
