/*
 * Reads one composite article from SQLite through Room and assembles it with its widgets, each
 * widget's gallery images and sub-widgets, and its related teasers. getCompositeArticle opens a
 * transaction, collects the article id from the composite row and hands id-to-list maps to
 * loadWidgets and loadRelatedTeasers, which fill those lists in place with one IN query per batch.
 * loadWidgets does the same one level down: it collects widget ids and has loadGalleryImages and
 * loadSubWidgets fill their lists before it builds each WidgetBundle. Child lists are therefore
 * complete before any parent object is created. Each loader splits a key set larger than the
 * bind-parameter limit into chunks and calls itself once per chunk.
 */
package app.article.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.article.ContentType;
import app.article.DisplayHint;
import app.article.WidgetType;
import app.content.mapping.CompositeConverters;
import app.teaser.ArticleEntity;
import app.teaser.CompositeArticle;
import app.teaser.GalleryImage;
import app.teaser.ImageEntity;
import app.teaser.RelatedTeaserEntity;
import app.teaser.RelatedTeaserWithFavoriteView;
import app.teaser.SubWidgetEntity;
import app.teaser.WidgetBundle;
import app.teaser.WidgetEntity;

import android.database.Cursor;

import androidx.collection.LongSparseArray;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements ArticleDao on top of a RoomDatabase. Its only shared state is the database handle and
 * one converters instance, both set at construction and read by the query methods below. The
 * private loaders are reached only from getCompositeArticle's callable, directly or through one
 * another, so they always run inside the transaction that callable opens.
 */
public final class ArticleDaoImpl extends ArticleDao {
    /**
     * Connection used for every query here and for the single transaction that getCompositeArticle
     * opens around the parent row and all of its child queries.
     */
    private final RoomDatabase database;

    /**
     * Turns stored text columns into ContentType, WidgetType and DisplayHint values and the stored
     * publish time, a nullable long, into a LocalDateTime. Whatever it returns, including for a
     * null column, is passed straight into the entities without further checks.
     */
    private final CompositeConverters converters = new CompositeConverters();

    /**
     * Only stores the database; nothing is queried until a Single returned by getCompositeArticle
     * is subscribed.
     */
    public ArticleDaoImpl(final RoomDatabase database) {
        this.database = database;
    }

    /**
     * Returns a Single that, on each subscription, loads the composite row with the given id plus
     * its widget bundles and related teasers in one transaction. It emits one CompositeArticle or
     * fails with EmptyResultSetException when no row matches. If the query returns several rows,
     * only the first is mapped, though keys are collected from all of them.
     */
    @Override
    public Single<CompositeArticle> getCompositeArticle(final long id) {
        // One placeholder, bound to id below; the statement is prepared once here and every
        // subscription to the returned Single reuses it.
        final String sql = "SELECT * FROM composite WHERE id = ?";
        // Takes a statement from Room's pool sized for one argument. It returns to the pool only
        // through finalize in the callable below, so it stays bound for as long as the callable
        // can still be run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        int _argIndex = 1;
        // Bind positions are 1-based, so the id goes into slot 1, the only slot this query has.
        _statement.bindLong(_argIndex, id);
        // RxRoom.createSingle defers call() until subscription and emits its return value; an
        // exception thrown from call() reaches the subscriber as an error.
        return RxRoom.createSingle(new Callable<CompositeArticle>() {
            @Override
            protected void finalize() {
                _statement.release();
            }

            @Override
            public CompositeArticle call() {
                // The transaction keeps the parent row and the rows read by all four loaders
                // consistent with one another; it is marked successful only after a full result
                // has been built.
                ArticleDaoImpl.this.database.beginTransaction();
                try {
                    // Queries the composite row. The inner finally closes this cursor before the
                    // outer finally ends the transaction, so the order of the two finally blocks
                    // matters.
                    final Cursor _cursor = DBUtil.query(ArticleDaoImpl.this.database, _statement, true, null);
                    try {
                        // Indexes are looked up by name and throw if a column is missing, so
                        // renaming a column in composite makes this method fail at run time
                        // instead of quietly returning nulls.
                        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                        final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                        final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                        final int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
                        final int _cursorIndexOfConsumptionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumption_time");
                        final int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                        final int _cursorIndexOfTeaserVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_video_url");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                        final int _cursorIndexOfPublishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "published_at");
                        final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_url");
                        final int _cursorIndexOfTitleImage = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_title");
                        final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_text");
                        final int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_copyright");
                        final int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_focal_point_x");
                        final int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_focal_point_y");
                        final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_aspect_ratio");
                        final int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_muted_dark");
                        final int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "lead_vibrant_light");
                        final int _cursorIndexOfUrlTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_url");
                        final int _cursorIndexOfTitleTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_title");
                        final int _cursorIndexOfTextTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_text");
                        final int _cursorIndexOfCopyrightTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_copyright");
                        final int _cursorIndexOfFocalPointXTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_x");
                        final int _cursorIndexOfFocalPointYTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_y");
                        final int _cursorIndexOfAspectRatioTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_aspect_ratio");
                        final int _cursorIndexOfMutedDarkTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_muted_dark");
                        final int _cursorIndexOfVibrantLightTeaser = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_vibrant_light");
                        // Maps from article id to the list that will receive that article's
                        // children. Keys are added in the first pass and the loaders fill the
                        // lists in place, so the lists placed into CompositeArticle are these
                        // exact objects.
                        final LongSparseArray<ArrayList<WidgetBundle>> _collectionWidget = new LongSparseArray<>();
                        final LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>> _collectionRelatedTeasers = new LongSparseArray<>();
                        // First pass over every row only collects ids. Each distinct non-null id
                        // gets one empty list in each map; rows whose id is NULL get no entry and
                        // later receive a fresh empty list instead.
                        while (_cursor.moveToNext()) {
                            final Long _tmpKey;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey = null;
                            } else {
                                _tmpKey = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (_tmpKey != null) {
                                // containsKey keeps a repeated id from replacing a list that an
                                // earlier row already registered, so two rows with id 7 share one
                                // list.
                                if (!_collectionWidget.containsKey(_tmpKey)) {
                                    _collectionWidget.put(_tmpKey, new ArrayList<WidgetBundle>());
                                }
                            }
                            // The id is read again for the teaser map, so both maps end up with
                            // the same key set.
                            final Long _tmpKey_1;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_1 = null;
                            } else {
                                _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (_tmpKey_1 != null) {
                                if (!_collectionRelatedTeasers.containsKey(_tmpKey_1)) {
                                    _collectionRelatedTeasers.put(_tmpKey_1, new ArrayList<RelatedTeaserWithFavoriteView>());
                                }
                            }
                        }
                        // Rewinds the cursor so the row can be read again after the loaders have
                        // run.
                        _cursor.moveToPosition(-1);
                        // Both loaders run before the row is mapped so the object the Single emits
                        // already carries its widgets and teasers. An empty map makes either
                        // loader return at once.
                        ArticleDaoImpl.this.loadWidgets(_collectionWidget);
                        ArticleDaoImpl.this.loadRelatedTeasers(_collectionRelatedTeasers);
                        final CompositeArticle _result;
                        // Only the first row is mapped; any further rows served only to register
                        // keys above.
                        if (_cursor.moveToFirst()) {
                            final ArticleEntity _tmpContent;
                            // The article is null only when all 28 selected columns are NULL. A
                            // row with any value at all, for example only a title, yields an
                            // ArticleEntity.
                            if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfAuthor) && _cursor.isNull(_cursorIndexOfConsumptionTime) && _cursor.isNull(_cursorIndexOfAudioTime) && _cursor.isNull(_cursorIndexOfTeaserVideoUrl) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfPublishedAt) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTitleImage) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfFocalPointX) && _cursor.isNull(_cursorIndexOfFocalPointY) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfMutedDark) && _cursor.isNull(_cursorIndexOfVibrantLight) && _cursor.isNull(_cursorIndexOfUrlTeaser) && _cursor.isNull(_cursorIndexOfTitleTeaser) && _cursor.isNull(_cursorIndexOfTextTeaser) && _cursor.isNull(_cursorIndexOfCopyrightTeaser) && _cursor.isNull(_cursorIndexOfFocalPointXTeaser) && _cursor.isNull(_cursorIndexOfFocalPointYTeaser) && _cursor.isNull(_cursorIndexOfAspectRatioTeaser) && _cursor.isNull(_cursorIndexOfMutedDarkTeaser) && _cursor.isNull(_cursorIndexOfVibrantLightTeaser)) {
                                _tmpContent = null;
                            } else {
                                final long _tmpId;
                                // The id is read as a primitive long, unlike the nullable fields
                                // that follow.
                                _tmpId = _cursor.getLong(_cursorIndexOfId);
                                final String _tmpTitle;
                                // Each nullable column is checked with isNull first so that a NULL
                                // becomes a Java null rather than a primitive default such as 0.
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
                                final String _tmpCategory;
                                if (_cursor.isNull(_cursorIndexOfCategory)) {
                                    _tmpCategory = null;
                                } else {
                                    _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                                }
                                final String _tmpAuthor;
                                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                                    _tmpAuthor = null;
                                } else {
                                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                                }
                                // Integer rather than int so a missing consumption time stays
                                // null; audio time below follows the same rule.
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
                                final String _tmpTeaserVideoUrl;
                                if (_cursor.isNull(_cursorIndexOfTeaserVideoUrl)) {
                                    _tmpTeaserVideoUrl = null;
                                } else {
                                    _tmpTeaserVideoUrl = _cursor.getString(_cursorIndexOfTeaserVideoUrl);
                                }
                                final String _tmp;
                                if (_cursor.isNull(_cursorIndexOfType)) {
                                    _tmp = null;
                                } else {
                                    _tmp = _cursor.getString(_cursorIndexOfType);
                                }
                                final ContentType _tmpType;
                                // The raw content_type text, or null, is handed to the converters
                                // to obtain the enum value.
                                _tmpType = ArticleDaoImpl.this.converters.toContentType(_tmp);
                                final Long _tmp_1;
                                if (_cursor.isNull(_cursorIndexOfPublishedAt)) {
                                    _tmp_1 = null;
                                } else {
                                    _tmp_1 = _cursor.getLong(_cursorIndexOfPublishedAt);
                                }
                                final org.threeten.bp.LocalDateTime _tmpPublishedAt;
                                // published_at is stored as a long and turned into a LocalDateTime
                                // by the converters; a NULL column passes null in.
                                _tmpPublishedAt = ArticleDaoImpl.this.converters.toLocalDateTime(_tmp_1);
                                final ImageEntity _tmpImage;
                                // The lead image is null only when all nine lead_ columns are
                                // NULL. A single non-null column, for example lead_url alone,
                                // yields an ImageEntity whose other fields are null.
                                if (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTitleImage) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfFocalPointX) && _cursor.isNull(_cursorIndexOfFocalPointY) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfMutedDark) && _cursor.isNull(_cursorIndexOfVibrantLight)) {
                                    _tmpImage = null;
                                } else {
                                    final String _tmpUrl;
                                    if (_cursor.isNull(_cursorIndexOfUrl)) {
                                        _tmpUrl = null;
                                    } else {
                                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                                    }
                                    final String _tmpTitle_1;
                                    if (_cursor.isNull(_cursorIndexOfTitleImage)) {
                                        _tmpTitle_1 = null;
                                    } else {
                                        _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitleImage);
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
                                    // Aspect ratio is read as a primitive double with no isNull
                                    // check, so the ImageEntity always receives a plain double
                                    // here.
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
                                    _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle_1, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                                }
                                // Unlike the lead image, the teaser image has no all-NULL check,
                                // so an ImageEntity is always built for a mapped article, even
                                // when every teaser_image_ column is NULL.
                                final ImageEntity _tmpImageTeaser;
                                final String _tmpUrl_1;
                                if (_cursor.isNull(_cursorIndexOfUrlTeaser)) {
                                    _tmpUrl_1 = null;
                                } else {
                                    _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrlTeaser);
                                }
                                final String _tmpTitle_2;
                                if (_cursor.isNull(_cursorIndexOfTitleTeaser)) {
                                    _tmpTitle_2 = null;
                                } else {
                                    _tmpTitle_2 = _cursor.getString(_cursorIndexOfTitleTeaser);
                                }
                                final String _tmpText_1;
                                if (_cursor.isNull(_cursorIndexOfTextTeaser)) {
                                    _tmpText_1 = null;
                                } else {
                                    _tmpText_1 = _cursor.getString(_cursorIndexOfTextTeaser);
                                }
                                final String _tmpCopyright_1;
                                if (_cursor.isNull(_cursorIndexOfCopyrightTeaser)) {
                                    _tmpCopyright_1 = null;
                                } else {
                                    _tmpCopyright_1 = _cursor.getString(_cursorIndexOfCopyrightTeaser);
                                }
                                final Double _tmpFocalPointX_1;
                                if (_cursor.isNull(_cursorIndexOfFocalPointXTeaser)) {
                                    _tmpFocalPointX_1 = null;
                                } else {
                                    _tmpFocalPointX_1 = _cursor.getDouble(_cursorIndexOfFocalPointXTeaser);
                                }
                                final Double _tmpFocalPointY_1;
                                if (_cursor.isNull(_cursorIndexOfFocalPointYTeaser)) {
                                    _tmpFocalPointY_1 = null;
                                } else {
                                    _tmpFocalPointY_1 = _cursor.getDouble(_cursorIndexOfFocalPointYTeaser);
                                }
                                final double _tmpAspectRatio_1;
                                _tmpAspectRatio_1 = _cursor.getDouble(_cursorIndexOfAspectRatioTeaser);
                                final Integer _tmpMutedDark_1;
                                if (_cursor.isNull(_cursorIndexOfMutedDarkTeaser)) {
                                    _tmpMutedDark_1 = null;
                                } else {
                                    _tmpMutedDark_1 = _cursor.getInt(_cursorIndexOfMutedDarkTeaser);
                                }
                                final Integer _tmpVibrantLight_1;
                                if (_cursor.isNull(_cursorIndexOfVibrantLightTeaser)) {
                                    _tmpVibrantLight_1 = null;
                                } else {
                                    _tmpVibrantLight_1 = _cursor.getInt(_cursorIndexOfVibrantLightTeaser);
                                }
                                _tmpImageTeaser = new ImageEntity(_tmpUrl_1, _tmpTitle_2, _tmpText_1, _tmpCopyright_1, _tmpFocalPointX_1, _tmpFocalPointY_1, _tmpAspectRatio_1, _tmpMutedDark_1, _tmpVibrantLight_1);
                                // Argument order differs from column order: the lead image is the
                                // fourth argument and the teaser image the ninth, so a new field
                                // must be placed by the constructor's signature, not by the
                                // SELECT.
                                _tmpContent = new ArticleEntity(_tmpId, _tmpTitle, _tmpDescription, _tmpImage, _tmpCategory, _tmpAuthor, _tmpConsumptionTime, _tmpAudioTime, _tmpImageTeaser, _tmpTeaserVideoUrl, _tmpType, _tmpPublishedAt);
                            }
                            // Looks up the widget list that the first pass registered for this
                            // same id and loadWidgets filled; a NULL id gets a new empty list.
                            final ArrayList<WidgetBundle> _tmpWidgetList;
                            final Long _tmpKey_2;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_2 = null;
                            } else {
                                _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (_tmpKey_2 != null) {
                                _tmpWidgetList = _collectionWidget.get(_tmpKey_2);
                            } else {
                                _tmpWidgetList = new ArrayList<WidgetBundle>();
                            }
                            // Same lookup for related teasers, against the map that
                            // loadRelatedTeasers filled.
                            final ArrayList<RelatedTeaserWithFavoriteView> _tmpRelatedTeaserWithFavoriteViewList;
                            final Long _tmpKey_3;
                            if (_cursor.isNull(_cursorIndexOfId)) {
                                _tmpKey_3 = null;
                            } else {
                                _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                            }
                            if (_tmpKey_3 != null) {
                                _tmpRelatedTeaserWithFavoriteViewList = _collectionRelatedTeasers.get(_tmpKey_3);
                            } else {
                                _tmpRelatedTeaserWithFavoriteViewList = new ArrayList<RelatedTeaserWithFavoriteView>();
                            }
                            // Both child lists are the maps' own lists, so nothing is copied
                            // between loading and building the result.
                            _result = new CompositeArticle(_tmpContent, _tmpWidgetList, _tmpRelatedTeaserWithFavoriteViewList);
                        } else {
                            _result = null;
                        }
                        // No matching row leaves _result null. Throwing here skips
                        // setTransactionSuccessful, so endTransaction rolls back and the Single
                        // reports the exception, whose message includes the SQL text.
                        if (_result == null) {
                            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                        }
                        // Marks the transaction for commit only once a complete result exists.
                        // endTransaction in the outer finally then commits, or rolls back if
                        // anything above threw.
                        ArticleDaoImpl.this.database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        _cursor.close();
                    }
                } finally {
                    ArticleDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    /**
     * Fills each list in map with the WidgetBundles whose article_id equals that list's key, each
     * bundle carrying its gallery images and sub-widgets. Lists change in place and nothing is
     * returned; an empty map does nothing, and a key with no matching rows keeps its empty list.
     */
    private void loadWidgets(final LongSparseArray<ArrayList<WidgetBundle>> map) {
        if (map.isEmpty()) {
            return;
        }
        // More keys than one statement may bind: the map is split into chunks within the limit and
        // this method runs once per chunk. Each chunk holds the same list objects as map, so the
        // caller's lists are filled. With 2500 keys and Room's limit of 999 this gives three
        // queries of 999, 999 and 502 keys.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, new Function1<LongSparseArray<ArrayList<WidgetBundle>>, Unit>() {
                @Override
                public Unit invoke(LongSparseArray<ArrayList<WidgetBundle>> chunk) {
                    ArticleDaoImpl.this.loadWidgets(chunk);

                    // Function1 must return a value; Unit.INSTANCE stands for no result.
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        // Builds the SQL per call because the number of placeholders depends on the key count.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`article_id`,`type`,`order_index`,`title`,`body`,`url`,`code`,`display_hint`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light` FROM `Widget` WHERE `article_id` IN (");
        final int _inputSize = map.size();
        // appendPlaceholders writes one ? per key, separated by commas, so three keys give IN
        // (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN list is the only source of arguments, so the count equals the number of keys.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // keyAt walks the sparse array in ascending key order, and each key goes into the next
        // 1-based slot, so keys 4, 9 and 12 bind to slots 1, 2 and 3.
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(ArticleDaoImpl.this.database, _stmt, true, null);
        try {
            // Without an article_id column no row can be matched to a parent, so the method
            // returns and every list stays empty; the finally still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "article_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions follow the SELECT column list above; adding or reordering a column
            // there means shifting these indexes too.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfArticleId = 1;
            final int _cursorIndexOfType = 2;
            final int _cursorIndexOfIndex = 3;
            final int _cursorIndexOfTitle = 4;
            final int _cursorIndexOfBody = 5;
            final int _cursorIndexOfUrl = 6;
            final int _cursorIndexOfCode = 7;
            final int _cursorIndexOfDisplayHint = 8;
            final int _cursorIndexOfUrl_1 = 9;
            final int _cursorIndexOfTitle_1 = 10;
            final int _cursorIndexOfText = 11;
            final int _cursorIndexOfCopyright = 12;
            final int _cursorIndexOfFocalPointX = 13;
            final int _cursorIndexOfFocalPointY = 14;
            final int _cursorIndexOfAspectRatio = 15;
            final int _cursorIndexOfMutedDark = 16;
            final int _cursorIndexOfVibrantLight = 17;
            // Maps from widget id to the lists for that widget's gallery images and sub-widgets,
            // filled before any bundle is built.
            final LongSparseArray<ArrayList<GalleryImage>> _collectionGalleryImage = new LongSparseArray<>();
            final LongSparseArray<ArrayList<SubWidgetEntity>> _collectionSubWidget = new LongSparseArray<>();
            // First pass collects distinct widget ids only, with the same duplicate and NULL
            // handling as in getCompositeArticle.
            while (_cursor.moveToNext()) {
                final Long _tmpKey;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getLong(_cursorIndexOfId);
                }
                if (_tmpKey != null) {
                    if (!_collectionGalleryImage.containsKey(_tmpKey)) {
                        _collectionGalleryImage.put(_tmpKey, new ArrayList<GalleryImage>());
                    }
                }
                final Long _tmpKey_1;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = _cursor.getLong(_cursorIndexOfId);
                }
                if (_tmpKey_1 != null) {
                    if (!_collectionSubWidget.containsKey(_tmpKey_1)) {
                        _collectionSubWidget.put(_tmpKey_1, new ArrayList<SubWidgetEntity>());
                    }
                }
            }
            // Rewinds so the second pass sees every row again.
            _cursor.moveToPosition(-1);
            // Child rows are loaded before bundles are built so every WidgetBundle receives
            // complete lists.
            ArticleDaoImpl.this.loadGalleryImages(_collectionGalleryImage);
            ArticleDaoImpl.this.loadSubWidgets(_collectionSubWidget);
            // Second pass: each row is attached to its parent list through article_id.
            while (_cursor.moveToNext()) {
                // The parent key is read as a primitive long; a row whose article_id is not a key
                // of map has no list and is skipped.
                final long _key = _cursor.getLong(_itemKeyIndex);
                final ArrayList<WidgetBundle> _tmpRelation = map.get(_key);
                if (_tmpRelation != null) {
                    final WidgetEntity _tmpContent;
                    // The widget is null only when all 18 selected columns are NULL.
                    if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfArticleId) && _cursor.isNull(_cursorIndexOfType) && _cursor.isNull(_cursorIndexOfIndex) && _cursor.isNull(_cursorIndexOfTitle) && _cursor.isNull(_cursorIndexOfBody) && _cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfCode) && _cursor.isNull(_cursorIndexOfDisplayHint) && _cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfFocalPointX) && _cursor.isNull(_cursorIndexOfFocalPointY) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfMutedDark) && _cursor.isNull(_cursorIndexOfVibrantLight)) {
                        _tmpContent = null;
                    } else {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final long _tmpArticleId;
                        _tmpArticleId = _cursor.getLong(_cursorIndexOfArticleId);
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfType);
                        }
                        final WidgetType _tmpType;
                        _tmpType = ArticleDaoImpl.this.converters.toWidgetType(_tmp);
                        final int _tmpIndex;
                        // order_index is read as a primitive int with no isNull check.
                        _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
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
                        final String _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfDisplayHint)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(_cursorIndexOfDisplayHint);
                        }
                        final DisplayHint _tmpDisplayHint;
                        _tmpDisplayHint = ArticleDaoImpl.this.converters.toDisplayHint(_tmp_1);
                        final ImageEntity _tmpImage;
                        // The widget's image is null only when all nine image_ columns are NULL;
                        // one non-null column yields an ImageEntity.
                        if (_cursor.isNull(_cursorIndexOfUrl_1) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfFocalPointX) && _cursor.isNull(_cursorIndexOfFocalPointY) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfMutedDark) && _cursor.isNull(_cursorIndexOfVibrantLight)) {
                            _tmpImage = null;
                        } else {
                            final String _tmpUrl_1;
                            if (_cursor.isNull(_cursorIndexOfUrl_1)) {
                                _tmpUrl_1 = null;
                            } else {
                                _tmpUrl_1 = _cursor.getString(_cursorIndexOfUrl_1);
                            }
                            final String _tmpTitle_1;
                            if (_cursor.isNull(_cursorIndexOfTitle_1)) {
                                _tmpTitle_1 = null;
                            } else {
                                _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle_1);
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
                            _tmpImage = new ImageEntity(_tmpUrl_1, _tmpTitle_1, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                        }
                        // Argument order differs from the SELECT: the image comes before url, code
                        // and display hint.
                        _tmpContent = new WidgetEntity(_tmpId, _tmpArticleId, _tmpType, _tmpIndex, _tmpTitle, _tmpBody, _tmpImage, _tmpUrl, _tmpCode, _tmpDisplayHint);
                    }
                    // Looks up the gallery list registered for this widget id in the first pass
                    // and filled by loadGalleryImages; a NULL id gets a new empty list.
                    final ArrayList<GalleryImage> _tmpGalleryList;
                    final Long _tmpKey_2;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_2 = null;
                    } else {
                        _tmpKey_2 = _cursor.getLong(_cursorIndexOfId);
                    }
                    if (_tmpKey_2 != null) {
                        _tmpGalleryList = _collectionGalleryImage.get(_tmpKey_2);
                    } else {
                        _tmpGalleryList = new ArrayList<GalleryImage>();
                    }
                    // Same lookup for sub-widgets, filled by loadSubWidgets.
                    final ArrayList<SubWidgetEntity> _tmpSubWidgetList;
                    final Long _tmpKey_3;
                    if (_cursor.isNull(_cursorIndexOfId)) {
                        _tmpKey_3 = null;
                    } else {
                        _tmpKey_3 = _cursor.getLong(_cursorIndexOfId);
                    }
                    if (_tmpKey_3 != null) {
                        _tmpSubWidgetList = _collectionSubWidget.get(_tmpKey_3);
                    } else {
                        _tmpSubWidgetList = new ArrayList<SubWidgetEntity>();
                    }
                    // Appends to the caller's list. The query has no ORDER BY, so list order
                    // follows the order in which the database returns rows, not order_index.
                    _tmpRelation.add(new WidgetBundle(_tmpContent, _tmpGalleryList, _tmpSubWidgetList));
                }
            }
        } finally {
            // Closing in finally also covers the early return when article_id is missing.
            _cursor.close();
        }
    }

    /**
     * Fills each list in map with the RelatedTeaserWithFavoriteView rows whose parent_id equals
     * that list's key. These rows have no nested relations, so one pass over the cursor suffices,
     * unlike loadWidgets. An empty map does nothing, and unmatched keys keep empty lists.
     */
    private void loadRelatedTeasers(final LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>> map) {
        if (map.isEmpty()) {
            return;
        }
        // Same chunking as in loadWidgets: keys beyond the bind limit are split and the chunks
        // share the caller's lists.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, new Function1<LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>>, Unit>() {
                @Override
                public Unit invoke(LongSparseArray<ArrayList<RelatedTeaserWithFavoriteView>> chunk) {
                    ArticleDaoImpl.this.loadRelatedTeasers(chunk);
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matches on parent_id, so the keys passed in are the ids of the articles that own the
        // teasers.
        _stringBuilder.append("SELECT `is_favorite`,`pkId`,`article_id`,`parent_id`,`order_index`,`title`,`consumption_time`,`audio_time`,`content_type`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light` FROM `RelatedTeaserWithFavoriteView` WHERE `parent_id` IN (");
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key, as in loadWidgets.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys bind in ascending order, one per 1-based slot.
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(ArticleDaoImpl.this.database, _stmt, false, null);
        try {
            // Without a parent_id column no row can be matched, so the method returns and the
            // lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "parent_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions follow the SELECT order; is_favorite comes first here, so the
            // entity's own columns start at index 1.
            final int _cursorIndexOfIsFavorite = 0;
            final int _cursorIndexOfPkId = 1;
            final int _cursorIndexOfArticleId = 2;
            final int _cursorIndexOfParentId = 3;
            final int _cursorIndexOfOrderIndex = 4;
            final int _cursorIndexOfTitle = 5;
            final int _cursorIndexOfConsumptionTime = 6;
            final int _cursorIndexOfAudioTime = 7;
            final int _cursorIndexOfContentType = 8;
            final int _cursorIndexOfUrl = 9;
            final int _cursorIndexOfTitle_1 = 10;
            final int _cursorIndexOfText = 11;
            final int _cursorIndexOfCopyright = 12;
            final int _cursorIndexOfFocalPointX = 13;
            final int _cursorIndexOfFocalPointY = 14;
            final int _cursorIndexOfAspectRatio = 15;
            final int _cursorIndexOfMutedDark = 16;
            final int _cursorIndexOfVibrantLight = 17;
            // Each row whose parent_id is a requested key becomes one item appended to that key's
            // list, in cursor order.
            while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_itemKeyIndex);
                final ArrayList<RelatedTeaserWithFavoriteView> _tmpRelation = map.get(_key);
                if (_tmpRelation != null) {
                    final RelatedTeaserWithFavoriteView _item_1;
                    final int _tmpIsFavorite;
                    // is_favorite is read as a primitive int, so a NULL is not told apart from a
                    // stored value.
                    _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                    final RelatedTeaserEntity _tmpContent;
                    final long _tmpPkId;
                    // pkId, article_id, parent_id and order_index are read as primitives with no
                    // isNull check.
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
                    final String _tmp_1;
                    if (_cursor.isNull(_cursorIndexOfContentType)) {
                        _tmp_1 = null;
                    } else {
                        _tmp_1 = _cursor.getString(_cursorIndexOfContentType);
                    }
                    final ContentType _tmpContentType;
                    // The raw content_type text, or null, is handed to the converters to obtain
                    // the enum value.
                    _tmpContentType = ArticleDaoImpl.this.converters.toContentType(_tmp_1);
                    final ImageEntity _tmpImage;
                    // The teaser image is null only when all nine image_ columns are NULL.
                    if (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfFocalPointX) && _cursor.isNull(_cursorIndexOfFocalPointY) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfMutedDark) && _cursor.isNull(_cursorIndexOfVibrantLight)) {
                        _tmpImage = null;
                    } else {
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpTitle_1;
                        if (_cursor.isNull(_cursorIndexOfTitle_1)) {
                            _tmpTitle_1 = null;
                        } else {
                            _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle_1);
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
                        _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle_1, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                    }
                    // Argument order differs from the SELECT: the image comes before consumption
                    // and audio time, and content type is last.
                    _tmpContent = new RelatedTeaserEntity(_tmpPkId, _tmpArticleId, _tmpParentId, _tmpOrderIndex, _tmpTitle, _tmpImage, _tmpConsumptionTime, _tmpAudioTime, _tmpContentType);
                    // The favorite flag wraps the entity instead of being one of its fields.
                    _item_1 = new RelatedTeaserWithFavoriteView(_tmpContent, _tmpIsFavorite);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each list in map, keyed by widget id, with GalleryImage rows whose widget_id matches.
     * It is called from loadWidgets with the widget ids of the current batch, or from itself for
     * one chunk.
     */
    private void loadGalleryImages(final LongSparseArray<ArrayList<GalleryImage>> map) {
        if (map.isEmpty()) {
            return;
        }
        // Same chunking as in loadWidgets, sharing the caller's lists.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, new Function1<LongSparseArray<ArrayList<GalleryImage>>, Unit>() {
                @Override
                public Unit invoke(LongSparseArray<ArrayList<GalleryImage>> chunk) {
                    ArticleDaoImpl.this.loadGalleryImages(chunk);
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Column names carry no image_ prefix here: the image fields are stored directly in
        // gallery_image.
        _stringBuilder.append("SELECT `id`,`widget_id`,`order_index`,`url`,`title`,`text`,`copyright`,`focal_point_x`,`focal_point_y`,`aspect_ratio`,`muted_dark`,`vibrant_light` FROM `gallery_image` WHERE `widget_id` IN (");
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys bind in ascending order, one per 1-based slot.
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(ArticleDaoImpl.this.database, _stmt, false, null);
        try {
            // Without a widget_id column no row can be matched, so the method returns and the
            // lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widget_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions follow the SELECT order; the image block starts at index 3.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfWidgetId = 1;
            final int _cursorIndexOfIndex = 2;
            final int _cursorIndexOfUrl = 3;
            final int _cursorIndexOfTitle = 4;
            final int _cursorIndexOfText = 5;
            final int _cursorIndexOfCopyright = 6;
            final int _cursorIndexOfFocalPointX = 7;
            final int _cursorIndexOfFocalPointY = 8;
            final int _cursorIndexOfAspectRatio = 9;
            final int _cursorIndexOfMutedDark = 10;
            final int _cursorIndexOfVibrantLight = 11;
            // Each row whose widget_id is a requested key becomes one GalleryImage appended to
            // that key's list, in cursor order.
            while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_itemKeyIndex);
                final ArrayList<GalleryImage> _tmpRelation = map.get(_key);
                if (_tmpRelation != null) {
                    final GalleryImage _item_1;
                    final long _tmpId;
                    // id, widget_id and order_index are read as primitives with no isNull check.
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpWidgetId;
                    _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
                    final int _tmpIndex;
                    _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                    final ImageEntity _tmpImage;
                    // No all-NULL check here: every matching row produces an ImageEntity, even if
                    // every image column is NULL.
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
                    // Aspect ratio is read as a primitive double with no isNull check.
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
                    _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                    // The image is nested inside the GalleryImage next to its id, widget id and
                    // index.
                    _item_1 = new GalleryImage(_tmpId, _tmpWidgetId, _tmpIndex, _tmpImage);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Fills each list in map, keyed by widget id, with SubWidgetEntity rows from sub_widget whose
     * widget_id matches. It is called from loadWidgets with the same widget ids as
     * loadGalleryImages, or from itself for one chunk.
     */
    private void loadSubWidgets(final LongSparseArray<ArrayList<SubWidgetEntity>> map) {
        if (map.isEmpty()) {
            return;
        }
        // Same chunking as in loadWidgets, sharing the caller's lists.
        if (map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            RelationUtil.recursiveFetchLongSparseArray(map, true, new Function1<LongSparseArray<ArrayList<SubWidgetEntity>>, Unit>() {
                @Override
                public Unit invoke(LongSparseArray<ArrayList<SubWidgetEntity>> chunk) {
                    ArticleDaoImpl.this.loadSubWidgets(chunk);
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `id`,`widget_id`,`order_index`,`title`,`description`,`custom_bullet`,`coordinate_x`,`coordinate_y`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light` FROM `sub_widget` WHERE `widget_id` IN (");
        final int _inputSize = map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One bound argument per key.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys bind in ascending order, one per 1-based slot.
        for (int i = 0; i < map.size(); i++) {
            final long _item = map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        final Cursor _cursor = DBUtil.query(ArticleDaoImpl.this.database, _stmt, false, null);
        try {
            // Without a widget_id column no row can be matched, so the method returns and the
            // lists stay empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "widget_id");
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions follow the SELECT order; custom_bullet and the two coordinates come
            // before the image block, which therefore starts at index 8, not 9 as in loadWidgets.
            final int _cursorIndexOfId = 0;
            final int _cursorIndexOfWidgetId = 1;
            final int _cursorIndexOfIndex = 2;
            final int _cursorIndexOfTitle = 3;
            final int _cursorIndexOfDescription = 4;
            final int _cursorIndexOfCustomBullet = 5;
            final int _cursorIndexOfCoordinateX = 6;
            final int _cursorIndexOfCoordinateY = 7;
            final int _cursorIndexOfUrl = 8;
            final int _cursorIndexOfTitle_1 = 9;
            final int _cursorIndexOfText = 10;
            final int _cursorIndexOfCopyright = 11;
            final int _cursorIndexOfFocalPointX = 12;
            final int _cursorIndexOfFocalPointY = 13;
            final int _cursorIndexOfAspectRatio = 14;
            final int _cursorIndexOfMutedDark = 15;
            final int _cursorIndexOfVibrantLight = 16;
            // Each row whose widget_id is a requested key becomes one SubWidgetEntity appended to
            // that key's list, in cursor order.
            while (_cursor.moveToNext()) {
                final long _key = _cursor.getLong(_itemKeyIndex);
                final ArrayList<SubWidgetEntity> _tmpRelation = map.get(_key);
                if (_tmpRelation != null) {
                    final SubWidgetEntity _item_1;
                    final long _tmpId;
                    // id, widget_id and order_index are read as primitives with no isNull check.
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    final long _tmpWidgetId;
                    _tmpWidgetId = _cursor.getLong(_cursorIndexOfWidgetId);
                    final int _tmpIndex;
                    _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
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
                    final ImageEntity _tmpImage;
                    // Coordinates are nullable Doubles read outside the image check, so a
                    // sub-widget can keep its coordinates while its image is null.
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
                    // The image is null only when all nine image_ columns are NULL; coordinates
                    // play no part in this test.
                    if (_cursor.isNull(_cursorIndexOfUrl) && _cursor.isNull(_cursorIndexOfTitle_1) && _cursor.isNull(_cursorIndexOfText) && _cursor.isNull(_cursorIndexOfCopyright) && _cursor.isNull(_cursorIndexOfFocalPointX) && _cursor.isNull(_cursorIndexOfFocalPointY) && _cursor.isNull(_cursorIndexOfAspectRatio) && _cursor.isNull(_cursorIndexOfMutedDark) && _cursor.isNull(_cursorIndexOfVibrantLight)) {
                        _tmpImage = null;
                    } else {
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final String _tmpTitle_1;
                        if (_cursor.isNull(_cursorIndexOfTitle_1)) {
                            _tmpTitle_1 = null;
                        } else {
                            _tmpTitle_1 = _cursor.getString(_cursorIndexOfTitle_1);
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
                        _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle_1, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                    }
                    // Argument order differs from the SELECT: the image comes before the custom
                    // bullet and the coordinates.
                    _item_1 = new SubWidgetEntity(_tmpId, _tmpWidgetId, _tmpIndex, _tmpTitle, _tmpDescription, _tmpImage, _tmpCustomBullet, _tmpCoordinateX, _tmpCoordinateY);
                    _tmpRelation.add(_item_1);
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Returns an immutable empty list, so no converter classes are listed from here; this class
     * uses its converters field directly.
     */
    public static List<Class<?>> getConverters() {
        return Collections.emptyList();
    }
}
