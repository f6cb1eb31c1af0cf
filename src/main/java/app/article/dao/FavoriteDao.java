/*
 * Favorite ids: Room's RxJava 2 count, RxJava 3 writes, and an RxJava 3 count bridge.
 */
package app.article.dao;

import java.util.List;

import app.teaser.Favorite;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.Single;

public interface FavoriteDao {
    Single<Integer> countFavorite(long id);

    Completable delete(Favorite favorite);

    Completable insert(Favorite favorite);

    Completable insertAll(List<Favorite> list);

    /** {@link #countFavorite(long)} on RxJava 3, for the repositories. */
    default io.reactivex.rxjava3.core.Single<Integer> countById(long id) {
        // Subscribes to the RxJava 2 Single through its Flowable, relaying its count or error.
        return io.reactivex.rxjava3.core.Single.fromPublisher(countFavorite(id).toFlowable());
    }
}
