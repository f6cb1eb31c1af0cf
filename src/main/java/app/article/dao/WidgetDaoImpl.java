/*
 * Persists WidgetEntity rows into one flat table and deletes them by owning article id. Each
 * insert binds eighteen columns by position, turns the widget type and display hint into text
 * through the converter, and spreads an optional ImageEntity over the nine image_* columns. Both
 * public methods run synchronously on the calling thread inside their own transaction.
 */
package app.article.dao;

import java.util.Collections;
import java.util.List;

import app.content.mapping.CompositeConverters;
import app.teaser.ImageEntity;
import app.teaser.WidgetEntity;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;

import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Writes widgets; type and display hint go through the CompositeConverters converter.
 */
public final class WidgetDaoImpl implements WidgetDao {
    /**
     * Holds the INSERT OR REPLACE text and its binder, used for every insertWidgets call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfWidgetEntity;
    private final RoomDatabase database;
    private final CompositeConverters converter = new CompositeConverters();

    public WidgetDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfWidgetEntity = new EntityInsertionAdapter<WidgetEntity>(__db) {
            @Override
            protected String createQuery() {
                // Placeholder positions 1 to 18 must match the bind calls below one for one, so a
                // new column means extending both the column list and the bind order. OR REPLACE
                // overwrites a row whose unique or primary key already exists instead of rejecting
                // the insert.
                return "INSERT OR REPLACE INTO `Widget` (`id`,`article_id`,`type`,`order_index`,`title`,`body`,`url`,`code`,`display_hint`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, WidgetEntity value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getArticleId());
                // If the converter returns null for a type, it is stored as SQL NULL rather than
                // text.
                String _widgetType = WidgetDaoImpl.this.converter.widgetTypeValue(value.getType());
                if (_widgetType == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, _widgetType);
                }
                stmt.bindLong(4, value.getIndex());
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getBody() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getBody());
                }
                if (value.getUrl() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getUrl());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getCode());
                }
                // Display hint follows the same rule as type: converted to text, or NULL when the
                // converter returns null.
                String _tmp = WidgetDaoImpl.this.converter.displayHintValue(value.getDisplayHint());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, _tmp);
                }
                // The embedded image has no table of its own; it is flattened into columns 10 to
                // 18 of the widget row.
                ImageEntity _imageEntity = value.getImage();
                if (_imageEntity != null) {
                    if (_imageEntity.getUrl() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _imageEntity.getUrl());
                    }
                    if (_imageEntity.getTitle() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _imageEntity.getTitle());
                    }
                    if (_imageEntity.getText() == null) {
                        stmt.bindNull(12);
                    } else {
                        stmt.bindString(12, _imageEntity.getText());
                    }
                    if (_imageEntity.getCopyright() == null) {
                        stmt.bindNull(13);
                    } else {
                        stmt.bindString(13, _imageEntity.getCopyright());
                    }
                    if (_imageEntity.getFocalPointX() == null) {
                        stmt.bindNull(14);
                    } else {
                        stmt.bindDouble(14, _imageEntity.getFocalPointX());
                    }
                    if (_imageEntity.getFocalPointY() == null) {
                        stmt.bindNull(15);
                    } else {
                        stmt.bindDouble(15, _imageEntity.getFocalPointY());
                    }
                    // A primitive, so it is bound whenever an image exists; only the no-image
                    // branch leaves image_aspect_ratio NULL.
                    stmt.bindDouble(16, _imageEntity.getAspectRatio());
                    if (_imageEntity.getMutedDark() == null) {
                        stmt.bindNull(17);
                    } else {
                        stmt.bindLong(17, _imageEntity.getMutedDark().intValue());
                    }
                    if (_imageEntity.getVibrantLight() == null) {
                        stmt.bindNull(18);
                    } else {
                        stmt.bindLong(18, _imageEntity.getVibrantLight().intValue());
                    }
                } else {
                    // A missing image nulls all nine image columns, including image_aspect_ratio.
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                    stmt.bindNull(12);
                    stmt.bindNull(13);
                    stmt.bindNull(14);
                    stmt.bindNull(15);
                    stmt.bindNull(16);
                    stmt.bindNull(17);
                    stmt.bindNull(18);
                }
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertWidgets(List<WidgetEntity> list) {
        // Room checks that this blocking call is not made inside a suspending transaction and
        // throws if it is.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole batch goes through one transaction, so a failure part-way leaves none of
            // it written.
            this.__insertionAdapterOfWidgetEntity.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByArticleIds(List<Long> ids) {
        this.database.assertNotSuspendingTransaction();
        // Builds the IN list with one ? per id: ids [4, 9] give DELETE FROM widget WHERE
        // article_id IN (?,?), bound to 4 and 9. An empty list gives IN (), which SQLite accepts
        // and which matches no row.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM widget WHERE article_id IN (");
        StringUtil.appendPlaceholders(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        // The SQL text depends on the list size, so the statement is compiled on every call.
        // widget here and Widget in the insert name the same table, since SQLite table names are
        // case-insensitive.
        SupportSQLiteStatement _stmt = this.database.compileStatement(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null id is bound as NULL, which IN never matches, so it deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction opens; only the execution runs inside it.
        this.database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which is not used.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
