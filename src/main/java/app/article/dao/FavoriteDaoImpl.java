package app.article.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RxRoom;

import app.teaser.Favorite;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import m0.EntityDeletionOrUpdateAdapter;
import m0.EntityInsertionAdapter;
import m0.RoomDatabase;
import m0.RoomSQLiteQuery;

import m6.Completable;
import m6.Single;

import o0.DBUtil;

import q0.SupportSQLiteStatement;

public final class FavoriteDaoImpl implements FavoriteDao {
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFavorite;
    private final EntityInsertionAdapter __insertionAdapterOfFavorite;
    private final RoomDatabase database;

    public FavoriteDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfFavorite = new EntityInsertionAdapter<Favorite>(__db) {
            @Override
            protected String e() {
                // Replace makes re-inserting an existing favorite a no-op instead of an error.
                return "INSERT OR REPLACE INTO `favorite` (`id`) VALUES (?)";
            }

            @Override
            protected void i(SupportSQLiteStatement stmt, Favorite value) {
                stmt.N(1, value.getId());
            }
        };
        this.__deletionAdapterOfFavorite = new EntityDeletionOrUpdateAdapter<Favorite>(__db) {
            @Override
            protected String e() {
                // Deletes by id only; deleting a missing favorite changes no rows and does not
                // fail.
                return "DELETE FROM `favorite` WHERE `id` = ?";
            }

            @Override
            protected void i(SupportSQLiteStatement stmt, Favorite value) {
                stmt.N(1, value.getId());
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Completable insertAll(final List<Favorite> list) {
        // Deferred: nothing is written until the Completable is subscribed, and every subscription
        // writes again.
        return Completable.k(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FavoriteDaoImpl.this.database.e();
                try {
                    // All favorites go in one transaction, so a failing row rolls back the whole
                    // list.
                    FavoriteDaoImpl.this.__insertionAdapterOfFavorite.j(list);
                    FavoriteDaoImpl.this.database.D();
                    return null;
                } finally {
                    FavoriteDaoImpl.this.database.j();
                }
            }
        });
    }

    @Override
    public Completable insert(final Favorite favorite) {
        return Completable.k(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FavoriteDaoImpl.this.database.e();
                try {
                    // Single favorite version of insertAll, with the same replace semantics.
                    FavoriteDaoImpl.this.__insertionAdapterOfFavorite.k(favorite);
                    FavoriteDaoImpl.this.database.D();
                    return null;
                } finally {
                    FavoriteDaoImpl.this.database.j();
                }
            }
        });
    }

    @Override
    public Single<Integer> countFavorite(long id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.f("SELECT count(*) FROM favorite WHERE id = ?", 1);
        _statement.N(1, id);
        return RxRoom.c(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // count(*) always yields one row, so the empty-result exception is only reached if
                // the cursor has no row or a NULL.
                Integer _result = null;
                Cursor _cursor = DBUtil.b(FavoriteDaoImpl.this.database, _statement, false, null);
                try {
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getInt(0);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    // Single cannot emit null, so an absent value becomes an error instead.
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.c());
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Releases the bound query when the callable is collected.
                _statement.l();
            }
        });
    }

    @Override
    public Completable delete(final Favorite favorite) {
        return Completable.k(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FavoriteDaoImpl.this.database.e();
                try {
                    // The deletion adapter binds only the id, so other fields of the Favorite are
                    // ignored.
                    FavoriteDaoImpl.this.__deletionAdapterOfFavorite.j(favorite);
                    FavoriteDaoImpl.this.database.D();
                    return null;
                } finally {
                    FavoriteDaoImpl.this.database.j();
                }
            }
        });
    }
}
