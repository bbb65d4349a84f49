package com.velverel.pierwszapomoc;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.InputStream;

/**
 * Wraps the SQLite database and its Parameters and Categories tables. Callers must call open()
 * before any query and close() afterwards.
 */
public class DatabaseAdapter {

	/*
	 * Constants for Db name and version
	 */
	private static final String DB_NAME = "database.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade, which reloads the table and value
	 * scripts.
	 */
	private static final int DB_VERSION = 12;

	/* CLASS PROPERTY: */

	static private Context context;

	protected SQLiteDatabase db;
	private DatabaseHelper myDatabaseHelper;

	// =====================================================================================================================

	/**
	 * Constructor - takes and keeps a reference of the passed context in order
	 * to access to the application assets and resources. Opens Database. Gets
	 * display width. According to display size set stages.
	 * 
	 * @param _context
	 */
	public DatabaseAdapter(Activity _context) {
		// Static, so the application context of the last activity passed in is the one
		// DatabaseHelper.onCreate uses to read the raw scripts. It must be set before open() below.
		DatabaseAdapter.context = _context.getApplicationContext();
		myDatabaseHelper = new DatabaseHelper(_context, DB_NAME, null, DB_VERSION);

		DisplayMetrics metrics = new DisplayMetrics();
		_context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = metrics.widthPixels;

		open();
		// update only changes existing rows. If no row has this key, nothing is stored and false
		// is returned.
		setParameter("screenWidth", "" + width);

		// depending on screen constants get 4 values of stages:
		if (width / 3 < Constants.stage1 + 13) {
			setParameter("widthStage", "" + Constants.stage1);
		} else if (width / 3 < Constants.stage2 + 26) {
			setParameter("widthStage", "" + Constants.stage2);
		} else if (width / 3 < Constants.stage3 + 55) {
			setParameter("widthStage", "" + Constants.stage3);
		} else {
			setParameter("widthStage", "" + Constants.stage4);
		}

		// The database is left closed, so callers must call open() again before querying.
		close();
	}

	// =====================================================================================================================

	/**
	 * Get a writable instance of the Database
	 */
	public void open() {
		db = myDatabaseHelper.getWritableDatabase();
	}

	/**
	 * Close the DB
	 */
	public void close() {
		db.close();
	}

	/**
	 * Get category name from DB according to the given id
	 * 
	 * @param categoryId
	 * @return name of the category
	 */
	String getCategoryName(int categoryId) {
		String[] columns = new String[] { "id", "name" };
		String where = "id=" + categoryId;
		Cursor cur = db.query(true, "Categories", columns, where, null, null, null, null, null);
		// Expects a matching row. With an empty cursor, getString throws instead of returning
		// null.
		cur.moveToFirst();
		String res = cur.getString(cur.getColumnIndex("name"));
		cur.close();
		return res;
	}

	/**
	 * Get filename for the HTML file according to id
	 * 
	 * @param id
	 * @return filename of the file
	 */
	String getFileName(long id) {
		String[] columns = new String[] { "id", "filename" };
		String where = "id=" + id;
		// Reads from Categories too: the HTML filename is a column of the category row.
		Cursor cur = db.query(true, "Categories", columns, where, null, null, null, null, null);
		cur.moveToFirst();
		String res = cur.getString(cur.getColumnIndex("filename"));
		cur.close();
		return res;
	}

	/**
	 * Sets parameter in the Database
	 * 
	 * @param key
	 * @param value
	 * @return result of operation
	 */
	boolean setParameter(String key, String value) {
		ContentValues contval = new ContentValues();
		String where = "parameter=\"" + key + "\"";

		contval.put("parvalue", value);

		return db.update("Parameters", contval, where, null) > 0;
	}

	/**
	 * Get parameter value according to key from DB
	 * 
	 * @param key
	 * @return value for given key
	 */
	String getParameter(String key) {

		String[] columns = new String[] { "parameter", "parvalue" };
		String where = "parameter=\"" + key + "\"";
		Cursor cur = db.query(true, "Parameters", columns, where, null, null, null, null, null);
		cur.moveToFirst();
		String wyn = "";
		// A missing key yields an empty string, not null.
		if (cur.getCount() > 0) {
			wyn = cur.getString(cur.getColumnIndex("parvalue"));
		}
		cur.close();
		return wyn;
	}

	/**
	 * Class that inherits SQLiteOpenHelper
	 * 
	 */
	protected static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase _db) {
			InputStream inputStream = context.getResources().openRawResource(R.raw.tables);
			String tmp = Utils.InputStreamToString(inputStream);
			tmp = tmp.concat("\n" + Utils.InputStreamToString(context.getResources().openRawResource(R.raw.values)));
			// Each line of both scripts runs as one statement, so no statement may span lines.
			String[] queries = tmp.split("\n");
			_db.beginTransaction();
			for (String query : queries) {
				try {
					_db.execSQL(query);
				} catch (SQLException e) {
					Log.w("ListView DatabaseAdapter zle zapytanie:", query);
				}
				Log.w("ListView DatabaseAdapter query:", query);
			}
			_db.setTransactionSuccessful();
			_db.endTransaction();

		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int oldVer, int newVer) {
			Log.w("ListView DatabaseAdapter", "The db actualisation: " + oldVer + " to " + newVer + ". All data will be deleted.");
			// Reruns the full creation script on the existing database. Statements that fail there
			// are skipped the same way.
			onCreate(_db);
		}
	}
}
