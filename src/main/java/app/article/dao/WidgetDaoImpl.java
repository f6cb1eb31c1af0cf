package app.article.dao;

import java.util.Collections;
import java.util.List;

import app.content.mapping.CompositeLookup;
import app.teaser.ImageEntity;
import app.teaser.WidgetEntity;

import m0.EntityInsertionAdapter;
import m0.RoomDatabase;

import o0.StringUtil;

import q0.SupportSQLiteStatement;

/**
 * Writes widgets; type and display hint go through CompositeDaoImpl's CompositeLookup converter.
 */
public final class WidgetDaoImpl implements WidgetDao {
    private final EntityInsertionAdapter __insertionAdapterOfWidgetEntity;
    private final RoomDatabase database;
    private final CompositeLookup converter = new CompositeLookup();

    public WidgetDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.__insertionAdapterOfWidgetEntity = new EntityInsertionAdapter<WidgetEntity>(__db) {
            @Override
            protected String e() {
                // INSERT OR REPLACE: a widget whose id already exists overwrites the old row
                // instead of failing.
                return "INSERT OR REPLACE INTO `Widget` (`id`,`article_id`,`type`,`order_index`,`title`,`body`,`url`,`code`,`display_hint`,`image_url`,`image_title`,`image_text`,`image_copyright`,`image_focal_point_x`,`image_focal_point_y`,`image_aspect_ratio`,`image_muted_dark`,`image_vibrant_light`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind order must match the column list above: indexes 1 to 18.
            @Override
            protected void i(SupportSQLiteStatement stmt, WidgetEntity value) {
                stmt.N(1, value.getId());
                stmt.N(2, value.getArticleId());
                // A null converter result is stored as SQL NULL rather than an empty string.
                String _widgetType = WidgetDaoImpl.this.converter.widgetTypeValue(value.getType());
                if (_widgetType == null) {
                    stmt.o0(3);
                } else {
                    stmt.t(3, _widgetType);
                }
                stmt.N(4, value.getIndex());
                if (value.getTitle() == null) {
                    stmt.o0(5);
                } else {
                    stmt.t(5, value.getTitle());
                }
                if (value.getBody() == null) {
                    stmt.o0(6);
                } else {
                    stmt.t(6, value.getBody());
                }
                if (value.getUrl() == null) {
                    stmt.o0(7);
                } else {
                    stmt.t(7, value.getUrl());
                }
                if (value.getCode() == null) {
                    stmt.o0(8);
                } else {
                    stmt.t(8, value.getCode());
                }
                String _tmp = WidgetDaoImpl.this.converter.displayHintValue(value.getDisplayHint());
                if (_tmp == null) {
                    stmt.o0(9);
                } else {
                    stmt.t(9, _tmp);
                }
                // Image fields are flattened into image_* columns; a null image writes NULL into
                // all nine.
                ImageEntity _imageEntity = value.getImage();
                if (_imageEntity != null) {
                    if (_imageEntity.getUrl() == null) {
                        stmt.o0(10);
                    } else {
                        stmt.t(10, _imageEntity.getUrl());
                    }
                    if (_imageEntity.getTitle() == null) {
                        stmt.o0(11);
                    } else {
                        stmt.t(11, _imageEntity.getTitle());
                    }
                    if (_imageEntity.getText() == null) {
                        stmt.o0(12);
                    } else {
                        stmt.t(12, _imageEntity.getText());
                    }
                    if (_imageEntity.getCopyright() == null) {
                        stmt.o0(13);
                    } else {
                        stmt.t(13, _imageEntity.getCopyright());
                    }
                    if (_imageEntity.getFocalPointX() == null) {
                        stmt.o0(14);
                    } else {
                        stmt.B(14, _imageEntity.getFocalPointX());
                    }
                    if (_imageEntity.getFocalPointY() == null) {
                        stmt.o0(15);
                    } else {
                        stmt.B(15, _imageEntity.getFocalPointY());
                    }
                    // Aspect ratio is a primitive, so it is only NULL when the whole image is
                    // absent.
                    stmt.B(16, _imageEntity.getAspectRatio());
                    if (_imageEntity.getMutedDark() == null) {
                        stmt.o0(17);
                    } else {
                        stmt.N(17, _imageEntity.getMutedDark().intValue());
                    }
                    if (_imageEntity.getVibrantLight() == null) {
                        stmt.o0(18);
                    } else {
                        stmt.N(18, _imageEntity.getVibrantLight().intValue());
                    }
                } else {
                    stmt.o0(10);
                    stmt.o0(11);
                    stmt.o0(12);
                    stmt.o0(13);
                    stmt.o0(14);
                    stmt.o0(15);
                    stmt.o0(16);
                    stmt.o0(17);
                    stmt.o0(18);
                }
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertWidgets(List<WidgetEntity> list) {
        // The first call is made before opening the transaction, and the list is written in one
        // transaction so a failure leaves none of it.
        this.database.d();
        this.database.e();
        try {
            this.__insertionAdapterOfWidgetEntity.j(list);
            // Marks success; without it the end call in finally rolls back.
            this.database.D();
        } finally {
            this.database.j();
        }
    }

    @Override
    public void deleteByArticleIds(List<Long> ids) {
        this.database.d();
        StringBuilder _stringBuilder = StringUtil.b();
        _stringBuilder.append("DELETE FROM widget WHERE article_id IN (");
        // Appends one placeholder per id; the statement is built per call since the count varies.
        StringUtil.a(_stringBuilder, ids.size());
        _stringBuilder.append(")");
        SupportSQLiteStatement _stmt = this.database.g(_stringBuilder.toString());
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null id binds NULL, which IN never matches, so it deletes nothing.
            if (_item == null) {
                _stmt.o0(_argIndex);
            } else {
                _stmt.N(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.e();
        try {
            _stmt.y();
            this.database.D();
        } finally {
            this.database.j();
        }
    }
}
