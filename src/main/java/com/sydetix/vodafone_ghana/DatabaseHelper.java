/*
 * Manages a prepackaged SQLite file bundled as an app asset. On first run, createDataBase has the
 * helper create an empty database file and then copies the asset of the same name over it. Callers
 * must then call openDataBaseForRead or openDataBaseForWrite, which store the connection in
 * myDataBase; every query method uses that connection, so an open call has to come first. Most
 * readers walk their cursor from the last row back to the first and scope offline rows to
 * Config1.userId. Most methods catch and print exceptions and return an empty or zero result, so a
 * failure looks like missing data. close releases both myDataBase and the helper's own connection.
 */
package com.sydetix.vodafone_ghana;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper mainly so the platform creates a database file at the right path and so
 * close covers both connections; the schema arrives with the copied asset, not from SQL run here.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	
	// The Android's default system path of your application database.
		private static String DB_PATH = "/data/data/com.sydetix.vodafone_ghana/databases/";
 
		/**
		 * Version handed to SQLiteOpenHelper; onUpgrade is empty, so raising this number changes
		 * no schema in the copied file.
		 */
		private static final int DATABASE_VERSION = 1;
		/**
		 * Serves both as the asset name read by copyDataBase and as the database file name, so the
		 * bundled asset must carry exactly this name.
		 */
		private static String DB_NAME = "Vodafone.sqlite";
		/**
		 * Connection set by openDataBaseForRead or openDataBaseForWrite and used by every query
		 * method; it is null until one of them succeeds and is separate from any connection
		 * getWritableDatabase holds.
		 */
		private SQLiteDatabase myDataBase; 

		private final Context myContext;
		
		/**
		 * Constructor Takes and keeps a reference of the passed context in order to access to the application assets and resources.
		 * @param context
		 */
		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DATABASE_VERSION);
			this.myContext = context;
			// DB_PATH is static, so each new helper rewrites the shared value with the directory
			// the platform really uses; the trailing slash lets DB_PATH + DB_NAME form the full
			// file path.
			DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
		}	
		
		   /**
		 * Creates a empty database on the system and rewrites it with your own database.
		 * */
		public void createDataBase() throws IOException{
		
		// The copy happens only when no file exists yet, so rows written into an existing database
		// survive later calls.
		boolean dbExist = checkDataBase();
		 
		if(!dbExist){
			
			//By calling this method an empty database will be created into the default system path
	        	   //of your application so we are gonna be able to overwrite that database with our database or user data.
			this.getWritableDatabase().close();
		
			try {
				 
				copyDataBase();
		 
			} catch (IOException e) {
		 
					e.printStackTrace();
					// The IOException is rethrown as an Error, which callers that only catch
					// Exception will not intercept.
					throw new Error("Error copying database");
		 
				}
			}		
		}
		 
		/**
		 * Check if the database already exist to avoid re-copying the file each time you open the application.
		 * @return true if it exists, false if it doesn't
		 */
		private boolean checkDataBase(){
		 
		String myPath = DB_PATH + DB_NAME;
		// Only the file's existence is tested; a zero-length or partly copied file counts as
		// present and will not be copied again.
		return myContext.getDatabasePath(myPath).exists();
		}

		 
		  /**
		   * Unlike createDataBase, this overwrites the file whether or not it exists, discarding
		   * all local rows; it returns false instead of throwing when the copy fails.
		   */
		  public Boolean resetDataBase(){
				
				Boolean flag=true;
				
				// Opening and closing makes sure the file and its directory exist before the copy
				// writes into them.
				this.getWritableDatabase().close();
					
					try {
						 
							copyDataBase();
					 
						} catch (IOException e) {
							flag=false;
								e.printStackTrace();
								Log.v("error",e.getMessage());
					 
							}
					return flag;
					}
		 
		/**
		 * False before any open call, after close, and when openDataBaseForWrite found no file and
		 * myDataBase was never set.
		 */
		boolean checkForOpen(){
			
			if(myDataBase!=null && myDataBase.isOpen()){
			return true;	
			}
			
			return false;
		}
		 
		  /**
		 * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
		 * This is done by transferring bytestream.
		 * */
		private void copyDataBase() throws IOException{
		//Open your local db as the input stream
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		// The nested finally blocks close the output stream and then the input stream in every
		// case, even when a read or write fails.
		try {
		
		//Open the empty db as the output stream
		String myPath =DB_PATH + DB_NAME;
		// FileOutputStream truncates an existing file, so the copy replaces its whole content
		// rather than appending to it.
		OutputStream myOutput = new FileOutputStream(myPath);
		try {
		//transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length=0;
		// Copies in 1024-byte chunks until read returns no more bytes; a 2500-byte asset is
		// written as 1024, 1024 and 452 bytes.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		 
		//Close the streams
		myOutput.flush();
		} finally {
		myOutput.close();
		}
		} finally {
		myInput.close();
		}
		}
		 
		public void openDataBaseForRead() {
		//Open the database
		String myPath = DB_PATH + DB_NAME;
		// Read-only: later writes through myDataBase raise SQLiteException, which most of the
		// write methods catch and print.
		myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);	
			
		}		 
		public void openDataBaseForWrite() {
			
			String myPath = DB_PATH + DB_NAME;
			File  file = new File(myPath);
			// When the file is missing or is a directory, nothing is opened and myDataBase keeps
			// its previous value, possibly null.
			if(file.exists() && !file.isDirectory()){
			myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
			}
			}	

		public boolean delete(){
		// Removes the file only; myDataBase is not closed here, and a later createDataBase
		// recopies the asset because checkDataBase then finds no file.
		return	myContext.getDatabasePath(DB_NAME).delete();
		}
		
		
		@Override
		public synchronized void close() {
		 
		    // myDataBase is closed first because super.close only releases the connection the
		    // helper itself opened.
		    if(myDataBase != null)
		    	myDataBase.close();
		    super.close();
		}

		/**
		 * Left empty because the tables come from the copied asset.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
		
		
		
		
/**
 * Counts rows with count(*); any failure, including no open database, returns 0, the same as an
 * empty table. The table name is concatenated into the SQL, so it must be a valid identifier.
 */
public int getCountfetchOfTable(String tableName)
	{
		
		int cnt = 0;
	    try 
		{
	    	Cursor cur = myDataBase.rawQuery("select count(*) from " + tableName, null);
	    	cur.moveToFirst();
	        int count = cur.getInt(0);
	        cur.close();
	        return count;
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (NullPointerException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return cnt;
	}

public int getCountfetchOfKeyboardTable()
{
	
	int cnt = 0;
    try 
	{
    	// LIMIT 1 limits result rows, and count(*) yields a single row anyway, so this is the full
    	// count of keyboard rows whose imageStatus and shareImageStatus are both '1'; errors
    	// return 0 without printing.
    	Cursor cur = myDataBase.rawQuery("select count(*) from keyboard where imageStatus ='1' AND shareImageStatus='1' LIMIT 1", null);
    	cur.moveToFirst();
        int count = cur.getInt(0);
        cur.close();
        return count;
	} 
	catch (SQLException e) 
	{
	} 
	catch (NullPointerException e) 
	{
	} 
	catch (Exception e) 
	{
	}
	return cnt;
}

/**
 * Builds one map per row under thirteen fixed keys. Walking from moveToLast back with
 * moveToPrevious reverses the cursor order, so rows r1, r2, r3 come back as r3, r2, r1. The list
 * is empty when there are no rows or when the query fails.
 */
public ArrayList<HashMap<String,String>> fetchPlayerData(String tableName){


ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();


try {
	Cursor cursor = myDataBase.query(tableName,new String[] { "title", "image","rcode","stream", "albumtitle","artist","duration" ,"filesize","status" ,"videoId" ,"playCount","favouriteCount","shareCount" },null, null,null,null, null);
	if (cursor != null) {
		if(cursor.getCount()>0)
		{
			cursor.moveToLast();
			
		do {
						
			HashMap<String,String> playerMap = new HashMap<String, String>();
			playerMap.put("title", cursor.getString(0));			
			playerMap.put("image", cursor.getString(1));			
			playerMap.put("rcode", cursor.getString(2));
			playerMap.put("stream", cursor.getString(3));
			playerMap.put("albumtitle", cursor.getString(4));
			playerMap.put("artist", cursor.getString(5));
			playerMap.put("duration", cursor.getString(6));
			playerMap.put("filesize", cursor.getString(7));
			playerMap.put("status", cursor.getString(8));
			playerMap.put("videoId", cursor.getString(9));
			
			playerMap.put("playCount", cursor.getString(10));
			playerMap.put("favouriteCount", cursor.getString(11));
			playerMap.put("shareCount", cursor.getString(12));
			
			data.add(playerMap);
			} 
		while (cursor.moveToPrevious());
		}
		cursor.close();
	}
} 
catch (SQLException e) 
{
	e.printStackTrace();
} 
catch (NullPointerException e) 
{
	e.printStackTrace();
} 
catch (Exception e) 
{
	e.printStackTrace();
}
return data;
}

/**
 * Matches rows whose where column equals the rcode of the song at Config1.SONG_NUMBER in
 * PlayerActivity.songsList, and parses the target column of the last matching row as an int; it
 * returns 0 when nothing matches. A null or non-numeric value throws NumberFormatException to the
 * caller, since only a finally block surrounds the parse.
 */
public int selectQueryForPlayedSong(String tableName,String target,String where)
{
	
	int steamCount=0;
	String columns[] = new String[]{target};
	
	 Cursor cursor =  myDataBase.query(tableName, columns,
		        where + "=?",
				new String[] { PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") },null, null, null);			   	   
		      
		   try {
		   if(cursor != null && cursor.getCount()>0) {
			  
			   cursor.moveToLast();
		    	steamCount=Integer.parseInt(cursor.getString(0));
		    }
		   } finally {
			   if(cursor != null)
				   cursor.close();
		   }
	
	
       return steamCount;
	
}

/**
 * Behaves the same as selectQueryForPlayedSong, down to picking the last row and the 0 default.
 */
public int selectQueryForPlayedSong1(String tableName,String target,String where)
{
	int steamCount=0;
	String columns[] = new String[]{target};
	
	   Cursor cursor =  myDataBase.query(tableName, columns,
		        where + "=?",
				new String[] { PlayerActivity.songsList.get(Config1.SONG_NUMBER).get("rcode") },null, null, null);			   	   
		      
		   try {
		   if(cursor != null && cursor.getCount()>0) {
			   cursor.moveToLast();
		    	steamCount=Integer.parseInt(cursor.getString(0));
		    }
		   } finally {
			   if(cursor != null)
				   cursor.close();
		   }
	
       return steamCount;
	
}



/**
 * A null whereClause removes every row; exceptions are not caught here.
 */
public int deleteAll(String tablename)
{
	return myDataBase.delete(tablename, null, null);
}


/**
 * Sets one column to an integer and returns the number of rows changed. whereClause is used
 * verbatim with no bound arguments, so it must hold literal values, and null updates every row.
 */
public int update(String tablename,String streamcount,int streamCountValues,String whereClause)
{
	ContentValues values = new ContentValues();
		values.put(streamcount, streamCountValues);
 		return myDataBase.update(tablename, values, whereClause, null);
}


/**
 * Uses the same reversed walk as fetchPlayerData and adds a fourteenth key, steamCounter; if the
 * table lacks that column, the query throws and the method returns an empty list.
 */
public ArrayList<HashMap<String,String>> fetchPlayedSongsSteamData(String tableName)
{
	

ArrayList<HashMap<String,String>> data = new ArrayList<HashMap<String,String>>();


try 
{
	Cursor cursor = myDataBase.query(tableName,new String[] { "title", "image","rcode","stream", "albumtitle","artist","duration" ,"filesize","status" ,"videoId" ,"playCount","favouriteCount","shareCount","steamCounter" },null, null,null,null, null);
	if (cursor != null) {
		if(cursor.getCount()>0)
		{
			cursor.moveToLast();
			
		do {
						
			HashMap<String,String> playerMap = new HashMap<String, String>();
			playerMap.put("title", cursor.getString(0));			
			playerMap.put("image", cursor.getString(1));			
			playerMap.put("rcode", cursor.getString(2));
			playerMap.put("stream", cursor.getString(3));
			playerMap.put("albumtitle", cursor.getString(4));
			playerMap.put("artist", cursor.getString(5));
			playerMap.put("duration", cursor.getString(6));
			playerMap.put("filesize", cursor.getString(7));
			playerMap.put("status", cursor.getString(8));
			playerMap.put("videoId", cursor.getString(9));
			
			playerMap.put("playCount", cursor.getString(10));
			playerMap.put("favouriteCount", cursor.getString(11));
			playerMap.put("shareCount", cursor.getString(12));
			playerMap.put("steamCounter", cursor.getString(13));
			
			data.add(playerMap);
			} 
		while (cursor.moveToPrevious());
		}
		cursor.close();
	}
} 
catch (SQLException e) 
{
	e.printStackTrace();
} 
catch (NullPointerException e) 
{
	e.printStackTrace();
} 
catch (Exception e) 
{
	e.printStackTrace();
}
return data;
}

/**
 * Collects the rcode values of rows belonging to Config1.userId, last cursor row first.
 */
public ArrayList<String> fetchOfflineRcode(String tableName){
	String selectQuery = "Select rcode from "+tableName+" where userid =?";
	
	ArrayList<String> offlinefechData = new ArrayList<String>();


	try {
	
		Cursor cursor = myDataBase.rawQuery(selectQuery,new String[] { String.valueOf(Config1.userId) });
		if (cursor != null) {
			if(cursor.getCount()>0)
			{
				cursor.moveToLast();
			do {
				offlinefechData.add(cursor.getString(0));
				} 
			while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	return offlinefechData;
}

  /**
   * Only rows with both status flags set to '1' qualify. The counter stops after 20 maps, so with
   * 25 matching rows the result holds rows 25 down to 6, last cursor row first.
   */
  public ArrayList<HashMap<String, String>> fetchKeyBoardData(String tableName) 
{
	int c=0;

	ArrayList<HashMap<String, String>> offlinefechData = new ArrayList<HashMap<String, String>>();

	
	try
	{
		String selectQuery = "Select resourceId,resourceTitle,resourceImageUrl," +
				"itemTypeId,shareMessage,shareImageUrl from " + tableName+" where imageStatus ='1' AND shareImageStatus='1'";
	    Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor != null) 
		{
			// move the cursor's pointer to last position.
			if (cursor.getCount() > 0) 
			{
				cursor.moveToLast();
				do {
					// at most 20 entries
					if(c >= 20)
					{
						break;
					}
					c++;
					HashMap<String, String> map = new HashMap<String, String>();

					map.put("resourceId", cursor.getString(0));
					map.put("resourceTitle", cursor.getString(1));
					map.put("resourceImageUrl", cursor.getString(2));
					map.put("itemTypeId", cursor.getString(3));
					map.put("shareMessage", cursor.getString(4));
					map.put("shareImageUrl", cursor.getString(5));
					
					offlinefechData.add(map);
				}
				while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}

	return offlinefechData;
}


/**
 * Applies the same 20-row cap and reversed order as fetchKeyBoardData but without a filter, and
 * builds JSONObjects. A JSONException from put reaches the outer handler, which keeps the objects
 * already added.
 */
public JSONArray fetchRecentTableData(String tableName)
{
	int c=0;

	JSONArray offlinefechData = new JSONArray();

	
	try
	{
		String selectQuery = "Select resourceId,resourceTitle,resourceImageUrl,itemTypeId from " + tableName;
	    Cursor cursor = myDataBase.rawQuery(selectQuery, null);
		if (cursor != null) 
		{
			// move the cursor's pointer to last position.
			if (cursor.getCount() > 0) 
			{
				cursor.moveToLast();
				do {
					// at most 20 entries
					if(c >= 20)
					{
						break;
					}
					c++;
					JSONObject map = new JSONObject();

				    map.put("resourceId", cursor.getString(0));
				    map.put("resourceTitle", cursor.getString(1));
				    map.put("resourceImageUrl", cursor.getString(2));
				    map.put("itemTypeId", cursor.getString(3));
					
					offlinefechData.put(map);
				}
				while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}

	return offlinefechData;
}


/**
 * Returns the titles of rows with the given rcode, last row first; String.valueOf turns a null
 * rcode into the text "null" rather than a null argument.
 */
public ArrayList<String> fetchOfflineRcodes(String tableName,String rcode){
	String selectQuery = "Select title from "+tableName+" where rcode=?";
	
	ArrayList<String> offlinefechData = new ArrayList<String>();


	try {
	
		Cursor cursor = myDataBase.rawQuery(selectQuery,new String[] { String.valueOf(rcode) });
		if (cursor != null) {
			if(cursor.getCount()>0)
			{
				cursor.moveToLast();
			do {
				offlinefechData.add(cursor.getString(0));
				} 
			while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	return offlinefechData;
}




/**
 * isCheck "0" narrows the result to rows with subCriptionFlag '0'; the base query ends in a space
 * so the appended And clause joins correctly. isCheck is read before the try block, so a null
 * value throws NullPointerException to the caller.
 */
public ArrayList<HashMap<String,String>> fetchOfflineData(String tableName,String isCheck){
    String selectQuery = "Select title,image,rcode,stream,albumtitle,artist,duration,filesize,status,userid,withAd,videoId,subCriptionFlag,playCount,favouriteCount,shareCount,artistid  from "+tableName+" where userid =? ";
		
	if(isCheck.equals("0"))
		selectQuery = selectQuery+"And subCriptionFlag ='0'";
	
	ArrayList<HashMap<String,String>> offlinefechData = new ArrayList<HashMap<String,String>>();


	try {
		
		Cursor cursor = myDataBase.rawQuery(selectQuery,new String[] { String.valueOf(Config1.userId) });
		if (cursor != null) {
			if(cursor.getCount()>0)
			{
				cursor.moveToLast();
			do {
							
				HashMap<String,String> offlineMap = new HashMap<String, String>();
				offlineMap.put("title", cursor.getString(0));			
				offlineMap.put("image", cursor.getString(1));			
				offlineMap.put("rcode", cursor.getString(2));
				offlineMap.put("stream", cursor.getString(3));
				offlineMap.put("albumtitle", cursor.getString(4));
				offlineMap.put("artist", cursor.getString(5));
				offlineMap.put("duration", cursor.getString(6));
				offlineMap.put("filesize", cursor.getString(7));
				offlineMap.put("status", cursor.getString(8));
				offlineMap.put("userid", cursor.getString(9));
				offlineMap.put("withAd", cursor.getString(10));	
				offlineMap.put("videoId", cursor.getString(11));
				offlineMap.put("subCriptionFlag", cursor.getString(12));
				offlineMap.put("playCount", cursor.getString(13));
				offlineMap.put("favouriteCount", cursor.getString(14));
				offlineMap.put("shareCount", cursor.getString(15));
				offlineMap.put("artistid", cursor.getString(16));
				
				offlinefechData.add(offlineMap);
				} 
			while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	return offlinefechData;
}

/**
 * Builds a JSON array string from every Offline_Stats row, last row first, renaming rcode to
 * resource_code and ocid to country_id. A JSONException inside a row is caught there and the
 * partly filled object is still added. With no rows or on failure the result is "[]".
 */
public String fetchOfflineStatsData(){
	JSONArray json_playcount = new JSONArray();
   String selectQuery = "Select date,rcode,file_size,play_duration,duration,user_id ,ocid,os_name, device_id,played_with_ad,app_version from Offline_Stats";
	
	try {
		Cursor cursor = myDataBase.rawQuery(selectQuery,null);
		if (cursor != null) {
			if(cursor.getCount()>0)
			{
				cursor.moveToLast();
			do {
				JSONObject data = new JSONObject();
				try {
					data.put("date", cursor.getString(0));
					data.put("resource_code", cursor.getString(1));
					data.put("file_size", cursor.getString(2));
					data.put("play_duration", cursor.getString(3));
					data.put("duration", cursor.getString(4));
					data.put("user_id", cursor.getString(5));
					data.put("country_id", cursor.getString(6));
					data.put("os_name", cursor.getString(7));
					data.put("device_id", cursor.getString(8));
					data.put("played_with_ad", cursor.getString(9));
					data.put("app_version", cursor.getString(10));
					
										
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
				json_playcount.put(data);
				} 
			while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	return json_playcount.toString();
}




/**
 * Empties the table through execSQL; failures are printed and otherwise ignored, so callers cannot
 * tell whether rows were removed.
 */
public void deletePlayerData(String table_name)
{

	try {
		String sql = "DELETE FROM "+table_name;
		myDataBase.execSQL(sql);
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
}


/**
 * Runs one statement in a transaction. setTransactionSuccessful is reached only if execSQL
 * returns, so a failing statement is rolled back by endTransaction in the finally block.
 */
public void exucuteQuery(String query)
{
	  try {
	
		myDataBase.beginTransaction();
		myDataBase.execSQL(query);
		myDataBase.setTransactionSuccessful();
		}
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	finally {
		myDataBase.endTransaction();
	}
}

/**
 * Every matching row is visited and overwrites both keys, so the map ends with the last row's
 * filesize and withAd; it stays empty when no row matches or on failure.
 */
public HashMap<String,String> getOfflineSongInformation(String rcode,String tableNmae)
{
	HashMap<String,String> songinformation=new HashMap<String,String>();
	
	try 
	{
		Cursor cursor = myDataBase.query(tableNmae,new String[] { "filesize", "withAd"},"rcode =?", new String[]{rcode},null, null,null);
		if (cursor != null) {
			while (cursor.moveToNext()) 
			{
				songinformation.put("filesize", cursor.getString(0));
				songinformation.put("withAd", cursor.getString(1));
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	return songinformation;
}

/**
 * Returns true only after insertOrThrow succeeds and the transaction is marked successful; the
 * finally block commits before the value reaches the caller. A constraint violation such as a
 * duplicate key raises SQLException and yields false.
 */
public Boolean insertData(String tableName,ContentValues cv)
{
	  try {
	
		myDataBase.beginTransaction();
		myDataBase.insertOrThrow(tableName, null, cv);
		myDataBase.setTransactionSuccessful();
		return true;
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	finally {
		myDataBase.endTransaction();
		
		
				}
	return false ;
}







/**
 * True only for the exact string "1"; "true" or " 1" give false, and null throws
 * NullPointerException.
 */
boolean getBoolean (String myData) {
	return myData.equals("1");
}


/**
 * Sets the column named by downloadstatus to a bound value on rows that match rcode and
 * Config1.userId; the column name itself is concatenated into the SQL.
 */
public void updatetableSecretKey(String tableName,String downloadstatus,String downloadstatusvalues,String rcode)
{

	
	try 
	{
		String query = "update "+tableName+" set "+downloadstatus+" = ?"+" where rcode =?" + " And userid =?";
		// rawQuery only prepares the UPDATE; the statement is stepped when the cursor first reads,
		// and getCount triggers that read, so the getCount call must stay.
		Cursor cursor = myDataBase.rawQuery(query,new String[] { String.valueOf(downloadstatusvalues), String.valueOf(rcode), String.valueOf(Config1.userId) });
		if (cursor != null) 
		{
			if (cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
			}
		}
		cursor.close();
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}

}

/**
 * Resets rows in Offline_new whose downloadStatus is '2' or '3' back to '0', for Config1.userId
 * only; other users' rows are untouched.
 */
public void updateAllRecordBaseOnStatus() {
	try {
		
		String 				query = "UPDATE Offline_new SET downloadStatus='0' WHERE (downloadStatus='3' OR downloadStatus='2') And userid =?";
		Cursor cursor = myDataBase.rawQuery(query, new String[] { String.valueOf(Config1.userId) });

		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
			}
		}
		cursor.close();
	}catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	}




public void updatetable(String tableName,String downloadstatus,String downloadstatusvalues,String rcode)
{

	
	try 
	{
		String query = "update "+tableName+" set "+downloadstatus+" = ?"+" where rcode =?" + " And userid =?";
		// As in updatetableSecretKey, the getCount call below is what makes the cursor run the
		// UPDATE.
		Cursor cursor = myDataBase.rawQuery(query,new String[] { String.valueOf(downloadstatusvalues), String.valueOf(rcode), String.valueOf(Config1.userId) });
		if (cursor != null) 
		{
			if (cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
			}
		}
		cursor.close();
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}

}


/**
 * Walks matching rows from last to first and keeps overwriting, so the returned key comes from the
 * first row in cursor order: rows A then B yield A. It returns an empty string when nothing
 * matches or on failure.
 */
public String fetchSecretKeyBYRcode(String tableName,String rcode)
{
	String selectQuery = "Select secretKey from "+tableName+" where rcode=?" + " And userid =?";
	String secretKey="";
		try 
		{
			Cursor cursor = myDataBase.rawQuery(selectQuery, new String[] { String.valueOf(rcode), String.valueOf(Config1.userId) });
			if (cursor != null) 
			{
				// move the cursor's pointer to last position.
				if (cursor.getCount() > 0) 
				{
					secretKey ="";
					cursor.moveToLast();
					do {

						secretKey = cursor.getString(0);

					} while (cursor.moveToPrevious());
				}
				cursor.close();
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (NullPointerException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return secretKey;
}

/**
 * Uses the same selection and walk as fetchSecretKeyBYRcode for the secretKeyIV column, returning
 * the first row's value or an empty string.
 */
public String secretKeyIVbyRcode(String tableName,String rcode)
{
	String selectQuery = "Select secretKeyIV from "+tableName+" where rcode=?" + " And userid =?";
	String IvKey="";
		try 
		{
			Cursor cursor = myDataBase.rawQuery(selectQuery, new String[] { String.valueOf(rcode), String.valueOf(Config1.userId) });
			if (cursor != null) 
			{
				// move the cursor's pointer to last position.
				if (cursor.getCount() > 0) 
				{
					IvKey ="";
					cursor.moveToLast();
					do {

						IvKey = cursor.getString(0);

					} while (cursor.moveToPrevious());
				}
				cursor.close();
			}
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (NullPointerException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return IvKey;
}

/**
 * isCheck "2" limits the result to rows with downloadStatus '2' and at most one row. Any other
 * value returns all of the user's rows, with nineteen keys per map including downloadStatus and
 * downloadUrl.
 */
public ArrayList<HashMap<String,String>> fetchOfflineDatawithLimit(String tableName,String isCheck){
    String selectQuery = "Select title,image,rcode,stream,albumtitle,artist,duration,filesize,status,userid,withAd,videoId,subCriptionFlag,playCount,favouriteCount,shareCount,artistid,downloadStatus,downloadUrl  from "+tableName+" where userid =? ";
	
	if(isCheck.equals("2"))
		selectQuery = selectQuery+"And downloadStatus ='2' LIMIT '1'";
	
	ArrayList<HashMap<String,String>> offlinefechData = new ArrayList<HashMap<String,String>>();


	try {
		
		Cursor cursor = myDataBase.rawQuery(selectQuery,new String[] { String.valueOf(Config1.userId) });
		if (cursor != null) {
			if(cursor.getCount()>0)
			{
				cursor.moveToLast();
			do {
							
				HashMap<String,String> offlineMap = new HashMap<String, String>();
				offlineMap.put("title", cursor.getString(0));			
				offlineMap.put("image", cursor.getString(1));			
				offlineMap.put("rcode", cursor.getString(2));
				offlineMap.put("stream", cursor.getString(3));
				offlineMap.put("albumtitle", cursor.getString(4));
				offlineMap.put("artist", cursor.getString(5));
				offlineMap.put("duration", cursor.getString(6));
				offlineMap.put("filesize", cursor.getString(7));
				offlineMap.put("status", cursor.getString(8));
				offlineMap.put("userid", cursor.getString(9));
				offlineMap.put("withAd", cursor.getString(10));	
				offlineMap.put("videoId", cursor.getString(11));
				offlineMap.put("subCriptionFlag", cursor.getString(12));
				offlineMap.put("playCount", cursor.getString(13));
				offlineMap.put("favouriteCount", cursor.getString(14));
				offlineMap.put("shareCount", cursor.getString(15));
				offlineMap.put("artistid", cursor.getString(16));
				offlineMap.put("downloadStatus", cursor.getString(17));
				offlineMap.put("downloadUrl", cursor.getString(18));
				
				offlinefechData.add(offlineMap);
			} 
			while (cursor.moveToPrevious());
			}
			cursor.close();
		}
	} 
	catch (SQLException e) 
	{
		e.printStackTrace();
	} 
	catch (NullPointerException e) 
	{
		e.printStackTrace();
	} 
	catch (Exception e) 
	{
		e.printStackTrace();
	}
	
	return offlinefechData;
}

}
