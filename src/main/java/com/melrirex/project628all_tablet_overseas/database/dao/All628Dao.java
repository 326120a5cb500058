package com.melrirex.project628all_tablet_overseas.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrirex.project628all_tablet_overseas.database.table.All628;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALL628", in the shape the greenDAO generator writes. Column i of the cursor and
 * parameter i+1 of the statements follow the ordinals in {@link Properties}.
 */
public class All628Dao extends AbstractDao<All628, Long> {

    public static final String TABLENAME = "ALL628";

    /** Read by greenDAO's DaoConfig through reflection. */
    public static class Properties {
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
        public final static Property IsNewCommand = new Property(11, int.class, "isNewCommand", false, "IS_NEW_COMMAND");
        public final static Property TypeCode = new Property(12, String.class, "typeCode", false, "TYPE_CODE");
    }

    public All628Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ALL628\" (" +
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
                "\"IS_NEW_COMMAND\" INTEGER NOT NULL ," +
                "\"TYPE_CODE\" TEXT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL628\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, All628 entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getProgramId());
        stmt.bindLong(3, entity.getUserId());
        DaoMaster.bindString(stmt, 4, entity.getName());
        DaoMaster.bindString(stmt, 5, entity.getStatus());
        DaoMaster.bindString(stmt, 6, entity.getRemarks());
        DaoMaster.bindString(stmt, 7, entity.getCommand());
        stmt.bindLong(8, entity.getBluetooth());
        stmt.bindLong(9, entity.getIntensity());
        stmt.bindLong(10, entity.getType());
        DaoMaster.bindString(stmt, 11, entity.getIcon());
        stmt.bindLong(12, entity.getIsNewCommand());
        DaoMaster.bindString(stmt, 13, entity.getTypeCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, All628 entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public All628 readEntity(Cursor cursor, int offset) {
        All628 entity = new All628();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, All628 entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setProgramId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setName(DaoMaster.getString(cursor, offset + 3));
        entity.setStatus(DaoMaster.getString(cursor, offset + 4));
        entity.setRemarks(DaoMaster.getString(cursor, offset + 5));
        entity.setCommand(DaoMaster.getString(cursor, offset + 6));
        entity.setBluetooth(cursor.getInt(offset + 7));
        entity.setIntensity(cursor.getInt(offset + 8));
        entity.setType(cursor.getInt(offset + 9));
        entity.setIcon(DaoMaster.getString(cursor, offset + 10));
        entity.setIsNewCommand(cursor.getInt(offset + 11));
        entity.setTypeCode(DaoMaster.getString(cursor, offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(All628 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(All628 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(All628 entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
