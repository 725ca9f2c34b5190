/*
 * Wraps one LiteOrm database as a process-wide singleton, saving and listing transfer history
 * records and saving app records that can be queried by package name. init must run before
 * getInstance, which otherwise returns null.
 */
package com.ns.transfer.util;

import android.content.Context;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.ns.transfer.data.ApkInfo;
import com.ns.transfer.data.FileData;

import java.util.List;

public class DatabaseUtil {

	private static final String DATABASE_NAME = "com.nsjl.transfer.db";

	private DataBase mDataBase;

	private static DatabaseUtil sInstanece;

	private DatabaseUtil(Context context) {
		mDataBase = LiteOrm.newInstance(context, DATABASE_NAME);
	}

	public static void init(Context context) {
		// Later calls keep the first instance and ignore their context.
		if (sInstanece == null) {
			sInstanece = new DatabaseUtil(context);
		}
	}

	public static DatabaseUtil getInstance() {
		return sInstanece;
	}

	public void saveHistory(FileData data) {
		mDataBase.save(data);
	}

	public List<FileData> getHistory() {
		return mDataBase
				.queryAll(FileData.class);
	}
	
	public void saveApkInfo(ApkInfo data) {
		mDataBase.save(data);
	}

	public boolean isDownloadApp(String packageName) {
		// Counts ApkInfo rows whose package_name column equals the argument; any count above zero
		// means true.
		QueryBuilder qb= new QueryBuilder(ApkInfo.class).columns(new String[]{"apk_name"}).where("package_name = ?", new String[]{packageName});
		long count= mDataBase.queryCount(qb);  
		return count>0 ? true : false;
	}

}
