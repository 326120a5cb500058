/*
 * Maps the app's program and user beans to greenDAO tables and back, over one SQLite database that
 * is opened lazily. Callers get the shared instance through getInstance. Every operation first
 * calls getDaoSession, which opens the database through getDaoMaster on first use and then reuses
 * one session. Four program tables (All628, Home628, More628, Add628) each store a copy of
 * ProgramListBean fields plus the typeCode string the caller passes, and reads turn rows back into
 * fresh beans. Lookups load the whole table with loadAll and filter in Java, while the user write
 * methods run inside a session transaction and report failure as false instead of throwing.
 */
package com.melrirex.project628all_tablet_overseas.database;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.bean.ProgramListBean;
import com.melrirex.project628all_tablet_overseas.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet_overseas.bean.UserBean;
import com.melrirex.project628all_tablet_overseas.database.dao.Add628Dao;
import com.melrirex.project628all_tablet_overseas.database.dao.All628Dao;
import com.melrirex.project628all_tablet_overseas.database.dao.DaoMaster;
import com.melrirex.project628all_tablet_overseas.database.dao.DaoSession;
import com.melrirex.project628all_tablet_overseas.database.dao.Home628Dao;
import com.melrirex.project628all_tablet_overseas.database.dao.More628Dao;
import com.melrirex.project628all_tablet_overseas.database.dao.UserInfoDao;
import com.melrirex.project628all_tablet_overseas.database.helper.MyDaoMaster;
import com.melrirex.project628all_tablet_overseas.database.table.Add628;
import com.melrirex.project628all_tablet_overseas.database.table.All628;
import com.melrirex.project628all_tablet_overseas.database.table.Home628;
import com.melrirex.project628all_tablet_overseas.database.table.More628;
import com.melrirex.project628all_tablet_overseas.database.table.UserInfo;
import com.melrirex.project628all_tablet_overseas.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DaoManager {
    /**
     * Log tag passed to every LogUtils call, taken from the class's simple name.
     */
    private static final String TAG = DaoManager.class.getSimpleName();

    /**
     * Shared instance created by getInstance. It stays null until the first call; once it is set,
     * the context passed to later calls is ignored.
     */
    private static DaoManager daoManager;
    /**
     * Created on the first getDaoMaster call and reused afterwards; it wraps the writable database
     * opened through MyDaoMaster.
     */
    private DaoMaster mDaoMaster;
    /**
     * One session built from mDaoMaster and reused by every method, so all table DAOs used here
     * come from the same session.
     */
    private DaoSession mDaoSession;
    /**
     * Context handed to MyDaoMaster when the database is first opened; for the singleton this is
     * the context of the first getInstance call.
     */
    private Context mContext;
    /**
     * File name of the SQLite database opened by getDaoMaster.
     */
    public static final String DB_NAME = "ProjectSixTwoEight.db";

    /**
     * Only stores the context and sets logging flags; the database isn't opened until getDaoMaster
     * or getDaoSession is first called.
     */
    public DaoManager(Context context) {
        this.mContext = context;
        // These greenDAO flags are static, so setting them here turns on SQL logging for every
        // QueryBuilder in the process while keeping bound values out of the log.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = false;
    }

    /**
     * Double-checked creation: the first null test skips the lock once the instance exists, and
     * the second test, inside the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static DaoManager getInstance(Context context) {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager(context);
                }
            }
        }
        return daoManager;
    }

    /**
     * 获取DaoMaster
     *
     * @return DaoMaster
     */
    public DaoMaster getDaoMaster() {
        // The first call creates or opens the file named DB_NAME for writing, so building a
        // DaoManager does no disk work; later calls return the cached master.
        if (mDaoMaster == null) {
            mDaoMaster = new DaoMaster(new MyDaoMaster(mContext, DB_NAME)
                    .getWritableDatabase());
        }
        return mDaoMaster;
    }

    /**
     * 获取DaoSession
     *
     * @return DaoSession
     */
    public DaoSession getDaoSession() {
        // Goes through getDaoMaster, so the database opens on demand; every DAO used in this class
        // is taken from the session returned here.
        if (mDaoSession == null) {
            mDaoSession = getDaoMaster().newSession();
        }
        return mDaoSession;
    }

    /***************************************************** All628 start *****************************************************/
    /**
     * All628-添加
     *
     * @param programList 程序列表
     */
    public void insertAll628(List<ProgramListBean> programList, String typeCode) {
        LogUtils.i(TAG, "insertAll628 --- typeCode = " + typeCode);

        // Each bean becomes one new All628 row carrying the same eleven program fields plus the
        // caller's typeCode, which later queries match on; nothing here checks for rows already
        // stored.
        List<All628> all628List = new ArrayList<>();
        for (ProgramListBean program : programList) {
            All628 all628 = new All628();
            all628.setProgramId(program.getId());
            all628.setUserId(program.getUserId());
            all628.setName(program.getName());
            all628.setStatus(program.getStatus());
            all628.setRemarks(program.getRemarks());
            all628.setCommand(program.getCommand());
            all628.setBluetooth(program.getBluetooth());
            all628.setIntensity(program.getIntensity());
            all628.setType(program.getType());
            all628.setIcon(program.getIcon());
            all628.setIsNewCommand(program.getIsNewCommand());
            all628.setTypeCode(typeCode);
            all628List.add(all628);
        }

        All628Dao all628Dao = getDaoSession().getAll628Dao();
        // insertInTx writes the whole list in one transaction, so either all rows are stored or
        // none are; an empty input list inserts nothing.
        all628Dao.insertInTx(all628List);
    }

    /**
     * All628-根据用户编号查询数据
     *
     * @param userId       用户编号
     * @param isNewCommand 是否为新版本
     * @param typeCode     查询类型
     * @return 程序列表
     */
    public List<ProgramListBean> queryAll628(int userId, int isNewCommand, String typeCode) {
        LogUtils.i(TAG, "queryAll628 --- userId = " + userId);
        LogUtils.i(TAG, "queryAll628 --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "queryAll628 --- typeCode = " + typeCode);

        // The whole table is loaded and filtered in memory rather than in SQL, so the cost grows
        // with every row of every user and typeCode.
        All628Dao all628Dao = getDaoSession().getAll628Dao();
        List<All628> all628List = all628Dao.loadAll();

        List<ProgramListBean> programList = new ArrayList<>();
        for (All628 all628 : all628List) {
            // A row is kept only when user id, typeCode and isNewCommand all match. For example,
            // with userId 5, isNewCommand 1 and typeCode "A", rows stored as (5, "A", 1), (5, "A",
            // 0) and (7, "A", 1) yield just the first. equals is called on the stored typeCode, so
            // stored rows need a non-null typeCode; a null argument simply matches nothing.
            if (all628.getUserId() == userId && all628.getTypeCode().equals(typeCode) && all628.getIsNewCommand() == isNewCommand) {
                LogUtils.i(TAG, "queryAll628 --- all628 = " + all628);
                // Each match is copied into a new bean, so callers can change the returned objects
                // without touching the loaded rows; typeCode is not copied back.
                ProgramListBean program = new ProgramListBean();
                program.setId(all628.getProgramId());
                program.setUserId(all628.getUserId());
                program.setName(all628.getName());
                program.setStatus(all628.getStatus());
                program.setRemarks(all628.getRemarks());
                program.setCommand(all628.getCommand());
                program.setBluetooth(all628.getBluetooth());
                program.setIntensity(all628.getIntensity());
                program.setType(all628.getType());
                program.setIcon(all628.getIcon());
                program.setIsNewCommand(all628.getIsNewCommand());
                programList.add(program);
                LogUtils.i(TAG, "queryAll628 --- program = " + program);
            }
        }
        // Logged on every return, whether or not rows matched. The result is never null, only
        // possibly empty.
        LogUtils.i(TAG, "queryAll628 --- null");
        return programList;
    }

    /**
     * All628-根据蓝牙和程序类型查询数据
     *
     * @param bluetooth    蓝牙值
     * @param type         程序类型
     * @param isNewCommand 是否为新版本
     * @param typeCode     查询类型
     * @return 程序，未找到时为null
     */
    public ProgramListBean queryAll628ByBluetoothAndType(int bluetooth, int type, int isNewCommand, String typeCode) {
        LogUtils.i(TAG, "queryAll628ByBluetoothAndType --- bluetooth = " + bluetooth);
        LogUtils.i(TAG, "queryAll628ByBluetoothAndType --- type = " + type);
        LogUtils.i(TAG, "queryAll628ByBluetoothAndType --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "queryAll628ByBluetoothAndType --- typeCode = " + typeCode);

        All628Dao all628Dao = getDaoSession().getAll628Dao();
        List<All628> all628List = all628Dao.loadAll();

        for (All628 all628 : all628List) {
            LogUtils.i(TAG, "queryAll628ByBluetoothAndType --- all628 = " + all628);
            // User id isn't part of this match, so the first row in loadAll order with the given
            // typeCode and isNewCommand whose bluetooth and type agree is returned, whichever user
            // it belongs to.
            if (all628.getTypeCode().equals(typeCode) && all628.getIsNewCommand() == isNewCommand && all628.getBluetooth() == bluetooth && all628.getType() == type) {
                ProgramListBean program = new ProgramListBean();
                program.setId(all628.getProgramId());
                program.setUserId(all628.getUserId());
                program.setName(all628.getName());
                program.setStatus(all628.getStatus());
                program.setRemarks(all628.getRemarks());
                program.setCommand(all628.getCommand());
                program.setBluetooth(all628.getBluetooth());
                program.setIntensity(all628.getIntensity());
                program.setType(all628.getType());
                program.setIcon(all628.getIcon());
                program.setIsNewCommand(all628.getIsNewCommand());
                LogUtils.i(TAG, "queryAll628ByBluetoothAndType --- program = " + program);
                return program;
            }
        }
        // Reached when no row matches, so callers must handle a null result.
        return null;
    }

    /**
     * All628-根据程序名称更新数据
     *
     * @param programName 程序名称
     * @param program     基础程序
     * @param typeCode    查询类型
     */
    public void updateAll628ByProgramName(String programName, ProgramListBean program, String typeCode) {
        LogUtils.i(TAG, "updateAll628ByProgramName --- programName = " + programName);
        LogUtils.i(TAG, "updateAll628ByProgramName --- typeCode = " + typeCode);

        All628Dao all628Dao = getDaoSession().getAll628Dao();
        List<All628> all628List = all628Dao.loadAll();
        for (All628 all628 : all628List) {
            LogUtils.i(TAG, "updateAll628ByProgramName --- all628 = " + all628);
            // Rows are matched by typeCode and current name only, and only the first match in
            // loadAll order is changed, so same-named rows for other users, or later duplicates,
            // keep their old values.
            if (all628.getTypeCode().equals(typeCode) && all628.getName().equals(programName)) {
                // Every program field, including name and user id, is overwritten from the given
                // bean, while the row's typeCode stays as stored. If the bean carries a different
                // name, later calls must use that new name to find the row.
                all628.setProgramId(program.getId());
                all628.setUserId(program.getUserId());
                all628.setName(program.getName());
                all628.setStatus(program.getStatus());
                all628.setRemarks(program.getRemarks());
                all628.setCommand(program.getCommand());
                all628.setBluetooth(program.getBluetooth());
                all628.setIntensity(program.getIntensity());
                all628.setType(program.getType());
                all628.setIcon(program.getIcon());
                all628.setIsNewCommand(program.getIsNewCommand());
                LogUtils.i(TAG, "updateAll628ByProgramName --- program = " + program);
                // Writes this one row in a transaction; the return right after stops the scan at
                // the first match.
                all628Dao.updateInTx(all628);
                return;
            }
        }
        // Logged when no row matched; the method then returns without any write.
        LogUtils.i(TAG, "updateAll628ByProgramName --- null");
    }
    /***************************************************** All628 end *****************************************************/

    /***************************************************** Home628 start *****************************************************/
    /**
     * Home628-添加
     *
     * @param programList 程序列表
     */
    public void insertHome628(List<ProgramListBean> programList, String typeCode) {
        LogUtils.i(TAG, "insertHome628 --- typeCode = " + typeCode);

        // Same field copy as insertAll628, but into the Home628 table, with every row stamped with
        // the caller's typeCode.
        List<Home628> home628List = new ArrayList<>();
        for (ProgramListBean program : programList) {
            Home628 home628 = new Home628();
            home628.setProgramId(program.getId());
            home628.setUserId(program.getUserId());
            home628.setName(program.getName());
            home628.setStatus(program.getStatus());
            home628.setRemarks(program.getRemarks());
            home628.setCommand(program.getCommand());
            home628.setBluetooth(program.getBluetooth());
            home628.setIntensity(program.getIntensity());
            home628.setType(program.getType());
            home628.setIcon(program.getIcon());
            home628.setIsNewCommand(program.getIsNewCommand());
            home628.setTypeCode(typeCode);
            home628List.add(home628);
        }
        Home628Dao home628Dao = getDaoSession().getHome628Dao();
        home628Dao.insertInTx(home628List);
    }

    /**
     * Home628-删除
     *
     * @param program  程序
     * @param userId   用户编号
     * @param typeCode 查询类型
     */
    public void deleteHome628(ProgramListBean program, int userId, String typeCode) {
        LogUtils.i(TAG, "deleteHome628 --- program.getId() = " + program.getId());
        LogUtils.i(TAG, "deleteHome628 --- userId = " + userId);
        LogUtils.i(TAG, "deleteHome628 --- typeCode = " + typeCode);

        Home628Dao home628Dao = getDaoSession().getHome628Dao();
        List<Home628> home628List = home628Dao.loadAll();
        for (Home628 home628 : home628List) {
            LogUtils.i(TAG, "deleteHome628 --- home628 = " + home628);
            // The row must match user id, typeCode and program id. isNewCommand isn't checked, so
            // the first row for that program is removed whatever its isNewCommand value.
            if (home628.getUserId() == userId && home628.getTypeCode().equals(typeCode) && home628.getProgramId() == program.getId()) {
                LogUtils.i(TAG, "deleteHome628 --- program = " + program);
                // Only the first match is deleted before returning, so duplicate rows for the same
                // program stay in the table.
                home628Dao.deleteInTx(home628);
                return;
            }
        }
        // No matching row: nothing is deleted and no error is raised.
        LogUtils.i(TAG, "deleteHome628 --- null");
    }

    /**
     * Home628-查询
     *
     * @param userId   用户编号
     * @param typeCode 查询类型
     * @return 程序列表
     */
    public List<ProgramListBean> queryHome628(int userId, int isNewCommand, String typeCode) {
        LogUtils.i(TAG, "queryHome628 --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "queryHome628 --- userId = " + userId);
        LogUtils.i(TAG, "queryHome628 --- typeCode = " + typeCode);

        Home628Dao home628Dao = getDaoSession().getHome628Dao();
        List<Home628> home628List = home628Dao.loadAll();

        List<ProgramListBean> programList = new ArrayList<>();
        for (Home628 home628 : home628List) {
            LogUtils.i(TAG, "queryHome628 --- home628 = " + home628);
            // Same three-way filter as queryAll628. For example, with userId 3, isNewCommand 0 and
            // typeCode "B", a row stored for user 3 under "B" with isNewCommand 1 is skipped.
            if (home628.getUserId() == userId && home628.getTypeCode().equals(typeCode) && home628.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setId(home628.getProgramId());
                program.setUserId(home628.getUserId());
                program.setName(home628.getName());
                program.setStatus(home628.getStatus());
                program.setRemarks(home628.getRemarks());
                program.setCommand(home628.getCommand());
                program.setBluetooth(home628.getBluetooth());
                program.setIntensity(home628.getIntensity());
                program.setType(home628.getType());
                program.setIcon(home628.getIcon());
                program.setIsNewCommand(home628.getIsNewCommand());
                LogUtils.i(TAG, "queryHome628 --- program = " + program);
                programList.add(program);
            }
        }
        // Never null; empty when nothing matches.
        return programList;
    }
    /***************************************************** Home628 end *****************************************************/

    /***************************************************** More628 start *****************************************************/
    /**
     * More628-添加
     *
     * @param programList 程序列表
     */
    public void insertMore628(List<ProgramListBean> programList, String typeCode) {
        LogUtils.i(TAG, "insertMore628 --- typeCode = " + typeCode);

        // Unlike the All628 and Home628 inserts, no user id is copied. Instead, each row keeps the
        // program's type id, type name and isClick flag.
        List<More628> more628List = new ArrayList<>();
        for (ProgramListBean program : programList) {
            More628 more628 = new More628();
            more628.setProgramId(program.getId());
            more628.setName(program.getName());
            more628.setStatus(program.getStatus());
            more628.setRemarks(program.getRemarks());
            more628.setCommand(program.getCommand());
            more628.setBluetooth(program.getBluetooth());
            more628.setIntensity(program.getIntensity());
            more628.setType(program.getType());
            more628.setIcon(program.getIcon());
            more628.setProgramTypeId(program.getProgramTypeId());
            more628.setProgramTypeName(program.getProgramTypeName());
            more628.setIsClick(program.isClick());
            more628.setIsNewCommand(program.getIsNewCommand());
            more628.setTypeCode(typeCode);
            more628List.add(more628);
        }
        More628Dao more628Dao = getDaoSession().getMore628Dao();
        // All rows are stored in one transaction.
        more628Dao.insertInTx(more628List);
    }

    /**
     * More628-查询（始终返回空列表）
     *
     * @param typeCode 查询类型
     * @return 程序列表
     */
    public List<ProgramListBean> queryMore628(int isNewCommand, String typeCode) {
        LogUtils.i(TAG, "queryMore628 --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "queryMore628 --- typeCode = " + typeCode);

        // The parameters reach only the log lines above; the list is built without reading the
        // More628 table.
        List<ProgramListBean> programList = new ArrayList<>();
        return programList;
    }
    /***************************************************** More628 end *****************************************************/

    /***************************************************** Add628 start *****************************************************/
    /**
     * Add628-添加
     *
     * @param programTypeList 程序类型列表
     * @param typeCode        查询类型
     */
    public void insertAdd628(List<ProgramTypeListBean> programTypeList, String typeCode) {
        LogUtils.i(TAG, "insertAdd628 --- typeCode = " + typeCode);

        // Programs are nested inside their type beans, and the two loops flatten them into one row
        // per program. A type with an empty list adds nothing, and getProgramList() must not
        // return null because it is iterated directly.
        List<Add628> add628List = new ArrayList<>();
        for (ProgramTypeListBean programType : programTypeList) {
            List<ProgramListBean> programList = programType.getProgramList();
            for (ProgramListBean program : programList) {
                Add628 add628 = new Add628();
                add628.setProgramId(program.getId());
                add628.setUserId(program.getUserId());
                add628.setName(program.getName());
                add628.setStatus(program.getStatus());
                add628.setRemarks(program.getRemarks());
                add628.setCommand(program.getCommand());
                add628.setBluetooth(program.getBluetooth());
                add628.setIntensity(program.getIntensity());
                add628.setType(program.getType());
                add628.setIcon(program.getIcon());
                // Besides the program fields, each row keeps the type id, name and icon carried by
                // the program bean, plus its isSelect flag.
                add628.setProgramTypeId(program.getProgramTypeId());
                add628.setProgramTypeName(program.getProgramTypeName());
                add628.setProgramTypeIcon(program.getProgramTypeIcon());
                add628.setIsSelect(program.isSelect());
                add628.setIsNewCommand(program.getIsNewCommand());
                add628.setTypeCode(typeCode);
                add628List.add(add628);
            }
        }
        Add628Dao add628Dao = getDaoSession().getAdd628Dao();
        // One transaction covers all flattened rows; two types holding the same program produce
        // two rows.
        add628Dao.insertInTx(add628List);
    }

    /**
     * Add628-清空选中状态
     *
     * @param userId   用户编号
     * @param typeCode 查询类型
     */
    public void updateAdd628ClearSelect(int userId, String typeCode) {
        LogUtils.i(TAG, "updateAdd628ClearSelect --- userId = " + userId);
        LogUtils.i(TAG, "updateAdd628ClearSelect --- typeCode = " + typeCode);

        Add628Dao add628Dao = getDaoSession().getAdd628Dao();
        List<Add628> add628List = add628Dao.loadAll();
        for (Add628 add628 : add628List) {
            LogUtils.i(TAG, "updateAdd628ClearSelect --- add628 = " + add628);
            // Every selected row of that user and typeCode is cleared, for both isNewCommand
            // values since that field isn't tested; rows already unselected are skipped without a
            // write.
            if (add628.getUserId() == userId && add628.getTypeCode().equals(typeCode) && add628.getIsSelect() == true) {
                add628.setIsSelect(false);
                // Each row is saved in its own transaction call, so an exception part way through
                // leaves the earlier rows already cleared.
                add628Dao.updateInTx(add628);
            }
        }
        LogUtils.i(TAG, "updateAdd628ClearSelect --- null");
    }

    /**
     * Add628-添加选中状态
     *
     * @param programId 程序编号
     * @param userId    用户编号
     * @param typeCode  查询类型
     */
    public void updateAdd628AddSelect(int programId, int userId, String typeCode) {
        LogUtils.i(TAG, "updateAdd628AddSelect --- programId = " + programId);
        LogUtils.i(TAG, "updateAdd628AddSelect --- userId = " + userId);
        LogUtils.i(TAG, "updateAdd628AddSelect --- typeCode = " + typeCode);

        Add628Dao add628Dao = getDaoSession().getAdd628Dao();
        List<Add628> add628List = add628Dao.loadAll();
        for (Add628 add628 : add628List) {
            LogUtils.i(TAG, "updateAdd628AddSelect --- add628 = " + add628);
            // Every row of the user and typeCode with this program id is marked, and no other row
            // is unselected here. To leave exactly one program selected, updateAdd628ClearSelect
            // has to run first.
            if (add628.getUserId() == userId && add628.getTypeCode().equals(typeCode) && add628.getProgramId() == programId) {
                add628.setIsSelect(true);
                add628Dao.updateInTx(add628);
            }
        }
        // Logged whether or not any row matched.
        LogUtils.i(TAG, "updateAdd628AddSelect --- null");
    }

    /**
     * Add628-查询
     *
     * @param userId   用户编号
     * @param typeCode 查询类型
     * @return 程序列表
     */
    public List<ProgramListBean> queryAdd628(int isNewCommand, int userId, String typeCode) {
        LogUtils.i(TAG, "queryAdd628 --- isNewCommand = " + isNewCommand);
        LogUtils.i(TAG, "queryAdd628 --- userId = " + userId);
        LogUtils.i(TAG, "queryAdd628 --- typeCode = " + typeCode);

        Add628Dao add628Dao = getDaoSession().getAdd628Dao();
        List<Add628> add628List = add628Dao.loadAll();
        List<ProgramListBean> programList = new ArrayList<>();
        for (Add628 add628 : add628List) {
            LogUtils.i(TAG, "queryAdd628 --- add628 = " + add628);
            // This read also filters on isNewCommand, which the two select updates ignore. Those
            // updates therefore change flags on rows of both versions, while this query returns
            // only one version.
            if (add628.getUserId() == userId && add628.getTypeCode().equals(typeCode) && add628.getIsNewCommand() == isNewCommand) {
                ProgramListBean program = new ProgramListBean();
                program.setId(add628.getProgramId());
                program.setUserId(add628.getUserId());
                program.setName(add628.getName());
                program.setStatus(add628.getStatus());
                program.setRemarks(add628.getRemarks());
                program.setCommand(add628.getCommand());
                program.setBluetooth(add628.getBluetooth());
                program.setIntensity(add628.getIntensity());
                program.setType(add628.getType());
                program.setIcon(add628.getIcon());
                program.setProgramTypeId(add628.getProgramTypeId());
                program.setProgramTypeName(add628.getProgramTypeName());
                program.setProgramTypeIcon(add628.getProgramTypeIcon());
                // The stored isSelect flag goes back into the bean's select state, together with
                // the type id, name and icon.
                program.setSelect(add628.getIsSelect());
                program.setIsNewCommand(add628.getIsNewCommand());
                LogUtils.i(TAG, "queryAdd628 --- program = " + program);
                programList.add(program);
            }
        }
        LogUtils.i(TAG, "queryAdd628 --- null");
        return programList;
    }
    /***************************************************** Add628 end *****************************************************/

    /***************************************************** UserInfo start *****************************************************/
    /**
     * UserInfo-添加
     *
     * @param user 用户
     */
    public boolean insertUser(UserBean user) {
        try {
            // The row is built and inserted inside runInTx, so any exception while copying or
            // inserting, such as a null user, rolls the transaction back and escapes to the catch
            // below.
            getDaoSession().runInTx(() -> {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(user.getUserId());
                userInfo.setSex(user.getSex());
                userInfo.setBirthday(user.getBirthday());
                userInfo.setHeight(user.getHeight());
                // A null email is stored as an empty string; the other fields are copied as given.
                userInfo.setEmail(user.getEmail() == null ? "" : user.getEmail());
                userInfo.setWeight(user.getWeight());
                userInfo.setWorkHours(user.getWorkHours());
                userInfo.setSportsHours(user.getSportsHours());
                userInfo.setMassageExperience(user.getMassageExperience());
                userInfo.setHeaderPic(user.getHeaderPic());
                userInfo.setHomeCircleId(user.getHomeCircleId());
                userInfo.setHomeCircleName(user.getHomeCircleName());
                userInfo.setMobile(user.getMobile());
                userInfo.setCreateTime(user.getCreateTime());
                userInfo.setUserName(user.getUserName());
                userInfo.setNickName(user.getNickName());
                userInfo.setTolerance(user.getTolerance());
                userInfo.setFace(user.getFace());
                userInfo.setQuestionComplete(user.isQuestionComplete());
                userInfo.setPassword(user.getPassword());
                userInfo.setToken(user.getToken());
                // insert adds a new row on each call; nothing here looks for an existing row with
                // the same user id first.
                getDaoSession().getUserInfoDao().insert(userInfo);
            });
            // true means only that the transaction ran without throwing.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "insertUser --- e.getMessage() = " + e.getMessage());
            // Failures are logged and reported as false instead of being thrown to the caller.
            return false;
        }
    }

    /**
     * UserInfo-查询
     *
     * @return 用户列表
     */
    public List<UserBean> queryUserList() {
        UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();
        // Every stored user is returned in loadAll order with no filter; an empty table gives an
        // empty list.
        List<UserInfo> userInfoList = userInfoDao.loadAll();
        List<UserBean> userList = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            LogUtils.i(TAG, "queryUserList --- userInfo.getUserId() = " + userInfo.getUserId());
            UserBean user = new UserBean();
            user.setUserId(userInfo.getUserId());
            user.setSex(userInfo.getSex());
            user.setBirthday(userInfo.getBirthday());
            user.setHeight(userInfo.getHeight());
            user.setWeight(userInfo.getWeight());
            user.setWorkHours(userInfo.getWorkHours());
            // A null email comes back as an empty string, matching how insertUser stores it.
            user.setEmail(userInfo.getEmail() == null ? "" : userInfo.getEmail());
            user.setSportsHours(userInfo.getSportsHours());
            user.setMassageExperience(userInfo.getMassageExperience());
            user.setHeaderPic(userInfo.getHeaderPic());
            user.setHomeCircleId(userInfo.getHomeCircleId());
            user.setHomeCircleName(userInfo.getHomeCircleName());
            user.setMobile(userInfo.getMobile());
            user.setCreateTime(userInfo.getCreateTime());
            user.setUserName(userInfo.getUserName());
            user.setNickName(userInfo.getNickName());
            user.setTolerance(userInfo.getTolerance());
            user.setFace(userInfo.getFace());
            user.setQuestionComplete(userInfo.getQuestionComplete());
            user.setPassword(userInfo.getPassword());
            user.setToken(userInfo.getToken());

            userList.add(user);
        }
        return userList;
    }

    /**
     * UserInfo-修改token
     *
     * @param mobile 手机号
     * @param token  令牌
     * @return true-成功，false-失败
     */
    public boolean updateUserToken(String mobile, String token) {
        try {
            // All matching rows are updated inside one outer transaction; if anything throws, none
            // of the token changes are kept and false is returned.
            getDaoSession().runInTx(() -> {
                UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();
                List<UserInfo> userInfoList = userInfoDao.loadAll();
                for (UserInfo userInfo : userInfoList) {
                    LogUtils.i(TAG, "updateUserToken --- userInfo.getUserId() = " + userInfo.getUserId());
                    // equals is called on the stored mobile, so a row with a null mobile throws,
                    // which rolls back the whole update. Every row with that mobile gets the
                    // token, not just the first.
                    if (userInfo.getMobile().equals(mobile)) {
                        userInfo.setToken(token);
                        userInfoDao.updateInTx(userInfo);
                    }
                }
            });
            // true is returned even when no row had that mobile, so it means no exception was
            // thrown, not that a token changed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "updateUserToken --- e.getMessage() = " + e.getMessage());
            return false;
        }
    }

    /**
     * UserInfo-修改token
     *
     * @param userId 用户编号
     * @param token  令牌
     * @return true-成功，false--失败
     */
    public boolean updateUserToken(int userId, String token) {
        try {
            // Same flow as the mobile overload but keyed by user id; every row with that id is
            // updated, and no match still returns true.
            getDaoSession().runInTx(() -> {
                UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();
                List<UserInfo> userInfoList = userInfoDao.loadAll();
                for (UserInfo userInfo : userInfoList) {
                    LogUtils.i(TAG, "updateUserToken --- userInfo.getUserId() = " + userInfo.getUserId());
                    if (userInfo.getUserId() == userId) {
                        userInfo.setToken(token);
                        userInfoDao.updateInTx(userInfo);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "updateUserToken --- e.getMessage() = " + e.getMessage());
            return false;
        }
    }

    /**
     * UserInfo-修改密码
     *
     * @param mobile   手机号
     * @param password 密码
     * @param token    令牌
     * @return true-成功，false-失败
     */
    public boolean updateUserPassword(String mobile, String password, String token) {
        try {
            getDaoSession().runInTx(() -> {
                UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();
                List<UserInfo> userInfoList = userInfoDao.loadAll();
                for (UserInfo userInfo : userInfoList) {
                    LogUtils.i(TAG, "updateUserPassword --- userInfo.getUserId() = " + userInfo.getUserId());
                    // Password and token change together for each row with that mobile inside one
                    // transaction, so either both changes are kept or neither is.
                    if (userInfo.getMobile().equals(mobile)) {
                        userInfo.setPassword(password);
                        userInfo.setToken(token);
                        userInfoDao.updateInTx(userInfo);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "updateUserPassword --- e.getMessage() = " + e.getMessage());
            return false;
        }
    }

    /**
     * UserInfo-修改用户信息
     *
     * @param newUser 用户
     * @return true-成功，false-失败
     */
    public boolean updateUserInfo(UserBean newUser) {
        try {
            getDaoSession().runInTx(() -> {
                UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();
                List<UserInfo> userInfoList = userInfoDao.loadAll();
                for (UserInfo userInfo : userInfoList) {
                    LogUtils.i(TAG, "updateUserInfo --- userInfo.getUserId() = " + userInfo.getUserId());
                    // Only sex, birthday, height, weight, tolerance, nickname and header picture
                    // are copied from newUser; mobile, email, password, token and the other fields
                    // keep their stored values.
                    if (userInfo.getUserId() == newUser.getUserId()) {
                        userInfo.setSex(newUser.getSex());
                        userInfo.setBirthday(newUser.getBirthday());
                        userInfo.setHeight(newUser.getHeight());
                        userInfo.setWeight(newUser.getWeight());
                        userInfo.setTolerance(newUser.getTolerance());
                        userInfo.setNickName(newUser.getNickName());
                        userInfo.setHeaderPic(newUser.getHeaderPic());
                        userInfoDao.updateInTx(userInfo);
                    }
                }
            });
            // Returns true even when no stored user has newUser's id.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "updateUserInfo --- e.getMessage() = " + e.getMessage());
            return false;
        }
    }

    /**
     * UserInfo-删除
     *
     * @param user 用户
     * @return true-成功，false-失败
     */
    public boolean deleteUser(UserBean user) {
        try {
            getDaoSession().runInTx(() -> {
                UserInfoDao userInfoDao = getDaoSession().getUserInfoDao();
                List<UserInfo> userInfoList = userInfoDao.loadAll();
                for (UserInfo userInfo : userInfoList) {
                    LogUtils.i(TAG, "deleteUser --- userInfo.getUserId() = " + userInfo.getUserId());
                    // Every row with the user's id is deleted, and all deletions commit together
                    // or not at all; no match still returns true.
                    if (userInfo.getUserId() == user.getUserId()) {
                        userInfoDao.deleteInTx(userInfo);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "deleteUser --- e.getMessage() = " + e.getMessage());
            return false;
        }
    }
    /***************************************************** UserInfo end *****************************************************/
}
