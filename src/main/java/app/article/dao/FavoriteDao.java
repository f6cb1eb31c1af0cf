package app.article.dao;

import java.util.List;

import app.teaser.Favorite;

import m6.Completable;
import m6.Single;

/**
 * Favorite rows hold only an article id; operations run lazily as Rx types.
 */
public interface FavoriteDao {
    /**
     * Emits 0 or 1 in practice, since id is the favorite key.
     */
    Single<Integer> countFavorite(long id);

    Completable delete(Favorite favorite);

    Completable insert(Favorite favorite);

    Completable insertAll(List<Favorite> list);
}
