/*
 * Configures Spring Security for the web layer. Form login is checked by the repository-backed
 * authentication provider. Static assets, HTML pages, registration and the issue endpoints are
 * open, and every other request needs full authentication. A failed login gets a hand-written JSON
 * error body rather than a redirect, while a successful one forwards to the current-user endpoint.
 * CSRF protection is switched off, though a header filter is still added after the CSRF filter.
 */
package pl.lorveria.hackathon.ladybug.config;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.security.SecurityProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.Order;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.web.csrf.CsrfFilter;
import org.springframework.security.web.csrf.CsrfTokenRepository;
import org.springframework.security.web.csrf.HttpSessionCsrfTokenRepository;

@Configuration
@EnableWebSecurity
@EnableGlobalMethodSecurity(securedEnabled = false, prePostEnabled = true)
@Order(SecurityProperties.ACCESS_OVERRIDE_ORDER)
public class SecurityConfiguration extends WebSecurityConfigurerAdapter {

    @Autowired
    private RepositoryAuthenticationProvider repositoryAuthenticationProvider;

    @Override
    protected void configure(final HttpSecurity http) throws Exception {

        // successForwardUrl forwards the login request inside the server, so the response to a
        // good login is whatever the current-user endpoint returns.
        http.authenticationProvider(repositoryAuthenticationProvider)
                .formLogin().loginPage("/login").successForwardUrl("/api/user/current").failureHandler((httpServletRequest, httpServletResponse, e) -> {
                    httpServletResponse.setStatus(HttpServletResponse.SC_UNAUTHORIZED);

                    final ServletOutputStream outputStream = httpServletResponse.getOutputStream();
                    // The body is built by string concatenation, with the current epoch
                    // milliseconds as the timestamp and the path fixed to /login whatever URL was
                    // posted.
                    outputStream.print("{\"timestamp\":" + System.currentTimeMillis() + ",\"status\":500,\"error\":\"Bad Credentials\",\"message\":\"Bad credentials\",\"path\":\"/login\"}");
                    outputStream.flush();
                }).permitAll()
                .and()
                .authorizeRequests()
                .antMatchers("/js/**", "/styles/**", "/css/**", "/img/**", "/tpl/**", "/fonts/**", "/files/**").permitAll()
                .antMatchers("/**.html", "/api/user/register", "/").permitAll()
                .antMatchers("/api/issues/**", "/").permitAll()
                .anyRequest().fullyAuthenticated()
                .and()
                .logout()
                .and().addFilterAfter(new CsrfHeaderFilter(), CsrfFilter.class)
                .csrf().disable();
    }

    private CsrfTokenRepository csrfTokenRepository() {
        HttpSessionCsrfTokenRepository repository = new HttpSessionCsrfTokenRepository();
        repository.setHeaderName("X-XSRF-TOKEN");
        return repository;
    }
}
