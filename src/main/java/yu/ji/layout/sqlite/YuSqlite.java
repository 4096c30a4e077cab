package yu.ji.layout.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.Map;

import yu.ji.layout.Yu;

/**
 * for this sqlite database name : my.db <p>
 * version : 1 <p>
 * to deal with SQLite database .
 * 
 */
public abstract class YuSqlite extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "my.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Only the two-argument constructors set this and the context; the four-argument constructor
	 * leaves the table name empty and the context null.
	 */
	private String tableName = "";

	private Context context;

	
	public YuSqlite(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	
	
	/**
	 * 
	 * @param tableName
	 * @deprecated
	 * @see #YuSqlite(String)
	 */
	@Deprecated
	public YuSqlite(Context context, String tableName) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
		this.tableName = tableName;
		// onCreate is empty, so this call is where tables come from. It runs on every construction
		// against an existing database file, so the subclass must tolerate a table that already
		// exists.
		onSQliteCreate(getSQLdatabase());
	}

	/**
	 * static final int is 1.
	 * @return DATABASE_VERSION
	 */
	public static int getDatabaseVersion() {
		return DATABASE_VERSION;
	}

	/**
	 * default the context is <code>Yu.getContext()</code>.
	 * 	 <p>
	 * for example <br>
	 * 
	 * mainDB db = new mainDB("testTable");
	 * 
	 * @param tableName
	 */
	public YuSqlite(String tableName) {
		this(Yu.getContext(), tableName);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// tables are created by the subclass in onSQliteCreate
	}

	/**
	 * get the context
	 * 
	 * @return context
	 */
	public Context getContext() {
		return this.context;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops this table and its data. The constructor's onSQliteCreate call
		// then recreates it, because getWritableDatabase runs onUpgrade first.
		db.execSQL(" DROP TABLE IF EXISTS " + tableName);
	}

	/**
	 * get the SQLiteDatabase, you may do some transactions about database.
	 * 
	 * @return SQLiteDatabase.
	 */
	public SQLiteDatabase getSQLdatabase() {
		return getWritableDatabase();
	}

	/**
	 * get data from this table <p>
	 * <p>
	 * it is similar to <code>select (String) * from tableName where (String) what</code>
	 * @param what
	 * @return Cursor
	 */
	public Cursor select(String what) {
		String sql = "select * from " + tableName;
		// A null or empty condition selects every row. Otherwise the text is appended as raw SQL
		// after "where".
		if (what != null && what.length() > 0)
			sql += " where " + what;
		return getSQLdatabase().rawQuery(sql, null);
	}

	public Cursor select(String sql, String[] param) {
		return getSQLdatabase().rawQuery(sql, param);
	}

	/**
	 * insert data into database
	 * 
	 * @param values
	 * @return index
	 */
	public long insert(Map values) {
		Iterator iter = values.entrySet().iterator();
		ContentValues cv = new ContentValues();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			// Every value is stored as its toString() text, whatever its type.
			cv.put(entry.getKey().toString(), entry.getValue().toString());
		}
		// SQLiteDatabase.insert returns the new row ID, or -1 on failure.
		return getSQLdatabase().insert(tableName, null, cv);
	}

	/**
	 * delete data
	 * 
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public long delete(String whereClause, String[] whereArgs) {
		return getSQLdatabase().delete(tableName, whereClause, whereArgs);
	}

	/**
	 * update data
	 * 
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return
	 */
	public long update(Map values, String whereClause, String[] whereArgs) {

		Iterator iter = values.entrySet().iterator();
		ContentValues cv = new ContentValues();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			cv.put(entry.getKey().toString(), entry.getValue().toString());
		}

		return getSQLdatabase()
				.update(tableName, cv, whereClause, whereArgs);

	}
	
	public void clearTable(){
		String deleteSql = "DELETE FROM "+tableName;
		String dropSql = "DROP TABLE IF EXISTS "+tableName;
		getSQLdatabase().execSQL(deleteSql);
		getSQLdatabase().execSQL(dropSql);
		onSQliteCreate(getSQLdatabase());
	}
	
	
	public void doclose () {
		close();
	}

 /**
  * Receives the writable database, both from the constructor and from clearTable.
  */
 public abstract void onSQliteCreate(SQLiteDatabase db);

}
