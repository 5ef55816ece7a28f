/*
 * Provides standard MongoDB CRUD and paging for issues keyed by String id, with no extra queries.
 */
package pl.lorveria.hackathon.ladybug.repository;

import org.springframework.data.mongodb.repository.MongoRepository;

import pl.lorveria.hackathon.ladybug.data.Issue;

public interface IssueRepository extends MongoRepository<Issue, String> {
}
