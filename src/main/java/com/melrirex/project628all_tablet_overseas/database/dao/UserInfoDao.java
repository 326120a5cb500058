/*
 * Converts UserInfo objects to rows of USER_INFO and back for greenDAO's AbstractDao, which calls
 * these methods while it inserts, updates, loads and queries. createTable and dropTable issue the
 * schema SQL. bindValues puts the 22 fields into statement parameters 1 to 22, and readEntity
 * takes them back from cursor columns offset to offset+21. updateKeyAfterInsert then copies a new
 * row id into the entity. The column order in createTable, the Property ordinals, the bind indexes
 * and the read offsets must all agree, so adding or moving a field means editing all four in step.
 */
package com.melrirex.project628all_tablet_overseas.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.melrirex.project628all_tablet_overseas.database.table.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO", in the shape the greenDAO generator writes. Column i of the cursor and
 * parameter i+1 of the statements follow the ordinals in {@link Properties}.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out rather than reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "USER_INFO";

    /** Read by greenDAO's DaoConfig through reflection. */
    public static class Properties {
        /**
         * The first Property argument is the ordinal. It is the column read at offset + ordinal in
         * readEntity and the parameter ordinal + 1 in bindValues, so Id is column offset and
         * parameter 1. The fourth argument marks it as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, int.class, "userId", false, "USER_ID");
        public final static Property Sex = new Property(2, String.class, "sex", false, "SEX");
        public final static Property Birthday = new Property(3, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Height = new Property(4, double.class, "height", false, "HEIGHT");
        public final static Property Email = new Property(5, String.class, "email", false, "EMAIL");
        public final static Property Weight = new Property(6, double.class, "weight", false, "WEIGHT");
        public final static Property WorkHours = new Property(7, int.class, "workHours", false, "WORK_HOURS");
        public final static Property SportsHours = new Property(8, int.class, "sportsHours", false, "SPORTS_HOURS");
        public final static Property MassageExperience = new Property(9, int.class, "massageExperience", false, "MASSAGE_EXPERIENCE");
        public final static Property HeaderPic = new Property(10, String.class, "headerPic", false, "HEADER_PIC");
        public final static Property HomeCircleId = new Property(11, int.class, "homeCircleId", false, "HOME_CIRCLE_ID");
        public final static Property HomeCircleName = new Property(12, String.class, "homeCircleName", false, "HOME_CIRCLE_NAME");
        public final static Property Mobile = new Property(13, String.class, "mobile", false, "MOBILE");
        public final static Property CreateTime = new Property(14, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UserName = new Property(15, String.class, "userName", false, "USER_NAME");
        public final static Property NickName = new Property(16, String.class, "nickName", false, "NICK_NAME");
        public final static Property Tolerance = new Property(17, int.class, "tolerance", false, "TOLERANCE");
        public final static Property Face = new Property(18, String.class, "face", false, "FACE");
        public final static Property QuestionComplete = new Property(19, boolean.class, "questionComplete", false, "QUESTION_COMPLETE");
        public final static Property Password = new Property(20, String.class, "password", false, "PASSWORD");
        public final static Property Token = new Property(21, String.class, "token", false, "TOKEN");
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
     * against an existing table does nothing; with false it fails on an existing table. Columns
     * for primitive fields are NOT NULL, while the String columns and the key accept NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"USER_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" INTEGER NOT NULL ," +
                "\"SEX\" TEXT ," +
                "\"BIRTHDAY\" INTEGER NOT NULL ," +
                "\"HEIGHT\" REAL NOT NULL ," +
                "\"EMAIL\" TEXT ," +
                "\"WEIGHT\" REAL NOT NULL ," +
                "\"WORK_HOURS\" INTEGER NOT NULL ," +
                "\"SPORTS_HOURS\" INTEGER NOT NULL ," +
                "\"MASSAGE_EXPERIENCE\" INTEGER NOT NULL ," +
                "\"HEADER_PIC\" TEXT ," +
                "\"HOME_CIRCLE_ID\" INTEGER NOT NULL ," +
                "\"HOME_CIRCLE_NAME\" TEXT ," +
                "\"MOBILE\" TEXT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"USER_NAME\" TEXT ," +
                "\"NICK_NAME\" TEXT ," +
                "\"TOLERANCE\" INTEGER NOT NULL ," +
                "\"FACE\" TEXT ," +
                "\"QUESTION_COMPLETE\" INTEGER NOT NULL ," +
                "\"PASSWORD\" TEXT ," +
                "\"TOKEN\" TEXT );");
    }

    /**
     * With ifExists false, dropping a table that is not there makes SQLite report an error.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Clearing first matters because parameter 1 is bound only when the id is set; on a
        // statement used before, a stale id would otherwise stay in parameter 1.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, and SQLite then assigns the next AUTOINCREMENT
        // value to _id on insert; updateKeyAfterInsert later copies it into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getUserId());
        // String fields go through DaoMaster.bindString while primitive fields are bound directly.
        // Each index is the Property ordinal plus one, e.g. Sex has ordinal 2 and parameter 3.
        DaoMaster.bindString(stmt, 3, entity.getSex());
        stmt.bindLong(4, entity.getBirthday());
        stmt.bindDouble(5, entity.getHeight());
        DaoMaster.bindString(stmt, 6, entity.getEmail());
        stmt.bindDouble(7, entity.getWeight());
        stmt.bindLong(8, entity.getWorkHours());
        stmt.bindLong(9, entity.getSportsHours());
        stmt.bindLong(10, entity.getMassageExperience());
        DaoMaster.bindString(stmt, 11, entity.getHeaderPic());
        stmt.bindLong(12, entity.getHomeCircleId());
        DaoMaster.bindString(stmt, 13, entity.getHomeCircleName());
        DaoMaster.bindString(stmt, 14, entity.getMobile());
        stmt.bindLong(15, entity.getCreateTime());
        DaoMaster.bindString(stmt, 16, entity.getUserName());
        DaoMaster.bindString(stmt, 17, entity.getNickName());
        stmt.bindLong(18, entity.getTolerance());
        DaoMaster.bindString(stmt, 19, entity.getFace());
        stmt.bindLong(20, entity.getQuestionComplete() ? 1L : 0L);
        DaoMaster.bindString(stmt, 21, entity.getPassword());
        DaoMaster.bindString(stmt, 22, entity.getToken());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so a NULL _id comes back as null rather than as whatever number
        // getLong yields for NULL.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        // offset is the cursor column holding this entity's _id. A plain query passes 0, while
        // with offset 5 the USER_ID value would be read from column 6.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setUserId(cursor.getInt(offset + 1));
        entity.setSex(DaoMaster.getString(cursor, offset + 2));
        entity.setBirthday(cursor.getLong(offset + 3));
        entity.setHeight(cursor.getDouble(offset + 4));
        entity.setEmail(DaoMaster.getString(cursor, offset + 5));
        entity.setWeight(cursor.getDouble(offset + 6));
        entity.setWorkHours(cursor.getInt(offset + 7));
        entity.setSportsHours(cursor.getInt(offset + 8));
        entity.setMassageExperience(cursor.getInt(offset + 9));
        entity.setHeaderPic(DaoMaster.getString(cursor, offset + 10));
        entity.setHomeCircleId(cursor.getInt(offset + 11));
        entity.setHomeCircleName(DaoMaster.getString(cursor, offset + 12));
        entity.setMobile(DaoMaster.getString(cursor, offset + 13));
        entity.setCreateTime(cursor.getLong(offset + 14));
        entity.setUserName(DaoMaster.getString(cursor, offset + 15));
        entity.setNickName(DaoMaster.getString(cursor, offset + 16));
        entity.setTolerance(cursor.getInt(offset + 17));
        entity.setFace(DaoMaster.getString(cursor, offset + 18));
        // Any non-zero stored value reads back as true; bindValues writes the boolean only as 1 or
        // 0.
        entity.setQuestionComplete(cursor.getShort(offset + 19) != 0);
        entity.setPassword(DaoMaster.getString(cursor, offset + 20));
        entity.setToken(DaoMaster.getString(cursor, offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // rowId is the row id the insert returned; storing it in the entity lets later update and
        // delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Unlike getKey, this needs a non-null entity; it is false only for an entity whose id was
        // never set or was set to null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
