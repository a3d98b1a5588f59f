package by.garvavik.errorsbase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

// Opens the database bundled in the app's assets from its copy under the app's database path,
// copying it there first when asked to or when the device has no copy yet.
public class ErdbHelper {
	private final Context context;
	private final String dbname;
	private final boolean recopy;

	public ErdbHelper(Context context, String dbname, boolean recopy) {
		this.context = context;
		this.dbname = dbname;
		this.recopy = recopy;
	}

	// Returns the opened copy, or null when it can't be copied or opened.
	public SQLiteDatabase openDataBase() {
		File dbfile = context.getDatabasePath(dbname);
		try {
			// With recopy set, the asset overwrites the device copy and discards any rows added to
			// it since.
			if (recopy || !dbfile.exists()) copyDataBase(dbfile);
			// If the copy fails, nothing is opened and the caller gets null.
			return SQLiteDatabase.openDatabase(dbfile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		} catch (IOException | SQLiteException e) {
			e.printStackTrace();
			return null;
		}
	}

	private void copyDataBase(File dbfile) throws IOException {
		// A fresh install may lack the databases folder, and FileOutputStream fails without it.
		dbfile.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(dbname);
				OutputStream out = new FileOutputStream(dbfile)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
		}
	}
}
