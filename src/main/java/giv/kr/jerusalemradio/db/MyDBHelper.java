/*
 * Opens the app's SQLite database and, when it is first created, builds the ListenList table that
 * HelperDB reads and writes: an autoincrement id, an untyped CT_NO column and an integer
 * CurrentPosition.
 */
package giv.kr.jerusalemradio.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
	
	public static String ListenListDB = "ListenList";
	
	public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {  
    db.execSQL("CREATE TABLE IF NOT EXISTS ListenList(id INTEGER PRIMARY KEY AUTOINCREMENT, CT_NO, CurrentPosition INTEGER);");
  }
	
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  /**
	 * Create table ListenList
	 * 
	 * @param db
	 */
	public void onCreateListenList(SQLiteDatabase db) {
		// IF NOT EXISTS lets this run without error when the table is already there.
		db.execSQL("CREATE TABLE IF NOT EXISTS ListenList(id INTEGER PRIMARY KEY AUTOINCREMENT, CT_NO, CurrentPosition INTEGER);");
	}

}
