// Stands in for the app framework's SQL library, on Android's SQLite; values go as parameters.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;

public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String name, boolean createIfNecessary) {
		db = SQLiteDatabase.openDatabase(new java.io.File(dir, name).getPath(), null,
				createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
	}

	public Cursor ExecQuery2(String query, String[] args) {
		return db.rawQuery(query, args);
	}

	/** The first column of the first row, or null when there is no row. */
	public String ExecQuerySingleResult2(String query, String[] args) {
		try (Cursor cursor = db.rawQuery(query, args)) {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	public static class ResultSetWrapper extends AbsObjectWrapper<Cursor> {
		public boolean NextRow() {
			return getObject().moveToNext();
		}

		public String GetString2(int column) {
			return getObject().getString(column);
		}

		public void Close() {
			getObject().close();
		}
	}
}
