/*
 * Write-only access to related teaser rows: batch insert and delete by parent id.
 */
package app.article.dao;

import app.teaser.RelatedTeaserEntity;

import java.util.List;

public interface RelatedTeaserDao {
  void insert(List<RelatedTeaserEntity> entities);

  void deleteByParentIds(List<Long> parentIds);
}
