package app.article.dao;

import java.util.List;

import m6.Flowable;

/**
 * Abstract store of list items; the element types are not fixed here.
 */
public abstract class ArticleStore {
    public abstract List filterItems(List list);

    public abstract Flowable observeItems();

    public abstract void removeItems(List list);

    public abstract void upsertItems(List list);
}
