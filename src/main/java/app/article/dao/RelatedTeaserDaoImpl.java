/*
 * Writes related_teaser rows to a Room database. insert stores a batch with INSERT OR REPLACE in
 * one transaction, and deleteByParentIds removes, also in one transaction, every row whose
 * parent_id is in the given list. The insert adapter flattens each entity into seventeen columns:
 * its content type becomes text through a CompositeConverters instance, and its optional image is
 * spread over nine image_ columns.
 */
package app.article.dao;

import app.content.mapping.CompositeConverters;

import app.teaser.ImageEntity;
import app.teaser.RelatedTeaserEntity;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class RelatedTeaserDaoImpl implements RelatedTeaserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RelatedTeaserEntity> insertAdapter;

  /**
   * Held per DAO instance and used only to turn the content type into the text stored in column 8.
   */
  private final CompositeConverters converter = new CompositeConverters();

  public RelatedTeaserDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertionAdapter<RelatedTeaserEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif binds a zero pkId as NULL
        return "INSERT OR REPLACE INTO `related_teaser` (`pkId`,`article_id`,`parent_id`,`order_index`,`title`,`consumption_time`,`audio_time`,`content_type`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RelatedTeaserEntity entity) {
        // Slot 1 is the argument of nullif, so an entity with pkId 0 is inserted with a NULL key,
        // while any other pkId is written as given and replaces an existing row with the same key.
        statement.bindLong(1, entity.getPkId());
        // getId fills article_id, not the key column.
        statement.bindLong(2, entity.getId());
        statement.bindLong(3, entity.getParentId());
        statement.bindLong(4, entity.getIndex());
        if (entity.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTitle());
        }
        if (entity.getConsumptionTime() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getConsumptionTime());
        }
        if (entity.getAudioTime() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getAudioTime());
        }
        final String _tmp;
        // The converter's result may be null, and a null is stored as NULL.
        _tmp = converter.contentTypeValue(entity.getContentType());
        if (_tmp == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, _tmp);
        }
        // The image is optional here, unlike in the gallery adapter, so a null image is handled
        // instead of being dereferenced.
        final ImageEntity _tmpImage = entity.getImage();
        if (_tmpImage != null) {
          if (_tmpImage.getUrl() == null) {
            statement.bindNull(9);
          } else {
            statement.bindString(9, _tmpImage.getUrl());
          }
          if (_tmpImage.getTitle() == null) {
            statement.bindNull(10);
          } else {
            statement.bindString(10, _tmpImage.getTitle());
          }
          if (_tmpImage.getText() == null) {
            statement.bindNull(11);
          } else {
            statement.bindString(11, _tmpImage.getText());
          }
          if (_tmpImage.getCopyright() == null) {
            statement.bindNull(12);
          } else {
            statement.bindString(12, _tmpImage.getCopyright());
          }
          if (_tmpImage.getFocalPointX() == null) {
            statement.bindNull(13);
          } else {
            statement.bindDouble(13, _tmpImage.getFocalPointX());
          }
          if (_tmpImage.getFocalPointY() == null) {
            statement.bindNull(14);
          } else {
            statement.bindDouble(14, _tmpImage.getFocalPointY());
          }
          // When an image is present its aspect ratio is always bound, so column 15 is NULL only
          // when the whole image is missing.
          statement.bindDouble(15, _tmpImage.getAspectRatio());
          if (_tmpImage.getMutedDark() == null) {
            statement.bindNull(16);
          } else {
            statement.bindLong(16, _tmpImage.getMutedDark());
          }
          if (_tmpImage.getVibrantLight() == null) {
            statement.bindNull(17);
          } else {
            statement.bindLong(17, _tmpImage.getVibrantLight());
          }
        } else {
          // All nine image slots, aspect ratio included, are rebound as NULL so that no image
          // value bound for the previous entity in the batch stays in place.
          statement.bindNull(9);
          statement.bindNull(10);
          statement.bindNull(11);
          statement.bindNull(12);
          statement.bindNull(13);
          statement.bindNull(14);
          statement.bindNull(15);
          statement.bindNull(16);
          statement.bindNull(17);
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insert(@NonNull final List<RelatedTeaserEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // All rows commit together, or none do if any insert throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      insertAdapter.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByParentIds(@NonNull final List<Long> parentIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM related_teaser WHERE parent_id IN (");
    final int _inputSize = parentIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : parentIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Only the execution of the already bound statement runs inside the transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
