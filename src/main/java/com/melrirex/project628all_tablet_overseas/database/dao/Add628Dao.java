/*
 * Maps Add628 entities to rows of the ADD628 SQLite table for greenDAO's AbstractDao, which calls
 * bindValues to fill insert and update statements and readKey and readEntity to turn cursor rows
 * back into objects. Seventeen columns (ordinals 0 to 16) must stay aligned in four places: the
 * Properties ordinals, the CREATE TABLE column order, the statement parameters (ordinal + 1) and
 * the cursor indexes (offset + ordinal). After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity, so that object then carries its key. Text columns go through
 * DaoMaster's null-aware helpers, and the one boolean is stored as a 0/1 integer.
 */
package com.melrirex.project628all_tablet_overseas.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrirex.project628all_tablet_overseas.database.table.Add628;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADD628", in the shape the greenDAO generator writes. Column i of the cursor and
 * parameter i+1 of the statements follow the ordinals in {@link Properties}.
 */
public class Add628Dao extends AbstractDao<Add628, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out instead of
     * using this constant.
     */
    public static final String TABLENAME = "ADD628";

    /** Read by greenDAO's DaoConfig through reflection. */
    public static class Properties {
        /**
         * The only property flagged as primary key, and typed Long so that null can mean the
         * entity has no row id yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProgramId = new Property(1, int.class, "programId", false, "PROGRAM_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Status = new Property(4, String.class, "status", false, "STATUS");
        public final static Property Remarks = new Property(5, String.class, "remarks", false, "REMARKS");
        public final static Property Command = new Property(6, String.class, "command", false, "COMMAND");
        public final static Property Bluetooth = new Property(7, int.class, "bluetooth", false, "BLUETOOTH");
        public final static Property Intensity = new Property(8, int.class, "intensity", false, "INTENSITY");
        public final static Property Type = new Property(9, int.class, "type", false, "TYPE");
        public final static Property Icon = new Property(10, String.class, "icon", false, "ICON");
        public final static Property ProgramTypeId = new Property(11, int.class, "programTypeId", false, "PROGRAM_TYPE_ID");
        public final static Property ProgramTypeName = new Property(12, String.class, "programTypeName", false, "PROGRAM_TYPE_NAME");
        public final static Property ProgramTypeIcon = new Property(13, String.class, "programTypeIcon", false, "PROGRAM_TYPE_ICON");
        /**
         * Declared boolean but kept in an INTEGER NOT NULL column as 1 or 0; bindValues and
         * readEntity do the conversion.
         */
        public final static Property IsSelect = new Property(14, boolean.class, "isSelect", false, "IS_SELECT");
        public final static Property IsNewCommand = new Property(15, int.class, "isNewCommand", false, "IS_NEW_COMMAND");
        public final static Property TypeCode = new Property(16, String.class, "typeCode", false, "TYPE_CODE");
    }

    /**
     * DaoSession builds this with its own copy of the config, so each session's DAO has its own
     * identity scope.
     */
    public Add628Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement does nothing when ADD628 already exists; with false
     * SQLite raises an error instead. Primitive properties get NOT NULL columns and String
     * properties nullable TEXT, which is why only the text columns need null checks when binding.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ADD628\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"PROGRAM_ID\" INTEGER NOT NULL ," +
                "\"USER_ID\" INTEGER NOT NULL ," +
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
                "\"PROGRAM_TYPE_ICON\" TEXT ," +
                "\"IS_SELECT\" INTEGER NOT NULL ," +
                "\"IS_NEW_COMMAND\" INTEGER NOT NULL ," +
                "\"TYPE_CODE\" TEXT );");
    }

    /**
     * ifExists true avoids an error when the table is absent; either way every stored row is lost.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADD628\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Add628 entity) {
        // greenDAO can bind many entities to the same statement, so earlier values are cleared
        // first; otherwise a null id or null string below would silently keep the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id parameter 1 stays NULL, so on insert SQLite picks the next AUTOINCREMENT
        // row id; a non-null id is written as _id as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal + 1: PROGRAM_ID has ordinal 1 and binds at 2, TYPE_CODE has
        // ordinal 16 and binds at 17.
        stmt.bindLong(2, entity.getProgramId());
        stmt.bindLong(3, entity.getUserId());
        // A null name leaves parameter 4 unbound, which the database stores as NULL.
        DaoMaster.bindString(stmt, 4, entity.getName());
        DaoMaster.bindString(stmt, 5, entity.getStatus());
        DaoMaster.bindString(stmt, 6, entity.getRemarks());
        DaoMaster.bindString(stmt, 7, entity.getCommand());
        stmt.bindLong(8, entity.getBluetooth());
        stmt.bindLong(9, entity.getIntensity());
        stmt.bindLong(10, entity.getType());
        DaoMaster.bindString(stmt, 11, entity.getIcon());
        stmt.bindLong(12, entity.getProgramTypeId());
        DaoMaster.bindString(stmt, 13, entity.getProgramTypeName());
        DaoMaster.bindString(stmt, 14, entity.getProgramTypeIcon());
        // true becomes 1 and false 0, matching the INTEGER NOT NULL column.
        stmt.bindLong(15, entity.getIsSelect() ? 1L : 0L);
        stmt.bindLong(16, entity.getIsNewCommand());
        DaoMaster.bindString(stmt, 17, entity.getTypeCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Add628 entity) {
        // Wraps the platform statement so both greenDAO entry points share the one binding routine
        // above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first so a NULL _id yields null rather than whatever getLong returns for
        // NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Add628 readEntity(Cursor cursor, int offset) {
        // Fills a new object through the three-argument overload, so both read paths share one
        // column mapping.
        Add628 entity = new Add628();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Add628 entity, int offset) {
        // offset is the cursor index of this entity's first column: with offset 0, _id is column 0
        // and TYPE_CODE column 16, and a query with other columns in front shifts every index by
        // the same amount.
        entity.setId(readKey(cursor, offset));
        entity.setProgramId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        // DaoMaster.getString turns a NULL column into null, mirroring bindString on the way in.
        entity.setName(DaoMaster.getString(cursor, offset + 3));
        entity.setStatus(DaoMaster.getString(cursor, offset + 4));
        entity.setRemarks(DaoMaster.getString(cursor, offset + 5));
        entity.setCommand(DaoMaster.getString(cursor, offset + 6));
        entity.setBluetooth(cursor.getInt(offset + 7));
        entity.setIntensity(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setIcon(DaoMaster.getString(cursor, offset + 10));
        entity.setProgramTypeId(cursor.getInt(offset + 11));
        entity.setProgramTypeName(DaoMaster.getString(cursor, offset + 12));
        entity.setProgramTypeIcon(DaoMaster.getString(cursor, offset + 13));
        // Any non-zero value reads as true, so the 1 written by bindValues comes back as true.
        entity.setIsSelect(cursor.getShort(offset + 14) != 0);
        entity.setIsNewCommand(cursor.getInt(offset + 15));
        entity.setTypeCode(DaoMaster.getString(cursor, offset + 16));
    }

    @Override
    protected final Long updateKeyAfterInsert(Add628 entity, long rowId) {
        // greenDAO passes the row id SQLite assigned on insert; storing it makes the entity carry
        // its key, and the returned value is the key greenDAO uses for it from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Add628 entity) {
        // Null-safe: a null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Add628 entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null argument; an entity never
        // inserted has a null id and reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares Add628 objects mutable, which greenDAO checks before writing values such as the
        // key back into an existing entity.
        return true;
    }
}
