package app.article.dao;

import java.util.List;

import app.teaser.TeaserEntity;
import app.teaser.TeaserWithFavoriteEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Teaser lists read from the composite table, with or without the favourite flag. The queries are
 * Room's (RxJava 2); the default methods hand them to the repositories on RxJava 3.
 */
public interface CompositeContentDao {
    /** Every teaser not excluded from the app, newest first. */
    Flowable<List<TeaserWithFavoriteEntity>> observeAll();

    /** The newest short teasers (at most 5 minutes), at most limit of them. */
    Single<List<TeaserEntity>> findShortTeasers(int limit);

    /** The favourite teasers, newest first. */
    Flowable<List<TeaserWithFavoriteEntity>> observeFavoriteTeasers();

    /** The audio teasers not excluded from the app, newest first. */
    Flowable<List<TeaserWithFavoriteEntity>> observeAudioTeasers();

    /** {@link #observeAll()} on RxJava 3. */
    default io.reactivex.rxjava3.core.Flowable<List<TeaserWithFavoriteEntity>> observeFeatured() {
        // An RxJava 2 Flowable is a Reactive Streams Publisher, so RxJava 3 can wrap it directly;
        // each list Room emits passes through.
        return io.reactivex.rxjava3.core.Flowable.fromPublisher(observeAll());
    }

    /** {@link #observeAudioTeasers()} on RxJava 3. */
    default io.reactivex.rxjava3.core.Flowable<List<TeaserWithFavoriteEntity>> observeAudio() {
        return io.reactivex.rxjava3.core.Flowable.fromPublisher(observeAudioTeasers());
    }

    /** {@link #findShortTeasers(int)} on RxJava 3. */
    default io.reactivex.rxjava3.core.Single<List<TeaserEntity>> getShortTeasers(int limit) {
        // RxJava 3 cannot wrap an RxJava 2 Single directly, so it goes through a Flowable; its one
        // list or its error passes through unchanged.
        return io.reactivex.rxjava3.core.Single.fromPublisher(findShortTeasers(limit).toFlowable());
    }

    /** {@link #observeFavoriteTeasers()} on RxJava 3. */
    default io.reactivex.rxjava3.core.Flowable<List<TeaserWithFavoriteEntity>> observeFavorites() {
        // Same bridge as observeFeatured; cancelling the RxJava 3 subscription cancels the Room
        // query.
        return io.reactivex.rxjava3.core.Flowable.fromPublisher(observeFavoriteTeasers());
    }
}
