/*
 * Creates, checks and opens the SQLite schema for the Composite, Widget, gallery_image,
 * sub_widget, related_teaser and favorite tables and the RelatedTeaserWithFavoriteView view, and
 * hands out one shared instance of each DAO. createOpenHelper wraps a RoomOpenHelper delegate that
 * creates, drops, opens and validates that schema, then passes it to the configured
 * SQLiteOpenHelper factory. createInvalidationTracker lists the observed tables and ties the view
 * to its two source tables, so queries on the view are re-run when either table changes. The DAO
 * getters build their implementations lazily with this database as owner, and clearAllTables
 * empties every table in one transaction before compacting the file.
 */
package com.ixvelia.core.data.database;

import androidx.room.InvalidationTracker;

import app.article.dao.ArticleDao;
import app.article.dao.ArticleDaoImpl;
import app.article.dao.ArticleStore;
import app.article.dao.CompositeContentDao;
import app.article.dao.CompositeDaoImpl;
import app.article.dao.ArticleStoreImpl;
import app.article.dao.FavoriteDao;
import app.article.dao.FavoriteDaoImpl;
import app.article.dao.GalleryImageDao;
import app.article.dao.GalleryImageDaoImpl;
import app.article.dao.RelatedTeaserDao;
import app.article.dao.RelatedTeaserDaoImpl;
import app.article.dao.SubWidgetDao;
import app.article.dao.SubWidgetDaoImpl;
import app.article.dao.WidgetDao;
import app.article.dao.WidgetDaoImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomOpenHelper;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

/**
 * The raw HashSet, Set, List and Map types used below are why unchecked warnings are suppressed.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each volatile field caches one DAO and stays null until its getter first runs; volatile lets
  // the unlocked read in a getter see an instance that another thread has fully built. This field
  // holds the ArticleStore that getCompositeDao returns.
  private volatile ArticleStore compositeDao;

  // Filled by getCompositeContentDao with a CompositeDaoImpl.
  private volatile CompositeContentDao compositeContentDao;

  private volatile ArticleDao articleDao;

  // Filled by getTeaserDao with a RelatedTeaserDaoImpl.
  private volatile RelatedTeaserDao teaserDao;

  private volatile WidgetDao widgetDao;

  // Filled by getImageDao with a GalleryImageDaoImpl.
  private volatile GalleryImageDao imageDao;

  private volatile SubWidgetDao subWidgetDao;

  private volatile FavoriteDao favoriteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // The delegate reports 27 as the schema version. The first hash passed after the delegate is
    // the same string that createAllTables stores in room_master_table, which lets the helper
    // check, on open, that an existing file was built for this exact schema.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(27) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // id is a plain INTEGER primary key without AUTOINCREMENT, so callers supply ids and a
        // second insert with the same id conflicts. IF NOT EXISTS makes the statement harmless
        // when the table is already there. teaser_image_url and teaser_image_aspect_ratio are NOT
        // NULL while every lead_ column may be null; onValidateSchema must declare the same
        // nullability for each column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Composite` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `status` TEXT NOT NULL, `category` TEXT, `author` TEXT, `consumption_time` INTEGER NOT NULL, `audio_time` INTEGER, `teaser_title` TEXT NOT NULL, `teaser_video_url` TEXT, `content_type` TEXT NOT NULL, `published_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `exclude_app` INTEGER NOT NULL, `lead_url` TEXT, `lead_title` TEXT, `lead_text` TEXT, `lead_copyright` TEXT, `lead_focal_point_x` REAL, `lead_focal_point_y` REAL, `lead_aspect_ratio` REAL, `lead_muted_dark` INTEGER, `lead_vibrant_light` INTEGER, `teaser_image_url` TEXT NOT NULL, `teaser_image_title` TEXT, `teaser_image_text` TEXT, `teaser_image_copyright` TEXT, `teaser_image_focal_point_x` REAL, `teaser_image_focal_point_y` REAL, `teaser_image_aspect_ratio` REAL NOT NULL, `teaser_image_muted_dark` INTEGER, `teaser_image_vibrant_light` INTEGER, PRIMARY KEY(`id`))");
        // Widget rows point to their article through article_id and are ordered by order_index. No
        // FOREIGN KEY clause is declared, so nothing in the schema deletes widgets when their
        // Composite row goes away.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Widget` (`id` INTEGER NOT NULL, `article_id` INTEGER NOT NULL, `type` TEXT NOT NULL, `order_index` INTEGER NOT NULL, `title` TEXT, `body` TEXT, `url` TEXT, `code` TEXT, `display_hint` TEXT, `image_url` TEXT, `image_title` TEXT, `image_text` TEXT, `image_copyright` TEXT, `image_focal_point_x` REAL, `image_focal_point_y` REAL, `image_aspect_ratio` REAL, `image_muted_dark` INTEGER, `image_vibrant_light` INTEGER, PRIMARY KEY(`id`))");
        // gallery_image rows hang off a widget through widget_id. As with Widget, there is no
        // foreign key, so removing child rows is left to the DAOs. Here aspect_ratio is NOT NULL,
        // unlike the nullable image_aspect_ratio in Widget.
        db.execSQL("CREATE TABLE IF NOT EXISTS `gallery_image` (`id` INTEGER NOT NULL, `widget_id` INTEGER NOT NULL, `order_index` INTEGER NOT NULL, `url` TEXT NOT NULL, `title` TEXT, `text` TEXT, `copyright` TEXT, `focal_point_x` REAL, `focal_point_y` REAL, `aspect_ratio` REAL NOT NULL, `muted_dark` INTEGER, `vibrant_light` INTEGER, PRIMARY KEY(`id`))");
        // sub_widget mirrors gallery_image's parent link and ordering through widget_id and
        // order_index, and adds nullable coordinates plus an optional embedded image.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sub_widget` (`id` INTEGER NOT NULL, `widget_id` INTEGER NOT NULL, `order_index` INTEGER NOT NULL, `title` TEXT, `description` TEXT, `custom_bullet` TEXT, `coordinate_x` REAL, `coordinate_y` REAL, `image_url` TEXT, `image_title` TEXT, `image_text` TEXT, `image_copyright` TEXT, `image_focal_point_x` REAL, `image_focal_point_y` REAL, `image_aspect_ratio` REAL, `image_muted_dark` INTEGER, `image_vibrant_light` INTEGER, PRIMARY KEY(`id`))");
        // related_teaser gets an AUTOINCREMENT surrogate key pkId, so the same article_id can be
        // stored many times, for example once under each parent_id that lists it, with order_index
        // giving its position in that parent's list.
        db.execSQL("CREATE TABLE IF NOT EXISTS `related_teaser` (`pkId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `article_id` INTEGER NOT NULL, `parent_id` INTEGER NOT NULL, `order_index` INTEGER NOT NULL, `title` TEXT NOT NULL, `consumption_time` INTEGER, `audio_time` INTEGER, `content_type` TEXT NOT NULL, `image_url` TEXT, `image_title` TEXT, `image_text` TEXT, `image_copyright` TEXT, `image_focal_point_x` REAL, `image_focal_point_y` REAL, `image_aspect_ratio` REAL, `image_muted_dark` INTEGER, `image_vibrant_light` INTEGER)");
        // favorite holds only article ids; a row existing for an id is the whole favorite flag.
        db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The LEFT JOIN keeps every teaser. For a teaser whose article_id has a favorite row,
        // is_favorite is 1; with no matching row, f.id is NULL, so the comparison yields NULL
        // rather than 0. This SQL text must stay identical to the string checked in
        // onValidateSchema.
        db.execSQL("CREATE VIEW `RelatedTeaserWithFavoriteView` AS SELECT  c.*, (c.article_id == f.id) as is_favorite FROM related_teaser c LEFT JOIN favorite f ON c.article_id = f.id");
        // room_master_table stores the schema identity that the helper compares on later opens.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id 42 keeps exactly one identity row, even if this runs
        // again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1a90b8f116ccfe34b94d9477f6236cb8')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Drops every table and the view so createAllTables can rebuild them from scratch; IF
        // EXISTS tolerates a file where some of them were never created.
        db.execSQL("DROP TABLE IF EXISTS `Composite`");
        db.execSQL("DROP TABLE IF EXISTS `Widget`");
        db.execSQL("DROP TABLE IF EXISTS `gallery_image`");
        db.execSQL("DROP TABLE IF EXISTS `sub_widget`");
        db.execSQL("DROP TABLE IF EXISTS `related_teaser`");
        db.execSQL("DROP TABLE IF EXISTS `favorite`");
        db.execSQL("DROP VIEW IF EXISTS `RelatedTeaserWithFavoriteView`");
        // mCallbacks is read once into a local, and the null check covers a database built with no
        // callbacks; each callback hears about the destructive migration only after all drops have
        // run.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        // Runs once on a brand-new file, after createAllTables, so the callbacks see the full
        // schema.
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised, because the tracker works
        // through this connection; callbacks run last so they can query with tracking already in
        // place.
        mDatabase = db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(db);
        final List<? extends Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes the FTS content-sync triggers before migrations run, so migration steps don't
        // trip over them.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing extra is needed after migrations; schema checks happen in onValidateSchema.
      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      // Builds the expected description of each table, reads the real one from the file and
      // returns a failed result at the first mismatch, with both descriptions in the message.
      // Tables are checked in creation order and the view last; only a full pass reaches the
      // success result at the end.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // The map size 32 equals the Composite column count. Each Column takes the name, type
        // affinity, not-null flag, primary-key position, default value and origin; for example id
        // is INTEGER, not null, key position 1, while every non-key column uses position 0.
        final HashMap<String, TableInfo.Column> _columnsComposite = new HashMap<String, TableInfo.Column>(32);
        _columnsComposite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("consumption_time", new TableInfo.Column("consumption_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("audio_time", new TableInfo.Column("audio_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_title", new TableInfo.Column("teaser_title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_video_url", new TableInfo.Column("teaser_video_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("published_at", new TableInfo.Column("published_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("updated_at", new TableInfo.Column("updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("exclude_app", new TableInfo.Column("exclude_app", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_url", new TableInfo.Column("lead_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_title", new TableInfo.Column("lead_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_text", new TableInfo.Column("lead_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_copyright", new TableInfo.Column("lead_copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_focal_point_x", new TableInfo.Column("lead_focal_point_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_focal_point_y", new TableInfo.Column("lead_focal_point_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_aspect_ratio", new TableInfo.Column("lead_aspect_ratio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_muted_dark", new TableInfo.Column("lead_muted_dark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("lead_vibrant_light", new TableInfo.Column("lead_vibrant_light", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_url", new TableInfo.Column("teaser_image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_title", new TableInfo.Column("teaser_image_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_text", new TableInfo.Column("teaser_image_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_copyright", new TableInfo.Column("teaser_image_copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_focal_point_x", new TableInfo.Column("teaser_image_focal_point_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_focal_point_y", new TableInfo.Column("teaser_image_focal_point_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Declared not null to match the NOT NULL in the Composite CREATE statement; changing only
        // one side makes every open fail validation.
        _columnsComposite.put("teaser_image_aspect_ratio", new TableInfo.Column("teaser_image_aspect_ratio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_muted_dark", new TableInfo.Column("teaser_image_muted_dark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsComposite.put("teaser_image_vibrant_light", new TableInfo.Column("teaser_image_vibrant_light", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets state that Composite declares no foreign keys and no indices.
        final HashSet _foreignKeysComposite = new HashSet(0);
        final HashSet _indicesComposite = new HashSet(0);
        final TableInfo _infoComposite = new TableInfo("Composite", _columnsComposite, _foreignKeysComposite, _indicesComposite);
        // Reads the live column, key and index layout of the table from the open database.
        final TableInfo _existingComposite = TableInfo.read(db, "Composite");
        // TableInfo equality compares name, columns and foreign keys, so any renamed, retyped or
        // re-nulled column lands here. The message names the entity class for the failing table.
        if (!_infoComposite.equals(_existingComposite)) {
          return new RoomOpenHelper.ValidationResult(false, "Composite(com.ixvelia.core.data.database.model.CompositeEntity).\n"
                  + " Expected:\n" + _infoComposite + "\n"
                  + " Found:\n" + _existingComposite);
        }
        // Widget expects 18 columns, with id as the only key column and article_id, type and
        // order_index not null.
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(18);
        _columnsWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("article_id", new TableInfo.Column("article_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("order_index", new TableInfo.Column("order_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("display_hint", new TableInfo.Column("display_hint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_title", new TableInfo.Column("image_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_text", new TableInfo.Column("image_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_copyright", new TableInfo.Column("image_copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_focal_point_x", new TableInfo.Column("image_focal_point_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_focal_point_y", new TableInfo.Column("image_focal_point_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_aspect_ratio", new TableInfo.Column("image_aspect_ratio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_muted_dark", new TableInfo.Column("image_muted_dark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWidget.put("image_vibrant_light", new TableInfo.Column("image_vibrant_light", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysWidget = new HashSet(0);
        final HashSet _indicesWidget = new HashSet(0);
        final TableInfo _infoWidget = new TableInfo("Widget", _columnsWidget, _foreignKeysWidget, _indicesWidget);
        // The live Widget layout, compared like Composite above.
        final TableInfo _existingWidget = TableInfo.read(db, "Widget");
        if (!_infoWidget.equals(_existingWidget)) {
          return new RoomOpenHelper.ValidationResult(false, "Widget(com.ixvelia.core.data.database.model.WidgetEntity).\n"
                  + " Expected:\n" + _infoWidget + "\n"
                  + " Found:\n" + _existingWidget);
        }
        // gallery_image expects 12 columns; url and aspect_ratio must be not null, matching its
        // CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsGalleryImage = new HashMap<String, TableInfo.Column>(12);
        _columnsGalleryImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("order_index", new TableInfo.Column("order_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("copyright", new TableInfo.Column("copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("focal_point_x", new TableInfo.Column("focal_point_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("focal_point_y", new TableInfo.Column("focal_point_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("aspect_ratio", new TableInfo.Column("aspect_ratio", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("muted_dark", new TableInfo.Column("muted_dark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGalleryImage.put("vibrant_light", new TableInfo.Column("vibrant_light", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysGalleryImage = new HashSet(0);
        final HashSet _indicesGalleryImage = new HashSet(0);
        final TableInfo _infoGalleryImage = new TableInfo("gallery_image", _columnsGalleryImage, _foreignKeysGalleryImage, _indicesGalleryImage);
        // Live gallery_image layout for the same equality check.
        final TableInfo _existingGalleryImage = TableInfo.read(db, "gallery_image");
        if (!_infoGalleryImage.equals(_existingGalleryImage)) {
          return new RoomOpenHelper.ValidationResult(false, "gallery_image(com.ixvelia.core.data.database.model.GalleryImageEntity).\n"
                  + " Expected:\n" + _infoGalleryImage + "\n"
                  + " Found:\n" + _existingGalleryImage);
        }
        // sub_widget expects 17 columns, with only id, widget_id and order_index not null.
        final HashMap<String, TableInfo.Column> _columnsSubWidget = new HashMap<String, TableInfo.Column>(17);
        _columnsSubWidget.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("order_index", new TableInfo.Column("order_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("custom_bullet", new TableInfo.Column("custom_bullet", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("coordinate_x", new TableInfo.Column("coordinate_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("coordinate_y", new TableInfo.Column("coordinate_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_title", new TableInfo.Column("image_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_text", new TableInfo.Column("image_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_copyright", new TableInfo.Column("image_copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_focal_point_x", new TableInfo.Column("image_focal_point_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_focal_point_y", new TableInfo.Column("image_focal_point_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_aspect_ratio", new TableInfo.Column("image_aspect_ratio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_muted_dark", new TableInfo.Column("image_muted_dark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubWidget.put("image_vibrant_light", new TableInfo.Column("image_vibrant_light", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysSubWidget = new HashSet(0);
        final HashSet _indicesSubWidget = new HashSet(0);
        final TableInfo _infoSubWidget = new TableInfo("sub_widget", _columnsSubWidget, _foreignKeysSubWidget, _indicesSubWidget);
        // Live sub_widget layout for the same check.
        final TableInfo _existingSubWidget = TableInfo.read(db, "sub_widget");
        if (!_infoSubWidget.equals(_existingSubWidget)) {
          return new RoomOpenHelper.ValidationResult(false, "sub_widget(com.ixvelia.core.data.database.model.SubWidgetEntity).\n"
                  + " Expected:\n" + _infoSubWidget + "\n"
                  + " Found:\n" + _existingSubWidget);
        }
        // pkId is the key column at position 1. article_id, parent_id, order_index, title and
        // content_type are not null, while consumption_time and audio_time may be null here even
        // though Composite requires consumption_time.
        final HashMap<String, TableInfo.Column> _columnsRelatedTeaser = new HashMap<String, TableInfo.Column>(17);
        _columnsRelatedTeaser.put("pkId", new TableInfo.Column("pkId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("article_id", new TableInfo.Column("article_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("parent_id", new TableInfo.Column("parent_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("order_index", new TableInfo.Column("order_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("consumption_time", new TableInfo.Column("consumption_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("audio_time", new TableInfo.Column("audio_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("content_type", new TableInfo.Column("content_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_title", new TableInfo.Column("image_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_text", new TableInfo.Column("image_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_copyright", new TableInfo.Column("image_copyright", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_focal_point_x", new TableInfo.Column("image_focal_point_x", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_focal_point_y", new TableInfo.Column("image_focal_point_y", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_aspect_ratio", new TableInfo.Column("image_aspect_ratio", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_muted_dark", new TableInfo.Column("image_muted_dark", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRelatedTeaser.put("image_vibrant_light", new TableInfo.Column("image_vibrant_light", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysRelatedTeaser = new HashSet(0);
        final HashSet _indicesRelatedTeaser = new HashSet(0);
        final TableInfo _infoRelatedTeaser = new TableInfo("related_teaser", _columnsRelatedTeaser, _foreignKeysRelatedTeaser, _indicesRelatedTeaser);
        // Live related_teaser layout for the same check.
        final TableInfo _existingRelatedTeaser = TableInfo.read(db, "related_teaser");
        if (!_infoRelatedTeaser.equals(_existingRelatedTeaser)) {
          return new RoomOpenHelper.ValidationResult(false, "related_teaser(com.ixvelia.core.data.database.model.RelatedTeaserEntity).\n"
                  + " Expected:\n" + _infoRelatedTeaser + "\n"
                  + " Found:\n" + _existingRelatedTeaser);
        }
        // favorite is expected to have exactly one column, the key id.
        final HashMap<String, TableInfo.Column> _columnsFavorite = new HashMap<String, TableInfo.Column>(1);
        _columnsFavorite.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet _foreignKeysFavorite = new HashSet(0);
        final HashSet _indicesFavorite = new HashSet(0);
        final TableInfo _infoFavorite = new TableInfo("favorite", _columnsFavorite, _foreignKeysFavorite, _indicesFavorite);
        final TableInfo _existingFavorite = TableInfo.read(db, "favorite");
        if (!_infoFavorite.equals(_existingFavorite)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite(com.ixvelia.core.data.database.model.FavoriteEntity).\n"
                  + " Expected:\n" + _infoFavorite + "\n"
                  + " Found:\n" + _existingFavorite);
        }
        // Views are compared by their stored SQL text rather than by columns, so this string must
        // match the CREATE VIEW in createAllTables character for character, including the double
        // space after SELECT.
        final ViewInfo _infoRelatedTeaserWithFavoriteView = new ViewInfo("RelatedTeaserWithFavoriteView", "CREATE VIEW `RelatedTeaserWithFavoriteView` AS SELECT  c.*, (c.article_id == f.id) as is_favorite FROM related_teaser c LEFT JOIN favorite f ON c.article_id = f.id");
        // Reads the view's stored SQL from the database.
        final ViewInfo _existingRelatedTeaserWithFavoriteView = ViewInfo.read(db, "RelatedTeaserWithFavoriteView");
        if (!_infoRelatedTeaserWithFavoriteView.equals(_existingRelatedTeaserWithFavoriteView)) {
          return new RoomOpenHelper.ValidationResult(false, "RelatedTeaserWithFavoriteView(com.ixvelia.core.data.database.model.RelatedTeaserWithFavoriteView).\n"
                  + " Expected:\n" + _infoRelatedTeaserWithFavoriteView + "\n"
                  + " Found:\n" + _existingRelatedTeaserWithFavoriteView);
        }
        // Every table and the view matched, so the file may be used.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "1a90b8f116ccfe34b94d9477f6236cb8", "829fb785aff96cc28e5b2afe1a903c2b");
    // Builds the platform helper configuration from the caller's context and file name, with the
    // RoomOpenHelper as callback, so create, upgrade and open events flow into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openHelper).build();
    // The factory from the database configuration builds the actual helper, so the SQLite backend
    // can be swapped without changing this class.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables are listed, as no FTS table is declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    // The view key is lowercased; observers of RelatedTeaserWithFavoriteView are notified when
    // related_teaser or favorite changes, since the view has no storage of its own.
    _viewTables.put("relatedteaserwithfavoriteview", new HashSet<String>(Arrays.asList("related_teaser", "favorite")));
    // These names are the tables whose writes the tracker watches.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Composite","Widget","gallery_image","sub_widget","related_teaser","favorite");
  }

  @Override
  public void clearAllTables() {
    // Fails right away when called on the main thread, as Room does for blocking work unless
    // main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The deletes share one transaction, so a failure part way leaves every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Composite`");
      _db.execSQL("DELETE FROM `Widget`");
      _db.execSQL("DELETE FROM `gallery_image`");
      _db.execSQL("DELETE FROM `sub_widget`");
      _db.execSQL("DELETE FROM `related_teaser`");
      _db.execSQL("DELETE FROM `favorite`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block always ends the transaction, so the checkpoint and the VACUUM run even
      // after a failed delete.
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log back into the main file so VACUUM can shrink
      // it; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so the database
    // can check at build time that those converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ArticleStore.class, ArticleStoreImpl.getRequiredConverters());
    _typeConvertersMap.put(CompositeContentDao.class, CompositeDaoImpl.getRequiredConverters());
    // ArticleDaoImpl exposes its list through getConverters rather than getRequiredConverters; the
    // map value is used the same way.
    _typeConvertersMap.put(ArticleDao.class, ArticleDaoImpl.getConverters());
    _typeConvertersMap.put(RelatedTeaserDao.class, RelatedTeaserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(WidgetDao.class, WidgetDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(GalleryImageDao.class, GalleryImageDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(SubWidgetDao.class, SubWidgetDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // An empty set: no auto-migration specs are required.
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List getAutoMigrations(final Map autoMigrationSpecs) {
    // An empty list: no automatic migrations are declared, so version changes go through the open
    // helper's normal upgrade path.
    final List _autoMigrations = new ArrayList();
    return _autoMigrations;
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside the lock stops two threads that both saw null from building two instances. The same
  // pattern repeats in each getter below, each using this database as the lock and passing itself
  // to the DAO it builds.
  @Override
  public ArticleStore getCompositeDao() {
    if (compositeDao != null) {
      return compositeDao;
    } else {
      synchronized(this) {
        if(compositeDao == null) {
          compositeDao = new ArticleStoreImpl(this);
        }
        return compositeDao;
      }
    }
  }

  @Override
  public CompositeContentDao getCompositeContentDao() {
    // The unlocked read of the volatile field serves callers once the DAO exists.
    if (compositeContentDao != null) {
      return compositeContentDao;
    } else {
      // Another thread may have built the DAO between the first check and taking the lock, so the
      // field is checked again.
      synchronized(this) {
        if(compositeContentDao == null) {
          compositeContentDao = new CompositeDaoImpl(this);
        }
        return compositeContentDao;
      }
    }
  }

  @Override
  public ArticleDao getArticleDao() {
    // Same lazy, single-instance pattern as getCompositeDao.
    if (articleDao != null) {
      return articleDao;
    } else {
      synchronized(this) {
        if(articleDao == null) {
          articleDao = new ArticleDaoImpl(this);
        }
        return articleDao;
      }
    }
  }

  @Override
  public SubWidgetDao getSubWidgetDao() {
    // Same pattern; the SubWidgetDaoImpl is created at most once per database object.
    if (subWidgetDao != null) {
      return subWidgetDao;
    } else {
      synchronized(this) {
        if(subWidgetDao == null) {
          subWidgetDao = new SubWidgetDaoImpl(this);
        }
        return subWidgetDao;
      }
    }
  }

  @Override
  public FavoriteDao getFavoriteDao() {
    // Same pattern for the favorite DAO.
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDaoImpl(this);
        }
        return favoriteDao;
      }
    }
  }

  @Override
  public RelatedTeaserDao getTeaserDao() {
    // Same pattern; the field is named teaserDao while the type is RelatedTeaserDao.
    if (teaserDao != null) {
      return teaserDao;
    } else {
      synchronized(this) {
        if(teaserDao == null) {
          teaserDao = new RelatedTeaserDaoImpl(this);
        }
        return teaserDao;
      }
    }
  }

  @Override
  public WidgetDao getWidgetDao() {
    // Same pattern for the widget DAO.
    if (widgetDao != null) {
      return widgetDao;
    } else {
      synchronized(this) {
        if(widgetDao == null) {
          widgetDao = new WidgetDaoImpl(this);
        }
        return widgetDao;
      }
    }
  }

  @Override
  public GalleryImageDao getImageDao() {
    // Same pattern; the field imageDao holds a GalleryImageDao.
    if (imageDao != null) {
      return imageDao;
    } else {
      synchronized(this) {
        if(imageDao == null) {
          imageDao = new GalleryImageDaoImpl(this);
        }
        return imageDao;
      }
    }
  }
}
