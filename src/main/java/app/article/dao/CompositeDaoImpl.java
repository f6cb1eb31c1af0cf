/*
 * Reads composite teaser rows from Room's SQLite database and turns each cursor row into a
 * TeaserEntity with an embedded ImageEntity, sometimes paired with a favorite flag. Each method
 * acquires its pooled RoomSQLiteQuery when it is called, then hands a Callable to RxRoom, which
 * runs the query on subscription. The three Flowable readers re-run it whenever the composite or
 * favorite table changes, while the Single reader runs it once per subscription. All four share
 * the same column-to-field mapping and the one CompositeConverters instance for content_type; the
 * favorite flag comes from the favorite table, joined on id.
 */
package app.article.dao;

import android.database.Cursor;

import androidx.room.RxRoom;

import app.article.ContentType;
import app.content.mapping.CompositeConverters;
import app.teaser.ImageEntity;
import app.teaser.TeaserEntity;
import app.teaser.TeaserWithFavoriteEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.Flowable;
import io.reactivex.Single;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Apart from the database handle and converter it keeps no state; each query's statement lives in
 * that query's Callable, not in the DAO.
 */
public final class CompositeDaoImpl implements CompositeContentDao {
    /**
     * Passed in by the caller and never closed by this class.
     */
    private final RoomDatabase database;
    /**
     * Turns the stored content_type text into ContentType for every row read here; WidgetDaoImpl
     * creates its own separate instance of the same converter class.
     */
    private final CompositeConverters converter = new CompositeConverters();

    /**
     * The handle is used both to run queries and, through RxRoom, to learn when composite or
     * favorite rows change.
     */
    public CompositeDaoImpl(RoomDatabase __db) {
        this.database = __db;
    }

    /**
     * No type converters are required beyond the instance-held CompositeConverters.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Emits all composites with exclude_app = 0, newest published_at first, each with its favorite
     * flag, and emits a fresh list after any write to composite or favorite. The LEFT JOIN keeps
     * composites that have no favorite row.
     */
    @Override
    public Flowable<List<TeaserWithFavoriteEntity>> observeAll() {
        // Acquired once per call with zero bind arguments and reused for every re-run of the
        // Flowable. (c.id == f.id) gives 1 when a favorite row with the same id exists and NULL
        // when the LEFT JOIN found none: composite 7 with favorite 7 gives 1, composite 8 with no
        // favorite gives NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  c.*, (c.id == f.id) as is_favorite FROM composite c LEFT JOIN favorite f ON c.id = f.id  WHERE c.exclude_app = 0 ORDER BY published_at DESC", 0);
        // false means the query is not wrapped in a transaction; the table array lists both joined
        // tables, so a change to either one invalidates the result and re-runs call().
        return RxRoom.createFlowable(this.database, false, new String[]{"composite", "favorite"}, new Callable<List<TeaserWithFavoriteEntity>>() {
            @Override
            public List<TeaserWithFavoriteEntity> call() throws Exception {
                // Runs on the thread RxRoom schedules, not the caller's; no cancellation signal is
                // passed, so a started query runs to completion.
                Cursor _cursor = DBUtil.query(CompositeDaoImpl.this.database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per run, not per row; a column
                    // missing from the result makes getColumnIndexOrThrow throw and the Flowable
                    // emit an error.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    int _cursorIndexOfConsumptionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumption_time");
                    int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_title");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_url");
                    int _cursorIndexOfTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_title");
                    int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_text");
                    int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_copyright");
                    int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_x");
                    int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_y");
                    int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_aspect_ratio");
                    int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_muted_dark");
                    int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_vibrant_light");
                    // is_favorite is an alias produced by the SELECT, not a stored column, so
                    // renaming it in the SQL string means changing this lookup too.
                    int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                    // Pre-sized from the row count so the list does not grow during the loop; an
                    // empty result gives an empty list, not an error.
                    List<TeaserWithFavoriteEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Read with getInt and no isNull check: for composites with no favorite
                        // row the column is NULL, which Android's SQLite cursor reads as 0, so the
                        // flag ends up 1 or 0.
                        int _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpCategory = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                        // consumption_time is read as a primitive int with no isNull check;
                        // findShortTeasers filters on this same column.
                        int _tmpConsumptionTime = _cursor.getInt(_cursorIndexOfConsumptionTime);
                        // Nullable columns are checked with isNull first because getInt and
                        // getDouble cannot express NULL; audio_time stays null rather than
                        // becoming 0.
                        Integer _tmpAudioTime = _cursor.isNull(_cursorIndexOfAudioTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAudioTime));
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmp = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        // A NULL content_type reaches the converter as null; what it returns then
                        // depends on CompositeConverters.
                        ContentType _tmpType = CompositeDaoImpl.this.converter.toContentType(_tmp);
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpTitle2 = _cursor.isNull(_cursorIndexOfTitle2) ? null : _cursor.getString(_cursorIndexOfTitle2);
                        String _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                        String _tmpCopyright = _cursor.isNull(_cursorIndexOfCopyright) ? null : _cursor.getString(_cursorIndexOfCopyright);
                        // Focal points stay null when absent, so an unset focal point is
                        // distinguishable from one at 0.0.
                        Double _tmpFocalPointX = _cursor.isNull(_cursorIndexOfFocalPointX) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointX));
                        Double _tmpFocalPointY = _cursor.isNull(_cursorIndexOfFocalPointY) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointY));
                        // Read as a primitive with no isNull check, so the column is treated as
                        // always present; a NULL would come back from the cursor as 0.0.
                        double _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfAspectRatio);
                        Integer _tmpMutedDark = _cursor.isNull(_cursorIndexOfMutedDark) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMutedDark));
                        Integer _tmpVibrantLight = _cursor.isNull(_cursorIndexOfVibrantLight) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVibrantLight));
                        ImageEntity _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle2, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                        // Argument order differs from column order: the image comes before
                        // consumption and audio times, and the converted content type goes last.
                        TeaserEntity _item = new TeaserEntity(_tmpId, _tmpCategory, _tmpTitle, _tmpImage, _tmpConsumptionTime, _tmpAudioTime, _tmpType);
                        // Wraps the teaser with the 0/1 favorite flag read at the top of the loop.
                        TeaserWithFavoriteEntity _tmp2 = new TeaserWithFavoriteEntity(_item, _tmpIsFavorite);
                        _result.add(_tmp2);
                    }
                    // Every value has already been copied into entities, so the finally block
                    // closing the cursor does not affect the returned list.
                    return _result;
                } finally {
                    // Runs on success and on exception alike, so a throw from
                    // getColumnIndexOrThrow does not leak the cursor.
                    _cursor.close();
                }
            }

            // The statement must outlive each call() because the Flowable re-runs it, so it goes
            // back to Room's pool only when this Callable is garbage-collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns at most limit composites whose consumption_time is 5 or less and whose exclude_app
     * is 0, newest first, without favorite flags. Being a Single it queries once per subscription
     * and does not follow later table changes.
     */
    @Override
    public Single<List<TeaserEntity>> findShortTeasers(int limit) {
        // The single ? is the LIMIT; SQLite treats a negative limit as no limit, so limit -1
        // returns every matching row and limit 0 returns an empty list.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM composite WHERE consumption_time <= 5 AND exclude_app = 0 ORDER BY published_at DESC LIMIT ?", 1);
        // Bound at call time, not at subscription: each findShortTeasers call gets its own
        // statement with its own limit, e.g. limit 3 gives the three newest short teasers.
        _statement.bindLong(1, limit);
        // call() returns the list even when no row matched, so the Single emits an empty list
        // rather than failing.
        return RxRoom.createSingle(new Callable<List<TeaserEntity>>() {
            @Override
            public List<TeaserEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(CompositeDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    int _cursorIndexOfConsumptionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumption_time");
                    int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_title");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_url");
                    int _cursorIndexOfTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_title");
                    int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_text");
                    int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_copyright");
                    int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_x");
                    int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_y");
                    int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_aspect_ratio");
                    int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_muted_dark");
                    int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_vibrant_light");
                    // Same mapping as observeAll minus is_favorite, which this SELECT does not
                    // produce, so looking that column up here would throw.
                    List<TeaserEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpCategory = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                        int _tmpConsumptionTime = _cursor.getInt(_cursorIndexOfConsumptionTime);
                        Integer _tmpAudioTime = _cursor.isNull(_cursorIndexOfAudioTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAudioTime));
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmp = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        ContentType _tmpType = CompositeDaoImpl.this.converter.toContentType(_tmp);
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpTitle2 = _cursor.isNull(_cursorIndexOfTitle2) ? null : _cursor.getString(_cursorIndexOfTitle2);
                        String _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                        String _tmpCopyright = _cursor.isNull(_cursorIndexOfCopyright) ? null : _cursor.getString(_cursorIndexOfCopyright);
                        Double _tmpFocalPointX = _cursor.isNull(_cursorIndexOfFocalPointX) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointX));
                        Double _tmpFocalPointY = _cursor.isNull(_cursorIndexOfFocalPointY) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointY));
                        double _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfAspectRatio);
                        Integer _tmpMutedDark = _cursor.isNull(_cursorIndexOfMutedDark) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMutedDark));
                        Integer _tmpVibrantLight = _cursor.isNull(_cursorIndexOfVibrantLight) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVibrantLight));
                        ImageEntity _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle2, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                        TeaserEntity _item = new TeaserEntity(_tmpId, _tmpCategory, _tmpTitle, _tmpImage, _tmpConsumptionTime, _tmpAudioTime, _tmpType);
                        // Plain TeaserEntity; subscribers to this Single get no favorite
                        // information.
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Released only at garbage collection, as in observeAll, so repeated subscriptions to
            // the same Single reuse the bound limit.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits only composites that have a favorite row, newest first. Unlike observeAll and
     * observeAudioTeasers there is no exclude_app filter, so a composite with exclude_app set
     * still appears here once favorited.
     */
    @Override
    public Flowable<List<TeaserWithFavoriteEntity>> observeFavoriteTeasers() {
        // The INNER JOIN drops composites with no favorite, so is_favorite is the literal 1 rather
        // than a comparison; favorite ids with no matching composite produce no row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT c.*, 1 as is_favorite FROM composite c INNER JOIN favorite f ON c.id = f.id ORDER BY published_at DESC", 0);
        // Both tables are observed because adding or deleting a favorite changes which composites
        // pass the join, even when composite itself is untouched.
        return RxRoom.createFlowable(this.database, false, new String[]{"composite", "favorite"}, new Callable<List<TeaserWithFavoriteEntity>>() {
            @Override
            public List<TeaserWithFavoriteEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(CompositeDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    int _cursorIndexOfConsumptionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumption_time");
                    int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_title");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_url");
                    int _cursorIndexOfTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_title");
                    int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_text");
                    int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_copyright");
                    int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_x");
                    int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_y");
                    int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_aspect_ratio");
                    int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_muted_dark");
                    int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_vibrant_light");
                    int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                    List<TeaserWithFavoriteEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Always 1 here because the SELECT sets it as a literal.
                        int _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpCategory = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                        int _tmpConsumptionTime = _cursor.getInt(_cursorIndexOfConsumptionTime);
                        Integer _tmpAudioTime = _cursor.isNull(_cursorIndexOfAudioTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAudioTime));
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmp = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        ContentType _tmpType = CompositeDaoImpl.this.converter.toContentType(_tmp);
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpTitle2 = _cursor.isNull(_cursorIndexOfTitle2) ? null : _cursor.getString(_cursorIndexOfTitle2);
                        String _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                        String _tmpCopyright = _cursor.isNull(_cursorIndexOfCopyright) ? null : _cursor.getString(_cursorIndexOfCopyright);
                        Double _tmpFocalPointX = _cursor.isNull(_cursorIndexOfFocalPointX) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointX));
                        Double _tmpFocalPointY = _cursor.isNull(_cursorIndexOfFocalPointY) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointY));
                        double _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfAspectRatio);
                        Integer _tmpMutedDark = _cursor.isNull(_cursorIndexOfMutedDark) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMutedDark));
                        Integer _tmpVibrantLight = _cursor.isNull(_cursorIndexOfVibrantLight) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVibrantLight));
                        ImageEntity _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle2, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                        TeaserEntity _item = new TeaserEntity(_tmpId, _tmpCategory, _tmpTitle, _tmpImage, _tmpConsumptionTime, _tmpAudioTime, _tmpType);
                        TeaserWithFavoriteEntity _tmp2 = new TeaserWithFavoriteEntity(_item, _tmpIsFavorite);
                        _result.add(_tmp2);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits composites with exclude_app = 0 whose stored content_type is the text audio, newest
     * first, with the same favorite-flag logic as observeAll.
     */
    @Override
    public Flowable<List<TeaserWithFavoriteEntity>> observeAudioTeasers() {
        // The filter compares the raw stored string before any converter runs, so a row matches
        // only if the text in content_type is exactly audio; SQLite's default text comparison is
        // case-sensitive, so Audio would not match.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT  c.*, (c.id == f.id) as is_favorite FROM composite c LEFT JOIN favorite f ON c.id = f.id WHERE c.content_type = 'audio' AND exclude_app = 0 ORDER BY published_at DESC", 0);
        // Observes favorite as well as composite so the is_favorite flag updates when a favorite
        // is added or removed.
        return RxRoom.createFlowable(this.database, false, new String[]{"composite", "favorite"}, new Callable<List<TeaserWithFavoriteEntity>>() {
            @Override
            public List<TeaserWithFavoriteEntity> call() throws Exception {
                Cursor _cursor = DBUtil.query(CompositeDaoImpl.this.database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
                    int _cursorIndexOfConsumptionTime = CursorUtil.getColumnIndexOrThrow(_cursor, "consumption_time");
                    int _cursorIndexOfAudioTime = CursorUtil.getColumnIndexOrThrow(_cursor, "audio_time");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_title");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "content_type");
                    int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_url");
                    int _cursorIndexOfTitle2 = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_title");
                    int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_text");
                    int _cursorIndexOfCopyright = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_copyright");
                    int _cursorIndexOfFocalPointX = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_x");
                    int _cursorIndexOfFocalPointY = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_focal_point_y");
                    int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_aspect_ratio");
                    int _cursorIndexOfMutedDark = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_muted_dark");
                    int _cursorIndexOfVibrantLight = CursorUtil.getColumnIndexOrThrow(_cursor, "teaser_image_vibrant_light");
                    int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                    List<TeaserWithFavoriteEntity> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // As in observeAll, a NULL for a composite with no favorite row is read as
                        // 0.
                        int _tmpIsFavorite = _cursor.getInt(_cursorIndexOfIsFavorite);
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmpCategory = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
                        int _tmpConsumptionTime = _cursor.getInt(_cursorIndexOfConsumptionTime);
                        Integer _tmpAudioTime = _cursor.isNull(_cursorIndexOfAudioTime) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfAudioTime));
                        String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
                        String _tmp = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
                        // Decoded per row like the other readers, even though the WHERE clause
                        // already fixes the stored text.
                        ContentType _tmpType = CompositeDaoImpl.this.converter.toContentType(_tmp);
                        String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
                        String _tmpTitle2 = _cursor.isNull(_cursorIndexOfTitle2) ? null : _cursor.getString(_cursorIndexOfTitle2);
                        String _tmpText = _cursor.isNull(_cursorIndexOfText) ? null : _cursor.getString(_cursorIndexOfText);
                        String _tmpCopyright = _cursor.isNull(_cursorIndexOfCopyright) ? null : _cursor.getString(_cursorIndexOfCopyright);
                        Double _tmpFocalPointX = _cursor.isNull(_cursorIndexOfFocalPointX) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointX));
                        Double _tmpFocalPointY = _cursor.isNull(_cursorIndexOfFocalPointY) ? null : Double.valueOf(_cursor.getDouble(_cursorIndexOfFocalPointY));
                        double _tmpAspectRatio = _cursor.getDouble(_cursorIndexOfAspectRatio);
                        Integer _tmpMutedDark = _cursor.isNull(_cursorIndexOfMutedDark) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfMutedDark));
                        Integer _tmpVibrantLight = _cursor.isNull(_cursorIndexOfVibrantLight) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVibrantLight));
                        ImageEntity _tmpImage = new ImageEntity(_tmpUrl, _tmpTitle2, _tmpText, _tmpCopyright, _tmpFocalPointX, _tmpFocalPointY, _tmpAspectRatio, _tmpMutedDark, _tmpVibrantLight);
                        TeaserEntity _item = new TeaserEntity(_tmpId, _tmpCategory, _tmpTitle, _tmpImage, _tmpConsumptionTime, _tmpAudioTime, _tmpType);
                        TeaserWithFavoriteEntity _tmp2 = new TeaserWithFavoriteEntity(_item, _tmpIsFavorite);
                        _result.add(_tmp2);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // Same pooled-statement release as the other readers: the statement goes back to the
            // pool only when this Callable is collected.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
