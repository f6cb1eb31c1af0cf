package app.article.dao;

import java.util.List;

import app.teaser.CompositeArticle;
import app.teaser.CompositeEntity;

import kotlinx.coroutines.flow.Flow;

/**
 * Write store of composites: reads them with their children by id, counts them, deletes them by
 * id and inserts or replaces them.
 */
public abstract class ArticleStore {
    public abstract List<CompositeArticle> findByIds(List<Long> list);

    public abstract Flow<Long> observeCount();

    public abstract void removeItems(List<Long> list);

    public abstract void upsertItems(List<CompositeEntity> list);
}
