/*
 * Copies the CSRF token that Spring Security put on the request into an XSRF-TOKEN cookie, so a
 * browser client can read it and send it back. Requests that carry no token attribute pass through
 * with no cookie added.
 */
package pl.lorveria.hackathon.ladybug.config;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.web.csrf.CsrfToken;
import org.springframework.web.filter.OncePerRequestFilter;

public class CsrfHeaderFilter extends OncePerRequestFilter {

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain)
            throws ServletException, IOException {
        CsrfToken csrfToken = (CsrfToken) request.getAttribute(CsrfToken.class.getName());
        if (csrfToken != null) {
            // Path "/" lets the cookie reach every endpoint, not only the path of the current
            // request.
            Cookie cookie = new Cookie("XSRF-TOKEN", csrfToken.getToken());
            cookie.setPath("/");
            response.addCookie(cookie);
        }
        // The cookie is added before the chain runs, because response headers can no longer change
        // once downstream code commits the response.
        filterChain.doFilter(request, response);
    }
}
