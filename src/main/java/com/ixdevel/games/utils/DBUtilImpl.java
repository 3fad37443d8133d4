/*
 * Stores local accounts and one device id in an SQLite file opened through the inner Mydb helper,
 * which is built over a DatabaseContext wrapping the caller's context. Every public method opens
 * the database, runs its SQL, then closes the cursor and the database, so nothing stays open
 * between calls. Names are lowercased on every write and every name lookup, so lookups ignore case
 * as long as rows are written through InsertUser or UpData. Write methods catch and print SQL
 * errors. Read methods let errors propagate, except SelectAll, which returns whatever it read.
 */
package com.ixdevel.games.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdevel.games.model.GameInstance;
import com.ixdevel.games.model.UserInforModel;
import com.ixdevel.games.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class DBUtilImpl
  {
	/**
	 * The first getReadableDatabase or getWritableDatabase call on this helper runs onCreate or
	 * onUpgrade as needed.
	 */
	private Mydb db;

    public DBUtilImpl(Context context)
    {
        DatabaseContext dc = new DatabaseContext(context);
        this.db = new Mydb(dc);
    }

    //查询本地所有用户
    public List<UserInforModel> SelectAll() {
    	// Returns at most the five newest accounts. logindate holds
    	// String.valueOf(System.currentTimeMillis()) from InsertUser, so text order follows time
    	// only while the values have the same number of digits.
    	List<UserInforModel> userInfoList = new ArrayList<UserInforModel>();
    	try {
    		SQLiteDatabase sqLiteDatabase = this.db.getReadableDatabase();
    		String SQL = "select * from user_info order by logindate desc limit 5";
    		Cursor cursor = sqLiteDatabase.rawQuery(SQL, null);
    		
    		while(cursor.moveToNext()) {
    			UserInforModel userInfo = new UserInforModel();
    			userInfo.UserID = cursor.getLong(cursor.getColumnIndex("id"));
    			userInfo.UserName = cursor.getString(cursor.getColumnIndex("name"));
    			userInfo.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
    			userInfo.LoginDate = cursor.getString(cursor.getColumnIndex("logindate"));
    			// The -1 check lets this read a table that has no loginstate column. Only the text
    			// "1" counts as logged in, so null and "0" both give false.
    			if (cursor.getColumnIndex("loginstate") != -1 && "1".equals(cursor.getString(cursor.getColumnIndex("loginstate")))) {
        			userInfo.LoginState = true;
        		} else {
        			userInfo.LoginState = false;
        		}
    			userInfoList.add(userInfo);
    		}
    		
    		cursor.close();
    		sqLiteDatabase.close();
    	}
    	catch(Exception ex) {
    	}
    	
    	// An exception ends the loop, and the rows read so far are returned. An empty list
    	// therefore means either no rows or an error.
    	return userInfoList;
    }
    
    //查询当前设备ID登录的所有用户
    public  int GetTotalDevcieUser() {
    	// Counts accounts whose name contains the device id anywhere: id 1234 matches both "1234"
    	// and "u12345". The id is lowercased to match stored names.
    	SQLiteDatabase sqLiteDatabase = this.db.getReadableDatabase();
    	String UserName = String.valueOf(GameInstance.DeviceID);
    	String SQL = "Select count(*) as count From user_info where name like ?";
    	Cursor cursor = sqLiteDatabase.rawQuery(SQL, new String[]{"%" + UserName.toLowerCase() + "%"});
    	// count(*) with no GROUP BY always yields exactly one row, so the result of moveToFirst is
    	// not checked.
    	cursor.moveToFirst();
    	int count = cursor.getInt(cursor.getColumnIndex("count"));
    	cursor.close();
    	sqLiteDatabase.close();
    	return count;
    }
    //查询最近登录的用户
    public UserInforModel GetLastLoginUser() {
    	// Stays null when user_info is empty, so callers get null rather than an empty model.
    	UserInforModel userInfo = null;
    	String SQL = "Select * From user_info order by logindate desc limit 1";
    	SQLiteDatabase sqLiteDatabase = this.db.getReadableDatabase();
    	Cursor cursor = sqLiteDatabase.rawQuery(SQL, null);
    	
    	if(cursor.moveToFirst()) {
    		userInfo = new UserInforModel();
    		userInfo.UserID = cursor.getLong(cursor.getColumnIndex("id"));
    		userInfo.UserName = cursor.getString(cursor.getColumnIndex("name"));
    		userInfo.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
    		userInfo.LoginDate = cursor.getString(cursor.getColumnIndex("logindate"));
    		if ("1".equals(cursor.getString(cursor.getColumnIndex("loginstate")))) {
    			userInfo.LoginState = true;
    		} else {
    			userInfo.LoginState = false;
    		}
    		cursor.close();
    		sqLiteDatabase.close();
    	} else {
    		cursor.close();
    		sqLiteDatabase.close();
    	}
    	
    	return userInfo;
    }
    
    //查询本地用户信息
    public UserInforModel SelectUserInfoForName(String username) {
    	SQLiteDatabase sqLiteDatabase = this.db.getReadableDatabase();
    	// The name is lowercased to match stored names. A null username throws
    	// NullPointerException.
    	Cursor cursor = sqLiteDatabase.rawQuery("select * from user_info where name = ? ", new String[]{username.toLowerCase()});
    	UserInforModel userModel = null;
    	if(cursor.moveToFirst()) {
    		userModel = new UserInforModel();
    		userModel.UserID = cursor.getLong(cursor.getColumnIndex("id"));
    		userModel.UserName = cursor.getString(cursor.getColumnIndex("name"));
    		userModel.PassWord = cursor.getString(cursor.getColumnIndex("pwd"));
    		userModel.LoginDate = cursor.getString(cursor.getColumnIndex("logindate"));
    		if ("1".equals(cursor.getString(cursor.getColumnIndex("loginstate")))) {
    			userModel.LoginState = true;
    		} else {
    			userModel.LoginState = false;
    		}
    		cursor.close();
    		sqLiteDatabase.close();
    	} else {
    		cursor.close();
    		sqLiteDatabase.close();
    		userModel = null;
    	}
    	return userModel;
    }
    
    
  
    public boolean CheckUserForId(String id) {
    	SQLiteDatabase sqLiteDatabase = this.db.getReadableDatabase();
    	Cursor cursor = sqLiteDatabase.rawQuery("select * from user_info where id = ?", new String[]{id});
    	boolean bflag = false;
    	// moveToFirst returns false on an empty result, so its value is the answer: true when at
    	// least one row has this id.
    	bflag = cursor.moveToFirst();
    	cursor.close();
    	sqLiteDatabase.close();
    	return bflag;
    }
    
    /**
     * The same existence check as CheckUserForId, done by lowercased name. A null name throws.
     */
    public boolean CheckUserInfoForName(String UserName)
    {
        SQLiteDatabase sqLiteDatabase = this.db.getReadableDatabase();
        
        Cursor cursor = sqLiteDatabase.rawQuery("Select * From user_info where name= ?", new String[]{UserName.toLowerCase()});
        boolean bflag = false;
        bflag = cursor.moveToFirst();
        cursor.close();
        sqLiteDatabase.close();
        return bflag;
    }

    /**
     * Renames the row with the given id and leaves pwd and logindate unchanged. If no row has that
     * id, nothing changes.
     */
    public void UpData(UserModel userInfo)
    {
        if (null != userInfo )
        {
            String Sql = "update user_info set name=? where id=?";
            SQLiteDatabase sqLiteDatabase = this.db.getWritableDatabase();
            try
            {
            	// A null UserName makes toLowerCase throw inside the try, so the error is only
            	// printed.
            	sqLiteDatabase.execSQL(Sql, new Object[]{userInfo.UserName.toLowerCase(), String.valueOf(userInfo.UserID)});
            }
            catch (Exception e)
            {
            	System.out.println("DB Error:" + e.getMessage());
            }
            sqLiteDatabase.close();
        }
    }

    /**
     * Adds an account stamped with the current time, using three statements that run in order.
     */
    public void InsertUser(UserModel userInfo)
    {
        if (null != userInfo )
        {
            //先删除所有主键值重复的纪录
            String Sql = "delete from user_info where rowid not in(select max(rowid) from user_info group by id)";
            String Sql1 = "update user_info set name=? where id=?";
            // Values in insert order: id as text, lowercased name, and pwd as given. The update
            // reuses them as name and then id.
            String[] sqlParms = new String[]
            		{
                        String.valueOf(userInfo.UserID),
                    	userInfo.UserName.toLowerCase(),
                        userInfo.pwd
                    };
            SQLiteDatabase sqLiteDatabase = this.db.getWritableDatabase();
            String SQL = "insert into user_info(id, name, pwd, logindate) values (?, ?, ?, ?)";
            // An exception from one statement skips the statements after it. The error is printed,
            // and the database is still closed.
            try
            {
            	sqLiteDatabase.execSQL(Sql);
                sqLiteDatabase.execSQL(SQL, new Object[]{sqlParms[0], sqlParms[1], sqlParms[2], String.valueOf(System.currentTimeMillis())});
                sqLiteDatabase.execSQL(Sql1, new Object[]{sqlParms[1], sqlParms[0]});
            }
            catch (Exception e)
            {
            	System.out.println("DB Error:" + e.getMessage());
            }
            sqLiteDatabase.close();
        }
    }
 
    //删除本地用户
    public void DeleteUsers(long id)
    {
        // Removes every row with this id. Finding no such row is not an error.
        SQLiteDatabase sqliteDatabase = this.db.getWritableDatabase();
        try
        {
        	sqliteDatabase.delete("user_info", "id=?", new String[] { String.valueOf(id) });
        }
        catch (Exception e)
        {
        	System.out.println("DB Error:" + e.getMessage());
        }
        sqliteDatabase.close();
    }
    
    /**
     * Overwrites the single device row, which always has id 0. If that row does not exist yet,
     * nothing is written, so inertDeviceId has to run first.
     */
    public void updataDeviceId(Long deviceId){
    	if(null != deviceId){
    		SQLiteDatabase sqLiteDatabase = this.db.getWritableDatabase();
    		
    		try{
    			sqLiteDatabase.execSQL("update device_info set deviceId=? where id=0",new String[]{String.valueOf(deviceId)});
    		}catch(Exception e){
    			System.out.println("DB Error:" + e.getMessage());
    		}
    		sqLiteDatabase.close();
    	}
    }
    
    /**
     * Creates the device row with the fixed id 0. A second call fails on the PRIMARY KEY and only
     * prints the error, so later changes go through updataDeviceId.
     */
    public void inertDeviceId(Long deviceId){
    	if (null != deviceId){
    		SQLiteDatabase sqLiteDatabase = this.db.getWritableDatabase();
    		String SQL = "insert into device_info(id,deviceId)values (0,'"+deviceId+"')";
    		try{
    			sqLiteDatabase.execSQL(SQL);
    		}catch(Exception e){
    			System.out.println("DB Error:" + e.getMessage());
    		}
    		sqLiteDatabase.close();
    	}
    }
    
    /**
     * Returns -1 when device_info is empty. Otherwise returns the deviceId of the last row read,
     * which getLong reads from its text column.
     */
    public long findDeviceId(){
    	SQLiteDatabase sqliteDatabase = this.db.getReadableDatabase();
    	Cursor cursor = sqliteDatabase.rawQuery("select count(*) from device_info", null);
    	cursor.moveToFirst();
    	int i = cursor.getInt(0);
    	if (i != 0){
    		cursor = sqliteDatabase.rawQuery("select * from device_info",null);
    		long deviceId =0;
    		while(cursor.moveToNext()){
    			deviceId = cursor.getLong(cursor.getColumnIndex("deviceId"));
    		}
    		cursor.close();
    		sqliteDatabase.close();
    		return deviceId;
    	}
    	cursor.close();
    	sqliteDatabase.close();
    	return -1;
    }
    // Mydb
    public class Mydb extends SQLiteOpenHelper
    {
      public Mydb(Context context)
      {
    	  // Opens ixdevel_Liter_data.db at schema version 8. Raising this number makes the next
    	  // open call onUpgrade with the stored version.
    	  super(context,"ixdevel_Liter_data.db", null, 8);
      }

      public void onCreate(SQLiteDatabase db) {
        // Runs only on first open. user_info keys accounts by id, and device_info holds the one
        // device row.
        db.execSQL("create table user_info(id BIGINT PRIMARY KEY, name varchar(200), pwd varchar(200), logindate  varchar,loginstate char(1)) ");
      	db.execSQL("create table device_info(id BIGINT PRIMARY KEY, deviceId varchar(100))");
      }

      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
      {
         // A stored version of 0 drops both tables. Any other older version keeps its rows and
         // only gains the columns that are missing.
         if(oldVersion == 0) {
        	 String sql_delete = "drop table user_info";
        	 db.execSQL(sql_delete);
        	 sql_delete = "drop table device_info";
           	 db.execSQL(sql_delete);
         } else {
           if(!checkColumnExist(db,"user_info", "logindate")){
              db.execSQL("ALTER TABLE user_info ADD COLUMN logindate VARCHAR");
           }
           if(!checkColumnExist(db,"user_info", "loginstate")){
       	   db.execSQL("ALTER TABLE user_info ADD COLUMN loginstate char(1)");
           }
         }
      }
      
    //用于检测数据库更新时表中字段是否存在
      private boolean checkColumnExist(SQLiteDatabase db, String tableName
  	  , String columnName) 
  	  {
  	    boolean result = false ;
  	    Cursor cursor = null ;

  	    try{
  	      // LIMIT 0 returns no rows, but the cursor still carries the column names, which is all
  	      // the check needs. Any error, such as a missing table, yields false.
  	      cursor = db.rawQuery( "SELECT * FROM " + tableName + " LIMIT 0" , null );
  	      result = cursor != null && cursor.getColumnIndex(columnName) != -1;
  	    }catch (Exception e){
  	    }finally{
  	      if (null != cursor && !cursor.isClosed()){
  	        cursor.close();
  	      }
  	    }

  	    return result ;
  	  }
      
    }
  }
