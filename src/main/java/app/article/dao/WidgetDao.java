/*
 * Widget writes: replace-inserting a batch and deleting all widgets of given article ids.
 */
package app.article.dao;

import java.util.List;

import app.teaser.WidgetEntity;

public interface WidgetDao {
    void deleteByArticleIds(List<Long> list);

    void insertWidgets(List<WidgetEntity> list);
}
