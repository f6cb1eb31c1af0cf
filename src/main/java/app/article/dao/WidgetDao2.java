/*
 * Declares raw-typed Rx streams plus a lookup of a widget by article id.
 */
package app.article.dao;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface WidgetDao2 {
    Flowable observeAllTeasers();
    Flowable observeAllSubWidgets();

    Flowable observeAll();
    Single findById(int articleId);
}
