/*
 * Maps More628 entities to rows of the MORE628 SQLite table for greenDAO's AbstractDao: bindValues
 * fills insert and update statements, and readKey and readEntity rebuild objects from cursor rows.
 * The fifteen columns (ordinals 0 to 14) differ from ADD628's, with no USER_ID, no
 * PROGRAM_TYPE_ICON and IS_CLICK in place of IS_SELECT, so every index in this file sits below the
 * matching one in Add628Dao. Properties ordinals, CREATE TABLE order, statement parameters
 * (ordinal + 1) and cursor indexes (offset + ordinal) must change together. After an insert the
 * assigned row id is written back into the entity.
 */
package com.melrirex.project628all_tablet_overseas.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrirex.project628all_tablet_overseas.database.table.More628;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MORE628", in the shape the greenDAO generator writes. Column i of the cursor and
 * parameter i+1 of the statements follow the ordinals in {@link Properties}.
 */
public class More628Dao extends AbstractDao<More628, Long> {

    /**
     * Must match the quoted name in createTable and dropTable, which spell it out instead of using
     * this constant.
     */
    public static final String TABLENAME = "MORE628";

    /** Read by greenDAO's DaoConfig through reflection. */
    public static class Properties {
        /**
         * The only property flagged as primary key; Long so that null can mark an entity not yet
         * stored.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramId = new Property(1, int.class, "programId", false, "PROGRAM_ID");
        /**
         * Ordinal 2 here, one lower than NAME in the other tables because MORE628 has no USER_ID
         * column.
         */
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property Remarks = new Property(4, String.class, "remarks", false, "REMARKS");
        public final static Property Command = new Property(5, String.class, "command", false, "COMMAND");
        public final static Property Bluetooth = new Property(6, int.class, "bluetooth", false, "BLUETOOTH");
        public final static Property Intensity = new Property(7, int.class, "intensity", false, "INTENSITY");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Icon = new Property(9, String.class, "icon", false, "ICON");
        public final static Property ProgramTypeId = new Property(10, int.class, "programTypeId", false, "PROGRAM_TYPE_ID");
        public final static Property ProgramTypeName = new Property(11, String.class, "programTypeName", false, "PROGRAM_TYPE_NAME");
        /**
         * Declared boolean but kept in an INTEGER NOT NULL column as 1 or 0.
         */
        public final static Property IsClick = new Property(12, boolean.class, "isClick", false, "IS_CLICK");
        public final static Property IsNewCommand = new Property(13, int.class, "isNewCommand", false, "IS_NEW_COMMAND");
        public final static Property TypeCode = new Property(14, String.class, "typeCode", false, "TYPE_CODE");
    }

    /**
     * Receives the config DaoSession cloned for it, giving this DAO a per-session identity scope.
     */
    public More628Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists false, SQLite raises an error if MORE628 already exists. Primitive
     * properties map to NOT NULL columns and Strings to nullable TEXT, which is why only text
     * values are null-checked when binding.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"MORE628\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROGRAM_ID\" INTEGER NOT NULL ," +
                "\"NAME\" TEXT ," +
                "\"STATUS\" TEXT ," +
                "\"REMARKS\" TEXT ," +
                "\"COMMAND\" TEXT ," +
                "\"BLUETOOTH\" INTEGER NOT NULL ," +
                "\"INTENSITY\" INTEGER NOT NULL ," +
                "\"TYPE\" INTEGER NOT NULL ," +
                "\"ICON\" TEXT ," +
                "\"PROGRAM_TYPE_ID\" INTEGER NOT NULL ," +
                "\"PROGRAM_TYPE_NAME\" TEXT ," +
                "\"IS_CLICK\" INTEGER NOT NULL ," +
                "\"IS_NEW_COMMAND\" INTEGER NOT NULL ," +
                "\"TYPE_CODE\" TEXT );");
    }

    /**
     * ifExists true avoids an error when the table is missing; a drop discards every stored row.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MORE628\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, More628 entity) {
        // Clearing first stops a null id or null string from keeping a value left by an earlier
        // entity bound to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // Leaving parameter 1 NULL lets SQLite assign the next AUTOINCREMENT row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal + 1: PROGRAM_ID (ordinal 1) binds at 2, TYPE_CODE (ordinal
        // 14) binds at 15.
        stmt.bindLong(2, entity.getProgramId());
        // A null name leaves parameter 3 unbound, stored as NULL.
        DaoMaster.bindString(stmt, 3, entity.getName());
        DaoMaster.bindString(stmt, 4, entity.getStatus());
        DaoMaster.bindString(stmt, 5, entity.getRemarks());
        DaoMaster.bindString(stmt, 6, entity.getCommand());
        stmt.bindLong(7, entity.getBluetooth());
        stmt.bindLong(8, entity.getIntensity());
        stmt.bindLong(9, entity.getType());
        DaoMaster.bindString(stmt, 10, entity.getIcon());
        stmt.bindLong(11, entity.getProgramTypeId());
        DaoMaster.bindString(stmt, 12, entity.getProgramTypeName());
        // true is written as 1 and false as 0.
        stmt.bindLong(13, entity.getIsClick() ? 1L : 0L);
        stmt.bindLong(14, entity.getIsNewCommand());
        DaoMaster.bindString(stmt, 15, entity.getTypeCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, More628 entity) {
        // Wraps the platform statement so both greenDAO entry points share the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL _id yields null instead of getLong's value for NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public More628 readEntity(Cursor cursor, int offset) {
        // Fills a new object through the three-argument overload, so both read paths share one
        // mapping.
        More628 entity = new More628();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, More628 entity, int offset) {
        // offset is the cursor index of _id; with offset 0 TYPE_CODE is at 14, and extra leading
        // columns shift all indexes equally.
        entity.setId(readKey(cursor, offset));
        entity.setProgramId(cursor.getInt(offset + 1));
        // NULL text becomes null, the reverse of DaoMaster.bindString skipping null values.
        entity.setName(DaoMaster.getString(cursor, offset + 2));
        entity.setStatus(DaoMaster.getString(cursor, offset + 3));
        entity.setRemarks(DaoMaster.getString(cursor, offset + 4));
        entity.setCommand(DaoMaster.getString(cursor, offset + 5));
        entity.setBluetooth(cursor.getInt(offset + 6));
        entity.setIntensity(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setIcon(DaoMaster.getString(cursor, offset + 9));
        entity.setProgramTypeId(cursor.getInt(offset + 10));
        entity.setProgramTypeName(DaoMaster.getString(cursor, offset + 11));
        // Any non-zero value reads as true, so the stored 1 round-trips to true.
        entity.setIsClick(cursor.getShort(offset + 12) != 0);
        entity.setIsNewCommand(cursor.getInt(offset + 13));
        entity.setTypeCode(DaoMaster.getString(cursor, offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(More628 entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so the entity now carries its key, and
        // returns it as that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(More628 entity) {
        // Null-safe: a null entity yields a null key.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(More628 entity) {
        // Dereferences entity, so it needs a non-null argument; false means the entity has no id
        // yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares More628 objects mutable, which greenDAO checks before writing values such as
        // the key back into an existing entity.
        return true;
    }
}
