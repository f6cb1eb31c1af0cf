/*
 * Write-only access to sub widget rows: batch insert and delete by widget ids.
 */
package app.article.dao;

import app.teaser.SubWidgetEntity;

import java.util.List;

public interface SubWidgetDao {
  void insert(List<SubWidgetEntity> entities);

  void deleteByWidgetIds(List<Long> widgetId);
}
