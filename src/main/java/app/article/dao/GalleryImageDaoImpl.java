/*
 * Stores and reads gallery_image rows through a Room database. insertAll writes a batch with
 * INSERT OR REPLACE and deleteAll removes every row whose widget_id is in a given list, each in
 * its own transaction. observeById streams all rows of one widget as a Flowable, and findById
 * loads one row by id as a Single. The insert adapter and both readers handle the same twelve
 * columns: three plain ids and nine image columns that are flattened from an ImageEntity on write
 * and rebuilt into one on read. Every write first asserts it is not called from inside a
 * suspending transaction.
 */
package app.article.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.teaser.GalleryImage;
import app.teaser.ImageEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class GalleryImageDaoImpl implements GalleryImageDao {
  /**
   * Database handle shared by all methods, used to compile statements, run queries and open
   * transactions.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertAll, which binds its statement once per
   * entity.
   */
  private final EntityInsertionAdapter<GalleryImage> insertAdapter;

  /**
   * Only builds the insertion adapter against the given database; nothing touches the database
   * until a method is called.
   */
  public GalleryImageDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.insertAdapter = new EntityInsertionAdapter<GalleryImage>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a clash on a unique or primary key replace the old row instead of
        // aborting the whole batch.
        return "INSERT OR REPLACE INTO `gallery_image` (`id`,`widget_id`,`order_index`,`url`,`title`,`text`,`copyright`,`focal_point_x`,`focal_point_y`,`aspect_ratio`,`muted_dark`,`vibrant_light`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GalleryImage entity) {
        // Placeholders are 1-based and follow the column order in createQuery; id, widget_id and
        // order_index are bound as primitives, so they are never NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getWidgetId());
        statement.bindLong(3, entity.getIndex());
        // The image is flattened into columns 4 to 12 and is dereferenced without a null check, so
        // every GalleryImage passed in must carry an image.
        final ImageEntity _tmpImage = entity.getImage();
        // Every slot is rebound for each entity, with NULL when the value is missing, so no value
        // bound for the previous entity in the batch stays in place.
        if (_tmpImage.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmpImage.getUrl());
        }
        if (_tmpImage.getTitle() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmpImage.getTitle());
        }
        if (_tmpImage.getText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, _tmpImage.getText());
        }
        if (_tmpImage.getCopyright() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, _tmpImage.getCopyright());
        }
        // Focal point coordinates are boxed Doubles; a null is stored as NULL rather than 0.0,
        // which keeps "no focal point" apart from a point at 0.0.
        if (_tmpImage.getFocalPointX() == null) {
          statement.bindNull(8);
        } else {
          statement.bindDouble(8, _tmpImage.getFocalPointX());
        }
        if (_tmpImage.getFocalPointY() == null) {
          statement.bindNull(9);
        } else {
          statement.bindDouble(9, _tmpImage.getFocalPointY());
        }
        // aspect_ratio is a primitive double and is always bound, so this adapter never stores it
        // as NULL.
        statement.bindDouble(10, _tmpImage.getAspectRatio());
        // The two colour values are boxed Integers widened to long for binding; a null stays NULL.
        if (_tmpImage.getMutedDark() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, _tmpImage.getMutedDark());
        }
        if (_tmpImage.getVibrantLight() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, _tmpImage.getVibrantLight());
        }
      }
    };
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Returns an empty list because no column here needs a type converter: each maps directly to a
    // string, number or the nested ImageEntity.
    return Collections.<Class<?>>emptyList();
  }

  @Override
  public void insertAll(@NonNull final List<GalleryImage> galleryImages) {
    // Room check that throws when the caller is inside a suspending transaction, where this
    // blocking method may not run.
    __db.assertNotSuspendingTransaction();
    // The whole batch shares one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // An empty list inserts nothing and commits an empty transaction.
      insertAdapter.insert(galleryImages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(@NonNull final List<Long> sortedWidgetIds) {
    __db.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM gallery_image WHERE widget_id IN (");
    // With an empty list no placeholders are appended, so the clause becomes "IN ()", which SQLite
    // accepts and which deletes no rows.
    final int _inputSize = sortedWidgetIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction opens; only the execution runs
    // inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : sortedWidgetIds) {
      // A null element binds NULL, which an IN comparison never matches, so it removes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Runs the delete; the count of affected rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a Flowable that runs the query and re-runs it whenever Room invalidates the
   * gallery_image table. Each time it emits the full list of this widget's rows, which is an empty
   * list when none match.
   */
  @NonNull
  @Override
  public Flowable<List<GalleryImage>> observeById(final long widgetId) {
    final String _sql = "SELECT * FROM gallery_image WHERE widget_id= ?";
    // Takes a query object from Room's shared pool with one argument slot and binds the widget id
    // once; the same bound query serves every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, widgetId);
    // The false flag keeps the query out of a transaction, and the table array names the table
    // whose changes trigger a new emission.
    return RxRoom.createFlowable(__db, false, new String[] {"gallery_image"}, new Callable<List<GalleryImage>>() {
      @Override
      @NonNull
      public List<GalleryImage> call() throws Exception {
        // Each run opens a fresh cursor, and the finally block closes it even if mapping a row
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name on every run, so the column order of SELECT *
          // does not matter; a missing column throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "order_index");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "focal_point_x");
          final int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "focal_point_y");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect_ratio");
          final int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "muted_dark");
          final int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrant_light");
          // The list is pre-sized to the row count. The query has no ORDER BY, so rows arrive in
          // whatever order SQLite returns them and order_index is not applied here.
          final List<GalleryImage> _result = new ArrayList<GalleryImage>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GalleryImage _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWidgetId;
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final ImageEntity _tmpImage;
            final String _tmpUrl;
            // Each nullable column is checked with isNull first, so a NULL comes back as null
            // rather than a default value; for example, a NULL focal_point_x becomes null and not
            // 0.0.
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpCopyright;
            if (_cursor.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
            }
            final Double _tmpFocalPointX;
            if (_cursor.isNull(_cursorIndexOfFocalPointX)) {
              _tmpFocalPointX = null;
            } else {
              _tmpFocalPointX = _cursor.getDouble(_cursorIndexOfFocalPointX);
            }
            final Double _tmpFocalPointY;
            if (_cursor.isNull(_cursorIndexOfFocalPointY)) {
              _tmpFocalPointY = null;
            } else {
              _tmpFocalPointY = _cursor.getDouble(_cursorIndexOfFocalPointY);
            }
            final double _tmpAspectRatio;
            // Read as a primitive with no null check, matching the insert, which always binds this
            // column.
            _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfAspectRatio);
            final Integer _tmpMutedDark;
            if (_cursor.isNull(_cursorIndexOfMutedDark)) {
              _tmpMutedDark = null;
            } else {
              _tmpMutedDark = _cursor.getInt(_cursorIndexOfMutedDark);
            }
            final Integer _tmpVibrantLight;
            if (_cursor.isNull(_cursorIndexOfVibrantLight)) {
              _tmpVibrantLight = null;
            } else {
              _tmpVibrantLight = _cursor.getInt(_cursorIndexOfVibrantLight);
            }
            // Rebuilds the nested image from the nine image columns, in the same field order in
            // which bind reads them.
            _tmpImage = new ImageEntity(_tmpUrl,_tmpTitle,_tmpText,_tmpCopyright,_tmpFocalPointX,_tmpFocalPointY,_tmpAspectRatio,_tmpMutedDark,_tmpVibrantLight);
            _item = new GalleryImage(_tmpId,_tmpWidgetId,_tmpIndex,_tmpImage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query to Room only when this Callable is garbage collected, because the
      // Flowable may re-run it for as long as it has subscribers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Emits the single row with the given id, or fails with EmptyResultSetException when there is
   * none; the query runs when the Single is subscribed to.
   */
  @NonNull
  @Override
  public Single<GalleryImage> findById(final long id) {
    final String _sql = "SELECT * FROM gallery_image WHERE id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return RxRoom.createSingle(new Callable<GalleryImage>() {
      @Override
      @Nullable
      public GalleryImage call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWidgetId = CursorUtil.getColumnIndexOrThrow(_cursor, "widget_id");
          final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "order_index");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "copyright");
          final int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "focal_point_x");
          final int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "focal_point_y");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspect_ratio");
          final int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "muted_dark");
          final int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrant_light");
          final GalleryImage _result;
          // Only the first row is mapped; any further rows matching the same id are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpWidgetId;
            _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
            final int _tmpIndex;
            _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
            final ImageEntity _tmpImage;
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            final String _tmpCopyright;
            if (_cursor.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _cursor.getString(_cursorIndexOfCopyright);
            }
            final Double _tmpFocalPointX;
            if (_cursor.isNull(_cursorIndexOfFocalPointX)) {
              _tmpFocalPointX = null;
            } else {
              _tmpFocalPointX = _cursor.getDouble(_cursorIndexOfFocalPointX);
            }
            final Double _tmpFocalPointY;
            if (_cursor.isNull(_cursorIndexOfFocalPointY)) {
              _tmpFocalPointY = null;
            } else {
              _tmpFocalPointY = _cursor.getDouble(_cursorIndexOfFocalPointY);
            }
            final double _tmpAspectRatio;
            _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfAspectRatio);
            final Integer _tmpMutedDark;
            if (_cursor.isNull(_cursorIndexOfMutedDark)) {
              _tmpMutedDark = null;
            } else {
              _tmpMutedDark = _cursor.getInt(_cursorIndexOfMutedDark);
            }
            final Integer _tmpVibrantLight;
            if (_cursor.isNull(_cursorIndexOfVibrantLight)) {
              _tmpVibrantLight = null;
            } else {
              _tmpVibrantLight = _cursor.getInt(_cursorIndexOfVibrantLight);
            }
            _tmpImage = new ImageEntity(_tmpUrl,_tmpTitle,_tmpText,_tmpCopyright,_tmpFocalPointX,_tmpFocalPointY,_tmpAspectRatio,_tmpMutedDark,_tmpVibrantLight);
            _result = new GalleryImage(_tmpId,_tmpWidgetId,_tmpIndex,_tmpImage);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing row is reported as an error. The message
          // includes the SQL text but not the bound id.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only on garbage collection, so the Single can be subscribed
      // to more than once with the same bound id.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
