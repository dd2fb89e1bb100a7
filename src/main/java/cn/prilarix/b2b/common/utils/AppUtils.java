/*
 * Static helpers for the running app: resources through the application singleton, an
 * installed-package lookup, a whole-file read, removal of a database file, and a one-second
 * repeat-tap check that keeps its state in a static timestamp.
 */
package cn.prilarix.b2b.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import cn.prilarix.b2b.AppApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * 应用程序工具类：用于一些关于应用程序的操作
 * 
 */
public class AppUtils {

	public static Resources getAppResources()
	{
		return AppApplication.getInstance().getResources();
	}
	
	/**
	 * @param context
	 * @param packagename
	 *            要检测的包名
	 * @return 判断包名对应的app是否安装
	 */
	public static boolean isAppInstalled(Context context, String packagename) {
		boolean found = false;
		PackageManager manager = context.getPackageManager();
		// Scans every installed package in turn; packagename must be non-null whenever the list
		// has entries, because equals is called on it.
		List<PackageInfo> infos = manager.getInstalledPackages(0);
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				if (packagename.equals(infos.get(i).packageName)) {
					found = true;
					break;
				}
			}
		}
		return found;
	}

	/**
	 * @param path 所读取的文件路径
	 * @return 把文件内容写入一个byte数组
	 */
	public static byte[] readFileBytes(String path) {
		// Stays null unless the whole file was read, so a missing file and a failure part-way
		// through both return null after the stack trace is printed.
		byte[] bb = null;

		try {
			File file = new File(path);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			try {
				byte[] buffer = new byte[1024];
				int rc;
				// Copies in 1024-byte chunks: a 2,500-byte file takes reads of 1024, 1024 and 452
				// bytes before read returns -1.
				while ((rc = fis.read(buffer)) != -1) {
					out.write(buffer, 0, rc);
				}

				bb = out.toByteArray();
			} finally {
				fis.close();
			}
			out.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return bb;
	}

	public static String[] getStringArray(int resId)
	{
		return getAppResources().getStringArray(resId);
	}



	/**
	 * 删除数据库
	 * @param context
	 * @param dbName 数据库名称 
	 */
	public static void deleteDatabase(Context context, String dbName)
	{
		String ROOT= "/data/data/%s/databases/";
		// For package a.b and dbName x.db the path becomes /data/data/a.b/databases/x.db.
		ROOT=String.format(ROOT, context.getApplicationInfo().packageName);
		String DATABASE= ROOT + dbName;
		
		File root=new File(ROOT);
		File database=new File(DATABASE); 
		// Deletes only when the directory exists and the target is a regular file, so a missing
		// database is passed over without error.
		if(root.exists()&&database.exists()&&database.isFile()) database.delete();
	}
	
	private static long lastClickTime;   
	public static boolean isDoubleClick()   
	{  
	    // Every call records its own time. The first call, with lastClickTime 0, returns false,
	    // and any call within 1000 ms of the previous one returns true; abs makes a clock that
	    // moved back by under a second count as a repeat too.
	    long time = System.currentTimeMillis();   
	    long timeD = Math.abs(time - lastClickTime);   
	    boolean doubleClick = timeD < 1000;   
	    lastClickTime = time;     
	    return doubleClick;     
	}  
}
