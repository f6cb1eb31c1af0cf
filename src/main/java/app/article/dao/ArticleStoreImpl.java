/*
 * Reads and writes composite articles in a Room SQLite database. findByIds selects a few columns
 * per composite, then fills each composite's widgets and related teasers with one IN query per
 * relation. Each widget's gallery images and sub widgets are filled the same way. Every loader
 * takes a LongSparseArray whose keys are parent ids, each mapped to an empty list, binds all keys
 * into a single IN list, and appends each returned row to its parent's list. Writes go through an
 * INSERT OR REPLACE adapter that uses bindCompositeEntity, and deletes go through a compiled
 * DELETE; each runs inside a transaction. observeCount re-runs a count query whenever the
 * composite table changes.
 */
package app.article.dao;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.article.ContentType;
import app.article.DisplayHint;
import app.article.WidgetType;
import app.content.mapping.CompositeConverters;
import app.teaser.ArticleEntity;
import app.teaser.CompositeArticle;
import app.teaser.CompositeEntity;
import app.teaser.GalleryImage;
import app.teaser.ImageEntity;
import app.teaser.RelatedTeaserEntity;
import app.teaser.RelatedTeaserWithFavoriteView;
import app.teaser.SubWidgetEntity;
import app.teaser.WidgetBundle;
import app.teaser.WidgetEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds no per-query state: every method shares the same database, converters and insertion
 * adapter, and the loaders communicate only through the maps passed to them.
 */
public final class ArticleStoreImpl extends ArticleStore {
  private final RoomDatabase database;

  /**
   * Converts between column strings or numbers and the model's enum and date types. Reads use
   * toContentType, toWidgetType and toDisplayHint; writes use statusValue, contentTypeValue and
   * toEpochMillis.
   */
  private final CompositeConverters converters = new CompositeConverters();

  /**
   * Built once in the constructor and reused by every upsertItems call, so the INSERT text and the
   * binding logic live in one place.
   */
  private final EntityInsertionAdapter<CompositeEntity> insertionAdapter;

  /**
   * The database must be the one holding the composite, Widget, gallery_image, sub_widget tables
   * and the RelatedTeaserWithFavoriteView view that the queries below name.
   */
  public ArticleStoreImpl(RoomDatabase database) {
    this.database = database;
    // The adapter supplies the SQL through createQuery and fills each row's parameters through
    // bind, for each entity in the list it is given.
    this.insertionAdapter=new EntityInsertionAdapter<CompositeEntity>(database) {
      @Override
      protected String createQuery() {
        // Lists 32 columns and 32 placeholders; the placeholder positions 1 to 32 are exactly the
        // indices bindCompositeEntity uses, so adding, removing or reordering a column here needs
        // the matching change there. In SQLite, OR REPLACE deletes any existing row that would
        // break a unique or primary key constraint before inserting the new one.
        return "INSERT OR REPLACE INTO `Composite` (`id`,`title`,`description`,`status`,`category`,`author`,`consumption_time`,`audio_time`,`teaser_title`,`teaser_video_url`,`content_type`,`published_at`,`updated_at`,`exclude_app`,`lead_url`,`lead_title`,`lead_text`,`lead_copyright`,`lead_focal_point_x`,`lead_focal_point_y`,`lead_aspect_ratio`,`lead_muted_dark`,`lead_vibrant_light`,`teaser_image_url`,`teaser_image_title`,`teaser_image_text`,`teaser_image_copyright`,`teaser_image_focal_point_x`,`teaser_image_focal_point_y`,`teaser_image_aspect_ratio`,`teaser_image_muted_dark`,`teaser_image_vibrant_light`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, CompositeEntity entity) {
        // Delegates to the shared binder so the column-to-index mapping is written only once.
        bindCompositeEntity(statement, entity);
      }
    };
  }

  /**
   * Appends related teasers to the list of the matching parent id. The caller must seed the map
   * with every parent id mapped to a list; rows whose parent_id is not a key are skipped, and a
   * key with no rows keeps its empty list.
   */
  private void loadRelatedTeasers(final LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>> _map) {
    // An empty map would produce an IN list with no placeholders, so the method returns before
    // building any SQL.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks
    if (_map.size() > 999) {
      // RelationUtil splits the map into sub-maps of at most 999 keys, which is SQLite's historic
      // default limit on bound parameters. It calls the batch wrapper for each sub-map, and the
      // wrapper re-enters this method, which then takes the direct path below. For example, 2500
      // keys run as batches of 999, 999 and 502. The lists are shared with the full map, so rows
      // added in a batch show up in the caller's map.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        loadRelatedTeasersBatch(__map);
        return Unit.INSTANCE;
      });
      return;
    }
    // Builds one placeholder per key; with three keys the statement ends in "IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `is_favorite`,`pkId`,`article_id`,`parent_id`,`order_index`,`title`,`consumption_time`,`audio_time`,`content_type`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light` FROM `RelatedTeaserWithFavoriteView` WHERE `parent_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The key count is the only source of parameters; no other value is bound.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameter indices start at 1, so the key at map position i goes to index i + 1.
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Runs without a cancellation signal; the cursor is closed in the finally block below,
    // including on the early return.
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // parent_id is looked up by name because it drives grouping; if the column were absent, the
      // method would return and leave every list empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These fixed positions follow the column order of the SELECT above; changing that column
      // list means renumbering them.
      final int _cursorIndexOfIsFavorite = 0;
      final int _cursorIndexOfPkId = 1;
      final int _cursorIndexOfArticleId = 2;
      final int _cursorIndexOfParentId = 3;
      final int _cursorIndexOfOrderIndex = 4;
      final int _cursorIndexOfTitle = 5;
      final int _cursorIndexOfConsumptionTime = 6;
      final int _cursorIndexOfAudioTime = 7;
      final int _cursorIndexOfContentType = 8;
      final int _cursorIndexOfImageUrl = 9;
      final int _cursorIndexOfImageTitle = 10;
      final int _cursorIndexOfImageText = 11;
      final int _cursorIndexOfImageCopyright = 12;
      final int _cursorIndexOfImageFocalPointX = 13;
      final int _cursorIndexOfImageFocalPointY = 14;
      final int _cursorIndexOfImageAspectRatio = 15;
      final int _cursorIndexOfImageMutedDark = 16;
      final int _cursorIndexOfImageVibrantLight = 17;
      while (_cursor.moveToNext()) {
        // Looks up the parent's list by the row's parent_id; null means the row belongs to a
        // parent that was not requested, so it is skipped.
        final ArrayList<RelatedTeaserWithFavoriteView> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final int _tmpIsFavorite;
          // The favorite flag comes from the view as an integer and is passed on unchanged to the
          // wrapper.
          _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
          final long _tmpPkId;
          _tmpPkId = _cursor.getLong(_cursorIndexOfPkId);
          final long _tmpArticleId;
          _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
          final long _tmpParentId;
          _tmpParentId = _cursor.getLong(_cursorIndexOfParentId);
          final int _tmpOrderIndex;
          _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final Integer _tmpConsumptionTime;
          if (_cursor.isNull(_cursorIndexOfConsumptionTime)) {
            _tmpConsumptionTime = null;
          } else {
            _tmpConsumptionTime = _cursor.getInt(_cursorIndexOfConsumptionTime);
          }
          final Integer _tmpAudioTime;
          if (_cursor.isNull(_cursorIndexOfAudioTime)) {
            _tmpAudioTime = null;
          } else {
            _tmpAudioTime = _cursor.getInt(_cursorIndexOfAudioTime);
          }
          final String _tmpContentType;
          if (_cursor.isNull(_cursorIndexOfContentType)) {
            _tmpContentType = null;
          } else {
            _tmpContentType = _cursor.getString(_cursorIndexOfContentType);
          }
          final ContentType _tmpContentType_1;
          // The converter receives null when content_type is NULL; what it returns then is up to
          // CompositeConverters.
          _tmpContentType_1 = converters.toContentType(_tmpContentType);
          final ImageEntity _tmpImage;
          // An image is present only if at least one of its nine columns is non-null. When all
          // nine are NULL, the teaser gets no image instead of an image with empty fields.
          if (_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageTitle) && _cursor.isNull(_cursorIndexOfImageText) && _cursor.isNull(_cursorIndexOfImageCopyright) && _cursor.isNull(_cursorIndexOfImageFocalPointX) && _cursor.isNull(_cursorIndexOfImageFocalPointY) && _cursor.isNull(_cursorIndexOfImageAspectRatio) && _cursor.isNull(_cursorIndexOfImageMutedDark) && _cursor.isNull(_cursorIndexOfImageVibrantLight)) {
            _tmpImage = null;
          } else {
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpTitle_1;
            if (_cursor.isNull(_cursorIndexOfImageTitle)) {
              _tmpTitle_1 = null;
            } else {
              _tmpTitle_1 = _cursor.getString(_cursorIndexOfImageTitle);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfImageText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfImageText);
            }
            final String _tmpCopyright;
            if (_cursor.isNull(_cursorIndexOfImageCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _cursor.getString(_cursorIndexOfImageCopyright);
            }
            final Double _tmpFocalPointX;
            if (_cursor.isNull(_cursorIndexOfImageFocalPointX)) {
              _tmpFocalPointX = null;
            } else {
              _tmpFocalPointX = _cursor.getDouble(_cursorIndexOfImageFocalPointX);
            }
            final Double _tmpFocalPointY;
            if (_cursor.isNull(_cursorIndexOfImageFocalPointY)) {
              _tmpFocalPointY = null;
            } else {
              _tmpFocalPointY = _cursor.getDouble(_cursorIndexOfImageFocalPointY);
            }
            final double _tmpAspectRatio;
            // Aspect ratio is a primitive; Android cursors return 0.0 for a NULL column. For
            // example, a row with only image_url set yields an image with that url, null optional
            // fields and ratio 0.0.
            _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfImageAspectRatio);
            final Integer _tmpMutedDark;
            if (_cursor.isNull(_cursorIndexOfImageMutedDark)) {
              _tmpMutedDark = null;
            } else {
              _tmpMutedDark = _cursor.getInt(_cursorIndexOfImageMutedDark);
            }
            final Integer _tmpVibrantLight;
            if (_cursor.isNull(_cursorIndexOfImageVibrantLight)) {
              _tmpVibrantLight = null;
            } else {
              _tmpVibrantLight = _cursor.getInt(_cursorIndexOfImageVibrantLight);
            }
            _tmpImage = new ImageEntity(_tmpUrl,_tmpTitle_1,_tmpText,_tmpCopyright,_tmpFocalPointX,_tmpFocalPointY,_tmpAspectRatio,_tmpMutedDark,_tmpVibrantLight);
          }
          // The constructor order differs from the column order: image comes right after title,
          // and the two time values follow the image.
          final RelatedTeaserEntity _tmp = new RelatedTeaserEntity(_tmpPkId,_tmpArticleId,_tmpParentId,_tmpOrderIndex,_tmpTitle,_tmpImage,_tmpConsumptionTime,_tmpAudioTime,_tmpContentType_1);
          // Each teaser is stored together with its favorite flag, in cursor order; no sorting by
          // order_index is done here.
          _tmpRelation.add(new RelatedTeaserWithFavoriteView(_tmp,_tmpIsFavorite));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Loads widgets for the given article ids in two passes over one cursor. The first pass collects
   * widget ids so that gallery images and sub widgets can be fetched in bulk. The second pass
   * builds each WidgetBundle with those filled lists. The map must be seeded with article ids like
   * the other loaders.
   */
  private void loadWidgets(final LongSparseArray<ArrayList<WidgetBundle>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    // The same chunking as loadRelatedTeasers applies; each chunk also runs its own nested gallery
    // and sub widget loads.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        loadWidgetsBatch(__map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`article_id`,`type`,`order_index`,`title`,`body`,`url`,`code`,`display_hint`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light` FROM `Widget` WHERE `article_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Unlike the other loaders, this one passes true to let the query helper copy the result,
    // since this cursor is rewound and read again after the nested queries.
    final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
    try {
      // Rows are grouped by article_id; a missing column ends the method with all lists still
      // empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "article_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfArticleId = 1;
      final int _cursorIndexOfType = 2;
      final int _cursorIndexOfOrderIndex = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfBody = 5;
      final int _cursorIndexOfUrl = 6;
      final int _cursorIndexOfCode = 7;
      final int _cursorIndexOfDisplayHint = 8;
      final int _cursorIndexOfImageUrl = 9;
      final int _cursorIndexOfImageTitle = 10;
      final int _cursorIndexOfImageText = 11;
      final int _cursorIndexOfImageCopyright = 12;
      final int _cursorIndexOfImageFocalPointX = 13;
      final int _cursorIndexOfImageFocalPointY = 14;
      final int _cursorIndexOfImageAspectRatio = 15;
      final int _cursorIndexOfImageMutedDark = 16;
      final int _cursorIndexOfImageVibrantLight = 17;
      // Child maps are keyed by widget id, not article id, because gallery_image and sub_widget
      // rows point at widgets.
      final LongSparseArray<ArrayList<GalleryImage>> _collectionGalleryImages = new LongSparseArray<ArrayList<GalleryImage>>();
      final LongSparseArray<ArrayList<SubWidgetEntity>> _collectionSubWidgets = new LongSparseArray<ArrayList<SubWidgetEntity>>();
      while (_cursor.moveToNext()) {
        // Seeds each non-null widget id with an empty list once; the containsKey checks keep a
        // repeated id from replacing a list that is already shared.
        final Long _tmpKey = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        if (_tmpKey != null) {
          if (!_collectionGalleryImages.containsKey(_tmpKey)) {
            _collectionGalleryImages.put(_tmpKey, new ArrayList<GalleryImage>());
          }
        }
        final Long _tmpKey_1 = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
        if (_tmpKey_1 != null) {
          if (!_collectionSubWidgets.containsKey(_tmpKey_1)) {
            _collectionSubWidgets.put(_tmpKey_1, new ArrayList<SubWidgetEntity>());
          }
        }
      }
      // Rewinds to before the first row so the second pass sees every row again; without it, the
      // second loop would find no rows.
      _cursor.moveToPosition(-1);
      // Both nested loads must finish before the second pass, because the lists handed to
      // WidgetBundle are the same objects these calls fill.
      loadGalleryImages(_collectionGalleryImages);
      loadSubWidgets(_collectionSubWidgets);
      while (_cursor.moveToNext()) {
        final ArrayList<WidgetBundle> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final WidgetEntity _tmpWidget;
          // The widget is null only when all eighteen columns are NULL; if even one is set, a
          // WidgetEntity is built.
          if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfOrderIndex) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfDisplayHint) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageTitle) && _cursor.isNull(_cursorIndexOfImageText) && _cursor.isNull(_cursorIndexOfImageCopyright) && _cursor.isNull(_cursorIndexOfImageFocalPointX) && _cursor.isNull(_cursorIndexOfImageFocalPointY) && _cursor.isNull(_cursorIndexOfImageAspectRatio) && _cursor.isNull(_cursorIndexOfImageMutedDark) && _cursor.isNull(_cursorIndexOfImageVibrantLight)) {
            _tmpWidget = null;
          } else {
            final long _tmpId;
            // id and article_id are primitives here, so a NULL in either column reads as 0.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpArticleId;
            _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final WidgetType _tmpType_1;
            // The type string may be null, and the converter decides what null maps to; the same
            // holds for the display hint below.
            _tmpType_1 = converters.toWidgetType(_tmpType);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpBody;
            if (_cursor.isNull(_cursorIndexOfBody)) {
              _tmpBody = null;
            } else {
              _tmpBody = _cursor.getString(_cursorIndexOfBody);
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpCode;
            if (_cursor.isNull(_cursorIndexOfCode)) {
              _tmpCode = null;
            } else {
              _tmpCode = _cursor.getString(_cursorIndexOfCode);
            }
            final String _tmpDisplayHint;
            if (_cursor.isNull(_cursorIndexOfDisplayHint)) {
              _tmpDisplayHint = null;
            } else {
              _tmpDisplayHint = _cursor.getString(_cursorIndexOfDisplayHint);
            }
            final DisplayHint _tmpDisplayHint_1;
            _tmpDisplayHint_1 = converters.toDisplayHint(_tmpDisplayHint);
            final ImageEntity _tmpImage;
            // The embedded widget image follows the same all-columns-NULL rule as the related
            // teaser image.
            if (_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageTitle) && _cursor.isNull(_cursorIndexOfImageText) && _cursor.isNull(_cursorIndexOfImageCopyright) && _cursor.isNull(_cursorIndexOfImageFocalPointX) && _cursor.isNull(_cursorIndexOfImageFocalPointY) && _cursor.isNull(_cursorIndexOfImageAspectRatio) && _cursor.isNull(_cursorIndexOfImageMutedDark) && _cursor.isNull(_cursorIndexOfImageVibrantLight)) {
              _tmpImage = null;
            } else {
              final String _tmpUrl_1;
              if (_cursor.isNull(_cursorIndexOfImageUrl)) {
                _tmpUrl_1 = null;
              } else {
                _tmpUrl_1 = _cursor.getString(_cursorIndexOfImageUrl);
              }
              final String _tmpTitle_1;
              if (_cursor.isNull(_cursorIndexOfImageTitle)) {
                _tmpTitle_1 = null;
              } else {
                _tmpTitle_1 = _cursor.getString(_cursorIndexOfImageTitle);
              }
              final String _tmpText;
              if (_cursor.isNull(_cursorIndexOfImageText)) {
                _tmpText = null;
              } else {
                _tmpText = _cursor.getString(_cursorIndexOfImageText);
              }
              final String _tmpCopyright;
              if (_cursor.isNull(_cursorIndexOfImageCopyright)) {
                _tmpCopyright = null;
              } else {
                _tmpCopyright = _cursor.getString(_cursorIndexOfImageCopyright);
              }
              final Double _tmpFocalPointX;
              if (_cursor.isNull(_cursorIndexOfImageFocalPointX)) {
                _tmpFocalPointX = null;
              } else {
                _tmpFocalPointX = _cursor.getDouble(_cursorIndexOfImageFocalPointX);
              }
              final Double _tmpFocalPointY;
              if (_cursor.isNull(_cursorIndexOfImageFocalPointY)) {
                _tmpFocalPointY = null;
              } else {
                _tmpFocalPointY = _cursor.getDouble(_cursorIndexOfImageFocalPointY);
              }
              final double _tmpAspectRatio;
              // A NULL aspect ratio reads as 0.0, because the field is a primitive double.
              _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfImageAspectRatio);
              final Integer _tmpMutedDark;
              if (_cursor.isNull(_cursorIndexOfImageMutedDark)) {
                _tmpMutedDark = null;
              } else {
                _tmpMutedDark = _cursor.getInt(_cursorIndexOfImageMutedDark);
              }
              final Integer _tmpVibrantLight;
              if (_cursor.isNull(_cursorIndexOfImageVibrantLight)) {
                _tmpVibrantLight = null;
              } else {
                _tmpVibrantLight = _cursor.getInt(_cursorIndexOfImageVibrantLight);
              }
              _tmpImage = new ImageEntity(_tmpUrl_1,_tmpTitle_1,_tmpText,_tmpCopyright,_tmpFocalPointX,_tmpFocalPointY,_tmpAspectRatio,_tmpMutedDark,_tmpVibrantLight);
            }
            // The argument order puts the image after body and before url, which differs from the
            // SELECT order.
            _tmpWidget = new WidgetEntity(_tmpId,_tmpArticleId,_tmpType_1,_tmpOrderIndex,_tmpTitle,_tmpBody,_tmpImage,_tmpUrl,_tmpCode,_tmpDisplayHint_1);
          }
          final ArrayList<GalleryImage> _tmpGalleryImagesCollection;
          // Reuses the list seeded in the first pass for this widget id, now filled by
          // loadGalleryImages; a NULL id gets a fresh empty list instead.
          final Long _tmpKey_2 = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
          if (_tmpKey_2 != null) {
            _tmpGalleryImagesCollection = _collectionGalleryImages.get(_tmpKey_2);
          } else {
            _tmpGalleryImagesCollection = new ArrayList<GalleryImage>();
          }
          final ArrayList<SubWidgetEntity> _tmpSubWidgetsCollection;
          final Long _tmpKey_3 = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getLong(_cursorIndexOfId);
          if (_tmpKey_3 != null) {
            _tmpSubWidgetsCollection = _collectionSubWidgets.get(_tmpKey_3);
          } else {
            _tmpSubWidgetsCollection = new ArrayList<SubWidgetEntity>();
          }
          // Each bundle pairs the widget with its gallery and sub widget lists, appended in cursor
          // order to the article's list.
          _tmpRelation.add(new WidgetBundle(_tmpWidget,_tmpGalleryImagesCollection,_tmpSubWidgetsCollection));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills the gallery image lists keyed by widget id; it follows the same seeding, chunking and
   * grouping rules as the other loaders.
   */
  private void loadGalleryImages(final LongSparseArray<ArrayList<GalleryImage>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        loadGalleryImagesBatch(__map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The image fields here are plain columns of gallery_image, not prefixed embedded columns.
    _stringBuilder.append("SELECT `id`,`widget_id`,`order_index`,`url`,`title`,`text`,`copyright`,`focal_point_x`,`focal_point_y`,`aspect_ratio`,`muted_dark`,`vibrant_light` FROM `gallery_image` WHERE `widget_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // widget_id is the grouping column; if it is not found, the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widget_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfWidgetId = 1;
      final int _cursorIndexOfOrderIndex = 2;
      final int _cursorIndexOfUrl = 3;
      final int _cursorIndexOfTitle = 4;
      final int _cursorIndexOfText = 5;
      final int _cursorIndexOfCopyright = 6;
      final int _cursorIndexOfFocalPointX = 7;
      final int _cursorIndexOfFocalPointY = 8;
      final int _cursorIndexOfAspectRatio = 9;
      final int _cursorIndexOfMutedDark = 10;
      final int _cursorIndexOfVibrantLight = 11;
      while (_cursor.moveToNext()) {
        final ArrayList<GalleryImage> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpWidgetId;
          _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
          final int _tmpOrderIndex;
          _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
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
          // A NULL aspect ratio reads as 0.0.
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
          // There is no all-NULL check here, so every gallery row gets a non-null ImageEntity,
          // even when all its image fields are null.
          final ImageEntity _tmpImage = new ImageEntity(_tmpUrl,_tmpTitle,_tmpText,_tmpCopyright,_tmpFocalPointX,_tmpFocalPointY,_tmpAspectRatio,_tmpMutedDark,_tmpVibrantLight);
          // Appended in cursor order; order_index is stored on the item but not used for sorting.
          _tmpRelation.add(new GalleryImage(_tmpId,_tmpWidgetId,_tmpOrderIndex,_tmpImage));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Fills the sub widget lists keyed by widget id; it follows the same seeding, chunking and
   * grouping rules as the other loaders.
   */
  private void loadSubWidgets(final LongSparseArray<ArrayList<SubWidgetEntity>> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (__map) -> {
        loadSubWidgetsBatch(__map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`widget_id`,`order_index`,`title`,`description`,`custom_bullet`,`coordinate_x`,`coordinate_y`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light` FROM `sub_widget` WHERE `widget_id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int i = 0; i < _map.size(); i++) {
      long _item = _map.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // widget_id is the grouping column; if it is not found, the lists stay empty.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widget_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfWidgetId = 1;
      final int _cursorIndexOfOrderIndex = 2;
      final int _cursorIndexOfTitle = 3;
      final int _cursorIndexOfDescription = 4;
      final int _cursorIndexOfCustomBullet = 5;
      final int _cursorIndexOfCoordinateX = 6;
      final int _cursorIndexOfCoordinateY = 7;
      final int _cursorIndexOfImageUrl = 8;
      final int _cursorIndexOfImageTitle = 9;
      final int _cursorIndexOfImageText = 10;
      final int _cursorIndexOfImageCopyright = 11;
      final int _cursorIndexOfImageFocalPointX = 12;
      final int _cursorIndexOfImageFocalPointY = 13;
      final int _cursorIndexOfImageAspectRatio = 14;
      final int _cursorIndexOfImageMutedDark = 15;
      final int _cursorIndexOfImageVibrantLight = 16;
      while (_cursor.moveToNext()) {
        final ArrayList<SubWidgetEntity> _tmpRelation = _map.get(_cursor.getLong(_itemKeyIndex));
        if (_tmpRelation != null) {
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          final long _tmpWidgetId;
          _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
          final int _tmpOrderIndex;
          _tmpOrderIndex = _cursor.getInt(_cursorIndexOfOrderIndex);
          final String _tmpTitle;
          if (_cursor.isNull(_cursorIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
          }
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          final String _tmpCustomBullet;
          if (_cursor.isNull(_cursorIndexOfCustomBullet)) {
            _tmpCustomBullet = null;
          } else {
            _tmpCustomBullet = _cursor.getString(_cursorIndexOfCustomBullet);
          }
          // Coordinates are nullable boxed doubles, so a NULL column stays null instead of
          // becoming 0.0.
          final Double _tmpCoordinateX;
          if (_cursor.isNull(_cursorIndexOfCoordinateX)) {
            _tmpCoordinateX = null;
          } else {
            _tmpCoordinateX = _cursor.getDouble(_cursorIndexOfCoordinateX);
          }
          final Double _tmpCoordinateY;
          if (_cursor.isNull(_cursorIndexOfCoordinateY)) {
            _tmpCoordinateY = null;
          } else {
            _tmpCoordinateY = _cursor.getDouble(_cursorIndexOfCoordinateY);
          }
          final ImageEntity _tmpImage;
          // The sub widget image is null only when all nine image columns are NULL.
          if (_cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfImageTitle) && _cursor.isNull(_cursorIndexOfImageText) && _cursor.isNull(_cursorIndexOfImageCopyright) && _cursor.isNull(_cursorIndexOfImageFocalPointX) && _cursor.isNull(_cursorIndexOfImageFocalPointY) && _cursor.isNull(_cursorIndexOfImageAspectRatio) && _cursor.isNull(_cursorIndexOfImageMutedDark) && _cursor.isNull(_cursorIndexOfImageVibrantLight)) {
            _tmpImage = null;
          } else {
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfImageUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfImageUrl);
            }
            final String _tmpTitle_1;
            if (_cursor.isNull(_cursorIndexOfImageTitle)) {
              _tmpTitle_1 = null;
            } else {
              _tmpTitle_1 = _cursor.getString(_cursorIndexOfImageTitle);
            }
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfImageText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfImageText);
            }
            final String _tmpCopyright;
            if (_cursor.isNull(_cursorIndexOfImageCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _cursor.getString(_cursorIndexOfImageCopyright);
            }
            final Double _tmpFocalPointX;
            if (_cursor.isNull(_cursorIndexOfImageFocalPointX)) {
              _tmpFocalPointX = null;
            } else {
              _tmpFocalPointX = _cursor.getDouble(_cursorIndexOfImageFocalPointX);
            }
            final Double _tmpFocalPointY;
            if (_cursor.isNull(_cursorIndexOfImageFocalPointY)) {
              _tmpFocalPointY = null;
            } else {
              _tmpFocalPointY = _cursor.getDouble(_cursorIndexOfImageFocalPointY);
            }
            final double _tmpAspectRatio;
            _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfImageAspectRatio);
            final Integer _tmpMutedDark;
            if (_cursor.isNull(_cursorIndexOfImageMutedDark)) {
              _tmpMutedDark = null;
            } else {
              _tmpMutedDark = _cursor.getInt(_cursorIndexOfImageMutedDark);
            }
            final Integer _tmpVibrantLight;
            if (_cursor.isNull(_cursorIndexOfImageVibrantLight)) {
              _tmpVibrantLight = null;
            } else {
              _tmpVibrantLight = _cursor.getInt(_cursorIndexOfImageVibrantLight);
            }
            _tmpImage = new ImageEntity(_tmpUrl,_tmpTitle_1,_tmpText,_tmpCopyright,_tmpFocalPointX,_tmpFocalPointY,_tmpAspectRatio,_tmpMutedDark,_tmpVibrantLight);
          }
          // The constructor takes the image before the custom bullet and coordinates, unlike the
          // SELECT order.
          _tmpRelation.add(new SubWidgetEntity(_tmpId,_tmpWidgetId,_tmpOrderIndex,_tmpTitle,_tmpDescription,_tmpImage,_tmpCustomBullet,_tmpCoordinateX,_tmpCoordinateY));
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Returns one CompositeArticle per matching composite row, with widgets and related teasers
   * attached. Only id, title, teaser image url, aspect ratio and content type are read, so the
   * other ArticleEntity fields are null. Ids with no row produce no entry.
   */
  @Override
  public List<CompositeArticle> findByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id, title, teaser_image_url, teaser_image_aspect_ratio, content_type FROM composite WHERE id IN (");
    // SQLite accepts an empty IN list and it matches nothing, so an empty ids list gives an empty
    // result.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, and id IN (NULL) matches no row, so nulls are effectively
      // ignored.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Fails fast if a coroutine transaction is active, because this blocking method opens its own
    // transaction.
    database.assertNotSuspendingTransaction();
    // Runs the composite query and all nested relation queries in one transaction, so they read
    // one consistent state of the tables.
    database.beginTransaction();
    try {
      // true lets the helper copy the result, since this cursor is read twice with other queries
      // run in between.
      final Cursor _cursor = DBUtil.query(database, _stmt, true, null);
      try {
        // Both maps are keyed by composite id; column 0 of the SELECT is id.
        final LongSparseArray<ArrayList<WidgetBundle>> _collectionWidgets = new LongSparseArray<ArrayList<WidgetBundle>>();
        final LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>> _collectionRelatedTeasers = new LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>>();
        while (_cursor.moveToNext()) {
          // Each non-null id is seeded once per map, and duplicates are skipped by containsKey, so
          // the same list object is shared by every use of that id.
          final Long _tmpKey = _cursor.isNull(0) ? null : _cursor.getLong(0);
          if (_tmpKey != null) {
            if (!_collectionWidgets.containsKey(_tmpKey)) {
              _collectionWidgets.put(_tmpKey, new ArrayList<WidgetBundle>());
            }
          }
          final Long _tmpKey_1 = _cursor.isNull(0) ? null : _cursor.getLong(0);
          if (_tmpKey_1 != null) {
            if (!_collectionRelatedTeasers.containsKey(_tmpKey_1)) {
              _collectionRelatedTeasers.put(_tmpKey_1, new ArrayList<RelatedTeaserWithFavoriteView>());
            }
          }
        }
        // Rewinds so the building pass below starts from the first row again.
        _cursor.moveToPosition(-1);
        // Loads widgets and related teasers before any CompositeArticle is built, so the lists
        // attached below are already filled.
        loadWidgets(_collectionWidgets);
        loadRelatedTeasers(_collectionRelatedTeasers);
        // Capacity matches the row count, since each row adds exactly one article.
        final List<CompositeArticle> _result = new ArrayList<CompositeArticle>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final ArticleEntity _tmpTeaser;
          // The teaser is null only when all five selected columns are NULL.
          if (_cursor.isNull(0) && _cursor.isNull(1) && _cursor.isNull(2) && _cursor.isNull(3) && _cursor.isNull(4)) {
            _tmpTeaser = null;
          } else {
            final long _tmpId;
            _tmpId = _cursor.getLong(0);
            final String _tmpTitle;
            if (_cursor.isNull(1)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(1);
            }
            final String _tmpContentType;
            if (_cursor.isNull(4)) {
              _tmpContentType = null;
            } else {
              _tmpContentType = _cursor.getString(4);
            }
            final ContentType _tmpContentType_1;
            _tmpContentType_1 = converters.toContentType(_tmpContentType);
            final ImageEntity _tmpTeaserImage;
            final String _tmpUrl;
            if (_cursor.isNull(2)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(2);
            }
            final double _tmpAspectRatio;
            // A NULL aspect ratio becomes 0.0 because the field is a primitive.
            _tmpAspectRatio = _cursor.getDouble(3);
            // The teaser image is always built, carrying only url and aspect ratio; its other
            // fields are null even when the stored row has them.
            _tmpTeaserImage = new ImageEntity(_tmpUrl,null,null,null,null,null,_tmpAspectRatio,null,null);
            // Only id, title, teaser image and content type are filled; every other ArticleEntity
            // argument is null because those columns are not selected.
            _tmpTeaser = new ArticleEntity(_tmpId,_tmpTitle,null,null,null,null,null,null,_tmpTeaserImage,null,_tmpContentType_1,null);
          }
          final ArrayList<WidgetBundle> _tmpWidgetsCollection;
          final Long _tmpKey_2 = _cursor.isNull(0) ? null : _cursor.getLong(0);
          if (_tmpKey_2 != null) {
            // Uses the list seeded and filled for this id; a NULL id gets a new empty list.
            _tmpWidgetsCollection = _collectionWidgets.get(_tmpKey_2);
          } else {
            _tmpWidgetsCollection = new ArrayList<WidgetBundle>();
          }
          final ArrayList<RelatedTeaserWithFavoriteView> _tmpRelatedTeasersCollection;
          final Long _tmpKey_3 = _cursor.isNull(0) ? null : _cursor.getLong(0);
          if (_tmpKey_3 != null) {
            _tmpRelatedTeasersCollection = _collectionRelatedTeasers.get(_tmpKey_3);
          } else {
            _tmpRelatedTeasersCollection = new ArrayList<RelatedTeaserWithFavoriteView>();
          }
          final CompositeArticle _item_1 = new CompositeArticle(_tmpTeaser,_tmpWidgetsCollection,_tmpRelatedTeasersCollection);
          _result.add(_item_1);
        }
        // Marked successful only after every row has been built; an exception skips this, and
        // endTransaction then ends the transaction without committing.
        database.setTransactionSuccessful();
        return _result;
      } finally {
        // Closes the cursor and returns the pooled statement. The statement is released here,
        // after the rows are read, because the query uses its bound arguments.
        _cursor.close();
        _stmt.release();
      }
    } finally {
      // Always runs, so the transaction never stays open on the connection after an exception.
      database.endTransaction();
    }
  }

  @Override
  public Flow<Long> observeCount() {
    final String _sql = "SELECT count(*) FROM composite";
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, 0);
    // false means each run is not wrapped in a transaction; the table array tells Room which
    // invalidations trigger a new emission.
    return androidx.room.CoroutinesRoom.createFlow(database, false, new String[] {"composite"}, new Callable<Long>() {
      @Override
      protected void finalize() {
        _stmt.release();
      }

      @Override
      public Long call() {
        // Each emission opens and closes its own cursor over the same acquired statement.
        final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
          final Long _result;
          // count(*) returns one row; the result is null only if no row or a NULL value comes
          // back.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Deletes the composites with the given ids
  @Override
  public void removeItems(final List<Long> ids) {
    // Fails fast if a coroutine transaction is active. The statement is compiled fresh on each
    // call and bound before the transaction starts.
    database.assertNotSuspendingTransaction();
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM composite WHERE id IN (");
    final int _inputSize = ids.size();
    // One placeholder per id; an empty list yields an IN list with no entries, which deletes
    // nothing.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : ids) {
      // A null id is bound as NULL, which matches no row, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    database.beginTransaction();
    try {
      // The returned count of deleted rows is not used; ids without a row are simply skipped.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  // Inserts or replaces the given composites
  @Override
  public void upsertItems(final List<CompositeEntity> items) {
    // All items are written in one transaction, so if any insert throws, endTransaction leaves
    // none of them committed.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // The adapter binds each entity through bindCompositeEntity and runs INSERT OR REPLACE for
      // each.
      insertionAdapter.insert(items);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Chunk callbacks used by RelationUtil; each hands a sub-map of at most 999 keys back to its
   * loader, which then takes the non-chunking path.
   */
  private void loadRelatedTeasersBatch(final LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>> _map) {
    loadRelatedTeasers(_map);
  }

  private void loadWidgetsBatch(final LongSparseArray<ArrayList<WidgetBundle>> _map) {
    loadWidgets(_map);
  }

  private void loadGalleryImagesBatch(final LongSparseArray<ArrayList<GalleryImage>> _map) {
    loadGalleryImages(_map);
  }

  private void loadSubWidgetsBatch(final LongSparseArray<ArrayList<SubWidgetEntity>> _map) {
    loadSubWidgets(_map);
  }

  /**
   * Binds one CompositeEntity to the 32 parameters of the INSERT, in column order. Nullable values
   * become NULL, and enums and dates go through the converters. When the lead image is null, all
   * nine of its columns are NULL.
   */
  protected  void bindCompositeEntity(SupportSQLiteStatement statement, CompositeEntity entity) {
    // The id is a primitive and is always bound; the OR REPLACE clause uses it to overwrite an
    // existing row with the same key.
    statement.bindLong(1, entity.getId());
    if (entity.getTitle() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getTitle());
    }
    if (entity.getDescription() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getDescription());
    }
    // Status is stored as the converter's string; a null result is bound as NULL.
    final String _tmp = converters.statusValue(entity.getStatus());
    if (_tmp == null) {
      statement.bindNull(4);
    } else {
      statement.bindString(4, _tmp);
    }
    if (entity.getCategory() == null) {
      statement.bindNull(5);
    } else {
      statement.bindString(5, entity.getCategory());
    }
    if (entity.getAuthor() == null) {
      statement.bindNull(6);
    } else {
      statement.bindString(6, entity.getAuthor());
    }
    // Consumption time is bound without a null check, unlike audio time, which may be null.
    statement.bindLong(7, entity.getConsumptionTime());
    if (entity.getAudioTime() == null) {
      statement.bindNull(8);
    } else {
      statement.bindLong(8, entity.getAudioTime());
    }
    if (entity.getTeaserTitle() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getTeaserTitle());
    }
    if (entity.getTeaserVideoUrl() == null) {
      statement.bindNull(10);
    } else {
      statement.bindString(10, entity.getTeaserVideoUrl());
    }
    // Content type is stored as the converter's string form, which toContentType turns back into
    // the enum on read.
    final String _tmp_1 = converters.contentTypeValue(entity.getContentType());
    if (_tmp_1 == null) {
      statement.bindNull(11);
    } else {
      statement.bindString(11, _tmp_1);
    }
    // Dates are stored as epoch milliseconds; a null from the converter becomes NULL.
    final Long _tmp_2 = converters.toEpochMillis(entity.getPublishedAt());
    if (_tmp_2 == null) {
      statement.bindNull(12);
    } else {
      statement.bindLong(12, _tmp_2);
    }
    final Long _tmp_3 = converters.toEpochMillis(entity.getUpdatedAt());
    if (_tmp_3 == null) {
      statement.bindNull(13);
    } else {
      statement.bindLong(13, _tmp_3);
    }
    // The exclude flag is stored as an integer column.
    statement.bindLong(14, entity.getExcludeApp());
    final ImageEntity _tmpLead = entity.getLead();
    // A null lead writes NULL to all nine lead columns, including aspect ratio. A read that checks
    // all nine for NULL then treats the lead as absent.
    if (_tmpLead != null) {
      if (_tmpLead.getUrl() == null) {
        statement.bindNull(15);
      } else {
        statement.bindString(15, _tmpLead.getUrl());
      }
      if (_tmpLead.getTitle() == null) {
        statement.bindNull(16);
      } else {
        statement.bindString(16, _tmpLead.getTitle());
      }
      if (_tmpLead.getText() == null) {
        statement.bindNull(17);
      } else {
        statement.bindString(17, _tmpLead.getText());
      }
      if (_tmpLead.getCopyright() == null) {
        statement.bindNull(18);
      } else {
        statement.bindString(18, _tmpLead.getCopyright());
      }
      if (_tmpLead.getFocalPointX() == null) {
        statement.bindNull(19);
      } else {
        statement.bindDouble(19, _tmpLead.getFocalPointX());
      }
      if (_tmpLead.getFocalPointY() == null) {
        statement.bindNull(20);
      } else {
        statement.bindDouble(20, _tmpLead.getFocalPointY());
      }
      // Aspect ratio is a primitive and is bound directly whenever a lead is present.
      statement.bindDouble(21, _tmpLead.getAspectRatio());
      if (_tmpLead.getMutedDark() == null) {
        statement.bindNull(22);
      } else {
        statement.bindLong(22, _tmpLead.getMutedDark());
      }
      if (_tmpLead.getVibrantLight() == null) {
        statement.bindNull(23);
      } else {
        statement.bindLong(23, _tmpLead.getVibrantLight());
      }
    } else {
      statement.bindNull(15);
      statement.bindNull(16);
      statement.bindNull(17);
      statement.bindNull(18);
      statement.bindNull(19);
      statement.bindNull(20);
      statement.bindNull(21);
      statement.bindNull(22);
      statement.bindNull(23);
    }
    // The teaser image is read without a null check, so the entity must carry one. Its nine fields
    // fill parameters 24 to 32.
    final ImageEntity _tmpTeaser_image = entity.getTeaserImage();
    if (_tmpTeaser_image.getUrl() == null) {
      statement.bindNull(24);
    } else {
      statement.bindString(24, _tmpTeaser_image.getUrl());
    }
    if (_tmpTeaser_image.getTitle() == null) {
      statement.bindNull(25);
    } else {
      statement.bindString(25, _tmpTeaser_image.getTitle());
    }
    if (_tmpTeaser_image.getText() == null) {
      statement.bindNull(26);
    } else {
      statement.bindString(26, _tmpTeaser_image.getText());
    }
    if (_tmpTeaser_image.getCopyright() == null) {
      statement.bindNull(27);
    } else {
      statement.bindString(27, _tmpTeaser_image.getCopyright());
    }
    if (_tmpTeaser_image.getFocalPointX() == null) {
      statement.bindNull(28);
    } else {
      statement.bindDouble(28, _tmpTeaser_image.getFocalPointX());
    }
    if (_tmpTeaser_image.getFocalPointY() == null) {
      statement.bindNull(29);
    } else {
      statement.bindDouble(29, _tmpTeaser_image.getFocalPointY());
    }
    // The aspect ratio is always bound. findByIds reads it back from teaser_image_aspect_ratio as
    // column 3.
    statement.bindDouble(30, _tmpTeaser_image.getAspectRatio());
    if (_tmpTeaser_image.getMutedDark() == null) {
      statement.bindNull(31);
    } else {
      statement.bindLong(31, _tmpTeaser_image.getMutedDark());
    }
    if (_tmpTeaser_image.getVibrantLight() == null) {
      statement.bindNull(32);
    } else {
      statement.bindLong(32, _tmpTeaser_image.getVibrantLight());
    }
  }

  /**
   * Reports no converters that must be supplied from outside; CompositeConverters is created
   * directly in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
