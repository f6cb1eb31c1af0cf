/*
 * Stores favorites as bare ids in the favorite table. Inserts and deletes come back as lazy
 * Completables that do their work inside a transaction each time they are subscribed to.
 * countFavorite counts the rows for one id through a pooled statement bound when the method is
 * called.
 */
package app.article.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;

import app.teaser.Favorite;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.Single;

import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class FavoriteDaoImpl implements FavoriteDao {
    /**
     * Deletes by id alone, so any Favorite carrying the right id removes the row.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavorite;
    private final EntityInsertionAdapter __insertionAdapterOfFavorite;
    private final RoomDatabase database;

    public FavoriteDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
            @Override
            protected String createQuery() {
                // Writes only the id column; OR REPLACE means an id that clashes with an existing
                // unique or primary key replaces that row instead of failing with a constraint
                // error.
                return "INSERT OR REPLACE INTO `favorite` (`id`) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Favorite value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
            @Override
            protected String createQuery() {
                // Deleting an id that has no favorite row changes zero rows and does not fail.
                return "DELETE FROM `favorite` WHERE `id` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, Favorite value) {
                stmt.bindLong(1, value.getId());
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable insertAll(final List<Favorite> list) {
        // Nothing runs until subscription, and every subscription inserts again; returning null
        // from the Callable lets the Completable complete.
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // One transaction for the whole list: if any insert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls them all back, so a
                // list of three that fails on the second stores none.
                FavoriteDaoImpl.this.database.beginTransaction();
                try {
                    FavoriteDaoImpl.this.__insertionAdapterOfFavorite.insert(list);
                    FavoriteDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    FavoriteDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Completable insert(final Favorite favorite) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FavoriteDaoImpl.this.database.beginTransaction();
                try {
                    FavoriteDaoImpl.this.__insertionAdapterOfFavorite.insert(favorite);
                    FavoriteDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    FavoriteDaoImpl.this.database.endTransaction();
                }
            }
        });
    }

    @Override
    public Single<Integer> countFavorite(long id) {
        // Bound at call time to the one id and reused on each subscription; returned to the pool
        // in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT count(*) FROM favorite WHERE id = ?", 1);
        _statement.bindLong(1, id);
        return RxRoom.createSingle(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                Integer _result = null;
                Cursor _cursor = DBUtil.query(FavoriteDaoImpl.this.database, _statement, false, null);
                try {
                    // count(*) returns one row even when nothing matches, so an id with no
                    // favorite yields 0 instead of an empty set.
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getInt(0);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    @Override
    public Completable delete(final Favorite favorite) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FavoriteDaoImpl.this.database.beginTransaction();
                try {
                    // handle runs the DELETE for this one favorite inside the transaction opened
                    // above.
                    FavoriteDaoImpl.this.__deletionAdapterOfFavorite.handle(favorite);
                    FavoriteDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    FavoriteDaoImpl.this.database.endTransaction();
                }
            }
        });
    }
}
