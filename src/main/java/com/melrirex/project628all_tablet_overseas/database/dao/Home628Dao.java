/*
 * Gives the HOME628 table its own greenDAO DAO with the same columns as ALL628; ProgramTableDao
 * supplies the binding, reading and key handling. This class fixes only the table name, the
 * Properties greenDAO reads, and that rows load as Home628, which the generic bound requires to be
 * a subtype of All628. The thirteen ordinals must stay in ProgramTableDao's column order, e.g.
 * TYPE_CODE has ordinal 12 and binds as parameter 13.
 */
package com.melrirex.project628all_tablet_overseas.database.dao;

import com.melrirex.project628all_tablet_overseas.database.table.Home628;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOME628", in the shape the greenDAO generator writes (the same columns as
 * ALL628); the mapping itself is {@link ProgramTableDao}'s.
 */
public class Home628Dao extends ProgramTableDao<Home628> {

    /**
     * Passed to the shared createTable and dropTable, so the HOME628 name appears in the DDL only
     * through this constant.
     */
    public static final String TABLENAME = "HOME628";

    /** Read by greenDAO's DaoConfig through reflection. */
    public static class Properties {
        /**
         * The only property flagged as primary key; null means no row has been inserted for the
         * entity yet.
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
        public final static Property IsNewCommand = new Property(11, int.class, "isNewCommand", false, "IS_NEW_COMMAND");
        public final static Property TypeCode = new Property(12, String.class, "typeCode", false, "TYPE_CODE");
    }

    /**
     * Takes the config DaoSession cloned for it, so this DAO's identity scope is per session.
     */
    public Home628Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true an existing HOME628 table is kept instead of causing an error.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /**
     * Makes the shared readEntity(cursor, offset) return Home628 objects rather than plain All628.
     */
    @Override
    protected Home628 newEntity() {
        return new Home628();
    }
}
