/*
 * Creates and migrates the app's SQLite database of notes, tags (the folds table), tasks and
 * alerts, kept at schema version 17. onCreate builds the current schema by running the same helper
 * routines that the later upgrade steps call, so fresh and upgraded databases get the same default
 * tags, triggers and fold_views view. onUpgrade walks one version at a time through a chain of
 * branches, each moving a local counter forward; failures in the branches below version 9 drop
 * tables and rebuild through onCreate. Two lazily created singletons exist, one per storage area,
 * and the instance's mContext supplies localized tag names and note conversion.
 */
package com.example.android.notepad.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.example.android.notepad.compat.NoteSnapshot;
import com.example.android.notepad.compat.NotesDataCompat;
import com.example.android.notepad.log.AppLog;
import com.example.android.notepad.note.NoteElement;
import com.example.android.notepad.util.IoUtils;
import com.example.android.notepad.util.NotesUtils;

/**
 * Open helper whose constructor is private, so every handle comes from getInstance or
 * getDeviceProtectedInstance.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Copies each note's fold uuid into tag_id by matching fold_id to folds._id; a note whose
     * fold_id matches no fold gets a null tag_id because the scalar subquery returns no row. The
     * version-7 step runs it after fold_id has been repaired by SQL_ADD_FOLD_DEFAULT_TA.
     */
    private static final String SQL_UPDATE_NOTESTAGID_FOR_VERSION7 = "update notes set tag_id = (select distinct uuid from folds where _id = fold_id limit 1);";

    /**
     * Raw names of the default to-do tags; updateNoteName looks for rows still carrying these
     * exact strings, and TagData.getDefaultTagName turns them into display names.
     */
    private static final String SYS_DEF_PERSONAL = "sys-def-personal";
    private static final String SYS_DEF_WORK = "sys-def-work";

    /**
     * Only drops fold_views; createFoldViews pairs it with CREATE_VIEWS_VERSION7, whose CREATE
     * VIEW has no IF NOT EXISTS and would fail if the view were still present.
     */
    private static final String CREATE_VIEWS = "drop view if exists fold_views";

    /**
     * Marks every note for sync in the version-7 step; the filter skips rows already at 1, and
     * rows whose dirty is null are also left out because a comparison with null is never true.
     */
    private static final String SQL_UPDATE_GUID_NOTES = "update notes set dirty = 1 where dirty <> 1";
    private static final String SQL_UPDATE_GUID_FOLDS = "update folds set dirty = 1 where dirty <> 1";
    /**
     * Gives white to folds with a null or empty color; the subquery selects the same rows the
     * outer filter would.
     */
    private static final String DEFAULT_UNTAGGED_COLOR_WHERE =
            "update folds set color = '#FFFFFFFF' where _id in (select _id from folds where color is null or color = '');";

    /**
     * Deletes folds of type 0 or 1; in the version-7 step it runs before insertDefaultTags adds
     * the new default tags.
     */
    private static final String SQL_DELETE_UPDATE_OLD_DATA = "delete from folds where type = 0 or type = 1";

    /**
     * Name of the single delete trigger created by the version-7 and version-9 SQL;
     * recreateTagTriggers drops it and installs the three separately named triggers below.
     */
    private static final String TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG = "TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG";

    private static final String TRIGGER_UPDATE_TASKS_FOLDERID_AFTER_DELETE_TAG = "TRIGGER_UPDATE_TASKS_FOLDERID_AFTER_DELETE_TAG";

    private static final String TRIGGER_UPDATE_NOTES_UUID_AFTER_DELETE_TAG = "TRIGGER_UPDATE_NOTES_UUID_AFTER_DELETE_TAG";

    private static final String TRIGGER_UPDATE_NOTES_FOLDERID_AFTER_DELETE_TAG = "TRIGGER_UPDATE_NOTES_FOLDERID_AFTER_DELETE_TAG";

    /**
     * Log tag shared by every message in this helper.
     */
    private static final String NOTEPAD_TAG = "NotePadProvider";

    private static final String TABLE_NAME = "notes";

    /**
     * Name of the untagged fold; the triggers and SQL_ADD_FOLD_DEFAULT_TA look that row up by this
     * exact name, so if no fold carries it their subqueries yield null. insertDefaultTag also keys
     * the forced _id 1 on it.
     */
    private static final String SYS_DEF_UNTAGGED = "sys-def-Untagged";

    private static final String TABLE_NAME_FOLDS = "folds";
    private static final String TABLE_NAME_TASKS = "tasks_table";
    /**
     * Fixed uuids written into folds.uuid for the five default tags; being constants, each default
     * tag gets the same uuid in every database.
     */
    private static final String DEFAULT_UNTAGGED_COLOR_ORDER = "03141cec$4dc2$4fc7$b312$b7f83bf79db3";
    private static final String DEFAULT_TAG_NAME_LIFE = "226342d6$bda0$4c9b$87db$aa068e0b9dab";
    private static final String DEFAULT_TAG_NAME_PERSONAL = "3d2ec7d5$c4ae$40bd$a9e2$abe3de3f6b10";
    private static final String DEFAULT_TAG_NAME_TRAVEL = "49c5f8ca$ee1b$4374$ac42$ea16de8817ea";
    private static final String DEFAULT_TAG_NAME_WORK = "18eb4e01$5bfd$42fd$8af5$3a6387aaa7f4";

    private static final String SYS_DEF_SHOPPING = "sys-def-shopping";
    /**
     * Fixed uuids for the three to-do tags of type 3; updateTagName finds its row by these values.
     */
    private static final String DEFAULT_TAG_NAME_PERSONAL_UUID2 = "d91be1f5$933b$4638$b742$bd06c36ea684";
    private static final String DEFAULT_TAG_NAME_WORK_UUID2 = "a4009dae$a78d$4da5$96d8$81397e57ea53";

    private static final String DEFAULT_TAG_NAME_SHOPPING_UUID = "d6bb6e6b$a66f$446f$85a8$0e0d635d8052";
    /**
     * Color strings stored as text in folds.color for the default tags;
     * DEFAULT_UNTAGGED_COLOR_WHERE uses the same white literal.
     */
    private static final String DEFAULT_COLOR_UNTAGGED = "#FFFFFFFF";
    private static final String DEFAULT_COLOR_LIFE = "#ff2ed19f";
    private static final String DEFAULT_COLOR_TRAVEL = "#fffdb126";
    private static final String DEFAULT_COLOR_PERSONAL = "#ff3ed8ff";
    private static final String DEFAULT_COLOR_WORK = "#ffff5848";

    /**
     * File name opened by both singletons, each inside its own context's storage.
     */
    private static final String DATABASE_NAME = "note_pad.db";

    /**
     * Current schema version. The last else branch of onUpgrade handles any version from 16 upward
     * and jumps straight here, so raising this number without adding a branch would only rerun
     * updateNoteHtmlContent.
     */
    private static final int DATABASE_VERSION = 17;

    /**
     * Full notes schema for new databases; the ALTER statements of the upgrade steps add the same
     * columns so both paths end with the same set of columns. fold_id defaults to 1, the _id that
     * insertDefaultTag forces onto the untagged fold.
     */
    private static final String DB_CREATE_NOTES = "CREATE TABLE IF NOT EXISTS notes " +
            "(_id INTEGER PRIMARY KEY," +
            "title TEXT," +
            "content TEXT," +
            "created INTEGER," +
            "modified INTEGER," +
            "favorite INTEGER," +
            "has_attachment INTEGER," +
            "prefix_uuid TEXT," +
            "remind_id TEXT," +
            "need_reminded INTEGER," +
            "fold_id INTEGER DEFAULT 1," +
            "tag_id TEXT," +
            "dirty INTEGER DEFAULT 1," +
            "unstructure TEXT," +
            "first_attach_name TEXT," +
            "is_lunar INTEGER DEFAULT 0," +
            "html_content TEXT," +
            "delete_flag INTEGER DEFAULT 0," +
            "extend_fields TEXT," +
            "has_todo INTEGER DEFAULT 0," +
            "guid TEXT," +
            "unstruct_uuid TEXT," +
            "data1 TEXT," +
            "data2 TEXT," +
            "data3 TEXT," +
            "data4 TEXT," +
            "data5 TEXT," +
            "data6 TEXT," +
            "data7 TEXT," +
            "data8 TEXT," +
            "data9 TEXT," +
            "data10 TEXT);";

    /**
     * Full folds schema. user_order defaults to Integer.MAX_VALUE, 2147483647, which
     * fixFoldsMaxValue and queryMaxUserOrder treat as an order not yet assigned.
     */
    private static final String DB_CREATE_FOLDS = "CREATE TABLE IF NOT EXISTS folds " +
            "(_id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "sort_key TEXT," +
            "create_time INTEGER," +
            "last_update_time INTEGER," +
            "type INTEGER DEFAULT 2," +
            "uuid TEXT," +
            "extend_fields TEXT," +
            "delete_flag INTEGER DEFAULT 0," +
            "color TEXT," +
            "user_order INTEGER DEFAULT 2147483647," +
            "dirty INTEGER DEFAULT 0," +
            "data1 TEXT," +
            "data2 TEXT," +
            "data3 TEXT," +
            "data4 TEXT," +
            "data5 TEXT," +
            "data6 TEXT," +
            "data7 TEXT," +
            "data8 TEXT," +
            "data9 TEXT," +
            "data10 TEXT," +
            "guid TEXT);";

    /**
     * Drop paired with CREATE_TASK_VIEWS_VERSION11_WHERE, whose CREATE VIEW has no IF NOT EXISTS.
     */
    private static final String CREATE_TASK_VIEWS_VERSION11 =
            "drop view if exists fold_views";

    /**
     * Per-fold note count that leaves out notes whose prefix_uuid appears as some
     * tasks_table.notes_id, so notes linked to tasks are not counted.
     */
    private static final String CREATE_TASK_VIEWS_VERSION11_WHERE =
            "CREATE VIEW fold_views AS SELECT *,(SELECT count(*) from " +
                    " notes WHERE notes.fold_id = folds._id AND " +
                    "notes.prefix_uuid NOT IN(SELECT notes_id from tasks_table)) AS number" +
                    " FROM folds;";

    /**
     * Original per-fold count: every note whose fold_id equals the fold's _id, with no task
     * filter.
     */
    private static final String CREATE_VIEWS_VERSION7 =
            "CREATE VIEW fold_views AS SELECT *,(SELECT count(*) from" +
                    "  notes WHERE notes.fold_id = folds._id) AS number" +
                    " FROM folds;";

    /**
     * After a fold row is deleted, moves its notes (matched on tag_id) to the untagged fold's uuid
     * and marks them dirty; if no untagged fold exists, tag_id becomes null.
     */
    private static final String TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG_VERSION7 =
            "create trigger TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG after delete on folds "
                    + "for each row begin update notes set tag_id = "
                    + "(select uuid from folds where name = 'sys-def-Untagged' limit 1),"
                    + "dirty = 1 where tag_id = old.uuid; end";

    /**
     * Same reassignment as the version-7 delete trigger but leaves dirty unchanged.
     */
    private static final String TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG_VERSION9 =
            "create trigger TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG after delete on folds "
                    + "for each row begin update notes set tag_id = (select uuid "
                    + "from folds where name = 'sys-def-Untagged' limit 1) "
                    + "where tag_id = old.uuid; end";

    /**
     * After a fold update, rewrites tag_id and fold_id on notes tagged with the old uuid; dirty
     * becomes 1 only when _id or uuid changed. Example: renaming a fold keeps both, so its notes
     * get the same tag_id and fold_id back and keep their dirty value.
     */
    private static final String TRIGGER_UPDATE_NOTES_AFTER_UPDATE_TAG_VERSION7 =
            "create trigger TRIGGER_UPDATE_NOTES_AFTER_UPDATE_TAG after update on folds "
                    + "for each row begin update notes set tag_id = new.uuid,fold_id=new._id,"
                    + "dirty = case when old._id <> new._id or old.uuid <> new.uuid then 1 "
                    + "else dirty end where tag_id=old.uuid;end";

    /**
     * Tasks table. categories_id is matched to folds._id and notes_id to notes.prefix_uuid by the
     * views and by setTagUuidByCategoriesId. SQLite accepts LONG as a column type name and gives
     * it numeric affinity.
     */
    private static final String DB_CREATE_TASK_TABLES_VERSION10 =
            "CREATE TABLE IF NOT EXISTS tasks_table(" + "_id INTEGER PRIMARY KEY," + "body TEXT "
                    + ",body_size INTEGER " + ",body_truncated INTEGER " + ",categories_id INTEGER "
                    + ",complete INTEGER " + ",date_completed LONG " + ",due_date LONG "
                    + ",importance INTEGER " + ",ordina_date LONG " + ",recurrence_id INTEGER "
                    + ",regenerate INTEGER " + ",reminder_id TEXT " + ",sensitivity INTEGER "
                    + ",start_date LONG " + ",subject TEXT " + ",sub_ordinal_date TEXT "
                    + ",utc_due_date LONG " + ",utc_start_date LONG " + ",notes_id TEXT "
                    + ",parent_id INTEGER " + ",audio_url TEXT " + ",custom_order INTEGER "
                    + ",html_content TEXT " + ",description TEXT " + ",reminder_type INTEGER "
                    + ",reminder_data TEXT " + ",data1 TEXT " + ",data2 TEXT " + ",data3 TEXT "
                    + ",data4 TEXT " + ",data5 TEXT" + ");";

    /**
     * Drop paired with CREATE_VIEWS_VERSION8_WHERE, so the view is rebuilt with the TaskNumber
     * column.
     */
    private static final String CREATE_VIEWS_VERSION8 =
            "drop view if exists fold_views";

    /**
     * Latest fold_views: the task-excluding note count as number, plus TaskNumber, the count of
     * tasks whose categories_id equals the fold's _id. setTagUuidByCategoriesId installs it,
     * replacing the version-11 view.
     */
    private static final String CREATE_VIEWS_VERSION8_WHERE =
            "CREATE VIEW IF NOT EXISTS fold_views AS SELECT *, " +
                    "(SELECT count(*) from " +
                    " notes WHERE notes.fold_id = folds._id " +
                    "AND notes.prefix_uuid NOT IN(SELECT notes_id from tasks_table)) as number, "
                    + "(SELECT count(*) from " +
                    " tasks_table WHERE tasks_table.categories_id = folds._id) AS TaskNumber"
                    + " FROM folds;";

    /**
     * Moves notes to the untagged fold when fold_id is 1, empty, null, or points to no existing
     * fold. Example: a note with fold_id 9 and no fold with _id 9 gets the untagged fold's _id.
     * The untagged row must already exist, otherwise fold_id becomes null.
     */
    private static final String SQL_ADD_FOLD_DEFAULT_TA = "update notes set fold_id = " +
            "(select distinct _id from folds where name = 'sys-def-Untagged' limit 1) where _id" +
            " in (select _id from notes where" +
            " fold_id = 1 or fold_id = '' or fold_id is null or " +
            "fold_id not in (select distinct _id from folds));";

    /**
     * Column additions used only by the version-7 step. SQLite rejects ADD COLUMN for a column
     * that already exists, so running that step on a table that already has one of these columns
     * throws and sends it to the rebuild path.
     */
    private static final String SQL_ADD_TAGID_FLAG = "ALTER TABLE notes ADD COLUMN tag_id TEXT;";

    private static final String SQL_ADD_TAGS_EXTEND_FIELDS_V7 = "ALTER TABLE folds ADD COLUMN extend_fields TEXT;";

    private static final String SQL_ADD_TAGS_DELETE_FLAG = "ALTER TABLE folds ADD COLUMN delete_flag INTEGER DEFAULT 0;";

    private static final String SQL_ADD_TAGS_COLOR = "ALTER TABLE folds ADD COLUMN color TEXT;";

    /**
     * Concatenation yields the same 2147483647 default that DB_CREATE_FOLDS declares.
     */
    private static final String SQL_ADD_TAGS_USERORDER = "ALTER TABLE folds ADD COLUMN user_order INTEGER DEFAULT " + Integer.MAX_VALUE;

    private static final String SQL_ADD_TAGS_GUID = "ALTER TABLE folds ADD COLUMN guid TEXT;";

    private static final String SQL_ADD_TAGS_DATA1 = "ALTER TABLE folds ADD COLUMN data1 TEXT;";

    private static final String SQL_ADD_TAGS_DATA2 = "ALTER TABLE folds ADD COLUMN data2 TEXT;";

    private static final String SQL_ADD_TAGS_DATA3 = "ALTER TABLE folds ADD COLUMN data3 TEXT;";

    private static final String SQL_ADD_TAGS_DATA4 = "ALTER TABLE folds ADD COLUMN data4 TEXT;";

    private static final String SQL_ADD_TAGS_DATA5 = "ALTER TABLE folds ADD COLUMN data5 TEXT;";

    private static final String SQL_ADD_TAGS_DATA6 = "ALTER TABLE folds ADD COLUMN data6 TEXT;";

    private static final String SQL_ADD_TAGS_DATA7 = "ALTER TABLE folds ADD COLUMN data7 TEXT;";

    private static final String SQL_ADD_TAGS_DATA8 = "ALTER TABLE folds ADD COLUMN data8 TEXT;";

    private static final String SQL_ADD_TAGS_DATA9 = "ALTER TABLE folds ADD COLUMN data9 TEXT;";

    private static final String SQL_ADD_TAGS_DATA10 = "ALTER TABLE folds ADD COLUMN data10 TEXT;";

    /**
     * Notes column additions for the version-7 step; together with SQL_ADD_TAGID_FLAG and the
     * earlier steps they bring an old notes table to the columns of DB_CREATE_NOTES.
     */
    private static final String SQL_ADD_UNSTRUSTURE_FLAG = "ALTER TABLE notes ADD COLUMN unstructure TEXT;";

    private static final String SQL_ADD_NOTES_DELETE_FLAG = "ALTER TABLE notes ADD COLUMN delete_flag INTEGER DEFAULT 0;";

    private static final String SQL_ADD_TODO_FLAG = "ALTER TABLE notes ADD COLUMN has_todo INTEGER DEFAULT 0;";

    private static final String SQL_ADD_NOTES_GUID = "ALTER TABLE notes ADD COLUMN guid TEXT;";

    private static final String SQL_ADD_NOTES_UNSTRUCT_UUID = "ALTER TABLE notes ADD COLUMN unstruct_uuid TEXT;";

    private static final String SQL_ADD_NOTES_DATA1 = "ALTER TABLE notes ADD COLUMN data1 TEXT;";

    private static final String SQL_ADD_NOTES_DATA2 = "ALTER TABLE notes ADD COLUMN data2 TEXT;";

    private static final String SQL_ADD_NOTES_DATA3 = "ALTER TABLE notes ADD COLUMN data3 TEXT;";

    private static final String SQL_ADD_NOTES_DATA4 = "ALTER TABLE notes ADD COLUMN data4 TEXT;";

    private static final String SQL_ADD_NOTES_DATA5 = "ALTER TABLE notes ADD COLUMN data5 TEXT;";

    private static final String SQL_ADD_NOTES_DATA6 = "ALTER TABLE notes ADD COLUMN data6 TEXT;";

    private static final String SQL_ADD_NOTES_DATA7 = "ALTER TABLE notes ADD COLUMN data7 TEXT;";

    private static final String SQL_ADD_NOTES_DATA8 = "ALTER TABLE notes ADD COLUMN data8 TEXT;";

    private static final String SQL_ADD_NOTES_DATA9 = "ALTER TABLE notes ADD COLUMN data9 TEXT;";

    private static final String SQL_ADD_NOTES_DATA10 = "ALTER TABLE notes ADD COLUMN data10 TEXT;";

    private static final String SQL_ADD_NOTES_FIRST_ATTACH_NAME = "ALTER TABLE notes ADD COLUMN first_attach_name TEXT;";

    private static final String SQL_ADP_NOTES_IS_LUNAR = "ALTER TABLE notes ADD COLUMN is_lunar INTEGER DEFAULT 0;";

    private static final String SQL_ADP_HTML_CONTENT = "ALTER TABLE notes ADD COLUMN html_content TEXT;";

    private static final String SQL_ADP_EXTEND_FIELDS_V7 = "ALTER TABLE notes ADD COLUMN extend_fields TEXT;";

    /**
     * Renames the old notes table out of the way so the version-3 step can create a fresh notes
     * table and copy rows across with migrateTempNotes; TEMP_NODE_DATA must name the same table.
     */
    private static final String SQL_ADP_NOTES_UUID = "ALTER TABLE notes RENAME TO __temp__notes_";

    private static final String TEMP_NODE_DATA = "__temp__notes_";

    /**
     * Used by every rebuild path before onCreate, whose CREATE TABLE IF NOT EXISTS would otherwise
     * keep the old notes table.
     */
    private static final String SQL_DROP_TABLE = "DROP TABLE IF EXISTS notes";

    private static final String SQL_ADP_NOTES_REMIND_ID = "ALTER TABLE notes ADD COLUMN remind_id TEXT ";

    /**
     * Backfills need_reminded to 1 for notes with a non-null, non-empty remind_id; runs right
     * after that column is added with default 0.
     */
    private static final String SQL_ADP_NOTES_REMIND_HINT = "UPDATE notes SET need_reminded = 1 WHERE remind_id IS NOT NULL AND remind_id <> \"\"";

    private static final String SQL_ADP_NOTES_NEED_REMINDED = "ALTER TABLE notes ADD COLUMN need_reminded INTEGER DEFAULT 0";

    /**
     * Added without a default, unlike the fold_id DEFAULT 1 of DB_CREATE_NOTES; the version-7 step
     * later points null or dangling fold_id values at the untagged fold. SQL_ADD_FOLD_DIRTY
     * likewise defaults dirty to 0 where new tables default it to 1.
     */
    private static final String SQL_ADD_FOLD_FOLD_ID = "ALTER TABLE notes ADD COLUMN fold_id INTEGER;";

    private static final String SQL_ADD_FOLD_DIRTY = "ALTER TABLE notes ADD COLUMN dirty INTEGER DEFAULT 0;";

    /**
     * Early folds schema for the version-5 step; the version-7 step adds the remaining columns
     * with ALTER.
     */
    private static final String SQL_CREATE_FOLD_TABLE = "CREATE TABLE IF NOT EXISTS folds " +
            "(_id INTEGER PRIMARY KEY," +
            "name TEXT," +
            "sort_key TEXT," +
            "create_time INTEGER," +
            "last_update_time INTEGER," +
            "type INTEGER," +
            "uuid TEXT," +
            "dirty INTEGER DEFAULT 0);";

    /**
     * Drop paired with VIEW_STATEMENT in the version-5 step.
     */
    private static final String SQL_DROP_VIEWS = "DROP VIEW IF EXISTS fold_views;";

    /**
     * Version-5 view: fold _id 1 counts all notes, _id 2 counts notes with favorite = 1, and any
     * other fold counts notes whose fold_id equals its _id. Example: fold 3 holding two notes
     * shows number 2.
     */
    private static final String VIEW_STATEMENT =
            "CREATE VIEW fold_views AS SELECT t1.*, CASE t1._id WHEN 1 THEN "
                    + "(SELECT COUNT(*) FROM notes)WHEN 2 THEN (SELECT COUNT(*) FROM notes "
                    + "WHERE favorite = 1 )ELSE (SELECT COUNT(*) FROM notes t2 "
                    + "WHERE t1._id = t2.fold_id) END " + " AS number FROM folds t1;";

    private static final String CLOSED_CURSOR = "cursor closed ERROR : ";

    /**
     * Logged when an upgrade helper receives a null database handle.
     */
    private static final String TABLE_NOT_NULL = "intent to database upgrade while db is null";

    /**
     * Logged when a query returns null or has no first row, after which the caller returns early.
     */
    private static final String CURSOR_NULL = "beginDataBaseUpgrade: gain null cursor or cursor move to first fail!";
    private static final String UPGRADE_TO = "Upgrading database from ";
    /**
     * One cached helper per storage area; both are created lazily inside synchronized factories so
     * concurrent first calls share one instance.
     */
    private static DatabaseHelper instance = null;
    private static DatabaseHelper deviceProtectedInstance = null;
    /**
     * Context the helper was built with; supplies localized tag names and the context for note
     * conversion and image attachment.
     */
    private Context mContext = null;

    /**
     * Opens note_pad.db at DATABASE_VERSION with a custom database error handler; reachable only
     * through the two factories.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION, new com.huawei.android.notepad.database.DbErrorHandler());
        mContext = context;
    }

    /**
     * get instance.
     *
     * @param context The context of database
     * @return Database
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Only the first caller's context is kept; later calls get the same instance whatever
        // context they pass.
        if (null == instance) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * get protected instance．
     *
     * @param context The context of database
     * @return Database
     */
    public static synchronized DatabaseHelper getDeviceProtectedInstance(Context context) {
        // Builds its helper on the device-protected storage context, so this database is a
        // separate file from the one behind getInstance and can be opened before the user unlocks
        // the device.
        if (null == deviceProtectedInstance) {
            deviceProtectedInstance = new DatabaseHelper(context.createDeviceProtectedStorageContext());
        }
        return deviceProtectedInstance;
    }

    /**
     * Builds the current schema in steps whose order matters: tables first, then default tags,
     * triggers, views, the tasks table and its columns, alerts, to-do tags, task tag uuids, the
     * final trigger set and the attachment rewrite. A failure creating notes or folds is only
     * logged, and the later steps still run.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        final String logInfo = "DatabaseHelper--onCreate";
        AppLog.info(NOTEPAD_TAG, logInfo);
        // Only table creation is guarded here; exceptions thrown by the later steps are not caught
        // in this method.
        try {
            db.execSQL(DB_CREATE_FOLDS);
            db.execSQL(DB_CREATE_NOTES);
        } catch (SQLiteException exception) {
            AppLog.error(NOTEPAD_TAG, "create table exception" + exception.getMessage());
        }
        insertDefaultTags(db);
        // V8 installs the version-7 delete and update triggers; V9 then drops the delete trigger
        // and replaces it with the variant that leaves dirty alone.
        createTagTriggersV8(db);
        createTagTriggersV9(db);
        // 创建视图
        createFoldViews(db);
        // The tasks table must exist before upgradeTasksTableV11 adds its columns and before the
        // views that count tasks are created.
        db.execSQL(DB_CREATE_TASK_TABLES_VERSION10);
        upgradeTasksTableV11(db);
        upgradeTasksTableV12(db);
        createAlertsTable(db);
        // On a fresh database no type-3 fold exists yet, so this inserts the three to-do tags;
        // updateNoteHtmlContent calls it again and then takes the rename branch instead.
        addTodoDefaultTags(db);
        setTagUuidByCategoriesId(db);
        // Drops the combined delete trigger installed by V9 and replaces it with three narrower
        // triggers; the update trigger from V8 stays.
        recreateTagTriggers(db);
        updateNoteHtmlContent(db);
    }

    /**
     * The drop must come first because CREATE_VIEWS_VERSION7 has no IF NOT EXISTS.
     */
    private static void createFoldViews(SQLiteDatabase db) {
        db.execSQL(CREATE_VIEWS);
        db.execSQL(CREATE_VIEWS_VERSION7);
        final String logInfo = "update fold_views success";
        AppLog.info(NOTEPAD_TAG, logInfo);
    }

    /**
     * Inserts the five default tags with user_order 1 to 5; only the untagged one also gets _id 1.
     */
    private static void insertDefaultTags(SQLiteDatabase db) {
        insertDefaultTag(db, "sys-def-Untagged", DEFAULT_COLOR_UNTAGGED, 1, DEFAULT_UNTAGGED_COLOR_ORDER);
        insertDefaultTag(db, "sys-def-work", DEFAULT_COLOR_WORK, 2, DEFAULT_TAG_NAME_WORK);
        insertDefaultTag(db, "sys-def-life", DEFAULT_COLOR_LIFE, 3, DEFAULT_TAG_NAME_LIFE);
        insertDefaultTag(db, "sys-def-personal", DEFAULT_COLOR_PERSONAL, 4, DEFAULT_TAG_NAME_PERSONAL);
        insertDefaultTag(db, "sys-def-travel", DEFAULT_COLOR_TRAVEL, 5, DEFAULT_TAG_NAME_TRAVEL);
    }

    /**
     * Decides by type alone: if any fold of type 3 exists, no to-do tag is inserted and the
     * existing ones are renamed instead. Inserted tags get user_order 6, 7 and 8 and data1 "1",
     * following the default tags' orders 1 to 5.
     */
    private void addTodoDefaultTags(SQLiteDatabase db) {
        if (!NotesUtils.rowExists(db, TABLE_NAME_FOLDS, "_id",
                " type = ?", new String[] {"3"})) {
            final String logInfo = "add Todo Default tags";
            AppLog.info(NOTEPAD_TAG, logInfo);
            insertTag(db, TagData.getDefaultTagName(mContext, SYS_DEF_SHOPPING), 6, DEFAULT_TAG_NAME_SHOPPING_UUID,
                    "1");
            insertTag(db, TagData.getDefaultTagName(mContext, SYS_DEF_PERSONAL), 7, DEFAULT_TAG_NAME_PERSONAL_UUID2,
                    "1");
            insertTag(db, TagData.getDefaultTagName(mContext, SYS_DEF_WORK), 8, DEFAULT_TAG_NAME_WORK_UUID2, "1");
        } else {
            // 当数据库已存在待办标签时，更新名字和uuid
            updateNoteName(db);
        }
    }

    /**
     * Inserts one type-3 tag; SQLiteDatabase.insert reports failure as -1 rather than throwing, so
     * a failed insert is only logged.
     */
    private static void insertTag(SQLiteDatabase db, String tagDefaultName, int userOrder, String tagUuid,
                                  String data1) {
        final TagData tagData = new TagData(tagDefaultName);
        tagData.setType(3);
        tagData.setUserOrder(userOrder);
        tagData.setUuid(tagUuid);
        tagData.setData1(data1);
        final long longResult = db.insert(TABLE_NAME_FOLDS, null, tagData.toContentValues());
        if (longResult != -1) {
            final String logInfo = "insert tag " + tagDefaultName + " success ,id = " + longResult;
            AppLog.info(NOTEPAD_TAG, logInfo);
        } else {
            final String lonIngError = "insert tag " + tagDefaultName + " failed for som error occured";
            AppLog.error(NOTEPAD_TAG, lonIngError);
        }
    }

    /**
     * Each check matches a raw default name in folds.name, but updateTagName finds its row by the
     * fixed uuid, so the row checked and the row renamed can differ; when no name matches, that
     * tag is left as it is.
     */
    private void updateNoteName(SQLiteDatabase db) {
        if (NotesUtils.rowExists(db, TABLE_NAME_FOLDS, "_id", " name = ?",
                new String[] {SYS_DEF_SHOPPING})) {
            final String logInfo = "update DEFAULT_TAG_NAME_SHOPPING.";
            AppLog.info(NOTEPAD_TAG, logInfo);
            updateTagName(db, TagData.getDefaultTagName(mContext, SYS_DEF_SHOPPING), DEFAULT_TAG_NAME_SHOPPING_UUID);
        }
        if (NotesUtils.rowExists(db, TABLE_NAME_FOLDS, "_id", " name = ?",
                new String[] {SYS_DEF_PERSONAL})) {
            final String logInfo = "update DEFAULT_TAG_NAME_PERSONAL.";
            AppLog.info(NOTEPAD_TAG, logInfo);
            updateTagName(db, TagData.getDefaultTagName(mContext, SYS_DEF_PERSONAL), DEFAULT_TAG_NAME_PERSONAL_UUID2);
        }
        if (NotesUtils.rowExists(db, TABLE_NAME_FOLDS, "_id", " name = ?",
                new String[] {SYS_DEF_WORK})) {
            final String logInfo = "update DEFAULT_TAG_NAME_WORK.";
            AppLog.info(NOTEPAD_TAG, logInfo);
            updateTagName(db, TagData.getDefaultTagName(mContext, SYS_DEF_WORK), DEFAULT_TAG_NAME_WORK_UUID2);
        }
    }

    /**
     * Renames the fold with the given uuid, marks it dirty with a fresh last_update_time and sets
     * data1 to "1"; no row changes when the uuid is absent.
     */
    private static void updateTagName(SQLiteDatabase db, String tagDefaultName, String shoppingUuid) {
        ContentValues tagValues = new ContentValues();
        tagValues.put("name", tagDefaultName);
        tagValues.put("last_update_time", System.currentTimeMillis());
        tagValues.put("dirty", 1);
        tagValues.put("data1", "1");
        db.update(TABLE_NAME_FOLDS, tagValues, "uuid = ? ", new String[] {shoppingUuid});
    }

    /**
     * The suffix test gives only the untagged tag _id 1, matching notes.fold_id DEFAULT 1; if a
     * fold already holds _id 1 the insert fails and returns -1, which is logged.
     */
    private static void insertDefaultTag(SQLiteDatabase db, String tagName, String tagColor, int userOrder, String uuid) {
        final ContentValues tagValues = TagData.createContentValues(tagName, tagColor, userOrder);
        if (tagName.endsWith(SYS_DEF_UNTAGGED)) {
            tagValues.put("_id", 1L);
        }
        tagValues.put("uuid", uuid);
        final long longResult = db.insert(TABLE_NAME_FOLDS, null, tagValues);
        if (longResult != -1) {
            final String logInfo = "insert success ,id = " + longResult;
            AppLog.debug(NOTEPAD_TAG, logInfo);
        } else {
            final String lonIngError = "insert tag failed for som error occured";
            AppLog.error(NOTEPAD_TAG, lonIngError);
        }
    }

    /**
     * Each statement sits in its own try so one failure does not skip the rest. The delete-trigger
     * create has no drop before it, so when that trigger already exists the create fails, is
     * logged, and the existing trigger stays.
     */
    private static void createTagTriggersV8(SQLiteDatabase db) {
        try {
            db.execSQL("drop trigger IF EXISTS TRIGGER_UPDATE_NOTES_AFTER_UPDATE_TAG");
        } catch (SQLException e) {
            AppLog.error(NOTEPAD_TAG, "createTriggerForVersion8 drop trigger fail");
        }
        try {
            db.execSQL(TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG_VERSION7);
        } catch (SQLException e) {
            AppLog.error(NOTEPAD_TAG, "createTriggerForVersion8 update after delete fail");
        }
        try {
            db.execSQL(TRIGGER_UPDATE_NOTES_AFTER_UPDATE_TAG_VERSION7);
        } catch (SQLException e) {
            AppLog.error(NOTEPAD_TAG, "createTriggerForVersion8 update after update");
        }
        AppLog.info(NOTEPAD_TAG, "createTriggerForVersion8 success");
    }

    /**
     * Drops and recreates the delete trigger so notes moved to the untagged fold keep their dirty
     * value.
     */
    private static void createTagTriggersV9(SQLiteDatabase db) {
        try {
            db.execSQL("drop trigger IF EXISTS TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG");
        } catch (SQLException e) {
            AppLog.error(NOTEPAD_TAG, "createTriggerForVersion9 drop trigger fail");
        }
        try {
            db.execSQL(TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG_VERSION9);
        } catch (SQLException e) {
            AppLog.error(NOTEPAD_TAG, "createTriggerForVersion9 update after delete");
        }
        AppLog.info(NOTEPAD_TAG, "createTriggerForVersion9 success");
    }

    /**
     * Each pass runs the first branch whose threshold exceeds the current version and moves the
     * counter forward. Example from version 12: the alerts table gives 13, the fold order fix and
     * to-do tags give 14, task tag uuids give 15, triggers give 16, the attachment rewrite gives
     * 17, and the loop stops. Bounding by DATABASE_VERSION as well as newVersion stops the loop
     * even if newVersion is larger.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        final String logInfo = "Upgrading database from " + oldVersion + " to "
                + newVersion + ", we'll try our best to retain the old data";
        AppLog.warn(NOTEPAD_TAG, logInfo);
        int tempOldVersion = oldVersion;
        // Steps up to version 13 end the upgrade when they fail; later steps go on regardless.
        while (tempOldVersion < newVersion && tempOldVersion < DATABASE_VERSION) {
            // Snapshot for the branch tests and log text, since tempOldVersion is reassigned
            // inside the branch.
            int version = tempOldVersion;
            if (version < 3) {
                final String message = UPGRADE_TO + version + " to 3";
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // Rename and recreate leave the new notes table with only its eight original
                    // columns; later steps add the rest.
                    db.execSQL(SQL_ADP_NOTES_UUID);
                    db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY,title TEXT,content TEXT,"
                            + "created INTEGER,modified INTEGER,favorite INTEGER,has_attachment INTEGER,"
                            + "prefix_uuid TEXT);");
                    migrateTempNotes(db);
                    tempOldVersion = 3;
                } catch (SQLException exception) {
                    // On failure the notes table is dropped and onCreate builds the full current
                    // schema, so the loop ends with break rather than running the remaining steps.
                    AppLog.error(NOTEPAD_TAG, "onupgrade rename fail");
                    db.execSQL(SQL_DROP_TABLE);
                    onCreate(db);
                    break;
                }
            } else if (version < 4) {
                final String message = UPGRADE_TO + version + " to 4";
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    db.execSQL(SQL_ADP_NOTES_REMIND_ID);
                    tempOldVersion = 4;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "onupgrade add fail");
                    db.execSQL(SQL_DROP_TABLE);
                    onCreate(db);
                    break;
                }
            } else if (version < 5) {
                final String message = UPGRADE_TO + version + " to 5";
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    if (null == db) {
                        AppLog.info(NOTEPAD_TAG, TABLE_NOT_NULL);
                    } else {
                        db.execSQL(SQL_ADD_FOLD_FOLD_ID);
                        db.execSQL(SQL_ADD_FOLD_DIRTY);
                        db.execSQL(SQL_CREATE_FOLD_TABLE);
                        // Inserts two initial fold rows built by BaseTagData from the context,
                        // then replaces the view with the per-_id counts of VIEW_STATEMENT.
                        final ContentValues defaultValues = BaseTagData.createDefaultTaskList(mContext);
                        final ContentValues favoriteValues = BaseTagData.createFavoritesTaskList(mContext);
                        db.insert(TABLE_NAME_FOLDS, null, defaultValues);
                        db.insert(TABLE_NAME_FOLDS, null, favoriteValues);
                        db.execSQL(SQL_DROP_VIEWS);
                        db.execSQL(VIEW_STATEMENT);
                    }
                    tempOldVersion = 5;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion5 fail");
                    // This rebuild also drops folds, since the step may have created it halfway.
                    db.execSQL(SQL_DROP_TABLE);
                    db.execSQL("DROP TABLE IF EXISTS folds");
                    onCreate(db);
                    break;
                }
            } else if (version < 6) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.debug(NOTEPAD_TAG, message);
                try {
                    // The column must be added before the backfill that reads remind_id and writes
                    // need_reminded.
                    db.execSQL(SQL_ADP_NOTES_NEED_REMINDED);
                    db.execSQL(SQL_ADP_NOTES_REMIND_HINT);
                    tempOldVersion = 6;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "upgrade add or update fail");
                    db.execSQL(SQL_DROP_TABLE);
                    onCreate(db);
                    break;
                }
            } else if (version < 7) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // Any ADD COLUMN here fails if the column already exists, which sends the
                    // whole step to the drop-and-rebuild path below.
                    db.execSQL(SQL_ADD_TAGS_EXTEND_FIELDS_V7);
                    db.execSQL(SQL_ADD_TAGS_DELETE_FLAG);
                    db.execSQL(SQL_ADD_TAGS_COLOR);
                    db.execSQL(SQL_ADD_TAGS_USERORDER);
                    db.execSQL(SQL_ADD_TAGS_DATA1);
                    db.execSQL(SQL_ADD_TAGS_DATA2);
                    db.execSQL(SQL_ADD_TAGS_DATA3);
                    db.execSQL(SQL_ADD_TAGS_DATA4);
                    db.execSQL(SQL_ADD_TAGS_DATA5);
                    db.execSQL(SQL_ADD_TAGS_DATA6);
                    db.execSQL(SQL_ADD_TAGS_DATA7);
                    db.execSQL(SQL_ADD_TAGS_DATA8);
                    db.execSQL(SQL_ADD_TAGS_DATA9);
                    db.execSQL(SQL_ADD_TAGS_DATA10);
                    db.execSQL(SQL_ADD_TAGS_GUID);

                    AppLog.info(NOTEPAD_TAG, "alter table folds success added 14 new fields");

                    db.execSQL(SQL_ADD_UNSTRUSTURE_FLAG);
                    db.execSQL(SQL_ADD_NOTES_FIRST_ATTACH_NAME);
                    db.execSQL(SQL_ADP_NOTES_IS_LUNAR);
                    db.execSQL(SQL_ADP_HTML_CONTENT);
                    db.execSQL(SQL_ADD_NOTES_DELETE_FLAG);
                    db.execSQL(SQL_ADP_EXTEND_FIELDS_V7);
                    db.execSQL(SQL_ADD_TODO_FLAG);
                    db.execSQL(SQL_ADD_TAGID_FLAG);
                    db.execSQL(SQL_ADD_NOTES_GUID);
                    db.execSQL(SQL_ADD_NOTES_UNSTRUCT_UUID);
                    db.execSQL(SQL_ADD_NOTES_DATA1);
                    db.execSQL(SQL_ADD_NOTES_DATA2);
                    db.execSQL(SQL_ADD_NOTES_DATA3);
                    db.execSQL(SQL_ADD_NOTES_DATA4);
                    db.execSQL(SQL_ADD_NOTES_DATA5);
                    db.execSQL(SQL_ADD_NOTES_DATA6);
                    db.execSQL(SQL_ADD_NOTES_DATA7);
                    db.execSQL(SQL_ADD_NOTES_DATA8);
                    db.execSQL(SQL_ADD_NOTES_DATA9);
                    db.execSQL(SQL_ADD_NOTES_DATA10);

                    AppLog.info(NOTEPAD_TAG, "alter table notes success added 19 new fields");
                    // Order in this step matters: old folds go, default tags are inserted, then
                    // notes are re-pointed to folds by name and by uuid, so the untagged row must
                    // exist before SQL_ADD_FOLD_DEFAULT_TA runs.
                    db.execSQL(SQL_DELETE_UPDATE_OLD_DATA);
                    AppLog.info(NOTEPAD_TAG, "delete favorite and notepad folds success ");
                    db.execSQL("update folds set user_order = 1 where type = 0");
                    AppLog.info(NOTEPAD_TAG, "update field Notepad user_order to 1");

                    insertDefaultTags(db);
                    db.execSQL(SQL_ADD_FOLD_DEFAULT_TA);
                    final String logStringDefault = "UPDATE_NOTES_FOR_VERSION7 success," +
                            "sql =" + SQL_ADD_FOLD_DEFAULT_TA;
                    AppLog.info(NOTEPAD_TAG, logStringDefault);
                    // Runs after the fold_id repair so tag_id is copied from the fold each note
                    // now points to.
                    db.execSQL(SQL_UPDATE_NOTESTAGID_FOR_VERSION7);
                    final String logStringNoteTag = "SQL_UPDATE_NOTESTAGID_FOR_VERSION7 success," +
                            "sql =" + SQL_UPDATE_NOTESTAGID_FOR_VERSION7;
                    AppLog.info(NOTEPAD_TAG, logStringNoteTag);
                    db.execSQL(DEFAULT_UNTAGGED_COLOR_WHERE);
                    final String logStringUntagged = "update default tag color success";
                    AppLog.info(NOTEPAD_TAG, logStringUntagged);
                    // updateNoteFlags rethrows RuntimeException, which includes SQLException, so a
                    // failure there also reaches this step's rebuild path.
                    updateNoteFlags(db);
                    // Every note and fold is marked dirty after the data rewrite above.
                    db.execSQL(SQL_UPDATE_GUID_NOTES);
                    final String logStringNoteGuid = "update notes dirty to 1";
                    AppLog.info(NOTEPAD_TAG, logStringNoteGuid);
                    db.execSQL(SQL_UPDATE_GUID_FOLDS);
                    final String logStringFoldGuid = "update tags dirty to 1";
                    AppLog.info(NOTEPAD_TAG, logStringFoldGuid);
                    db.execSQL(TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG_VERSION7);
                    // Unlike TRIGGER_UPDATE_NOTES_AFTER_UPDATE_TAG_VERSION7, this variant sets
                    // dirty to 0 when _id and uuid are unchanged; the version-8 step drops it and
                    // installs the one that keeps dirty.
                    db.execSQL("create trigger TRIGGER_UPDATE_NOTES_AFTER_UPDATE_TAG "
                            + "after update on folds for each row begin update notes "
                            + "set tag_id = new.uuid,fold_id=new._id,dirty = "
                            + "case when old._id <> new._id or old.uuid <> new.uuid "
                            + "then 1 else 0 end where tag_id=old.uuid;end");
                    final String message2 = "createTriggerForVersion7 success";
                    AppLog.info(NOTEPAD_TAG, message2);

                    //创建视图
                    createFoldViews(db);

                    tempOldVersion = 7;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion7 fail");
                    db.execSQL(SQL_DROP_TABLE);
                    db.execSQL("DROP TABLE IF EXISTS folds");
                    onCreate(db);
                    break;
                }
            } else if (version < 8) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // createTagTriggersV8 catches SQLException for each statement itself, so the
                    // version advances to 8 even when a trigger statement failed.
                    createTagTriggersV8(db);
                    tempOldVersion = 8;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion8 fail");
                    db.execSQL(SQL_DROP_TABLE);
                    db.execSQL("DROP TABLE IF EXISTS folds");
                    onCreate(db);
                    break;
                }
            } else if (version < 9) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // As with version 8, createTagTriggersV9 handles its own statement failures.
                    createTagTriggersV9(db);
                    tempOldVersion = 9;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion9 fail");
                    break;
                }
            } else if (version < 10) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // IF NOT EXISTS lets this succeed when the tasks table is already present.
                    db.execSQL(DB_CREATE_TASK_TABLES_VERSION10);
                    tempOldVersion = 10;
                }  catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion10 fail");
                    break;
                }
            } else if (version < 11) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // upgradeTasksTableV11 runs its view statements without its own catch, so a
                    // failure there leaves the counter at 10 and breaks out of the loop.
                    upgradeTasksTableV11(db);
                    tempOldVersion = 11;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion11 fail");
                    break;
                }
            } else if (version < 12) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    upgradeTasksTableV12(db);
                    tempOldVersion = 12;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion12 fail");
                    break;
                }
            } else if (version < 13) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // CREATE TABLE IF NOT EXISTS, so running this step on a database that already
                    // has alerts leaves that table intact.
                    createAlertsTable(db);
                    tempOldVersion = 13;
                } catch (SQLException exception) {
                    AppLog.error(NOTEPAD_TAG, "updateToVersion13 fail");
                    break;
                }
            } else if (version < 14) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // Existing type-3 folds still at the unassigned order get real orders first;
                    // then addTodoDefaultTags inserts or renames the three to-do tags.
                    fixFoldsMaxValue(db);
                    addTodoDefaultTags(db);
                } catch (SQLiteException exception) {
                    AppLog.error(NOTEPAD_TAG, "Upgrading database from " + version + " to " + DATABASE_VERSION + " failed ");
                }
                tempOldVersion = 14;
            } else if (version < 15) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // Also adds tasks_table.tag_uuid and installs the view with TaskNumber.
                    setTagUuidByCategoriesId(db);
                } catch (SQLiteException exception) {
                    AppLog.error(NOTEPAD_TAG, "Upgrading database from " + version + " to " + DATABASE_VERSION + " failed ");
                }
                tempOldVersion = 15;
            } else if (version < 16) {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // Swaps the combined delete trigger for the three split triggers.
                    recreateTagTriggers(db);
                } catch (SQLiteException exception) {
                    AppLog.error(NOTEPAD_TAG, "Upgrading database from " + version + " to " + DATABASE_VERSION + " failed ");
                }
                tempOldVersion = 16;
            } else {
                final String message = UPGRADE_TO + version + " to " + DATABASE_VERSION;
                AppLog.info(NOTEPAD_TAG, message);
                try {
                    // updateNoteHtmlContent first runs addTodoDefaultTags again, so databases
                    // reaching this step also get to-do tags inserted or renamed.
                    updateNoteHtmlContent(db);
                } catch (SQLiteException exception) {
                    AppLog.error(NOTEPAD_TAG, "Upgrading database from " + version + " to " + DATABASE_VERSION + " failed ");
                }
                tempOldVersion = DATABASE_VERSION;
            }
        }
    }

    /**
     * Adds three task columns through NotesUtils.addColumnIfMissing, then rebuilds fold_views so
     * note counts exclude notes tied to tasks.
     */
    private static void upgradeTasksTableV11(SQLiteDatabase db) {
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "dirty", "INTEGER");
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "guid", "TEXT");
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "modifiedtime", "LONG");
        final String log = "alter tasks_table folds success added 3 new fields";
        AppLog.info(NOTEPAD_TAG, log);
        // 创建视图
        db.execSQL(CREATE_TASK_VIEWS_VERSION11);
        db.execSQL(CREATE_TASK_VIEWS_VERSION11_WHERE);
        final String logT = "update fold_views success";
        AppLog.info(NOTEPAD_TAG, logT);
    }

    /**
     * Adds three more task columns; unlike the version-11 step it leaves the view alone.
     */
    private static void upgradeTasksTableV12(SQLiteDatabase db) {
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "unstructuuid", "TEXT");
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "unstructdata", "TEXT");
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "reminder_time", "LONG");
        String log = "alter tasks_table folds success added 3 new fields";
        AppLog.info(NOTEPAD_TAG, log);
    }

    /**
     * Despite the variable names, foldsCursor walks tasks_table and notesCursor looks up folds.
     * For each task, the uuid of the fold whose _id equals categories_id is written to tag_uuid,
     * with dirty 1, on every task sharing that notes_id. Example: a task with categories_id 7 and
     * notes_id "n1", with fold 7 holding uuid "u7", sets tag_uuid "u7" on all tasks whose notes_id
     * is "n1".
     */
    private static void setTagUuidByCategoriesId(SQLiteDatabase db) {
        NotesUtils.addColumnIfMissing(db, TABLE_NAME_TASKS, "tag_uuid", "TEXT");
        String logT = "setTagUuidByCategoriesId";
        AppLog.info(NOTEPAD_TAG, logT);
        Cursor foldsCursor = null;
        Cursor notesCursor = null;
        try {
            foldsCursor = db.query(TABLE_NAME_TASKS,
                    new String[] {"categories_id", "notes_id"}, null, null, null, null, null);
            if (foldsCursor != null) {
                while (foldsCursor.moveToNext()) {
                    int foldId = foldsCursor.getInt(0);
                    String log = "foldId = " + foldId;
                    AppLog.info(NOTEPAD_TAG, log);
                    // Each lookup has its own try, so a failing fold query is logged and the walk
                    // goes on to the next task.
                    try {
                        notesCursor = db.query(TABLE_NAME_FOLDS, new String[]{"uuid"}, "_id = ? ",
                                new String[]{String.valueOf(foldId)}, null, null, null);
                        if (notesCursor != null && notesCursor.moveToFirst()) {
                            // A fold with a null or empty uuid, or no fold at all, leaves the
                            // task's tag_uuid unchanged.
                            if (!TextUtils.isEmpty(notesCursor.getString(0))) {
                                ContentValues tagValues = new ContentValues();
                                tagValues.put("tag_uuid", notesCursor.getString(0));
                                tagValues.put("dirty", 1);
                                db.update(TABLE_NAME_TASKS, tagValues, "notes_id = ?",
                                        new String[]{foldsCursor.getString(1)});
                            }
                        }
                    } catch (SQLiteException sqLiteException) {
                        AppLog.error(NOTEPAD_TAG, "query fold occur SQLiteException ");
                    } finally {
                        // Closed every iteration because a new cursor replaces it on the next
                        // pass.
                        if (notesCursor != null) {
                            IoUtils.closeQuietly(notesCursor);
                        }
                    }
                }
            }
        } catch (SQLiteException sqLiteException) {
            AppLog.error(NOTEPAD_TAG, " SQLiteException ");
        } finally {
            if (foldsCursor != null) {
                IoUtils.closeQuietly(foldsCursor);
            }
        }
        // Runs after both cursors are closed and outside the try, so SQL errors here reach the
        // caller; the drop precedes the create so the view with TaskNumber replaces the older one.
        db.execSQL(CREATE_VIEWS_VERSION8);
        db.execSQL(CREATE_VIEWS_VERSION8_WHERE);
        String log = "alter tasks_table folds success added new field tag_uuid and create fold_views";
        AppLog.info(NOTEPAD_TAG, log);
    }

    /**
     * Replaces the single delete trigger with three. Example: deleting fold _id 5 with uuid "u5"
     * sets notes with tag_id "u5" to the untagged uuid, notes with fold_id 5 to the untagged _id,
     * and tasks with categories_id 5 to '0'. None of them touches dirty, and IF NOT EXISTS lets a
     * rerun pass.
     */
    private static void recreateTagTriggers(SQLiteDatabase db) {
        db.execSQL("DROP TRIGGER IF EXISTS " + TRIGGER_UPDATE_NOTES_AFTER_DELETE_TAG);
        db.execSQL("CREATE TRIGGER IF NOT EXISTS " + TRIGGER_UPDATE_NOTES_UUID_AFTER_DELETE_TAG + " AFTER DELETE ON folds FOR " +
                "EACH ROW BEGIN UPDATE notes SET tag_id = " +
                "(SELECT uuid FROM folds WHERE name = '" + SYS_DEF_UNTAGGED + "' LIMIT 1) WHERE tag_id = old.uuid; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS " + TRIGGER_UPDATE_NOTES_FOLDERID_AFTER_DELETE_TAG + " AFTER DELETE ON folds FOR " +
                "EACH ROW BEGIN UPDATE notes SET fold_id = " +
                "(SELECT _id FROM folds WHERE name = '" + SYS_DEF_UNTAGGED + "' LIMIT 1) WHERE fold_id = old._id; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS " + TRIGGER_UPDATE_TASKS_FOLDERID_AFTER_DELETE_TAG + " AFTER DELETE ON folds FOR " +
                "EACH ROW BEGIN UPDATE tasks_table SET categories_id = " +
                "'0' WHERE categories_id = old._id; END");
        final String log = "updateToVersion16 recreate tags tragger of notes and tasks";
        AppLog.info(NOTEPAD_TAG, log);
    }

    /**
     * Ensures the to-do tags first, then for each note with non-null data1 whose first attachment
     * name passes NotesUtils.isValidFileName, attaches the image and writes content and
     * html_content back, marked dirty, matching the row by prefix_uuid.
     */
    private void updateNoteHtmlContent(SQLiteDatabase db) {
        addTodoDefaultTags(db);
        // Shared across rows; every update puts the same three keys, so each row's values
        // overwrite the previous row's.
        ContentValues notesValues = new ContentValues();
        Cursor notesCursor = null;
        try {
            notesCursor = db.query(TABLE_NAME, NoteColumns.NOTE_PROJECTION, "data1 is not null", null, null, null, null);
            if (notesCursor != null) {
                while (notesCursor.moveToNext()) {
                    Noteable noteData = new NoteData(notesCursor);
                    if (NotesUtils.isValidFileName(noteData.getFirstAttachName())) {
                        NotesUtils.attachImageToNote(mContext, noteData);
                        notesValues.put("content", noteData.getContentText());
                        notesValues.put("html_content", noteData.getHtmlContent());
                        // A Boolean in ContentValues is bound as 1 in SQLite, matching the integer
                        // dirty flags used elsewhere.
                        notesValues.put("dirty", true);
                        db.update(TABLE_NAME, notesValues, "prefix_uuid = ?",
                                new String[]{String.valueOf(noteData.getPrefixUuid())});
                    }
                }
            }
        } catch (SQLiteException sqLiteException) {
            AppLog.error(NOTEPAD_TAG, " SQLiteException ");
        } finally {
            if (notesCursor != null) {
                IoUtils.closeQuietly(notesCursor);
            }
        }
    }

    /**
     * Walks every note's content and derives has_todo and first_attach_name, updating a row only
     * when at least one applies. An empty notes table or null cursor returns early after logging.
     * RuntimeExceptions are logged and rethrown so the version-7 step can rebuild; other
     * exceptions are only logged.
     */
    private static void updateNoteFlags(SQLiteDatabase db) {
        int count = 0;
        int firstColumn = 0;
        int secondColumn = 1;

        final String logTable = TABLE_NAME;
        final String queryString = "SELECT _id, content FROM " + logTable;
        Cursor cursor = null;
        cursor = db.rawQuery(queryString, new String[]{});
        // The cursor is closed here because this path returns before the try whose finally closes
        // it.
        if (null == cursor || !cursor.moveToFirst()) {
            try {
                if (null != cursor) {
                    cursor.close();
                }
            } catch (Exception exception) {
                AppLog.error(NOTEPAD_TAG, CLOSED_CURSOR + exception);
            }

            final String log = CURSOR_NULL;
            AppLog.info(NOTEPAD_TAG, log);
            return;
        }
        try {
            do {
                int rowId = cursor.getInt(firstColumn);
                String noteContent = cursor.getString(secondColumn);
                if (TextUtils.isEmpty(noteContent)) {
                    final String log = "row " + rowId + " is empty";
                    AppLog.info(NOTEPAD_TAG, log);
                } else {
                    ContentValues values = new ContentValues();
                    // The marker is the Bullet type's string followed by "|"; finding it anywhere
                    // in the content sets has_todo to "1".
                    if (noteContent.contains(NoteElement.Type.Bullet.toString() + "|")) {
                        values.put("has_todo", "1");
                    }
                    if (noteContent.contains(NoteElement.Type.Attachment.toString()
                            + "|")) {
                        // Only consulted when an Attachment marker is present; a null result
                        // leaves first_attach_name unset.
                        final String firstAttachmentName = extractFirstAttachmentName(noteContent);
                        if (null != firstAttachmentName) {
                            values.put("first_attach_name", firstAttachmentName);
                        }
                    }
                    if (values.size() == 0) {
                        final String log = "no values need to update!";
                        AppLog.info(NOTEPAD_TAG, log);
                        // In a do-while, continue jumps to the moveToNext condition, so the row is
                        // skipped without ending the walk.
                        continue;
                    }
                    final String where = "_id = ? ";
                    final String[] selectionArgs = new String[]{String.valueOf(rowId)};
                    final int affectRows = db.update(TABLE_NAME, values, where, selectionArgs);
                    // _id is the primary key, so a successful update touches exactly one row.
                    if (affectRows == 1) {
                        count++;
                        final String log = "update firstAttachmentName and has_todo field success with "
                                + noteContent;
                        AppLog.info(NOTEPAD_TAG, log);
                    } else {
                        final String log = "update affected rows = "
                                + affectRows + " means something error occured!";
                        AppLog.warn(NOTEPAD_TAG, log);
                    }
                }
            } while (cursor.moveToNext());
            final String log = "update firstAttachmentName and has_todo field count = " + count;
            AppLog.info(NOTEPAD_TAG, log);
        } catch (RuntimeException error) {
            AppLog.errorWithThrowable(NOTEPAD_TAG, error.getMessage(), error);
            throw error;
        } catch (Exception error) {
            AppLog.errorWithThrowable(NOTEPAD_TAG, error.getMessage(), error);
        } finally {
            try {
                cursor.close();
            } catch (Exception exception) {
                AppLog.error(NOTEPAD_TAG, CLOSED_CURSOR + exception);
            }
        }
    }

    /**
     * Splits the content on the literal separator and returns the file-name part of the first
     * Attachment item. Example: an item made of the Attachment prefix, "|" and a path ending
     * "/dir/pic.jpg" returns "pic.jpg"; a path without '/' is returned whole since lastIndexOf
     * gives -1. Returns null for null content or when no item is longer than the prefix.
     */
    private static String extractFirstAttachmentName(String content) {
        if (null == content) {
            return null;
        }
        final String[] items = content.split("<>><><<<");
        // Content made only of separators splits into an empty array, because String.split drops
        // trailing empty strings.
        if (0 == items.length) {
            return null;
        }
        for (int index = 0; index < items.length; index++) {
            if (null != items[index]
                    && items[index].startsWith(NoteElement.Type.Attachment.toString())) {
                final String curPrefix =
                        NoteElement.Type.Attachment.toString() + "|";
                final int prefixLen = curPrefix.length();
                // An item equal to the prefix has nothing after it and is skipped, letting later
                // items be tried.
                if (items[index].length() > prefixLen) {
                    final String attachmentStr = items[index].substring(prefixLen);
                    final int pos = attachmentStr.lastIndexOf('/');
                    return attachmentStr.substring(pos + 1);
                }
            }
        }
        return null;
    }

    /**
     * Copies every row of the renamed old table into the new notes table: columns 2, 1, 3 and 4
     * are read by position into a NoteSnapshot, converted to ContentValues by NotesDataCompat, and
     * inserted; then the old table is dropped. An empty old table returns before the drop, leaving
     * it in place.
     */
    private void migrateTempNotes(SQLiteDatabase db) {
        int count = 0;
        if (null == db) {
            AppLog.info(NOTEPAD_TAG, TABLE_NOT_NULL);
        } else {
            final Context context = mContext;
            final long curTime = System.currentTimeMillis();
            Cursor newCursor = null;
            final String selectCommand = "SELECT * FROM " + TEMP_NODE_DATA;
            newCursor = db.rawQuery(selectCommand, new String[]{});
            if (null == newCursor || !newCursor.moveToFirst()) {
                try {
                    if (null != newCursor) {
                        newCursor.close();
                    }
                } catch (Exception exception) {
                    AppLog.error(NOTEPAD_TAG, CLOSED_CURSOR + exception);
                }
                final String log = CURSOR_NULL;
                AppLog.info(NOTEPAD_TAG, log);
                return;
            }

            do {
                final NoteSnapshot noteSnapshot = new NoteSnapshot(newCursor.getString(2),
                        newCursor.getString(1), newCursor.getLong(3), newCursor.getLong(4));
                final ContentValues values =
                        NotesDataCompat.convertSnapshotToValues(context, noteSnapshot);
                if (null != values) {
                    // The notes table created by the version-3 step has no remind_id column, so
                    // the key is removed before the insert; the next step adds that column.
                    if (values.containsKey("remind_id")) {
                        values.remove("remind_id");
                    }
                    db.insert(TABLE_NAME, null, values);
                    // Counts converted rows; an insert that returns -1 is still counted.
                    count++;
                }
            } while (newCursor.moveToNext());
            try {
                newCursor.close();
            } catch (Exception exception) {
                AppLog.error(NOTEPAD_TAG, CLOSED_CURSOR + exception);
            }
            db.execSQL("DROP TABLE IF EXISTS " + TEMP_NODE_DATA);
            final String log = "upgrade database usage: " + (System.currentTimeMillis() - curTime)
                    + "got data count: " + count;
            AppLog.info(NOTEPAD_TAG, log);
        }
    }

    /**
     * Delegates to SQLiteOpenHelper, whose default implementation throws, so opening a database
     * file with a newer version fails.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * CREATE TABLE IF NOT EXISTS, so both onCreate and the version-13 step can call it. The UNIQUE
     * constraint rejects a second alert with the same alarm_time, type, uuid and event_id; rows
     * with a null uuid never conflict with each other, since SQLite treats nulls as distinct in
     * unique constraints.
     */
    private static void createAlertsTable(SQLiteDatabase db) {
        final String log = "createAlertsTablse";
        AppLog.info(NOTEPAD_TAG, log);
        final String alertTable = "CREATE TABLE IF NOT EXISTS alerts ( _id INTEGER PRIMARY KEY , "
                + "event_id INTEGER NOT NULL ,"
                + "alarm_time INTEGER NOT NULL , state INTEGER NOT NULL DEFAULT 0 , "
                + "type INTEGER NOT NULL DEFAULT 0 , creation_time INTEGER NOT NULL DEFAULT 0 , "
                + "modified_time INTEGER NOT NULL DEFAULT 0 , received_time INTEGER NOT NULL DEFAULT 0 , "
                + "notify_time INTEGER NOT NULL DEFAULT 0 , latitude INTEGER NOT NULL DEFAULT 0 , "
                + "longitude INTEGER NOT NULL DEFAULT 0 , radius INTEGER NOT NULL DEFAULT 0 , "
                + "route_type INTEGER NOTE NULL DEFAULT 0 , uuid TEXT , "
                + "UNIQUE (alarm_time, type, uuid, event_id) ); ";
        db.execSQL(alertTable);
    }

    /**
     * Gives every type-3 fold still at the Integer.MAX_VALUE order a real one: each row gets one
     * more than the current highest assigned type-3 order, recomputed per row. Example: assigned
     * orders 6 and 7 plus two unassigned rows give those rows 8 and then 9.
     */
    private static void fixFoldsMaxValue(SQLiteDatabase db) {
        AppLog.info(NOTEPAD_TAG, "fixFoldsMaxValue");
        Cursor query = null;
        try {
            // A null projection returns all columns, which getColumnIndex then searches for _id.
            query = db.query(TABLE_NAME_FOLDS, null,
                    "type = ? AND user_order = ? ", new String[]{"3", String.valueOf(Integer.MAX_VALUE)},
                    null, null, null);
            if (query != null) {
                while (query.moveToNext()) {
                    long id = query.getInt(query.getColumnIndex("_id"));
                    int maxUserOrder = queryMaxUserOrder(db);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_order", maxUserOrder + 1);
                    db.update(TABLE_NAME_FOLDS, contentValues, "_id = ? ", new String[]{String.valueOf(id)});
                }
            }
        } catch (SQLiteException sqLiteException) {
            AppLog.error(NOTEPAD_TAG, " SQLiteException ");
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Highest user_order among type-3 folds, ignoring the Integer.MAX_VALUE placeholder. MAX over
     * no qualifying rows still returns one row, holding null; 0 is returned directly only when the
     * query throws or yields no row.
     */
    private static int queryMaxUserOrder(SQLiteDatabase db) {
        Cursor query = null;
        try {
            query = db.query(TABLE_NAME_FOLDS, new String[] {"max(user_order)"},
                    "user_order <> ? AND type = ? ",
                    new String[]{String.valueOf(Integer.MAX_VALUE), "3"},
                    null, null, null);
            if (query != null && query.moveToFirst()) {
                return query.getInt(0);
            }
        } catch (SQLiteException sqLiteException) {
            AppLog.error(NOTEPAD_TAG, " SQLiteException ");
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return 0;
    }
}
