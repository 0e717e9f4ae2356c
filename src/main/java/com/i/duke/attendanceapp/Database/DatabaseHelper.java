/*
 * Opens a versioned SQLite file through ORMLite and creates the two offline tables the first time
 * the file is made. A version change drops both tables and recreates them, so any stored rows are
 * lost. Callers read OfflineLatLong rows through the runtime-exception DAO and empty them with
 * clearTable. They reach OfflineSaveLatLongHelper rows through a checked DAO.
 */
package com.i.duke.attendanceapp.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * The app's local SQLite database (ORMLite): the OfflineLatLong rows that MyJobService stores while
 * offline and the OfflineSaveLatLongHelper rows that HomePageFragment stores.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "attendance.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, and that discards every
     * pending offline row in both tables.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, OfflineLatLong.class);
            TableUtils.createTable(connectionSource, OfflineSaveLatLongHelper.class);
        } catch (SQLException e) {
            Log.e("tag", "Unable to create tables", e);
            // Rethrown unchecked because the override cannot throw SQLException, so opening the
            // database fails rather than going on without its tables.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true flag ignores errors, so a table that does not exist does not stop the
            // upgrade before onCreate rebuilds both.
            TableUtils.dropTable(connectionSource, OfflineLatLong.class, true);
            TableUtils.dropTable(connectionSource, OfflineSaveLatLongHelper.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e("tag", "Unable to upgrade tables", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * getRuntimeExceptionDao wraps SQLException in a RuntimeException, so callers such as
     * getAllLatLong need no try/catch.
     */
    public RuntimeExceptionDao<OfflineLatLong, Integer> getOfflineLatLongIntegerRuntimeExceptionDao() {
        return getRuntimeExceptionDao(OfflineLatLong.class);
    }

    public List<OfflineLatLong> getAllLatLong() {
        return getOfflineLatLongIntegerRuntimeExceptionDao().queryForAll();
    }

    /**
     * Empties the OfflineLatLong table of the given helper's database.
     */
    public void DeleteOfflineLatLongTable(Context context, DatabaseHelper databaseHelper) {
        try {
            // Works on the connection of the helper passed in, not necessarily this one. A failure
            // is only printed, so the rows stay and are sent again later.
            TableUtils.clearTable(databaseHelper.getConnectionSource(), OfflineLatLong.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the DAO above, this one passes SQLException up to the caller.
     */
    public Dao<OfflineSaveLatLongHelper, Integer> getOfflineDatasaveDao() throws SQLException {
        return getDao(OfflineSaveLatLongHelper.class);
    }
}
