package app.article.dao;

import java.util.List;

import app.teaser.GalleryImage;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Gallery images by id and by widget id. The queries are Room's (RxJava 2); the default methods
 * hand them to the repositories on RxJava 3.
 */
public interface GalleryImageDao {
    void deleteAll(List<Long> list);

    Single<GalleryImage> findById(long id);

    void insertAll(List<GalleryImage> list);

    Flowable<List<GalleryImage>> observeById(long id);

    /** {@link #findById(long)} on RxJava 3. */
    default io.reactivex.rxjava3.core.Single<GalleryImage> getImage(long id) {
        // Bridged through a Flowable like the other Singles; an error from findById reaches the
        // RxJava 3 subscriber.
        return io.reactivex.rxjava3.core.Single.fromPublisher(findById(id).toFlowable());
    }

    /** {@link #observeById(long)} (by widget id) on RxJava 3. */
    default io.reactivex.rxjava3.core.Flowable<List<GalleryImage>> observeImages(long widgetId) {
        // The widget id goes into observeById as is.
        return io.reactivex.rxjava3.core.Flowable.fromPublisher(observeById(widgetId));
    }
}
