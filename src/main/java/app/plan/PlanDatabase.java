/*
 * Keeps a plan in an SQLite file as four tables with identical columns, one per day kind. On
 * creation, each table is seeded with 96 rows for the quarter hours from "0000" to "2345", all
 * with ban 0 and an empty memo. Callers pick the table by name: queryRecords reads all its rows as
 * PlanRecord objects, latest time first, and saveRecord writes one back. A record whose row id is
 * -1 is inserted; any other is updated by _id. Each read or write opens the database and closes it
 * before returning, so no connection is held between calls.
 */
package app.plan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class PlanDatabase extends SQLiteOpenHelper {
    /**
     * Column names in the order the create statements define them, which is also the order
     * readRecord reads them by index.
     */
    public static final String[] COLUMNS = new String[]{"_id", "time", "ban", "memo"};

    public PlanDatabase(Context context, String filesPath) {
        // The file is Plan.db in the given directory. Version 1 is fixed here, and passing a
        // higher number later makes the helper call onUpgrade on existing files.
        super(context, filesPath + "/Plan.db", null, 1);
    }

    /**
     * Runs when the file's stored version is 0, as for a new file, inside a transaction the helper
     * opens, so a failing statement leaves no half-built tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it on insert when the values leave it out,
        // as toContentValues does; time holds a zero-padded HHMM string.
        db.execSQL("create table walk_plan_record_weekday(_id INTEGER PRIMARY KEY, time TEXT,ban LONG,memo TEXT);");
        db.execSQL("create table walk_plan_record_saturday(_id INTEGER PRIMARY KEY, time TEXT,ban LONG,memo TEXT);");
        db.execSQL("create table walk_plan_record_sunday(_id INTEGER PRIMARY KEY, time TEXT,ban LONG,memo TEXT);");
        db.execSQL("create table walk_plan_record_holiday(_id INTEGER PRIMARY KEY, time TEXT,ban LONG,memo TEXT);");

        // Slot i has hour i / 4 and minute (i % 4) * 15, so i = 5 gives hour 1, minute 15, "0115";
        // the 96 entries cover the whole day.
        PlanRecord[] planRecords = new PlanRecord[] {
                new PlanRecord("0000", 0, ""),
                new PlanRecord("0015", 0, ""),
                new PlanRecord("0030", 0, ""),
                new PlanRecord("0045", 0, ""),
                new PlanRecord("0100", 0, ""),
                new PlanRecord("0115", 0, ""),
                new PlanRecord("0130", 0, ""),
                new PlanRecord("0145", 0, ""),
                new PlanRecord("0200", 0, ""),
                new PlanRecord("0215", 0, ""),
                new PlanRecord("0230", 0, ""),
                new PlanRecord("0245", 0, ""),
                new PlanRecord("0300", 0, ""),
                new PlanRecord("0315", 0, ""),
                new PlanRecord("0330", 0, ""),
                new PlanRecord("0345", 0, ""),
                new PlanRecord("0400", 0, ""),
                new PlanRecord("0415", 0, ""),
                new PlanRecord("0430", 0, ""),
                new PlanRecord("0445", 0, ""),
                new PlanRecord("0500", 0, ""),
                new PlanRecord("0515", 0, ""),
                new PlanRecord("0530", 0, ""),
                new PlanRecord("0545", 0, ""),
                new PlanRecord("0600", 0, ""),
                new PlanRecord("0615", 0, ""),
                new PlanRecord("0630", 0, ""),
                new PlanRecord("0645", 0, ""),
                new PlanRecord("0700", 0, ""),
                new PlanRecord("0715", 0, ""),
                new PlanRecord("0730", 0, ""),
                new PlanRecord("0745", 0, ""),
                new PlanRecord("0800", 0, ""),
                new PlanRecord("0815", 0, ""),
                new PlanRecord("0830", 0, ""),
                new PlanRecord("0845", 0, ""),
                new PlanRecord("0900", 0, ""),
                new PlanRecord("0915", 0, ""),
                new PlanRecord("0930", 0, ""),
                new PlanRecord("0945", 0, ""),
                new PlanRecord("1000", 0, ""),
                new PlanRecord("1015", 0, ""),
                new PlanRecord("1030", 0, ""),
                new PlanRecord("1045", 0, ""),
                new PlanRecord("1100", 0, ""),
                new PlanRecord("1115", 0, ""),
                new PlanRecord("1130", 0, ""),
                new PlanRecord("1145", 0, ""),
                new PlanRecord("1200", 0, ""),
                new PlanRecord("1215", 0, ""),
                new PlanRecord("1230", 0, ""),
                new PlanRecord("1245", 0, ""),
                new PlanRecord("1300", 0, ""),
                new PlanRecord("1315", 0, ""),
                new PlanRecord("1330", 0, ""),
                new PlanRecord("1345", 0, ""),
                new PlanRecord("1400", 0, ""),
                new PlanRecord("1415", 0, ""),
                new PlanRecord("1430", 0, ""),
                new PlanRecord("1445", 0, ""),
                new PlanRecord("1500", 0, ""),
                new PlanRecord("1515", 0, ""),
                new PlanRecord("1530", 0, ""),
                new PlanRecord("1545", 0, ""),
                new PlanRecord("1600", 0, ""),
                new PlanRecord("1615", 0, ""),
                new PlanRecord("1630", 0, ""),
                new PlanRecord("1645", 0, ""),
                new PlanRecord("1700", 0, ""),
                new PlanRecord("1715", 0, ""),
                new PlanRecord("1730", 0, ""),
                new PlanRecord("1745", 0, ""),
                new PlanRecord("1800", 0, ""),
                new PlanRecord("1815", 0, ""),
                new PlanRecord("1830", 0, ""),
                new PlanRecord("1845", 0, ""),
                new PlanRecord("1900", 0, ""),
                new PlanRecord("1915", 0, ""),
                new PlanRecord("1930", 0, ""),
                new PlanRecord("1945", 0, ""),
                new PlanRecord("2000", 0, ""),
                new PlanRecord("2015", 0, ""),
                new PlanRecord("2030", 0, ""),
                new PlanRecord("2045", 0, ""),
                new PlanRecord("2100", 0, ""),
                new PlanRecord("2115", 0, ""),
                new PlanRecord("2130", 0, ""),
                new PlanRecord("2145", 0, ""),
                new PlanRecord("2200", 0, ""),
                new PlanRecord("2215", 0, ""),
                new PlanRecord("2230", 0, ""),
                new PlanRecord("2245", 0, ""),
                new PlanRecord("2300", 0, ""),
                new PlanRecord("2315", 0, ""),
                new PlanRecord("2330", 0, ""),
                new PlanRecord("2345", 0, "")
        };
        // Rows go in array order into an empty table, so _id runs from 1 for "0000" to 96 for
        // "2345".
        for (int i = 0; i < planRecords.length; i++) {
            db.insert("walk_plan_record_weekday", null, toContentValues(planRecords[i]));
        }

        // The same 96 slots again, inserted into the saturday, sunday and holiday tables.
        PlanRecord[] records = new PlanRecord[] {
                new PlanRecord("0000", 0, ""),
                new PlanRecord("0015", 0, ""),
                new PlanRecord("0030", 0, ""),
                new PlanRecord("0045", 0, ""),
                new PlanRecord("0100", 0, ""),
                new PlanRecord("0115", 0, ""),
                new PlanRecord("0130", 0, ""),
                new PlanRecord("0145", 0, ""),
                new PlanRecord("0200", 0, ""),
                new PlanRecord("0215", 0, ""),
                new PlanRecord("0230", 0, ""),
                new PlanRecord("0245", 0, ""),
                new PlanRecord("0300", 0, ""),
                new PlanRecord("0315", 0, ""),
                new PlanRecord("0330", 0, ""),
                new PlanRecord("0345", 0, ""),
                new PlanRecord("0400", 0, ""),
                new PlanRecord("0415", 0, ""),
                new PlanRecord("0430", 0, ""),
                new PlanRecord("0445", 0, ""),
                new PlanRecord("0500", 0, ""),
                new PlanRecord("0515", 0, ""),
                new PlanRecord("0530", 0, ""),
                new PlanRecord("0545", 0, ""),
                new PlanRecord("0600", 0, ""),
                new PlanRecord("0615", 0, ""),
                new PlanRecord("0630", 0, ""),
                new PlanRecord("0645", 0, ""),
                new PlanRecord("0700", 0, ""),
                new PlanRecord("0715", 0, ""),
                new PlanRecord("0730", 0, ""),
                new PlanRecord("0745", 0, ""),
                new PlanRecord("0800", 0, ""),
                new PlanRecord("0815", 0, ""),
                new PlanRecord("0830", 0, ""),
                new PlanRecord("0845", 0, ""),
                new PlanRecord("0900", 0, ""),
                new PlanRecord("0915", 0, ""),
                new PlanRecord("0930", 0, ""),
                new PlanRecord("0945", 0, ""),
                new PlanRecord("1000", 0, ""),
                new PlanRecord("1015", 0, ""),
                new PlanRecord("1030", 0, ""),
                new PlanRecord("1045", 0, ""),
                new PlanRecord("1100", 0, ""),
                new PlanRecord("1115", 0, ""),
                new PlanRecord("1130", 0, ""),
                new PlanRecord("1145", 0, ""),
                new PlanRecord("1200", 0, ""),
                new PlanRecord("1215", 0, ""),
                new PlanRecord("1230", 0, ""),
                new PlanRecord("1245", 0, ""),
                new PlanRecord("1300", 0, ""),
                new PlanRecord("1315", 0, ""),
                new PlanRecord("1330", 0, ""),
                new PlanRecord("1345", 0, ""),
                new PlanRecord("1400", 0, ""),
                new PlanRecord("1415", 0, ""),
                new PlanRecord("1430", 0, ""),
                new PlanRecord("1445", 0, ""),
                new PlanRecord("1500", 0, ""),
                new PlanRecord("1515", 0, ""),
                new PlanRecord("1530", 0, ""),
                new PlanRecord("1545", 0, ""),
                new PlanRecord("1600", 0, ""),
                new PlanRecord("1615", 0, ""),
                new PlanRecord("1630", 0, ""),
                new PlanRecord("1645", 0, ""),
                new PlanRecord("1700", 0, ""),
                new PlanRecord("1715", 0, ""),
                new PlanRecord("1730", 0, ""),
                new PlanRecord("1745", 0, ""),
                new PlanRecord("1800", 0, ""),
                new PlanRecord("1815", 0, ""),
                new PlanRecord("1830", 0, ""),
                new PlanRecord("1845", 0, ""),
                new PlanRecord("1900", 0, ""),
                new PlanRecord("1915", 0, ""),
                new PlanRecord("1930", 0, ""),
                new PlanRecord("1945", 0, ""),
                new PlanRecord("2000", 0, ""),
                new PlanRecord("2015", 0, ""),
                new PlanRecord("2030", 0, ""),
                new PlanRecord("2045", 0, ""),
                new PlanRecord("2100", 0, ""),
                new PlanRecord("2115", 0, ""),
                new PlanRecord("2130", 0, ""),
                new PlanRecord("2145", 0, ""),
                new PlanRecord("2200", 0, ""),
                new PlanRecord("2215", 0, ""),
                new PlanRecord("2230", 0, ""),
                new PlanRecord("2245", 0, ""),
                new PlanRecord("2300", 0, ""),
                new PlanRecord("2315", 0, ""),
                new PlanRecord("2330", 0, ""),
                new PlanRecord("2345", 0, "")
        };
        for (int i = 0; i < records.length; i++) {
            // One set of values is inserted into all three tables, so they hold identical rows,
            // each with its own _id sequence from 1 to 96.
            ContentValues values = toContentValues(records[i]);
            db.insert("walk_plan_record_saturday", null, values);
            db.insert("walk_plan_record_sunday", null, values);
            db.insert("walk_plan_record_holiday", null, values);
        }
    }

    /**
     * Drops and rebuilds every table whatever the old and new versions are, so any ban flags or
     * memos saved before a version change are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS walk_plan_record_weekday;");
        db.execSQL("DROP TABLE IF EXISTS walk_plan_record_saturday;");
        db.execSQL("DROP TABLE IF EXISTS walk_plan_record_sunday;");
        db.execSQL("DROP TABLE IF EXISTS walk_plan_record_holiday;");
        // Recreating through onCreate reseeds the 96 default slots in each table.
        onCreate(db);
    }

    /**
     * Leaves _id out, so the same values can insert a row with a fresh id or update a row without
     * touching its id.
     */
    private ContentValues toContentValues(PlanRecord planRecord) {
        ContentValues values = new ContentValues();
        values.put("time", planRecord.time);
        values.put("ban", planRecord.ban);
        values.put("memo", planRecord.memo);
        return values;
    }

    private void upsertRecord(String table, PlanRecord planRecord) {
        ContentValues values = toContentValues(planRecord);
        SQLiteDatabase db = null;
        try {
            // Opening the writable database first creates and seeds the file if it does not exist
            // yet.
            db = getWritableDatabase();
            if (planRecord.isNew()) {
                // Storing the returned id makes a second save of the same object update that row
                // instead of inserting a duplicate. Insert returns -1 on failure, which keeps the
                // record marked new.
                planRecord.setRowId(db.insert(table, null, values));
            } else {
                // Matches by _id alone. If no row has that id, nothing changes and no error is
                // raised, since the count that update returns is not checked.
                db.update(table, values, "_id=" + planRecord.getRowId(), null);
            }
        } finally {
            // Closing in finally releases the connection even when insert or update throws; db
            // stays null if opening itself failed.
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Reads by position, relying on SELECT * returning _id, time, ban and memo in the order the
     * tables were created with.
     */
    private PlanRecord readRecord(Cursor cursor) {
        long id = cursor.getLong(0);
        String time = cursor.getString(1);
        long ban = cursor.getLong(2);
        String memo = cursor.getString(3);
        return new PlanRecord(id, time, ban, memo);
    }

    public ArrayList<PlanRecord> queryRecords(String table) {
        ArrayList<PlanRecord> result = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            // Times are four-digit zero-padded strings, so descending text order is descending
            // clock order: "2345" comes first and "0000" last.
            String query = "SELECT  * FROM " + table + " order by time desc";
            db = getWritableDatabase();
            Cursor cursor = db.rawQuery(query, null);
            if (cursor != null) {
                // moveToFirst is false for an empty table, which leaves the result list empty
                // instead of reading a missing row.
                if (cursor.moveToFirst()) {
                    do {
                        result.add(readRecord(cursor));
                    } while (cursor.moveToNext());
                }
                // The cursor is closed here, before finally closes the database it reads from.
                cursor.close();
            }
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Every returned PlanRecord carries its row id, so passing it to saveRecord updates that
        // row.
        return result;
    }

    /**
     * Records built with the three-argument PlanRecord constructor are inserted; ones read through
     * queryRecords are updated in place.
     */
    public void saveRecord(String table, PlanRecord planRecord) {
        upsertRecord(table, planRecord);
    }
}
