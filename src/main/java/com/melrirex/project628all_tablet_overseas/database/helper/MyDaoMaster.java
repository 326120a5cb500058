package com.melrirex.project628all_tablet_overseas.database.helper;

import android.content.Context;

import com.melrirex.project628all_tablet_overseas.database.dao.DaoMaster;

/**
 * Open helper of the app database: tables are created on first open and, on a schema upgrade,
 * dropped and created again. The tables only cache server data and history accounts.
 */
public class MyDaoMaster extends DaoMaster.DevOpenHelper {

    public MyDaoMaster(Context context, String name) {
        super(context, name);
    }
}
