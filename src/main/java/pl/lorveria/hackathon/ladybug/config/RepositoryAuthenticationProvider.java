/*
 * Looks up a user by name and password in the repository. On a match it returns an authenticated
 * token whose principal is the stored User and whose only authority is the user's role name.
 * Spring Security calls supports first and passes only username/password tokens to authenticate.
 */
package pl.lorveria.hackathon.ladybug.config;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.stereotype.Component;

import pl.lorveria.hackathon.ladybug.data.User;
import pl.lorveria.hackathon.ladybug.repository.UserRepository;

@Component
public class RepositoryAuthenticationProvider implements AuthenticationProvider {

    @Autowired
    private UserRepository userRepository;

    @Override
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // String.valueOf turns null credentials into the text "null" instead of throwing.
        String password = String.valueOf(authentication.getCredentials());
        User user = userRepository.findByUsernameAndPassword(authentication.getName(), password);
        // An unknown name and a wrong password both end here with the same exception.
        if (user == null) {
            throw new BadCredentialsException("Bad credentials");
        }
        // The role enum's name, for example ADMIN, becomes the authority string that the
        // controllers' hasAnyAuthority checks match.
        return new UsernamePasswordAuthenticationToken(user, password,
                Collections.singletonList(new SimpleGrantedAuthority(user.getRole().name())));
    }

    @Override
    public boolean supports(Class<?> authentication) {
        return UsernamePasswordAuthenticationToken.class.isAssignableFrom(authentication);
    }
}
