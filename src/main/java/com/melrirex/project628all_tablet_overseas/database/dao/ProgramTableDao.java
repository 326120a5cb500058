/*
 * Holds the column mapping that ALL628 and HOME628 share, so those two DAOs only supply a table
 * name, their Properties and the entity class. greenDAO calls bindValues with parameter i+1 for
 * property ordinal i to fill insert and update statements, and readEntity reads cursor index
 * offset + i back into an object created by the subclass's newEntity. Changing a column here means
 * changing both the CREATE TABLE text and every matching index in bindValues and readEntity, plus
 * the Properties ordinals in both subclasses.
 */
package com.melrirex.project628all_tablet_overseas.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrirex.project628all_tablet_overseas.database.table.All628;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The mapping that tables ALL628 and HOME628 share: the same columns, in the order of the
 * Properties each subclass declares for greenDAO (column i of the cursor, parameter i+1 of the
 * statements).
 */
public abstract class ProgramTableDao<T extends All628> extends AbstractDao<T, Long> {

    /**
     * Package-private, so only DAOs in this package can extend the shared mapping.
     */
    ProgramTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Supplies the object that readEntity(cursor, offset) fills, which fixes the runtime type of
     * loaded rows.
     */
    protected abstract T newEntity();

    /**
     * The table name is concatenated into the SQL text, so only the subclasses' fixed TABLENAME
     * constants are passed in; ifNotExists true turns the statement into a no-op on an existing
     * table.
     */
    static void createTable(Database db, boolean ifNotExists, String table) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + table + "\" (" +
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

    /**
     * ifExists true avoids an error when the table is missing; dropping discards every stored row.
     */
    static void dropTable(Database db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, T entity) {
        // Clears earlier bindings so a null id or null string cannot keep a value from the
        // previous entity bound to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // With a null id parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT row id
        // on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Parameter index is ordinal + 1: PROGRAM_ID (ordinal 1) binds at 2, TYPE_CODE (ordinal
        // 12) binds at 13.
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
    protected final void bindValues(SQLiteStatement stmt, T entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public T readEntity(Cursor cursor, int offset) {
        // newEntity decides whether the row becomes an All628 or a Home628; the shared overload
        // below fills it.
        T entity = newEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, T entity, int offset) {
        // offset is the cursor index of _id, so with offset 0 IS_NEW_COMMAND is index 11 and
        // TYPE_CODE index 12.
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
    protected final Long updateKeyAfterInsert(T entity, long rowId) {
        // Stores the row id SQLite assigned on insert, so the entity now carries its key, and
        // returns it as that key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(T entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(T entity) {
        // Needs a non-null entity, since getId is called on it directly; null id means never
        // inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Declares both entity types mutable, which greenDAO checks before writing values such as
        // the key back into an existing entity.
        return true;
    }
}
