/*
 * Keeps one saved playback position per CT_NO key in the ListenList SQLite table. Each static
 * method opens its own MyDBHelper, runs one query or write, and closes the helper in its finally
 * block, so calls share no open connection and need no set order. Exceptions are printed and
 * swallowed, so callers see a failure only as a null or false return.
 */
package giv.kr.jerusalemradio.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import giv.kr.jerusalemradio.Constants;
import giv.kr.jerusalemradio.vo.ListenDBVO;

public class HelperDB {

	// DB에서 해당 방송시간을 SELECT해오는 함수
    public static ListenDBVO SelectListen(Context mContext, String  CT_NO) {

    	MyDBHelper helper = null;
    	try {
            
			helper = new MyDBHelper(mContext, Constants.DB_NAME, null, Constants.DB_VERSION);
								
			SQLiteDatabase db = helper.getWritableDatabase();
			
			ListenDBVO vo = new ListenDBVO();
			// A null column list returns every column in table order: id at 0, CT_NO at 1 and
			// CurrentPosition at 2, which is what the getString(1) and getInt(2) calls below rely
			// on. Only the first row the cursor yields is read, even if several rows share the
			// CT_NO.
			Cursor cursor = db.query(helper.ListenListDB, null, "CT_NO=?", new String[] {CT_NO}, null, null, null);
			if(!cursor.moveToNext()){
				cursor.close();
				return null;
			}
			vo.setCT_NO(cursor.getString(1));
			vo.setCurrentPosition(cursor.getInt(2));
			cursor.close();
			
			return vo;
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(helper != null) {
				helper.close();
			}
		}

    	// Reached only after a caught exception, so null means either no row or a failure.
    	return null;
    }

    // DB에서 해당 방송시간을 삽입하는 함수
    public static boolean InsertListen(Context mContext, ListenDBVO ldvo) {
    	
    	MyDBHelper helper = null;
		try {
			
			helper = new MyDBHelper(mContext, Constants.DB_NAME, null, Constants.DB_VERSION);			
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues value = new ContentValues();
			value.put("CT_NO", ldvo.getCT_NO());
			value.put("CurrentPosition", ldvo.getCurrentPosition());
			
			// CT_NO has no unique constraint, so inserting a key that already exists adds a second
			// row. The row id from insert is not checked, so true only means that no exception was
			// thrown.
			db.insert(helper.ListenListDB, null, value);

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if(helper != null) {
				helper.close();
			}
		}
		return true;
    }
    
    
    public static boolean UpdateListen(Context mContext, ListenDBVO ldvo) {
    	
    		MyDBHelper helper = null;
		try {
            
			helper = new MyDBHelper(mContext, Constants.DB_NAME, null, Constants.DB_VERSION);
			
			SQLiteDatabase db = helper.getWritableDatabase();
			
			ContentValues value = new ContentValues();
			value.put("CurrentPosition", ldvo.getCurrentPosition());
			// Changes every row with this CT_NO, and returns true even when no row matched.
			db.update(helper.ListenListDB, value, "CT_NO=?", new String[] { ldvo.getCT_NO() });
			
			return true;
			

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(helper != null) {
				helper.close();
			}
		}
		return false;
    }
    
    /**
	 * DB에서 해당 방송시간을 삭제하는 함수
	 * @param mContext
	 * @param ctno
	 * @return
	 */
	public static boolean DeleteListen(Context mContext, String ctno) {
		
		MyDBHelper helper = null;
		try {
            
			helper = new MyDBHelper(mContext, Constants.DB_NAME, null, Constants.DB_VERSION);			
			SQLiteDatabase db = helper.getWritableDatabase();
			
			// Removes all rows with this CT_NO; true is returned whether or not any existed.
			db.delete(helper.ListenListDB, "CT_NO=?", new String[] { ctno });
			
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(helper != null) {
				helper.close();
			}
		}
		return false;
	}
	
	
}
