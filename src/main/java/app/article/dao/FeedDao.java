package app.article.dao;

import java.util.List;

import m6.Flowable;
import m6.Single;

/**
 * Feed access by id; raw types leave the element types open.
 */
public interface FeedDao {
    void deleteAll(List list);

    Single findById(long id);

    void insertAll(List list);

    Flowable observeById(long id);
}
