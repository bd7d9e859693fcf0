/*
 * Stores and reads a practice log in a local SQLite database. It holds timed exercise sessions in
 * eDetails, asana and pranayama selections per type, daily water amounts, habits with their own
 * asana and pranayama items, and per-day progress rows for those items. Most public methods first
 * call createTables, then open a writable connection, do one insert, delete, update or query, and
 * close it again, so no connection is held between calls. Queries read columns by position with
 * SELECT * and copy them into ActivityRecord objects through setters whose names do not match the
 * columns, so the column order in the CREATE TABLE statements is part of every reader's contract.
 * The date window used by getAsanaPranayamas is read from preferences once, in the constructor.
 */
package com.valvolia.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that already have the
     * database, which is where new columns must be added for existing installs.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String DATABASE_NAME = "EDatabase";

    /**
     * Reused by every reader: each row assigns a fresh ActivityRecord here before adding it to the
     * list, so after a query this field still points at the last row's record.
     */
    ActivityRecord record;

    /**
     * Lower bound, compared as text, for timestamp_asana_pranayama in getAsanaPranayamas; it is
     * read only once here, so a later change to the preference is not seen by this instance.
     */
    String currentDate;

    /**
     * Inclusive upper bound for that same text comparison, with the same read-once rule.
     */
    String endDate;

    public EDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        currentDate= PrefsHelper.getStringPref("currentdate",context);
        endDate= PrefsHelper.getStringPref("enddate",context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. createTables repeats these exact
        // statements, so a schema change must be made in both places and, for existing installs,
        // in onUpgrade. The CURRENT_DATE defaults give the UTC date, which is why some inserts
        // write a local date explicitly.
        db.execSQL("CREATE TABLE IF NOT EXISTS eDetails(id INTEGER PRIMARY KEY AUTOINCREMENT,level TEXT,rounds TEXT,date TEXT,hold TEXT,exhale TEXT,time TEXT,datesep TEXT,duration INTEGER,type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asana_pranayama(asana_pranayama_id INTEGER PRIMARY KEY AUTOINCREMENT,asana1 TEXT,asana2 TEXT,pranayama1 TEXT,pranayama2 TEXT,pranayama3 TEXT,type INTEGER,timestamp_asana_pranayama TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_water_intake(id_water INTEGER PRIMARY KEY AUTOINCREMENT,water_level DOUBLE,water_timestamp TIMESTAMP DEFAULT CURRENT_DATE)");
        // id_habit has no AUTOINCREMENT and insertHabit supplies the id, so reusing an id makes
        // that insert fail instead of adding a row.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_habit(id_habit INTEGER PRIMARY KEY,habit_name TEXT,habit_hr INTEGER,habit_min INTEGER,habit_status TEXT,timestamp_habit TIMESTAMP DEFAULT CURRENT_DATE,habit_type INTEGER,habit_delay INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_asanas(id_asanas INTEGER PRIMARY KEY AUTOINCREMENT,id_custom_habit INTEGER,name_asanas TEXT,timestamp_asanas TIMESTAMP DEFAULT CURRENT_DATE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_pranayamas(id_pranayamas INTEGER PRIMARY KEY AUTOINCREMENT,id_custom_habits INTEGER,name_pranayamas TEXT,timestamp_pranayamas TIMESTAMP DEFAULT CURRENT_DATE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_custom_progress(id_custom_progress INTEGER PRIMARY KEY AUTOINCREMENT,habit_id_custom_progress INTEGER,name_custom_progress TEXT,status_custom_progress TEXT,timestamp_custom_progress TIMESTAMP DEFAULT CURRENT_DATE)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(EDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
        // Creating with IF NOT EXISTS adds any table the older version lacked and leaves existing
        // tables and their rows untouched.
        onCreate(db);
        if (newVersion > oldVersion) {
            // A table_habit just created by onCreate already has both columns, so the check avoids
            // a duplicate-column error; on an older table the column is appended with DEFAULT 0,
            // so existing habits read type 0 and delay 0.
            if (!columnExists(db, "table_habit", "habit_type"))
                db.execSQL("ALTER TABLE table_habit ADD COLUMN habit_type INTEGER DEFAULT 0");
            if (!columnExists(db, "table_habit", "habit_delay"))
                db.execSQL("ALTER TABLE table_habit ADD COLUMN habit_delay INTEGER DEFAULT 0");
        }
    }

    /**
     * LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
     * getColumnIndex gives -1 only when the column is absent. Any error, such as a missing table,
     * is reported as false, and the cursor is closed on every path.
     */
    private boolean columnExists(SQLiteDatabase db, String table, String column) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
            return cursor.getColumnIndex(column) != -1;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Scratch value written by insertDetail just before it is stored; it lives on the instance, so
     * it keeps the last stored level between calls.
     */
    private String level;

    // Makes sure every table exists before it is used
    public void createTables() {
        // Same statements as onCreate; keep both lists identical. Closing at the end means each
        // caller's following getWritableDatabase opens a fresh connection.
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS eDetails(id INTEGER PRIMARY KEY AUTOINCREMENT,level TEXT,rounds TEXT,date TEXT,hold TEXT,exhale TEXT,time TEXT,datesep TEXT,duration INTEGER,type INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS asana_pranayama(asana_pranayama_id INTEGER PRIMARY KEY AUTOINCREMENT,asana1 TEXT,asana2 TEXT,pranayama1 TEXT,pranayama2 TEXT,pranayama3 TEXT,type INTEGER,timestamp_asana_pranayama TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_water_intake(id_water INTEGER PRIMARY KEY AUTOINCREMENT,water_level DOUBLE,water_timestamp TIMESTAMP DEFAULT CURRENT_DATE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_habit(id_habit INTEGER PRIMARY KEY,habit_name TEXT,habit_hr INTEGER,habit_min INTEGER,habit_status TEXT,timestamp_habit TIMESTAMP DEFAULT CURRENT_DATE,habit_type INTEGER,habit_delay INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_asanas(id_asanas INTEGER PRIMARY KEY AUTOINCREMENT,id_custom_habit INTEGER,name_asanas TEXT,timestamp_asanas TIMESTAMP DEFAULT CURRENT_DATE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_pranayamas(id_pranayamas INTEGER PRIMARY KEY AUTOINCREMENT,id_custom_habits INTEGER,name_pranayamas TEXT,timestamp_pranayamas TIMESTAMP DEFAULT CURRENT_DATE)");
        db.execSQL("CREATE TABLE IF NOT EXISTS table_custom_progress(id_custom_progress INTEGER PRIMARY KEY AUTOINCREMENT,habit_id_custom_progress INTEGER,name_custom_progress TEXT,status_custom_progress TEXT,timestamp_custom_progress TIMESTAMP DEFAULT CURRENT_DATE)");

        db.close();
    }

    /**
     * Removes every asana_pranayama row of every type and date.
     */
    public void deleteAllAsanaPranayamas() {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from asana_pranayama");

        db.close(); // Closing database connection
    }

    public void deleteDetailById(String id) {

        SQLiteDatabase db = this.getWritableDatabase();

        // id is the primary key, so at most one session row is removed; this method does not call
        // createTables first, so eDetails must already exist.
        db.delete("eDetails", "id = ?", new String[] {  id });
        System.out.println("record delete");
        db.close(); // Closing database connection
    }


    public void deleteDetail(String date, int type) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        // The date must match the stored text exactly as insertDetail received it, and every
        // session of that type on that date is removed.
        db.delete("eDetails", "date = ? AND type = ?", new String[] {  date, type + "" });

        db.close(); // Closing database connection
    }

    public void deleteCustomHabitItems(int id) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        // Only the habit's linked items are removed; the table_habit row and its
        // table_custom_progress rows stay.
        db.delete("table_pranayamas", "id_custom_habits = ?", new String[] {  id + "" });
        db.delete("table_asanas", "id_custom_habit = ?", new String[] {  id + "" });

        db.close(); // Closing database connection
    }

    public void deleteHabit(String id) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        // The habit and its asana and pranayama items are removed together; table_custom_progress
        // rows for it are left in place.
        db.delete("table_habit", "id_habit = ?", new String[] {  id });
        db.delete("table_pranayamas", "id_custom_habits = ?", new String[] {  id });
        db.delete("table_asanas", "id_custom_habit = ?", new String[] {  id });


        db.close(); // Closing database connection
    }

    //id_pranayamas INTEGER PRIMARY KEY AUTOINCREMENT,id_custom_habits INTEGER,name_pranayamas TEXT,timestamp_pranayamas TIMESTAMP DEFAULT CURRENT_DATE
    public void insertPranayama(String name, int id) {
        // No uniqueness is enforced, so adding the same name twice gives two rows;
        // timestamp_pranayamas takes the UTC CURRENT_DATE default because it is not set here.
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name_pranayamas", name);
        values.put("id_custom_habits", id);



        System.out.println("================================================================");
        System.out.println(name);
        System.out.println(id);
        System.out.println("================================================================");

        db.insert("table_pranayamas", null, values);
        db.close(); // Closing database connection
    }

    public void deletePranayama(String name, int id) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();
        // Every row with this name under the habit is removed, so duplicates added by
        // insertPranayama are removed together.
        db.delete("table_pranayamas", "name_pranayamas = ?" +" AND "+"id_custom_habits = ?", new String[] {  name, id + "" });
        db.close(); // Closing database connection
    }

    public void deleteAsana(String name, int id) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();
        // As in deletePranayama, all rows with this name under the habit are removed at once.
        db.delete("table_asanas", "name_asanas = ?" +" AND "+"id_custom_habit = ?", new String[] {  name, id + "" });
        db.close(); // Closing database connection
    }

    //id_asanas INTEGER PRIMARY KEY AUTOINCREMENT,id_custom_habit INTEGER,name_asanas TEXT,timestamp_asanas TIMESTAMP DEFAULT CURRENT_DATE
    public void insertAsana(String name, int id) {
        // Mirrors insertPranayama for table_asanas: duplicates are allowed and timestamp_asanas
        // gets the UTC default.
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name_asanas", name);
        values.put("id_custom_habit", id);



        System.out.println("================================================================");
        System.out.println(name);
        System.out.println(id);
        System.out.println("================================================================");

        db.insert("table_asanas", null, values);
        db.close(); // Closing database connection
    }


    public void insertDetail(int level, int hold, int exhale, int rounds, int interval,int time,int duration, String date, String datesep, String level1) {
        createTables();

        // level1 must not be null, or equals throws; the text "null" asks for the level to be
        // built from the numbers, and any other text is stored as given.
        if(level1.equals("null"))
        {
            // Types 1, 4, 5, 7, 8, 9 and 11 store three numbers, type 2 stores one, and every
            // other type stores two. %2d pads to width 2 with spaces, so level 4, hold 16 and
            // exhale 8 give " 4:16: 8" here, " 4" for type 2 and " 4: 8" otherwise.
            if (interval == 1 || interval == 4 || interval == 5 || interval == 7  || interval == 8  || interval == 9 || interval == 11) {
                this.level = String.format("%2d:%2d:%2d", level, hold, exhale);
            } else if (interval == 2) {

                this.level = String.format("%2d", level);

            } else {
                this.level = String.format("%2d:%2d", level, exhale);

            }
        }
        else
        {
            this.level=level1;
        }


        // h takes exhale and e takes hold, and the puts below pair them back so the hold column
        // receives hold and the exhale column receives exhale.
        String l = String.valueOf(this.level);
        String r = String.valueOf(rounds);
        String h = String.valueOf(exhale);
        String e = String.valueOf(hold);
        // time is stored as readable text; for example, 125 seconds becomes "2min 5sec".
        String t = formatDuration(time);

        String d = formatDuration(duration);

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("level", l);
        values.put("rounds", r);
        values.put("date", date);
        values.put("hold", e);
        values.put("exhale", h);
        values.put("time", t);
        // The raw seconds are stored rather than formatted text, so getDetailsSummary can SUM them
        // per date and type.
        values.put("duration", duration);
        // interval becomes the type code that getDetailsByType filters on and getDetailsSummary
        // turns into a label.
        values.put("type", interval);
        values.put("datesep", datesep);

        System.out.println("================================================================");
        System.out.println(l);

        System.out.println(r);
        System.out.println(t);
        System.out.println(d);
        System.out.println(interval);
        System.out.println("================================================================");

        db.insert("eDetails", null, values);
        db.close(); // Closing database connection
    }

    public void insertAsanaPranayama(String asana1, String asana2, String pranayama1, String pranayama2,String pranayama3,int type,String timestamp) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("asana1", asana1);
        values.put("asana2", asana2);
        values.put("pranayama1",pranayama1);
        values.put("pranayama2",pranayama2);
        values.put("pranayama3",pranayama3);
        values.put("type",type);
        // The caller's timestamp is stored as given; getAsanaPranayamas compares it as text
        // against currentDate and endDate, so it must use the same format as those preferences for
        // the range to select the right rows.
        values.put("timestamp_asana_pranayama",timestamp);


        System.out.println("================================================================");
        System.out.println(type);
        System.out.println(asana1);
        System.out.println(asana2);

        System.out.println("================================================================");

        db.insert("asana_pranayama", null, values);
        db.close(); // Closing database connection
    }


    //id_water INTEGER PRIMARY KEY AUTOINCREMENT,water_level DOUBLE,water_timestamp TIMESTAMP DEFAULT CURRENT_DATE
    public void insertWaterIntake(double water_level) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // getWaterIntake adds up all amounts that share one date, so each call logs one more
        // portion rather than replacing the day's total.
        values.put("water_level", water_level);
        // The local date, as the water report looks the day up by the local today (CURRENT_DATE
        // is UTC).
        values.put("water_timestamp", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));


        System.out.println("================================================================");
        System.out.println(water_level);

        System.out.println("================================================================");

        db.insert("table_water_intake", null, values);
        db.close(); // Closing database connection
    }


    public void insertHabit(String name, int id, int hr, int min, String status, int type, int delay) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("habit_name", name);
        // The caller chooses the id; a second insert with the same id fails, and insert returns -1
        // without adding a row.
        values.put("id_habit", id);
        values.put("habit_hr", hr);
        values.put("habit_min", min);
        values.put("habit_status", status);
        values.put("habit_type", type);
        values.put("habit_delay", delay);
        // The local date, as the report compares it with the local today (CURRENT_DATE is UTC).
        values.put("timestamp_habit", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));


        System.out.println("================================================================");
        System.out.println(name);

        System.out.println("================================================================");

        db.insert("table_habit", null, values);
        db.close(); // Closing database connection
    }

    public void insertCustomProgress(int id, String name, String status) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Nothing prevents two rows for the same habit, name and day; updateCustomProgressStatus
        // then changes all of them together.
        values.put("habit_id_custom_progress", id);
        values.put("name_custom_progress",name);
        values.put("status_custom_progress",status);
        // The local date, as the exercise screens and the report match it with the local today
        // (CURRENT_DATE is UTC).
        values.put("timestamp_custom_progress", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));


        System.out.println("================================================================");
        System.out.println(id);
        System.out.println(name);
        System.out.println(status);

        System.out.println("================================================================");

        db.insert("table_custom_progress", null, values);
        db.close(); // Closing database connection
    }


    public ArrayList<ActivityRecord> getAllDetails() {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM eDetails";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        // c starts at the row count and drops by one per row, so with three rows the records get
        // names "3", "2" and "1" in cursor order.
        int c= cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                Log.d("No", cursor.getString(0));
                Log.d("Level", cursor.getString(1));
                Log.d("Rounds",cursor.getString(2));
                Log.d("Date", cursor.getString(3));


                Log.d("Datesep", cursor.getString(8));


                // Indexes follow the eDetails CREATE TABLE order: 0 id, 1 level, 2 rounds, 3 date,
                // 4 hold, 5 exhale, 6 time, 7 datesep, 8 duration, 9 type. Reordering those
                // columns would shift every field here.
                record = new ActivityRecord();
                record.setName(String.valueOf(c));
                record.setCategory(cursor.getString(0));
                record.setDescription(cursor.getString(1));
                record.setImageUrl(cursor.getString(2));
                record.setHeader(cursor.getString(3));
                record.setFooter(cursor.getString(7));
                record.setAlias(cursor.getString(4));
                record.setSubtitle(cursor.getString(5));
                record.setLevel(cursor.getInt(6));
                record.setScore(cursor.getInt(8));
                record.setNotes(cursor.getString(9));


                list.add(record);
                c--;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getHabitById(int id) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        // id_habit is the primary key, so the list holds zero or one record.
        String selectQuery = "SELECT * FROM table_habit where id_habit = '" + id + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                System.out.println("Habit name" + cursor.getString(1));
                System.out.println("Habit date" + cursor.getString(5));


                // Indexes follow table_habit's created order, with 6 as habit_type and 7 as
                // habit_delay; onUpgrade's ALTER TABLE appends those two columns after the
                // existing ones.
                record = new ActivityRecord();
                record.setCategory(cursor.getString(0));
                record.setLabel(cursor.getString(1));
                record.setCount(cursor.getInt(2));
                record.setRank(cursor.getInt(3));
                record.setTag(cursor.getString(4));
                record.setHeader(cursor.getString(5));
                record.setDuration(cursor.getInt(6));
                record.setTimeout(cursor.getInt(7));


                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getAllHabits() {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM table_habit";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                System.out.println("Habit name" + cursor.getString(1));
                System.out.println("Habit date" + cursor.getString(5));


                // Same mapping as getHabitById for columns 0 to 5, over every habit; type and
                // delay are not read here.
                record = new ActivityRecord();
                record.setCategory(cursor.getString(0));
                record.setLabel(cursor.getString(1));
                record.setCount(cursor.getInt(2));
                record.setRank(cursor.getInt(3));
                record.setTag(cursor.getString(4));
                record.setHeader(cursor.getString(5));


                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getHabitList() {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM table_habit";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        int c= cursor.getCount();
        if (cursor.moveToFirst()) {
            do {

                // Names count down from the row count as in getAllDetails; only the id and the
                // habit name are copied.
                record = new ActivityRecord();
                record.setName(String.valueOf(c));
                record.setCategory(cursor.getString(0));
                record.setLabel(cursor.getString(1));





                list.add(record);
                c--;

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getAsanasByHabit(int id) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM table_asanas where id_custom_habit = '" + id + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {




                record = new ActivityRecord();
                // Column 2 is name_asanas, the only value returned per item.
                record.setLink(cursor.getString(2));



                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getPranayamasByHabit(int id) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM table_pranayamas where id_custom_habits = '" + id + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {




                record = new ActivityRecord();
                // Column 2 is name_pranayamas; it is copied into both link and mode.
                record.setLink(cursor.getString(2));
                record.setMode(cursor.getString(2));


                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public void updateHabitStatus(int id, String value) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("habit_status", value);
        // Updates the one habit with that id; an unknown id changes nothing and raises no error.
        db.update("table_habit", values,"id_habit"+"=" +"'"+id+"'", null);
        db.close(); // Closing database connection

    }

    public void updateHabitTime(int id, int hr, int min) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("habit_hr", hr);
        values.put("habit_min", min);
        // Only the hour and minute change; status and the other columns keep their values.
        db.update("table_habit", values,"id_habit"+"=" +"'"+id+"'", null);
        db.close(); // Closing database connection

    }

    public void updateCustomProgressStatus(int habit_id, String status, String name, String timestamp) {
        createTables();

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("status_custom_progress", status);
        // All three values must match, and the date must be the yyyy-MM-dd local text that
        // insertCustomProgress wrote. If no row exists for that day, nothing is updated and
        // nothing is inserted.
        db.update("table_custom_progress", values,"habit_id_custom_progress = ? AND name_custom_progress = ? AND timestamp_custom_progress = ?",
                new String[] { habit_id + "", String.valueOf(name), String.valueOf(timestamp) });
        db.close(); // Closing database connection

    }



    public ArrayList<ActivityRecord> getAsanaPranayamas(int type) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        // Both bounds are inclusive and compared as text. GROUP BY with no aggregate keeps one row
        // per distinct timestamp, and SQLite does not specify which row of a group supplies the
        // other columns.
        String selectQuery = "select * from asana_pranayama where type = "+type+" and  timestamp_asana_pranayama >= ? and timestamp_asana_pranayama <= ? GROUP BY timestamp_asana_pranayama";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(currentDate), String.valueOf(endDate) });
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                Log.d("asana1", cursor.getString(1));
                Log.d("asana2",cursor.getString(2));
                Log.d("pranayama1", cursor.getString(3));
                Log.d("pranayama2", cursor.getString(4));
                Log.d("pranayama3", cursor.getString(5));
                Log.d("type1", cursor.getString(6));


                record = new ActivityRecord();
                // Columns 1 to 5 are asana1, asana2, pranayama1, pranayama2 and pranayama3; column
                // 6 is the type, parsed back to an int for position.
                record.setCode(cursor.getString(1));
                record.setTitle(cursor.getString(2));
                record.setSummary(cursor.getString(3));


                record.setDetail(cursor.getString(4));
                record.setHint(cursor.getString(5));

                record.setPosition(Integer.parseInt(cursor.getString(6)));

                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getWaterIntake(String type){
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        // The parameter named type is the date text. An aggregate with no GROUP BY always yields
        // exactly one row, so the list always has one record. When 250 and 500 were logged that
        // day, it carries 750.0; SUM is NULL when nothing was logged.
        String selectQuery = "SELECT SUM(water_level) FROM table_water_intake where water_timestamp = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                record = new ActivityRecord();
                record.setWeight(cursor.getDouble(0));

                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getCustomProgress(String type, int id) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        // Matches the day's date text and the habit; column 3 is status_custom_progress, the only
        // value returned, with one record per progress row.
        String selectQuery = "SELECT * FROM table_custom_progress where timestamp_custom_progress = ?" +" AND "+"habit_id_custom_progress = '" + id + "'";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        System.out.println("helo..........................................." + cursor.getCount());
        if (cursor.moveToFirst()) {
            do {

                record = new ActivityRecord();

                record.setTag(cursor.getString(3));


                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getDetailsByType(int type) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        String selectQuery = "SELECT * FROM eDetails where type = '" + type + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        // Same mapping and countdown naming as getAllDetails, limited to one type code; the type
        // column itself is not copied.
        int c= cursor.getCount();
        if (cursor.moveToFirst()) {
            do {
                Log.d("No", cursor.getString(0));
                Log.d("Level", cursor.getString(1));
                Log.d("Rounds",cursor.getString(2));
                Log.d("Date", cursor.getString(3));


                Log.d("Datesep", cursor.getString(8));


                record = new ActivityRecord();
                record.setName(String.valueOf(c));
                record.setCategory(cursor.getString(0));
                record.setDescription(cursor.getString(1));
                record.setImageUrl(cursor.getString(2));
                record.setHeader(cursor.getString(3));
                record.setFooter(cursor.getString(7));
                record.setAlias(cursor.getString(4));
                record.setSubtitle(cursor.getString(5));
                record.setLevel(cursor.getInt(6));
                record.setScore(cursor.getInt(8));

                list.add(record);
                c--;
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }


    public ArrayList<ActivityRecord> getDetailsSummary() {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        // Sums the stored seconds of all sessions that share a date and type; with no ORDER BY,
        // the group order is left to SQLite.
        String selectQuery = "SELECT date,SUM(duration),type FROM eDetails GROUP BY date,type";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {


                record = new ActivityRecord();
                record.setHeader(cursor.getString(0));
                // Two type-2 sessions on one date lasting 90 and 45 seconds give 135, shown as
                // "2min 15sec" with the label "Kapal".
                String dur= formatDuration(cursor.getInt(1));
                record.setIconName(dur);
                record.setPosition(cursor.getInt(2));
                // Type codes 1 to 11 get a label in notes; any other code leaves notes unset,
                // while position still holds the code.
                if(cursor.getInt(2)==1)
                {
                    record.setNotes("AnulomVilom");
                }
                else if(cursor.getInt(2)==2)
                {
                    record.setNotes("Kapal");
                }
                else if(cursor.getInt(2)==3)
                {
                    record.setNotes("Bhramari");
                }
                else if(cursor.getInt(2)==4)
                {
                    record.setNotes("Surya");
                }
                else if(cursor.getInt(2)==5)
                {
                    record.setNotes("Chandra");
                }
                else if(cursor.getInt(2)==6)
                {
                    record.setNotes("Bhastrika");
                }
                else if(cursor.getInt(2)==7)
                {
                    record.setNotes("Sheetali");
                }
                else if(cursor.getInt(2)==8)
                {
                    record.setNotes("Ujjayi");
                }
                else if(cursor.getInt(2)==9)
                {
                    record.setNotes("Meditative");
                }
                else if(cursor.getInt(2)==10)
                {
                    record.setNotes("Udgeeth");
                }

                else if(cursor.getInt(2)==11)
                {
                    record.setNotes("Bahya");
                }
                list.add(record);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    public ArrayList<ActivityRecord> getDetailDates(String type) {
        createTables();

        ArrayList<ActivityRecord> list = new ArrayList<>();

        // Returns one record per session whose datesep equals the given text, so the list size is
        // the number of sessions stored for it.
        String selectQuery = "SELECT  datesep FROM  eDetails where datesep = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(type) });
        System.out.println("helo..........................................." + cursor.getCount());

        if (cursor.moveToFirst()) {
            do {

                record = new ActivityRecord();

                record.setFooter(cursor.getString(0));

                list.add(record);

            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close(); // Closing database connection

        return list;
    }

    /**
     * Splits seconds into hours, minutes and seconds and drops zero parts, except that zero
     * overall gives "0sec". For example, 3725 gives "1hour 2min 5sec", 3605 gives "1hour 5sec" and
     * 120 gives "2min"; units are never pluralised.
     */
    public String formatDuration(int duration) {

        int ho = duration / 3600;
        duration = duration % 3600;
        int mi = duration / 60;
        int se = duration % 60;

        String format = "";


        if (ho == 0) {
            if (mi == 0) {
                format = format.concat("" + se + "sec");
            } else {
                if (se != 0) {
                    format = format.concat("" + mi + "min " + se + "sec");
                } else
                    format = format.concat("" + mi + "min");
            }
        } else {
            if (mi == 0) {
                if (se != 0) {
                    // When minutes are zero, the minutes part is skipped entirely, even between
                    // non-zero hours and seconds.
                    format = String.valueOf(ho) + "hour " + String.valueOf(se) + "sec";

                } else
                    format = format.concat("" + ho + "hour");
            } else {
                if (se != 0) {
                    format = String.valueOf(ho) + "hour " + String.valueOf(mi) + "min " + String.valueOf(se) + "sec";

                } else
                    format = format.concat("" + ho + "hour " + mi + "min");
            }
        }

        return format;
    }
}
