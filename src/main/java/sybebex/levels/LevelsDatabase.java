/*
 * Stores user-made levels in SQLite: a levels row holds the name and beaten flag, and separate
 * tables hold each level's coordinate lists keyed by levelId, with maps holding width and height.
 * saveLevel writes these tables, and loadLevelData reads them back into a LevelData.
 * buildLevelJson turns that LevelData into the JSON string that buildPostParams sends with the
 * name. set_levels and online_levels record only ids. One shared instance comes from getInstance;
 * most methods open the writable database and close it again, so nested calls depend on the
 * connection's reference count.
 */
package sybebex.levels;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

import sybebex.game.Point2;
import sybebex.game.Point3;

/**
 * Persists levels locally in SQLite and builds the JSON representation of
 * their contents.
 */
public class LevelsDatabase extends SQLiteOpenHelper
{

	/**
	 * Builds the shared instance on the first call from the application context, so it does not
	 * hold on to the passed activity; later calls return the same object and ignore their
	 * argument.
	 */
	public static LevelsDatabase getInstance(Context context)
	{
		if(instance == null)
			instance = new LevelsDatabase(context.getApplicationContext());
		return instance;
	}

	private LevelsDatabase(Context context)
	{
		// SQLiteOpenHelper compares this version number with the stored one to decide whether to
		// call onCreate or onUpgrade.
		super(context, "levels.db", null, 2);
	}


    /**
     * Every statement uses IF NOT EXISTS, so a rerun adds only missing tables and leaves existing
     * tables and rows as they are. Child tables link to levels only through the levelId column,
     * with no foreign keys, so deleteLevel has to clear each table itself.
     */
    private void createTables(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS levels " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"name varchar(32) NOT NULL, " +
				"beat INTEGER NOT NULL)");

        // set_levels and online_levels are membership sets of ids, tested through rowExists.
        db.execSQL("CREATE TABLE IF NOT EXISTS set_levels " +
                "(id INTEGER PRIMARY KEY" + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS online_levels " +
                "(id INTEGER PRIMARY KEY" + ")");

		db.execSQL("CREATE TABLE IF NOT EXISTS platforms " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS ladders " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS enemies " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS diamonds " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS stars " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");

		// ropeid here and blockid in blocks hold each item's position in its saved list, as
		// written by insertIndexedPoints; connections refer to ropes and blocks by these
		// positions.
		db.execSQL("CREATE TABLE IF NOT EXISTS ropes " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL, " +
				"ropeid INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS blocks " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL, " +
				"blockid INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS connections " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"ropeid INTEGER NOT NULL, " +
				"blockid INTEGER NOT NULL)");

		// Each level has one maps row, with width in x and height in y.
		db.execSQL("CREATE TABLE IF NOT EXISTS maps " +
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");

		db.execSQL("CREATE TABLE IF NOT EXISTS starts "+
				"(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "levelId INTEGER NOT NULL, " +
				"x INTEGER NOT NULL, " +
				"y INTEGER NOT NULL)");
	}

	public void onCreate(SQLiteDatabase sqliteDatabase) {
		createTables(sqliteDatabase);
	}

	/**
	 * Only recreates missing tables; the version arguments are not used, so existing rows survive
	 * an upgrade.
	 */
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int i, int j) {
		createTables(sqliteDatabase);
	}

	/**
	 * Each Point3 carries ropeid in x and blockid in y; loadConnections rebuilds Point3 from the
	 * two columns in the same order.
	 */
	private void insertConnections(SQLiteDatabase db, int levelId, ArrayList array)
	{
        for (Object anArray : array) {
            // Values are inserted as quoted text, and SQLite's INTEGER column affinity stores them
            // as integers.
            db.execSQL("INSERT INTO connections (levelId, ropeid, blockid) VALUES (" +
                    levelId + ", '" + ((Point3) anArray).x + "' , '" + ((Point3) anArray).y +
                    "')");
        }
	}

    private void insertPoints(SQLiteDatabase db, String table, int levelId, ArrayList array)
	{
        for (Object anArray : array) {
            db.execSQL("INSERT INTO " + table + " (levelId, x, y) VALUES (" +
                    levelId + ", '" + ((Point2) anArray).getX() + "' , '" +
                    ((Point2) anArray).getY() + "')");
        }
	}

	/**
	 * The loop index becomes the id column, so three ropes get ropeid 0, 1 and 2 in list order.
	 */
	private void insertIndexedPoints(SQLiteDatabase db, String table, String idname, int levelId, ArrayList array)
	{
        for(int i=0; i < array.size(); i++)
        {
            db.execSQL("INSERT INTO " + table + " (levelId, x, y, " + idname +
                    ") VALUES (" + levelId + ", '" + ((Point2)array.get(i)).getX() + "' , '" +
                    ((Point2)array.get(i)).getY() + "' , '" + i + "')");
        }
	}

    /**
     * Leaves db open; the caller owns the connection and closes it.
     */
    private boolean rowExists(SQLiteDatabase db, int id, String table)
    {
        Cursor cursor = db.rawQuery("SELECT id FROM "+table+" WHERE id = ?",
                new String[]{"" + id});

        if(cursor.getCount() <= 0){
            cursor.close();
            return false;
        }
        else{
            cursor.close();
            return true;
        }
    }

    /**
     * Inserting only when the id is absent avoids a primary-key conflict on a repeat call.
     */
    private void addRowIfMissing(int id, String table)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        if(!rowExists(db, id, table))
            db.execSQL("INSERT INTO "+table+" (id) VALUES ('" + id + "')");
        db.close();
    }

    /**
     * Reads each point list in id order, then width and height from maps. If the level has no maps
     * row, moveToFirst leaves the cursor before the first row, getInt throws, and the method
     * returns null.
     */
    LevelData loadLevelData(int levelId)
	{
		SQLiteDatabase db = this.getWritableDatabase();

        ArrayList starts = loadPoints(db, "starts", levelId);
        ArrayList platforms = loadPoints(db, "platforms", levelId);
        ArrayList ladders = loadPoints(db, "ladders", levelId);
        ArrayList enemies = loadPoints(db, "enemies", levelId);
        ArrayList diamonds = loadPoints(db, "diamonds", levelId);
        ArrayList stars = loadPoints(db, "stars", levelId);
        // Ropes and blocks go through loadPoints, so ropeid and blockid are not read back;
        // ordering by id restores their saved list order, and that matches the stored indexes.
        ArrayList ropes = loadPoints(db, "ropes", levelId);
        ArrayList blocks = loadPoints(db, "blocks", levelId);

        ArrayList connections = loadConnections(db, levelId);

        String[] values = new String[]{Integer.toString(levelId)};

        Cursor xCursor = db.rawQuery("SELECT x FROM maps WHERE levelId = ?", values);

        Cursor yCursor = db.rawQuery("SELECT y FROM maps WHERE levelId = ?", values);

        int width;
        int height;
        try
        {
            xCursor.moveToFirst();
            width = xCursor.getInt(xCursor.getColumnIndex("x"));
            yCursor.moveToFirst();
            height = yCursor.getInt(yCursor.getColumnIndex("y"));
        }
        catch(Exception e)
        {
            xCursor.close();
            yCursor.close();
            return null;
        }

        xCursor.close();
        yCursor.close();

		// This close balances the open in this method; getAllLevels takes an extra reference first
		// so that its own cursor stays usable.
		db.close();

        return new LevelData( starts, platforms, ladders, enemies, diamonds,
                stars, ropes, blocks, connections, width, height);
	}

	/**
	 * Returns an empty list when the level has no rows in the table. The table name is
	 * concatenated into the SQL, so only the fixed names used in this class are passed.
	 */
	private ArrayList loadPoints(SQLiteDatabase db, String table, int levelId)
	{
        String[] values = new String[]{Integer.toString(levelId)};
        ArrayList result = new ArrayList();

        // Autoincrement ids follow insertion order, so ORDER BY id returns the points in the order
        // they were saved.
        Cursor cursor = db.rawQuery("SELECT x, y FROM "+table+" WHERE levelId = ? ORDER BY id", values);

        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            result.add(new Point2(cursor.getInt(cursor.getColumnIndex("x")),
                    cursor.getInt(cursor.getColumnIndex("y"))));
            while(cursor.moveToNext())
                result.add(new Point2(cursor.getInt(cursor.getColumnIndex("x")),
                        cursor.getInt(cursor.getColumnIndex("y"))));
        }
        cursor.close();

        return result;
	}

	private ArrayList loadConnections(SQLiteDatabase db, int levelId)
	{
		String[] values = new String[]{Integer.toString(levelId)};
		ArrayList result = new ArrayList();

		Cursor cursor = db.rawQuery("SELECT ropeid, blockid FROM connections WHERE levelId = ?", values);

		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			result.add(new Point3(cursor.getInt(cursor.getColumnIndex("ropeid")),
					cursor.getInt(cursor.getColumnIndex("blockid"))));
			while(cursor.moveToNext())
				result.add(new Point3(cursor.getInt(cursor.getColumnIndex("ropeid")),
						cursor.getInt(cursor.getColumnIndex("blockid"))));
		}
		cursor.close();

		return result;
	}

	/**
	 * Returns two pairs, name then data; each lookup opens and closes the database itself, and
	 * LevelSubmitTask appends a user pair afterwards.
	 */
	public ArrayList buildPostParams(int levelIndex)
	{
		ArrayList nameValuePairs = new ArrayList();

		nameValuePairs.add(new BasicNameValuePair("name", getLevelName(levelIndex)));
		nameValuePairs.add(new BasicNameValuePair("data", buildLevelJson(levelIndex)));

		return nameValuePairs;
	}

    /**
     * Creates a JSON string representing the level at Id 'levelId' in the DB
     * @return A valid JSON string
     */
    private String buildLevelJson(int levelId)
	{
		// If loadLevelData returns null because the level has no maps row, the first getter call
		// below throws a NullPointerException.
		LevelData levelData = loadLevelData(levelId);

        // The JSON is built by hand in fixed key order: platforms, ladders, enemies, stars,
        // diamonds, ropes, blocks, starts, maps. For example, platforms at (1,2) and (3,4) give
        // "platforms": [{"x":1, "y":2},{"x":3, "y":4}].
        String dataStr = "{\"platforms\": [";
		ArrayList platforms = levelData.getPlatforms();
		for(int i=0; i<platforms.size(); i++)
        {
			// A comma goes before every item except the first, which keeps the array valid JSON
			// and lets an empty list give [].
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)platforms.get(i)).getX() + ", \"y\":" + ((Point2)platforms.get(i)).getY() + "}";
		}

        dataStr += "],\"ladders\": [";
		ArrayList ladders = levelData.getLadders();
		for(int i=0; i<ladders.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)ladders.get(i)).getX() + ", \"y\":" + ((Point2)ladders.get(i)).getY() + "}";
		}

        dataStr += "],\"enemies\": [";
		ArrayList enemies = levelData.getEnemies();
		for(int i=0; i<enemies.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)enemies.get(i)).getX() + ", \"y\":" + ((Point2)enemies.get(i)).getY() + "}";
		}

        dataStr += "],\"stars\": [";
		ArrayList stars = levelData.getStars();
		for(int i=0; i<stars.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)stars.get(i)).getX() + ", \"y\":" + ((Point2)stars.get(i)).getY() + "}";
		}

        dataStr += "],\"diamonds\": [";
		ArrayList diamonds = levelData.getDiamonds();
		for(int i=0; i<diamonds.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)diamonds.get(i)).getX() + ", \"y\":" + ((Point2)diamonds.get(i)).getY() + "}";
		}

        dataStr += "],\"ropes\": [";
		ArrayList ropes = levelData.getRopes();
		for(int i=0; i<ropes.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)ropes.get(i)).getX() + ", \"y\":" + ((Point2)ropes.get(i)).getY() + "}";
		}

        dataStr += "],\"blocks\": [";
		ArrayList blocks = levelData.getBlocks();
		for(int i=0; i<blocks.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)blocks.get(i)).getX() + ", \"y\":" + ((Point2)blocks.get(i)).getY() + "}";
		}
        dataStr += "],\"starts\": [";
		ArrayList starts = levelData.getStarts();
		for(int i=0; i<starts.size(); i++)
        {
			if(i != 0)
				dataStr += ",";
			dataStr += "{\"x\":" + ((Point2)starts.get(i)).getX() + ", \"y\":" + ((Point2)starts.get(i)).getY() + "}";
		}
        // maps always holds exactly one object, with width as x and height as y.
        dataStr += "],\"maps\": [";
			dataStr += "{\"x\":" + levelData.getWidth() + ", \"y\":" + levelData.getHeight() + "}";
        dataStr += "]}";

		return dataStr;
	}

	/**
	 * Returns -1 for a null name or when there is no match, and otherwise the id of the first
	 * matching row. The name is bound as a query argument, and db is left open for the caller.
	 */
	int queryLevelId(SQLiteDatabase db, String levelName) {

        Cursor cursor;
        int result = -1;

		if(levelName != null) {
			cursor = db.rawQuery("SELECT id FROM levels WHERE name = ?", new String[]{levelName});

			if(cursor.getCount() > 0){
				cursor.moveToFirst();
				result = cursor.getInt(cursor.getColumnIndex("id"));
			}
            cursor.close();
		}

		return result;
	}

	/**
	 * The name as levels are stored under: quotes dropped, ':' turned to '-'.
	 */
	private static String sanitizeName(String name) {
		// For example, It's "a":b becomes Its a-b.
		String sanitizedName = name.replaceAll("'", "");
		sanitizedName = sanitizedName.replaceAll("\"", "");
		return sanitizedName.replaceAll(":", "-");
	}

    /**
     * Sanitizes first, so lookups match the form saveLevel and renameLevel store.
     */
    public int findLevelId(String levelName)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = queryLevelId(db, sanitizeName(levelName));
        db.close();
        return result;
    }

    /**
     * For an unknown id the cursor stays before the first row, so getString throws.
     */
    String getLevelName(int id){
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT name FROM levels WHERE id = ?", new String[]{Integer.toString(id)});
        cursor.moveToFirst();
        String result = cursor.getString(cursor.getColumnIndex("name"));
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Returns the newest levels first, because of id DESC, and builds the JSON data for each one
     * while the outer cursor is still open.
     */
    public ArrayList getAllLevels()
	{
        int result;
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList levels = new ArrayList();
        Cursor cursor = db.rawQuery("SELECT id, name, beat FROM levels ORDER BY id DESC", null);

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            do{
                result = cursor.getInt(cursor.getColumnIndex("id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                int beat   = cursor.getInt(cursor.getColumnIndex("beat"));



                // buildLevelJson closes the database once; this extra reference keeps the cursor's
                // connection open until the close below.
                db.acquireReference();
                String data = buildLevelJson(result);
                levels.add(new LevelInfo(-1, result, data, name, beat==1, 0, beat, 1));
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return levels;
    }

	// Marks every level in the given list whose id is recorded in the local
	// online_levels table.
	public void markOnlineLevels(ArrayList levels)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        for (Object level : levels)
            if(rowExists(db, ((LevelInfo) level).getIndex(), "online_levels"))
                ((LevelInfo) level).markCompleted();
	}

	/**
	 * Returns true without writing when the sanitized name already belongs to this id. For
	 * example, renaming id 5 to a name held by id 3 gives tempId 3, which returns false. A name
	 * that no level holds is written by UPDATE.
	 */
	public boolean renameLevel(int id, String name)
	{
		SQLiteDatabase db = this.getWritableDatabase();
        boolean success=true;

        String sanitizedName = sanitizeName(name);

        int tempId = queryLevelId(db, sanitizedName);

        if(tempId != id) {
            if(tempId != -1)
                success = false;
            else
                db.execSQL("UPDATE levels SET name = '" + sanitizedName + "' WHERE id = " + id);
        }

        return success;
	}

    /**
     * Returns false before writing anything if the sanitized name is already taken. Otherwise it
     * inserts the levels row with beat 0, reads back the new id, then writes every list under that
     * id.
     */
    public boolean saveLevel(LevelData levelData, String name)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		boolean success = true;
        int levelId = -1;
		
		String sanitizedName = sanitizeName(name);

		levelId = queryLevelId(db, sanitizedName);

		if(levelId != -1)
            return false;
		try
		{
			// save name and beat status
			db.execSQL("INSERT INTO levels (name, beat)" +
					" VALUES ('" + sanitizedName + "', 0)");

			// The new id is found by name, which relies on the uniqueness check above.
			levelId = queryLevelId(db, sanitizedName);

			insertPoints(db, "starts", levelId, levelData.getStarts());
			insertPoints(db, "platforms", levelId, levelData.getPlatforms());
            insertPoints(db, "ladders", levelId, levelData.getLadders());
            insertPoints(db, "enemies", levelId, levelData.getEnemies());
			insertPoints(db, "diamonds", levelId, levelData.getDiamonds());
			insertPoints(db, "stars", levelId, levelData.getStars());

			// Ropes and blocks get their list positions as ids so the connection pairs saved next
			// can refer to them.
			insertIndexedPoints(db, "ropes", "ropeid", levelId, levelData.getRopes());
			insertIndexedPoints(db, "blocks", "blockid", levelId, levelData.getBlocks());
			insertConnections(db, levelId, levelData.getPairs());

			db.execSQL("INSERT INTO maps (levelId, x, y) VALUES (" + levelId + ", '" + levelData.getWidth() + "' , '" +
					levelData.getHeight() + "')");

			db.close();
		}
		catch(Exception exception)
		{
			// Removes whatever was written for this level and reports the failure.
			if(levelId != -1)
				deleteLevel(levelId);
			success = false;
		}
		return success;
	}

	/**
	 * Scans ids from SetLevelsActivity.LEVEL_COUNT down to 1 and returns the first one present,
	 * which is the highest; with ids 1, 2 and 3 recorded and LEVEL_COUNT at least 3, it returns 3.
	 * Returns 0 when none are found.
	 */
	public int getLastSetLevel()
	{

		int count;
		SQLiteDatabase db = this.getWritableDatabase();

		for (count = SetLevelsActivity.LEVEL_COUNT; count > 0; --count)
			if(rowExists(db, count, "set_levels"))
				return count;

		db.close();

		return 0;
	}

    /**
     * True when at least one diamonds row carries this levelId.
     */
    public boolean hasDiamonds(int levelIndex)
    {

        SQLiteDatabase db = this.getWritableDatabase();
        boolean result=true;
        Cursor cursor = db.rawQuery("SELECT id FROM diamonds WHERE levelId = ?", new String[]{"" + levelIndex});

        if(cursor.getCount() > 0){
            cursor.close();
        }
        else{
            cursor.close();
            result = false;
            db.close();
        }
        return result;
    }

	/**
	 * An unknown id gives false because result stays 0.
	 */
	public boolean isBeaten(int levelIndex)
	{
        int result=0;
		SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery("SELECT beat FROM levels WHERE id = ?", new String[]{"" + levelIndex});

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            result = cursor.getInt(cursor.getColumnIndex("beat"));
        }

        cursor.close();
        db.close();
        return result==1;
	}

	public boolean isSetLevel(int id)
	{
		boolean result;
		SQLiteDatabase db = this.getWritableDatabase();
		result = rowExists(db, id, "set_levels");
		db.close();
		return result;
	}

    public boolean isOnlineLevel(int id)
    {
        boolean result;
        SQLiteDatabase db = this.getWritableDatabase();
        result = rowExists(db, id, "online_levels");
        db.close();
        return result;
    }

	public void markBeaten(int id)
	{
		SQLiteDatabase db = this.getWritableDatabase();
        // The id is passed as a bind argument instead of being concatenated into the SQL.
        db.execSQL("UPDATE levels SET beat = 1  WHERE id = ?",
                new String[]{""+id});
		db.close();
	}

    public void addSetLevel(int id)
    {
        addRowIfMissing(id, "set_levels");
    }

    public void addOnlineLevel(int id)
    {
        addRowIfMissing(id, "online_levels");
    }

	/**
	 * Removes the levels row and the level's rows from every per-level table; set_levels and
	 * online_levels are not touched.
	 */
	public void deleteLevel(int id) {

		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("DELETE FROM levels WHERE id = " + id);
		db.execSQL("DELETE FROM platforms WHERE levelId = " + id);
        db.execSQL("DELETE FROM ladders WHERE levelId = " + id);
		db.execSQL("DELETE FROM enemies WHERE levelId = " + id);
		db.execSQL("DELETE FROM diamonds WHERE levelId = " + id);
		db.execSQL("DELETE FROM stars WHERE levelId = " + id);
		db.execSQL("DELETE FROM ropes WHERE levelId = " + id);
		db.execSQL("DELETE FROM blocks WHERE levelId = " + id);
		db.execSQL("DELETE FROM connections WHERE levelId = " + id);
		db.execSQL("DELETE FROM maps WHERE levelId = " + id);
		db.execSQL("DELETE FROM starts WHERE levelId = " + id);
		db.close();
	}
	
	/**
	 * Created lazily by getInstance and shared by every caller.
	 */
	private static LevelsDatabase instance = null;
}
