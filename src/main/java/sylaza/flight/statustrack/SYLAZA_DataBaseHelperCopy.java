/*
 * Serves a prebuilt SQLite file shipped in the assets as MyAirportDb.db. createDatabase copies the
 * asset into the app's databases directory when no file is there yet. After that, the helper's own
 * getReadableDatabase and getWritableDatabase handles serve the query, insert and delete methods
 * on the Airport and Airlines tables. The static DB_PATH is set by the constructor, so
 * checkDatabase and copyDatabase need a helper to have been built first. Write-ahead logging is
 * turned off on every open, and leftover -wal and -shm files are removed after a copy, so the
 * copied file alone holds the data.
 */
package sylaza.flight.statustrack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Same copy-from-asset pattern as SYLAZA_DataBaseHelper, for a database with an Airport and an
 * Airlines table; this one also inserts rows.
 */
public class SYLAZA_DataBaseHelperCopy extends SQLiteOpenHelper {
	//The Android's default system path of your application database.
    private static String DB_PATH = "";
    /**
     * One name serves as both the asset name and the target file name, so copyDatabase reads and
     * writes under the same name.
     */
    private static String DB_NAME = "MyAirportDb.db";
    /**
     * Set only by openDatabase; the query, insert and delete methods never use it and take their
     * handle from the helper instead.
     */
    private SQLiteDatabase myDataBase; 
    private Context myContext;
    
    
 // Table String and Column String ....Start ==============================
 
     String TableMain="Airport"
    		,TableAirlines="Airlines"
            ,ID = "id"
            ,NAMEAIRPORT = "name"
            ,IATAAIRPORT = "iata"
            , ICAOAIRPORT = "icao"
            , LATAIR = "latitude"
            , LONAIR = "longitude"
            ,GEOID = "geoId"
            ,TIMEZONE = "timezone"
            ,GMT="GMT"
            ,COUNTRY="Country"
            ,ISOCOUNTRY="codeIso2Country"
            ,IATACITY="codeIataCity"
            ,SIZE="size";
 
 //===End============================================================================================
 
    public SYLAZA_DataBaseHelperCopy(Context context) {

        // Version 1 is passed here, so onUpgrade runs only after this number is raised above the
        // version already stored in the file on the device.
        super(context, DB_NAME, null, 1);
        // DB_PATH is static, so every instance overwrites it with the same directory ending in a
        // slash; DB_PATH + DB_NAME is then the full file path.
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        Log.e("Path of Db :", DB_PATH);
        this.myContext = context;
    }
    
    /**
     * Runs on every open, so the file stays in rollback-journal mode and no separate -wal file
     * holds writes apart from the main file that copyDatabase replaces.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.disableWriteAheadLogging();
    }


    /**
     * Any failure is logged and turned into a null return, so callers must check for null; the
     * other query methods let exceptions through.
     */
    public Cursor getAlldata() {
        try {
            SQLiteDatabase que = this.getWritableDatabase();
            return que.query(TableMain, new String[]{ID, NAMEAIRPORT,IATAAIRPORT,ICAOAIRPORT,LATAIR,LONAIR,COUNTRY,IATACITY}, null, null, null, null, null);
        } catch (Exception e) {
            Log.e("AAA", e.toString());
            return null;
        }
    }
    public Cursor getAllAirport(){
    	SQLiteDatabase mdb = this.getWritableDatabase();
        // Sorted by name ascending, and unlike getAlldata it leaves out the coordinate and city
        // columns.
        return mdb.query(TableMain, new String[]{ID, NAMEAIRPORT,IATAAIRPORT,ICAOAIRPORT,COUNTRY}, null, null, null, null, NAMEAIRPORT+" ASC");
    }
    /**
     * The airport column constants are reused because the Airlines table is read with the same
     * column names: id, name, iata, icao and Country.
     */
    public Cursor getAllAirlines(){
    	SQLiteDatabase mdb = this.getWritableDatabase();
        return mdb.query(TableAirlines, new String[]{ID, NAMEAIRPORT,IATAAIRPORT,ICAOAIRPORT,COUNTRY}, null, null, null, null, NAMEAIRPORT+" ASC");
    }

    /**
     * The code is bound as a selection argument rather than joined into the SQL, and an unknown
     * code gives an empty cursor rather than null.
     */
    public Cursor getdatafromiata(String iatacode) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.query(TableMain, new String[]{NAMEAIRPORT,IATACITY,COUNTRY,ISOCOUNTRY}, IATAAIRPORT + "=?",
                new String[]{String.valueOf(iatacode)}, null, null, null);
    }
    /**
     * Matches on the icao column of Airlines and returns only the name and Country columns.
     */
    public Cursor getAirlines(String icao){
    	SQLiteDatabase db = this.getWritableDatabase();
        return db.query(TableAirlines, new String[]{NAMEAIRPORT,COUNTRY}, ICAOAIRPORT + "=?",
                new String[]{String.valueOf(icao)}, null, null, null);
    }
    //insert data
    public long addData(int id,String name,String iata,String icao,double latitude,double longitude,int geoId,String timezone,String gmt,
    		String country,String isoCountry,String iataCity){
    	// insert returns the new row id, or -1 if the row is rejected.
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The id comes from the caller and is stored as given, not left for SQLite to assign.
        cv.put(ID, id);
        cv.put(NAMEAIRPORT, name);
        cv.put(IATAAIRPORT, iata);
        cv.put(ICAOAIRPORT, icao);
        cv.put(LATAIR, latitude);
        cv.put(LONAIR, longitude);
        cv.put(GEOID, geoId);
        cv.put(TIMEZONE, timezone);
        cv.put(GMT, gmt);
        cv.put(COUNTRY, country);
        cv.put(ISOCOUNTRY, isoCountry);
        cv.put(IATACITY, iataCity);
        return db.insert(TableMain, null, cv);
    }
    public long addDataAirlines(int id,String name,String iata,String icao,int size,String country){
    	// Returns -1 if insert fails.
    	SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(ID, id);
        cv.put(NAMEAIRPORT, name);
        cv.put(IATAAIRPORT, iata);
        cv.put(ICAOAIRPORT, icao);
        cv.put(SIZE, size);
        cv.put(COUNTRY, country);
        return db.insert(TableAirlines, null, cv);
    }


    //Delete All Data from table
    public int deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // The null where clause removes every row of Airport only; Airlines is untouched, and the
        // count of removed rows is returned.
        return db.delete(TableMain, null, null);
    }

    //Delete single data from table....
    public int deletedata(int id) {
        String dlid=Integer.toString(id);
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows removed, which is 0 when no row has that id.
        return db.delete(TableMain, ID+"=?", new String[]{dlid});
    }

  
    
    
    /**
     * Left empty because the schema and rows come from the copied asset, not from SQL run here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On a version rise the asset is copied over the file; a failed copy is only printed, so
        // the open goes on with the file as it was.
        if (oldVersion < newVersion) {
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overridden as empty so that a stored version above 1 does not raise the exception the base
     * helper throws on downgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
    }
    
    
    /**
     * Must be called before the first query. An existing file is kept as it is, and a failed copy
     * is printed and rethrown to the caller.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDatabase();
        if (dbExist) {
            //do nothing - database already exist

        } else {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            // The open just before this creates the databases directory and an empty file, so the
            // FileOutputStream below has a place to write.
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Checks only that the file exists, so a zero-length file or one left part-written by an
     * earlier failed copy counts as present.
     */
    private Boolean checkDatabase() {
        String myPath = DB_PATH + DB_NAME;
        File file = new File(myPath);
        if (file.exists()) {
            Log.e("AAA","exists");
        }else {
            Log.e("AAA","Not exists");
        }
        return file.exists();
    }

    /**
     * Copies the asset in chunks no larger than the buffer; read returns -1 at the end of the
     * stream, which ends the loop.
     */
    private void copyDatabase() throws IOException {
        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
        //Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(outFileName);
        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[10];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        // The extra slash still resolves to the same directory. Removing the stale -shm and -wal
        // files keeps SQLite from applying journal data left by the earlier file to the copied
        // one.
        File file = new File(DB_PATH+"/"+DB_NAME+"-shm");
        File file2 = new File(DB_PATH+"/"+DB_NAME+"-wal");
        if (file.exists()){
            file.delete();
        }
        if (file2.exists()){
            file2.delete();
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens a second handle on the same path, separate from the helper's, with no localized
     * collators, and keeps it in myDataBase so close can release it.
     */
    public void openDatabase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }
    @Override
    public synchronized void close() {
        // myDataBase is still null when openDatabase was never called, so it is checked before
        // super.close shuts the helper's own handle.
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }
}
