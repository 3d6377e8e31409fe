package sylaza.flight.statustrack;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;

/**
 * Opens an airport database that ships as an asset. The file is copied into the app's database
 * directory, not built by onCreate.
 */
public class SYLAZA_DataBaseHelper extends SQLiteOpenHelper {
	//The Android's default system path of your application database.
    private static String DB_PATH = "";
    private static String DB_NAME = "global_airports_sqlite.db";
    private SQLiteDatabase myDataBase; 
    private Context myContext;
    
    
 // Table String and Column String ....Start ==============================
 
     String TableMain="airports",
            IATA = "iata_code",
            NAME = "name",
            CITY = "city",
            LATITUDE = "lat_decimal",
            LONGITUDE="lon_decimal",
            COUNTRY="country";

 //===End============================================================================================
 
    public SYLAZA_DataBaseHelper(Context context) {

        super(context, DB_NAME, null, 1);
        // DB_PATH is static, so every instance shares the path set by the last constructor. API 17
        // and up takes it from ApplicationInfo; older versions build it from the package name.
        // Both end in "/" so DB_NAME can be appended directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        } else {
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        }
        this.myContext = context;
    }

    /**
     * Returns every row and column of airports, or null if opening or querying fails, so callers
     * must check for null.
     */
    public Cursor getAlldata() {
        try {
            SQLiteDatabase que = this.getWritableDatabase();
            return que.query(TableMain, null, null, null, null, null, null);
        } catch (Exception e) {
            Log.e("AAA", e.toString());
            return null;
        }
    }
    /**
     * Looks up name, city and country by IATA code through a bound argument. An unknown code gives
     * an empty cursor. A null code becomes the text "null" through String.valueOf. The caller
     * closes the cursor.
     */
    public Cursor getdatafromiata(String iatacode) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.query(TableMain, new String[]{NAME,CITY,COUNTRY}, IATA + "=?",
                new String[]{String.valueOf(iatacode)}, null, null, null);
    }


    //Delete All Data from table
    public int deleteAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TableMain, null, null);
    }

    //Delete single data from table....
    public int deletedata(int id) {
        String dlid=Integer.toString(id);
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete(TableMain, "id=?", new String[]{dlid});
    }

  
    
    
    /**
     * Left empty because the tables come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion,
                            int newVersion) {
    }
    
    
    /**
     * Copies the asset only when no file exists yet, so an existing file is kept as is. A failed
     * copy is printed and thrown, and can leave the empty file in place.
     */
    public void createDatabase() throws IOException {
        boolean dbExist = checkDatabase();
        if (dbExist) {
            //do nothing - database already exist

        } else {
            //By calling this method and empty database will be created into the default system path
            //of your application so we are gonna be able to overwrite that database with our database.
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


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
        // read returns -1 at end of stream, which ends the loop.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }
        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Opens a second handle on the file, separate from the helper's own; close() releases both.
     */
    public void openDatabase() throws SQLException {
        //Open the database
        String myPath = DB_PATH + DB_NAME;
        // NO_LOCALIZED_COLLATORS skips the locale collator setup, so the copied file needs no
        // Android locale metadata table.
        myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

    }
    @Override
    public synchronized void close() {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }
}
