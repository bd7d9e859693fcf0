/*
 * Stores and queries the app's local SQLite data: breathing-exercise session records, saved asana
 * and pranayama selections, water intake amounts, user-defined habits with their linked asana and
 * pranayama lists, and per-day habit progress marks. All the insert, update, delete and query
 * methods except deleteContact first call createTables, which opens the database, runs CREATE
 * TABLE IF NOT EXISTS for all seven tables and closes it. Each method then opens its own writable
 * connection, does its work and closes it again. Read methods walk a Cursor by column position and
 * wrap each row in a ReportModel, so the column order in the CREATE statements is part of their
 * contract. Durations are stored both as integer seconds and as text from getTime, which parseTime
 * turns back into seconds.
 */
package com.valvolia.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Opens the database named EDatabase at version 3 through SQLiteOpenHelper. On the first
 * getWritableDatabase call, a new install runs onCreate and a device holding an older version runs
 * onUpgrade, so raising the version constant is what triggers the upgrade path.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 3;

    // Database Name
    private static final String DATABASE_NAME = "EDatabase";

    // Contacts table name
    private static final String eTABLE = "eDetails";

    /**
     * Holds one row per saved asana and pranayama selection; getAsanaPranyama filters these rows
     * by type and a date range, and deleteAllChalenge empties the table.
     */
    private static final String TABLE_ASANA_PRANAYAMA = "asana_pranayama";

    // Contacts Table Columns names
    private static final String KEY_ID = "id";
    /**
     * The level column receives the ratio text built in addContact, not the bare level number; for
     * type 2 the two happen to coincide.
     */
    private static final String KEY_LEVEL = "level";
    private static final String KEY_ROUNDS = "rounds";
    private static final String KEY_DATE = "date";
    /**
     * Receives the time argument of addContact; checkTimestamp matches against it to tell whether
     * a session with that value is already stored.
     */
    private static final String KEY_DATESEP = "datesep";
    private static final String KEY_EXHALE = "exhale";
    private static final String KEY_HOLD = "hold";
    /**
     * Stores the total time as text such as "1hour 2min", made by getTime from the totaltime
     * argument; readers convert it back to seconds with parseTime.
     */
    private static final String KEY_TOTAL_DURATION = "time";
    /**
     * Stores raw integer seconds from the duration argument, unlike the text column above;
     * getContacts sums this column per date and type.
     */
    private static final String KEY_DO_DURATION = "duration";
    /**
     * Numeric exercise code; addContact uses it to pick the ratio format, and getContacts maps
     * codes 1 to 11 to display names.
     */
    private static final String KEY_TYPE = "type";

    //asana_pranayama
    private static final String KEY_ID_ASANA_PRANAYAMA = "asana_pranayama_id";
    private static final String KEY_ASANA1 = "asana1";
    private static final String KEY_ASANA2 = "asana2";
    private static final String KEY_PRANAYAMA1 = "pranayama1";
    private static final String KEY_PRANAYAMA2 = "pranayama2";
    private static final String KEY_PRANAYAMA3 = "pranayama3";
    /**
     * Same column name as KEY_TYPE but in the asana_pranayama table; the query in getAsanaPranyama
     * writes it literally as type.
     */
    private static final String KEY_TYPE_ASANA_PRANAYAMA = "type";
    /**
     * Text supplied by the caller rather than a database default, so getAsanaPranyama's range test
     * compares it as text against the saved start and end values.
     */
    private static final String COLUMN_TIME_STAMP_ASANA_PRANAYAMA = "timestamp_asana_pranayama";


    //TABLE_WATER_INTAKE
    private static final String TABLE_WATER_INTAKE = "table_water_intake";
    private static final String KEY_ID_WATER = "id_water";
    private static final String KEY_WATER_LEVEL = "water_level";
    /**
     * Filled by the column default CURRENT_DATE, which SQLite writes as UTC text in YYYY-MM-DD
     * form; getWater_level needs its date argument in that same form.
     */
    private static final String KEY_WATER_TIMESTAMP = "water_timestamp";

    //TABLE_HABIT
    private static final String TABLE_HABIT = "table_habit";
    /**
     * Plain INTEGER PRIMARY KEY without AUTOINCREMENT: addHabit supplies this id itself, and the
     * asana, pranayama and progress tables refer to it by value.
     */
    private static final String KEY_ID_HABIT = "id_habit";
    private static final String KEY_HABIT_NAME = "habit_name";
    private static final String KEY_HABIT_HR = "habit_hr";
    private static final String KEY_HABIT_MIN = "habit_min";
    private static final String KEY_HABIT_STATUS = "habit_status";
    private static final String KEY_TIMESTAMP_HABIT = "timestamp_habit";
    /**
     * Added to older habit tables by onUpgrade with default 0; getHabitCustom reads it at position
     * 6.
     */
    private static final String KEY_HABIT_TYPE = "habit_type";
    /**
     * Also added by onUpgrade with default 0; getHabitCustom reads it at position 7.
     */
    private static final String KEY_HABIT_DELAY = "habit_delay";


    //TABLE_ASANAS
    private static final String TABLE_ASANAS = "table_asanas";
    private static final String KEY_ID_ASANAS = "id_asanas";
    private static final String KEY_NAME_ASANAS = "name_asanas";
    private static final String KEY_TIMESTAMP_ASANAS = "timestamp_asanas";
    /**
     * Links an asana row to a habit id; deleteHabit and deleteAsana_pranayama remove rows by this
     * value.
     */
    private static final String KEY_ID_CUSTOM_HABIT = "id_custom_habit";


    //TABLE_PRANAYAMAS
    private static final String TABLE_PRANAYAMAS = "table_pranayamas";
    private static final String KEY_ID_PRANAYAMAS = "id_pranayamas";
    private static final String KEY_NAME_PRANAYAMAS = "name_pranayamas";
    private static final String KEY_TIMESTAMP_PRANAYAMAS = "timestamp_pranayamas";
    /**
     * Differs from KEY_ID_CUSTOM_HABIT by one letter; each belongs to its own table, so the two
     * cannot be swapped between queries.
     */
    private static final String KEY_ID_CUSTOM_HABITS = "id_custom_habits";


    //TABLE_CUSTOM_PROGRESS
    private static final String TABLE_CUSTOM_PROGRESS = "table_custom_progress";
    private static final String KEY_ID_CUSTOM_PROGRESS = "id_custom_progress";
    /**
     * Holds the habit id a progress mark belongs to; update_CustomProgress and
     * getStatus_CustomHabit both filter on it.
     */
    private static final String KEY_HABIT_ID_CUSTOM_PROGRESS = "habit_id_custom_progress";
    /**
     * Together with the habit id and the date, this name identifies one progress mark;
     * update_CustomProgress passes its index argument here.
     */
    private static final String KEY_NAME_CUSTOM_PROGRESS = "name_custom_progress";
    private static final String KEY_STATUS_CUSTOM_PROGRESS = "status_custom_progress";
    /**
     * Defaults to CURRENT_DATE at insert, so a progress mark belongs to the UTC day it was added;
     * the update and read methods match on that text.
     */
    private static final String KEY_TIMESTAMP_CUSTOM_PROGRESS = "timestamp_custom_progress";








    /**
     * Scratch reference reassigned to a fresh ReportModel for each cursor row; the returned lists
     * hold those objects, and after a read this field points to the last one built.
     */
    ReportModel reportModel;
    /**
     * Start and end of the range used by getAsanaPranyama, read once at construction; a handler
     * built before the preferences change keeps the old values.
     */
    String startd,endd;
    /**
     * Set by addContact just before it is stored in the level column; it carries no meaning
     * between calls.
     */
    private String ratio;

    /**
     * Passes a null CursorFactory so default cursors are used; SQLiteOpenHelper does not open the
     * database until the first getWritableDatabase call.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // The preference keys currentdate and enddate feed the lower and upper bounds of
        // getAsanaPranyama.
        startd = GlobalClass.callSavedPreferences("currentdate", context);
        endd = GlobalClass.callSavedPreferences("enddate", context);
        System.out.println(startd);
        System.out.println(endd);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs on a fresh install. The IF NOT EXISTS clauses also let onUpgrade call this method
        // on a database that already holds some of these tables without failing.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + eTABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LEVEL + " TEXT,"
                + KEY_ROUNDS + " TEXT," + KEY_DATE + " TEXT,"
                + KEY_HOLD + " TEXT,"+ KEY_EXHALE + " TEXT,"
                + KEY_TOTAL_DURATION + " TEXT,"+ KEY_DATESEP + " TEXT,"
                + KEY_DO_DURATION + " INTEGER,"+  KEY_TYPE + " INTEGER"+")";

        String CREATE_ASANA_PRANAYAMA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ASANA_PRANAYAMA + "("
                + KEY_ID_ASANA_PRANAYAMA + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ASANA1 + " TEXT,"
                + KEY_ASANA2 + " TEXT," + KEY_PRANAYAMA1 + " TEXT,"
                + KEY_PRANAYAMA2 + " TEXT,"+ KEY_PRANAYAMA3 + " TEXT,"
                + KEY_TYPE_ASANA_PRANAYAMA + " INTEGER,"+ COLUMN_TIME_STAMP_ASANA_PRANAYAMA + " TEXT"+")";

        String CREATE_WATER_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_WATER_INTAKE+"("
                + KEY_ID_WATER + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_WATER_LEVEL + " DOUBLE,"
                + KEY_WATER_TIMESTAMP+" TIMESTAMP DEFAULT CURRENT_DATE"+")";


        // The habit table already includes habit_type and habit_delay here, so on a table made by
        // this statement the ALTER steps in onUpgrade find both columns and skip.
        String CREATE_HABIT_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_HABIT+"("
                + KEY_ID_HABIT + " INTEGER PRIMARY KEY,"
                + KEY_HABIT_NAME + " TEXT,"
                + KEY_HABIT_HR + " INTEGER,"
                + KEY_HABIT_MIN + " INTEGER,"
                + KEY_HABIT_STATUS + " TEXT,"
                + KEY_TIMESTAMP_HABIT+" TIMESTAMP DEFAULT CURRENT_DATE,"
                + KEY_HABIT_TYPE + " INTEGER,"
                + KEY_HABIT_DELAY + " INTEGER"+")";


        String CREATE_ASANA_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_ASANAS+"("
                + KEY_ID_ASANAS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID_CUSTOM_HABIT + " INTEGER,"
                + KEY_NAME_ASANAS + " TEXT,"
                + KEY_TIMESTAMP_ASANAS+" TIMESTAMP DEFAULT CURRENT_DATE"+")";

        String CREATE_PRANAYAMA_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_PRANAYAMAS+"("
                + KEY_ID_PRANAYAMAS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID_CUSTOM_HABITS + " INTEGER,"
                + KEY_NAME_PRANAYAMAS + " TEXT,"
                + KEY_TIMESTAMP_PRANAYAMAS+" TIMESTAMP DEFAULT CURRENT_DATE"+")";

        String CREATE_CUSTOM_PROGRESS_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_CUSTOM_PROGRESS+"("
                + KEY_ID_CUSTOM_PROGRESS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_HABIT_ID_CUSTOM_PROGRESS + " INTEGER,"
                + KEY_NAME_CUSTOM_PROGRESS + " TEXT,"
                + KEY_STATUS_CUSTOM_PROGRESS+ " TEXT,"
                + KEY_TIMESTAMP_CUSTOM_PROGRESS+" TIMESTAMP DEFAULT CURRENT_DATE"+")";






        // The seven statements are independent, so their order does not matter; they must stay
        // identical to the ones in createTables.
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_ASANA_PRANAYAMA_TABLE);
        db.execSQL(CREATE_WATER_TABLE);
        db.execSQL(CREATE_HABIT_TABLE);
        db.execSQL(CREATE_ASANA_TABLE);
        db.execSQL(CREATE_PRANAYAMA_TABLE);
        db.execSQL(CREATE_CUSTOM_PROGRESS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate only adds tables that are missing, and the habit table gains its two later
        // columns in place, so existing rows remain in every table.
        Log.w(DatabaseHandler.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // Create tables if not exists
        onCreate(db);

        // SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this holds
        // there. The column checks keep the step repeatable, because ALTER TABLE ADD COLUMN fails
        // if the column already exists.
        if(newVersion>oldVersion){
            if (!existsColumnInTable(db, TABLE_HABIT, KEY_HABIT_TYPE)) {
                // DEFAULT 0 gives every existing habit row a type of 0 instead of NULL; the next
                // statement does the same for the delay.
                db.execSQL("ALTER TABLE " + TABLE_HABIT+" ADD COLUMN " +KEY_HABIT_TYPE+ " INTEGER DEFAULT 0");
            }
            if (!existsColumnInTable(db, TABLE_HABIT, KEY_HABIT_DELAY)) {
                db.execSQL("ALTER TABLE " + TABLE_HABIT+" ADD COLUMN " +KEY_HABIT_DELAY+ " INTEGER DEFAULT 0");
            }
        }
    }


    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new contact
    public void addContact(int level, int hold, int exhale, int rounds, int type, int totaltime, int duration, String date, String time, String ratiostr) {

        // Records one exercise session. ratiostr must be non-null, since equals is called on it:
        // the text "null" asks for a ratio built from the numbers, and any other value is stored
        // as given.
        createTables();

        if(ratiostr.equals("null")){
            // These seven types get three fields. For level 4, hold 16 and exhale 8, the %2d
            // widths give " 4:16: 8", with a space padding each one-digit number.
            if(type == 1 || type == 4 || type ==5 || type == 7 || type == 8 || type == 9 || type == 11) {
                ratio=String.format("%2d:%2d:%2d", level, hold, exhale);
            }else if(type == 2){
                // Type 2 stores only the level; for level 4 this is " 4".
                ratio=String.format("%2d", level);
            }else{
                // Every other type stores level and exhale; for 4 and 8 this is " 4: 8".
                ratio=String.format("%2d:%2d", level, exhale);
            }
        }else{
            ratio=ratiostr;
        }


        // The ratio goes into the level column. The hold and exhale columns still get their own
        // numbers as text, so the parts stay readable apart.
        String str_level  = String.valueOf(ratio);
        String str_rounds = String.valueOf(rounds);
        String str_hold = String.valueOf(hold);
        String str_exhale = String.valueOf(exhale);
        // tt goes into the text duration column. d is only printed, because the integer column
        // stores duration as raw seconds.
        String tt = getTime(totaltime);
        String d = getTime(duration);

        // Opened after createTables has closed its own connection, so SQLiteOpenHelper opens a new
        // one here.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_LEVEL, str_level);
        values.put(KEY_ROUNDS, str_rounds);
        values.put(KEY_DATE, date);
        values.put(KEY_HOLD, str_hold);
        values.put(KEY_EXHALE, str_exhale);
        values.put(KEY_TOTAL_DURATION, tt);
        // Raw seconds, so that getContacts can SUM this column without parsing text.
        values.put(KEY_DO_DURATION, duration);
        values.put(KEY_TYPE, type);
        // The time argument lands in datesep, the value checkTimestamp later looks up.
        values.put(KEY_DATESEP, time);

        System.out.println("================================================================");
        System.out.println(str_level);
        System.out.println(str_rounds);
        System.out.println(tt);
        System.out.println(d);
        System.out.println(type);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(eTABLE, null, values);
        db.close(); // Closing database connection
    }

    // Adding new asana_pranayama
    public void addasanapranayama(String asana1, String asana2, String pranayama1, String pranayama2, String pranayama3, int type, String date) {

        // Stores one row of two asana names, three pranayama names, a type code and the caller's
        // date text, which getAsanaPranyama later compares against the saved range.
        createTables();

        String str_asana1  = asana1;
        String str_asana2 = asana2;
        String str_pranayama1 = pranayama1;
        String str_pranayama2 = pranayama2;
        String str_pranayama3 = pranayama3;
        int type1 = type;


        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_ASANA1, str_asana1);
        values.put(KEY_ASANA2, str_asana2);
        values.put(KEY_PRANAYAMA1, str_pranayama1);
        values.put(KEY_PRANAYAMA2, str_pranayama2);
        values.put(KEY_PRANAYAMA3, str_pranayama3);
        values.put(KEY_TYPE_ASANA_PRANAYAMA, type1);
        // The date is written exactly as given. It must use the same text format as the saved
        // start and end preferences, or the range test in getAsanaPranyama will not match it.
        values.put(COLUMN_TIME_STAMP_ASANA_PRANAYAMA, date);

        System.out.println("================================================================");
        System.out.println(type);
        System.out.println(asana1);
        System.out.println(asana2);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(TABLE_ASANA_PRANAYAMA, null, values);
        db.close(); // Closing database connection
    }

    //adding water level
    public void addWaterLevel(double level){
        // Appends one intake amount. The timestamp is left to its CURRENT_DATE default, so several
        // calls on one UTC day add up in getWater_level.
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_WATER_LEVEL, level);
        System.out.println("================================================================");
        System.out.println(level);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(TABLE_WATER_INTAKE, null, values);
        db.close(); // Closing database connection
    }

    //adding habit
    public void addHabit(String habit_name,int habit_id,int habit_hr,int habit_min,String status,int habit_type,int delay){
        // Inserts a habit under the caller's id. Because that id is the primary key, a second
        // insert with the same id is rejected and insert returns -1, leaving the first row
        // unchanged. The date column takes CURRENT_DATE.
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_HABIT_NAME, habit_name);
        values.put(KEY_ID_HABIT, habit_id);
        values.put(KEY_HABIT_HR, habit_hr);

        values.put(KEY_HABIT_MIN, habit_min);
        values.put(KEY_HABIT_STATUS, status);

        // habit_type and habit_delay are set explicitly here; only rows from before the upgrade
        // rely on the default 0.
        values.put(KEY_HABIT_TYPE, habit_type);
        values.put(KEY_HABIT_DELAY, delay);

        System.out.println("================================================================");
        System.out.println(habit_name);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(TABLE_HABIT, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Links one asana name to a habit id. Nothing stops the same name being added twice for one
     * habit, and deleteYogasana then removes both copies.
     */
    public void addAsanas(String asana_name,int habit_id){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_ASANAS, asana_name);
        values.put(KEY_ID_CUSTOM_HABIT, habit_id);

        System.out.println("================================================================");
        System.out.println(asana_name);
        System.out.println(habit_id);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(TABLE_ASANAS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Links one pranayama name to a habit id in the separate pranayama table; duplicates are kept
     * here too.
     */
    public void addPranayamas(String pranayama_name,int habit_id){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_NAME_PRANAYAMAS, pranayama_name);
        values.put(KEY_ID_CUSTOM_HABITS, habit_id);

        System.out.println("================================================================");
        System.out.println(pranayama_name);
        System.out.println(habit_id);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(TABLE_PRANAYAMAS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Creates a progress mark for the current UTC day by leaving the timestamp to its default.
     * update_CustomProgress can only change a mark that this method created earlier for that
     * habit, name and date.
     */
    public void addCustomProgress(int habit_id,String name,String status){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_HABIT_ID_CUSTOM_PROGRESS, habit_id);
        values.put(KEY_NAME_CUSTOM_PROGRESS, name);
        values.put(KEY_STATUS_CUSTOM_PROGRESS, status);

        System.out.println("================================================================");
        System.out.println(habit_id);
        System.out.println(name);
        System.out.println(status);
        System.out.println("================================================================");
        // Inserting Row
        db.insert(TABLE_CUSTOM_PROGRESS, null, values);
        db.close(); // Closing database connection
    }

    /**
     * Changes the status of every mark matching the habit id, the name given as index and the
     * date. If none match, update changes nothing and adds no row.
     */
    public void update_CustomProgress(int habit_id,String status,String index,String date_progress){
        createTables();
        ContentValues values = new ContentValues();
        values.put(KEY_STATUS_CUSTOM_PROGRESS, status);

        SQLiteDatabase db = this.getWritableDatabase();
        // Bound arguments. The habit id is passed as text, and the INTEGER column's affinity
        // converts it to a number before comparing.
        db.update(TABLE_CUSTOM_PROGRESS, values, "habit_id_custom_progress = ? AND name_custom_progress = ? AND timestamp_custom_progress = ?",
                new String[]{"" + habit_id, String.valueOf(index), String.valueOf(date_progress)});
        db.close();
    }

    /**
     * Overwrites the hr and min columns of the habit with this id; an unknown id updates no row.
     */
    public void update_Time(int habit_id,int hr,int min){
        createTables();
        ContentValues values = new ContentValues();
        values.put(KEY_HABIT_HR, hr);
        values.put(KEY_HABIT_MIN, min);

        SQLiteDatabase db = this.getWritableDatabase();
        // The id is quoted into the SQL as text. The column's integer affinity turns '5' into 5
        // before comparing, so the row still matches.
        db.update(TABLE_HABIT, values, "id_habit = '" + habit_id + "'", null);
        db.close();
    }

    /**
     * Overwrites only the status text of the habit with this id, using the same quoted-id match as
     * update_Time.
     */
    public void update_Status(int habit_id,String status){
        createTables();
        ContentValues values = new ContentValues();
        values.put(KEY_HABIT_STATUS, status);

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(TABLE_HABIT, values, "id_habit = '" + habit_id + "'", null);
        db.close();
    }

   //get All habit name
    public ArrayList<ReportModel> getHabitName() {
        // Lists every habit with its id and name, numbered from the row count down.
        createTables();
        ArrayList<ReportModel> mlist = new  ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + TABLE_HABIT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................."+cursor.getCount());

        // Serial numbers count down: with 3 habits the rows get 3, 2 and 1 in cursor order.
        int serialNo = cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()){
            do{
                reportModel = new ReportModel();
                reportModel.setSno(String.valueOf(serialNo));
                // Position 0 is id_habit and position 1 is habit_name, following the column order
                // of the CREATE statement.
                reportModel.setId(cursor.getString(0));
                reportModel.setHabit_name(cursor.getString(1));
                mlist.add(reportModel);
                serialNo = serialNo-1;
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    /**
     * Returns at most one element, because id_habit is the primary key; an unknown id gives an
     * empty list.
     */
    public ArrayList<ReportModel> getHabitCustom(int id){
        createTables();
        ArrayList<ReportModel> mlist = new  ArrayList<ReportModel>();

        // The id is quoted into the SQL; integer affinity still lets '7' match the stored 7.
        String selectQuery = "SELECT * FROM " + TABLE_HABIT +" where id_habit = '" + id + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................."+cursor.getCount());

        // looping through all rows and adding to list
        if (cursor.moveToFirst()){
            do{

                System.out.println("Habit name"+cursor.getString(1));
                System.out.println("Habit date"+cursor.getString(5));

                reportModel = new ReportModel();
                reportModel.setId(cursor.getString(0));
                reportModel.setHabit_name(cursor.getString(1));
                // Positions 2 to 5 follow the CREATE order: hr, min, status and the CURRENT_DATE
                // timestamp.
                reportModel.setHr(cursor.getInt(2));
                reportModel.setMin(cursor.getInt(3));
                reportModel.setCustom_habit_status(cursor.getString(4));
                reportModel.setDate(cursor.getString(5));

                // Column 6 (habit_type) goes into the delay type and column 7 (habit_delay) into
                // the delay time.
                reportModel.setDelay_type(cursor.getInt(6));
                reportModel.setDelay_time(cursor.getInt(7));
                mlist.add(reportModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    //get All habits
    public ArrayList<ReportModel> getAllHabit_Custom(){
        // Works like getHabitCustom over every habit, but sets no serial number and skips the type
        // and delay columns.
        createTables();
        ArrayList<ReportModel> mlist = new  ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + TABLE_HABIT;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................."+cursor.getCount());

        // looping through all rows and adding to list
        if (cursor.moveToFirst()){
            do{

                System.out.println("Habit name"+cursor.getString(1));
                System.out.println("Habit date"+cursor.getString(5));

                reportModel = new ReportModel();
                reportModel.setId(cursor.getString(0));
                reportModel.setHabit_name(cursor.getString(1));
                reportModel.setHr(cursor.getInt(2));
                reportModel.setMin(cursor.getInt(3));
                reportModel.setCustom_habit_status(cursor.getString(4));
                reportModel.setDate(cursor.getString(5));

                mlist.add(reportModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    //Get ASANA
    public ArrayList<ReportModel> getAsanaName(int habit_id) {
        // Returns the asana names linked to one habit, in cursor order. Position 2 is name_asanas,
        // because id_custom_habit sits before it in the table.
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + TABLE_ASANAS +" where id_custom_habit = '" + habit_id + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                reportModel = new ReportModel();
                reportModel.setYogasana_name(cursor.getString(2));

                mlist.add(reportModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    //Get Pranayama
    public ArrayList<ReportModel> getPranayamaName(int habit_id) {
        // Returns the pranayama names linked to one habit; position 2 is name_pranayamas.
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + TABLE_PRANAYAMAS +" where id_custom_habits = '" + habit_id + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................." + cursor.getCount());
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                reportModel = new ReportModel();
                reportModel.setYogasana_name(cursor.getString(2));
                // The same name is copied into both the yogasana and pranayama fields, so callers
                // reading either field get it.
                reportModel.setPranayama_name(cursor.getString(2));
                mlist.add(reportModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    //Get Status Custom habit

    public ArrayList<ReportModel> getStatus_CustomHabit(String date_custom_progress,int habit_id){
        // Returns one ReportModel per progress mark of that habit on that date, carrying only the
        // status from position 3. The date must match the stored CURRENT_DATE text exactly.
        createTables();
        ArrayList<ReportModel> mlist = new  ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + TABLE_CUSTOM_PROGRESS +" where timestamp_custom_progress = ? AND habit_id_custom_progress = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date_custom_progress), "" + habit_id});
        System.out.println("helo..........................................."+cursor.getCount());

        // looping through all rows and adding to list
        if (cursor.moveToFirst()){
            do{
                reportModel = new ReportModel();
                reportModel.setCustom_habit_status(cursor.getString(3));
                mlist.add(reportModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }


    //Get Water

    public ArrayList<ReportModel> getWater_level(String date_water){
        createTables();
        ArrayList<ReportModel> mlist = new  ArrayList<ReportModel>();

        // SUM without GROUP BY always yields exactly one row, so the list always has one element.
        // Calls of 250 and 500 on one day give 750.
        String selectQuery = "SELECT SUM(water_level) FROM " + TABLE_WATER_INTAKE +" where water_timestamp = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(date_water)});
        System.out.println("helo..........................................."+cursor.getCount());

        // looping through all rows and adding to list
        if (cursor.moveToFirst()){
            do{
                reportModel = new ReportModel();
                // When no rows match the date, SUM is NULL, which getDouble reads as 0.0.
                reportModel.setTotal_level(cursor.getDouble(0));
                mlist.add(reportModel);
            }while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    /**
     * Returns saved selections of one type whose date text lies between startd and endd, with both
     * ends included.
     */
    public ArrayList<ReportModel> getAsanaPranyama(int type) {
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        // The comparison is textual, so stored dates and bounds must use a form that sorts like
        // the calendar. GROUP BY returns one row per date, and SQLite takes that row's other
        // columns from a single row of the group.
        String selectQuery = "select * from asana_pranayama where type = "+type+" and  timestamp_asana_pranayama >= ? and timestamp_asana_pranayama <= ? GROUP BY timestamp_asana_pranayama";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null preference into the text "null", which is then used as the
        // bound.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(startd), String.valueOf(endd)});
        System.out.println("helo..........................................." + cursor.getCount());
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Log.d("asana1", cursor.getString(1));
                Log.d("asana2", cursor.getString(2));
                Log.d("pranayama1", cursor.getString(3));
                Log.d("pranayama2", cursor.getString(4));
                Log.d("pranayama3", cursor.getString(5));
                Log.d("type1", cursor.getString(6));

                reportModel = new ReportModel();
                reportModel.setAsana1(cursor.getString(1));
                reportModel.setAsana2(cursor.getString(2));
                reportModel.setPranayama1(cursor.getString(3));
                reportModel.setPranayama2(cursor.getString(4));
                reportModel.setPranayama3(cursor.getString(5));
                // The type column is read as text and parsed back to an int for the model.
                reportModel.setType1(Integer.parseInt(cursor.getString(6)));

                mlist.add(reportModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return mlist;
    }

    // Getting all records of one type
    public ArrayList<ReportModel> getAllContacts(int type) {
        // Returns every session of one type, numbered downward from the row count as in
        // getHabitName.
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + eTABLE +" where type = '" + type + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................."+cursor.getCount());

        int serialNo = cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Log.d("No", cursor.getString(0));
                Log.d("Level", cursor.getString(1));
                Log.d("Rounds", cursor.getString(2));
                Log.d("Date", cursor.getString(3));
                Log.d("Datesep", cursor.getString(8));
                reportModel = new ReportModel();
                reportModel.setSno(String.valueOf(serialNo));
                reportModel.setId(cursor.getString(0));
                reportModel.setLevel(cursor.getString(1));
                reportModel.setRounds(cursor.getString(2));
                reportModel.setDate(cursor.getString(3));
                // Position 7 is datesep, because the CREATE order puts hold, exhale and time
                // before it.
                reportModel.setDatesep(cursor.getString(7));
                reportModel.setHold(cursor.getString(4));
                reportModel.setExhale(cursor.getString(5));
                // The text duration is turned back into seconds; "2min 15sec" gives 135.
                reportModel.setTotal_time(parseTime(cursor.getString(6)));
                // Position 8 is the raw integer duration written by addContact.
                reportModel.setDo_time(cursor.getInt(8));
                mlist.add(reportModel);
                serialNo = serialNo - 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return contact list
        return mlist;
    }

    // Getting total duration per date and type
    public ArrayList<ReportModel> getContacts() {
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        // Returns one row per date and type pair with the summed seconds. Two type-3 sessions of
        // 90 and 45 seconds on one date give 135, shown as "2min 15sec" with the name Bhramari.
        String selectQuery = "SELECT date,SUM(duration),type FROM " + eTABLE + " GROUP BY date,type";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................."+cursor.getCount());

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                reportModel = new ReportModel();
                reportModel.setDate(cursor.getString(0));
                String duration = getTime(cursor.getInt(1));
                reportModel.setDuration(duration);
                // The numeric code is kept as well, so a code outside 1 to 11 still has a value
                // while its display name stays unset.
                reportModel.setType1(cursor.getInt(2));
                if (cursor.getInt(2)==1){
                    reportModel.setType("AnulomVilom");
                }else if(cursor.getInt(2)==2) {
                    reportModel.setType("Kapal");
                }else if(cursor.getInt(2)==3) {
                    reportModel.setType("Bhramari");
                }else if(cursor.getInt(2)==4) {
                    reportModel.setType("Surya");
                }else if(cursor.getInt(2)==5) {
                    reportModel.setType("Chandra");
                }else if(cursor.getInt(2)==6) {
                    reportModel.setType("Bhastrika");
                }else if(cursor.getInt(2)==7) {
                    reportModel.setType("Sheetali");
                }else if(cursor.getInt(2)==8) {
                    reportModel.setType("Ujjayi");
                }else if(cursor.getInt(2)==9) {
                    reportModel.setType("Meditative");
                }else if(cursor.getInt(2)==10) {
                    reportModel.setType("Udgeeth");
                }else if(cursor.getInt(2)==11) {
                    reportModel.setType("Bahya");
                }
                mlist.add(reportModel);

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return contact list
        return mlist;
    }

    // Getting all records for firebase
    public ArrayList<ReportModel> getFirebaseData() {
        // Uses the same mapping as getAllContacts over the sessions of every type, and adds the
        // type code from position 9 as text.
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        String selectQuery = "SELECT * FROM " + eTABLE;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        System.out.println("helo..........................................."+cursor.getCount());

        int serialNo = cursor.getCount();
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Log.d("No", cursor.getString(0));
                Log.d("Level", cursor.getString(1));
                Log.d("Rounds", cursor.getString(2));
                Log.d("Date", cursor.getString(3));
                Log.d("Datesep", cursor.getString(8));
                reportModel = new ReportModel();
                reportModel.setSno(String.valueOf(serialNo));
                reportModel.setId(cursor.getString(0));
                reportModel.setLevel(cursor.getString(1));
                reportModel.setRounds(cursor.getString(2));
                reportModel.setDate(cursor.getString(3));
                reportModel.setDatesep(cursor.getString(7));
                reportModel.setHold(cursor.getString(4));
                reportModel.setExhale(cursor.getString(5));
                reportModel.setTotal_time(parseTime(cursor.getString(6)));
                reportModel.setDo_time(cursor.getInt(8));
                reportModel.setType(cursor.getString(9));
                mlist.add(reportModel);
                serialNo = serialNo - 1;
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return contact list
        return mlist;
    }

    //checktimestamp
    public ArrayList<ReportModel> checkTimestamp(String time) {
        createTables();
        ArrayList<ReportModel> mlist = new ArrayList<ReportModel>();

        // Returns one entry per session whose datesep equals the given text. An empty list means
        // no such session is stored, so callers can test the size.
        String selectQuery = "SELECT  datesep FROM " + eTABLE + " where datesep = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(time)});
        System.out.println("helo..........................................."+cursor.getCount());

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                reportModel = new ReportModel();
                reportModel.setDatesep(cursor.getString(0));
                mlist.add(reportModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return contact list
        return mlist;
    }


    /**
     * Removes one session by its id. It does not call createTables, so the session table must
     * already exist.
     */
    public void deleteContact(String no) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(eTABLE, KEY_ID + " = ?", new String[]{no});
        System.out.println("record delete");
        db.close();
    }

    /**
     * Removes every asana row with this name under this habit, duplicates included.
     */
    public void deleteYogasana(String name,int habit_id){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ASANAS, KEY_NAME_ASANAS + " = ? AND "+KEY_ID_CUSTOM_HABIT +" = ?", new String[]{name, ""+habit_id});
        db.close();
    }

    /**
     * Removes every pranayama row with this name under this habit, duplicates included.
     */
    public void deletePranayama(String name,int habit_id){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PRANAYAMAS, KEY_NAME_PRANAYAMAS + " = ? AND "+KEY_ID_CUSTOM_HABITS +" = ?", new String[]{name, ""+habit_id});
        db.close();
    }


    /**
     * Clears both linked lists of a habit but keeps the habit row itself and its progress marks.
     */
    public void deleteAsana_pranayama(int habit_id){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PRANAYAMAS, KEY_ID_CUSTOM_HABITS + " = ?", new String[]{habit_id+""});
        db.delete(TABLE_ASANAS, KEY_ID_CUSTOM_HABIT + " = ?", new String[]{habit_id+""});
        db.close();
    }

    /**
     * Removes the habit and the asana and pranayama rows linked to the same id. Progress marks in
     * the custom progress table are not touched.
     */
    public void deleteHabit(String no) {
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_HABIT, KEY_ID_HABIT + " = ?", new String[]{no});
        // The same id string is bound against both link columns, which hold the habit id as an
        // integer.
        db.delete(TABLE_PRANAYAMAS, KEY_ID_CUSTOM_HABITS + " = ?", new String[]{no});
        db.delete(TABLE_ASANAS, KEY_ID_CUSTOM_HABIT + " = ?", new String[]{no});
        db.close();
    }

    /**
     * Removes all sessions of one type on one date. The date must match the stored text exactly,
     * and the type is bound as text.
     */
    public void deleteAll(String date,int type) {
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(eTABLE, KEY_DATE + " = ? AND "+KEY_TYPE +" = ?", new String[]{date, ""+type});
        db.close();
    }

    /**
     * Empties the whole asana_pranayama table, whatever the type or date.
     */
    public void deleteAllChalenge(){
        createTables();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from "+ TABLE_ASANA_PRANAYAMA);
        db.close();
    }

    /**
     * Repeats the onCreate statements so that any missing table is recreated before access. It
     * opens and closes its own connection, so each caller opens the database twice.
     */
    public void createTables(){
        SQLiteDatabase db = this.getWritableDatabase();

        String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + eTABLE + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_LEVEL + " TEXT,"
                + KEY_ROUNDS + " TEXT," + KEY_DATE + " TEXT,"
                + KEY_HOLD + " TEXT,"+ KEY_EXHALE + " TEXT,"
                + KEY_TOTAL_DURATION + " TEXT,"+ KEY_DATESEP + " TEXT,"
                + KEY_DO_DURATION + " INTEGER,"+  KEY_TYPE + " INTEGER"+")";

        String CREATE_ASANA_PRANAYAMA_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_ASANA_PRANAYAMA + "("
                + KEY_ID_ASANA_PRANAYAMA + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ASANA1 + " TEXT,"
                + KEY_ASANA2 + " TEXT," + KEY_PRANAYAMA1 + " TEXT,"
                + KEY_PRANAYAMA2 + " TEXT," + KEY_PRANAYAMA3 + " TEXT,"
                + KEY_TYPE_ASANA_PRANAYAMA + " INTEGER," + COLUMN_TIME_STAMP_ASANA_PRANAYAMA + " TEXT"+")";

        String CREATE_WATER_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_WATER_INTAKE+"("
                + KEY_ID_WATER + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_WATER_LEVEL + " DOUBLE,"
                + KEY_WATER_TIMESTAMP+" TIMESTAMP DEFAULT CURRENT_DATE"+")";

        String CREATE_HABIT_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_HABIT+"("
                + KEY_ID_HABIT + " INTEGER PRIMARY KEY,"
                + KEY_HABIT_NAME + " TEXT,"
                + KEY_HABIT_HR + " INTEGER,"
                + KEY_HABIT_MIN + " INTEGER,"
                + KEY_HABIT_STATUS + " TEXT,"
                + KEY_TIMESTAMP_HABIT+" TIMESTAMP DEFAULT CURRENT_DATE,"
                + KEY_HABIT_TYPE + " INTEGER,"
                + KEY_HABIT_DELAY + " INTEGER"+")";

        String CREATE_ASANA_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_ASANAS+"("
                + KEY_ID_ASANAS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID_CUSTOM_HABIT + " INTEGER,"
                + KEY_NAME_ASANAS + " TEXT,"
                + KEY_TIMESTAMP_ASANAS+" TIMESTAMP DEFAULT CURRENT_DATE"+")";


        String CREATE_PRANAYAMA_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_PRANAYAMAS+"("
                + KEY_ID_PRANAYAMAS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ID_CUSTOM_HABITS + " INTEGER,"
                + KEY_NAME_PRANAYAMAS + " TEXT,"
                + KEY_TIMESTAMP_PRANAYAMAS+" TIMESTAMP DEFAULT CURRENT_DATE"+")";

        String CREATE_CUSTOM_PROGRESS_TABLE = "CREATE TABLE IF NOT EXISTS "+TABLE_CUSTOM_PROGRESS+"("
                + KEY_ID_CUSTOM_PROGRESS + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_HABIT_ID_CUSTOM_PROGRESS + " INTEGER,"
                + KEY_NAME_CUSTOM_PROGRESS + " TEXT,"
                + KEY_STATUS_CUSTOM_PROGRESS+ " TEXT,"
                + KEY_TIMESTAMP_CUSTOM_PROGRESS+" TIMESTAMP DEFAULT CURRENT_DATE"+")";

        // Any change to a table must be made here and in onCreate alike, or new installs and later
        // calls would build different schemas.
        db.execSQL(CREATE_CONTACTS_TABLE);
        db.execSQL(CREATE_ASANA_PRANAYAMA_TABLE);
        db.execSQL(CREATE_WATER_TABLE);
        db.execSQL(CREATE_HABIT_TABLE);
        db.execSQL(CREATE_ASANA_TABLE);
        db.execSQL(CREATE_PRANAYAMA_TABLE);
        db.execSQL(CREATE_CUSTOM_PROGRESS_TABLE);
        db.close();
    }

    // Turns text produced by getTime back into seconds.
    private int parseTime(String time) {
        // Adds up the hour, minute and second parts of text made by getTime; "1hour 2min 5sec"
        // gives 3600 + 120 + 5 = 3725.
        int total = 0;
        // A NULL column value counts as zero seconds.
        if (time == null) return 0;
        // Parts with no known suffix are skipped. A part whose prefix is not a number makes
        // parseInt throw NumberFormatException.
        for (String part : time.trim().split(" ")) {
            // Each branch cuts off its suffix before parsing, so "12hour" yields 12 and "5sec"
            // yields 5.
            if (part.endsWith("hour")) {
                total += Integer.parseInt(part.substring(0, part.length() - 4)) * 3600;
            } else if (part.endsWith("min")) {
                total += Integer.parseInt(part.substring(0, part.length() - 3)) * 60;
            } else if (part.endsWith("sec")) {
                total += Integer.parseInt(part.substring(0, part.length() - 3));
            }
        }
        return total;
    }

    /**
     * Used by onUpgrade to make ADD COLUMN conditional. Any failure, such as a missing table, is
     * reported as false.
     */
    private boolean existsColumnInTable(SQLiteDatabase inDatabase, String inTable, String columnToCheck) {
        Cursor mCursor = null;
        try {
            // Query no rows, only the column names
            mCursor = inDatabase.rawQuery("SELECT * FROM " + inTable + " LIMIT 0", null);

            // getColumnIndex gives us the index (0 to ...) of the column - otherwise we get a -1
            return mCursor.getColumnIndex(columnToCheck) != -1;

        } catch (Exception Exp) {
            // Something went wrong. Missing the database? The table?
            return false;
        } finally {
            if (mCursor != null) mCursor.close();
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and names only the units that are not zero:
     * 3725 gives "1hour 2min 5sec", 3605 gives "1hour 5sec" and 3600 gives "1hour".
     */
    public String getTime(int duration) {
        String time;
        // Integer division and remainder. A negative input keeps its sign in the seconds, so -5
        // becomes "-5sec", which parseTime reads back as -5.
        int hr = duration / 3600;
        int remainder = duration % 3600;
        int min = remainder / 60;
        int sec = remainder % 60;

        if (hr != 0) {
            if (min != 0) {
                if (sec != 0) {
                    time = hr + "hour " + min + "min " + sec + "sec";
                } else {
                    time = hr + "hour " + min + "min";
                }
            } else {
                if (sec != 0) {
                    time = hr + "hour " + sec + "sec";
                } else {
                    time = hr + "hour";
                }
            }
        } else {
            if (min != 0) {
                if (sec != 0) {
                    time = min + "min " + sec + "sec";
                } else {
                    time = min + "min";
                }
            } else {
                // Seconds are written even when zero if both larger units are zero, so 0 gives
                // "0sec" instead of an empty string.
                time = sec + "sec";
            }
        }
        return time;
    }

}
