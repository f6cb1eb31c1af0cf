/*
 * Writes sub_widget rows to a Room database. insert stores a batch with INSERT OR REPLACE inside
 * one transaction, and deleteByWidgetIds removes every row whose widget_id is in the given list.
 * The adapter flattens each entity into seventeen columns; its optional ImageEntity fills the nine
 * image_ columns, which are all NULL when the image is absent.
 */
package app.article.dao;

import app.teaser.ImageEntity;
import app.teaser.SubWidgetEntity;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class SubWidgetDaoImpl implements SubWidgetDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SubWidgetEntity> insertAdapter;

  public SubWidgetDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertionAdapter<SubWidgetEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike related_teaser, the id is bound as given with no nullif, so an id of 0 is stored
        // as 0, and OR REPLACE overwrites any row it clashes with on a key.
        return "INSERT OR REPLACE INTO `sub_widget` (`id`,`widget_id`,`order_index`,`title`,`description`,`custom_bullet`,`coordinate_x`,`coordinate_y`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SubWidgetEntity entity) {
        // id, widget_id and order_index are primitives and always bound; the text and coordinate
        // columns that follow may be NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getWidgetId());
        statement.bindLong(3, entity.getIndex());
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getDescription() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getDescription());
        }
        if (entity.getCustomBullet() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getCustomBullet());
        }
        // Coordinates are boxed Doubles, so a null is stored as NULL rather than 0.0.
        if (entity.getCoordinateX() == null) {
          statement.bindNull(7);
        } else {
          statement.bindDouble(7, entity.getCoordinateX());
        }
        if (entity.getCoordinateY() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, entity.getCoordinateY());
        }
        // Columns 9 to 17 come from the nested image, in the same order as the gallery_image image
        // columns.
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
          // Within a present image the aspect ratio is always bound; column 15 is NULL only when
          // the whole image is missing.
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
          // Every image slot is rebound as NULL so that no value from the previous entity in the
          // batch stays bound.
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
  public void insert(@NonNull final List<SubWidgetEntity> entities) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the batch; if insert throws before setTransactionSuccessful,
    // endTransaction rolls all of it back.
    __db.beginTransaction();
    try {
      insertAdapter.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByWidgetIds(@NonNull final List<Long> widgetId) {
    // Throws when called from inside a suspending transaction, as the other write methods do.
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM sub_widget WHERE widget_id IN (");
    final int _inputSize = widgetId.size();
    // The placeholder count matches the list size; for example, three ids produce "DELETE FROM
    // sub_widget WHERE widget_id IN (?,?,?)", and an empty list deletes nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : widgetId) {
      // A null id binds NULL, which matches no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
