/*
 * Static logging helper that sends each message to Android's log and, while file logging is on,
 * appends a timestamped line to a text file for each day on external storage. error and info are
 * the public entry points. log picks the Log method from the message type and the configured
 * level. writeToFile then builds the line and appends it only if external storage is mounted.
 */
package com.pellefen.safe.stats;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	private static Boolean enabled = true;
	private static Boolean fileEnabled = true ;
	/**
	 * With level 'v', every message type passes its own level check.
	 */
	private static char level = 'v';		// d:debug, v:verbose
	private static String logDir="/sdcard/kanglisafe";
	private static int counter =0;
	private static String logFileName="Log.txt";
	private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
	private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static void error(String tag, String msg){
		log(tag,msg,'e');
	}
	public static void info(String tag, String msg){
		log(tag,msg,'i');
	}
	
	
	private static void log(String tag, String msg, char type){

		if (!enabled)
			return;
		//判断日志输出的级别
		if('e'==type&&('e'==level||'v'==level)){
			
			Log.e(tag, msg);
		}else if('w'==type&&('w'==level||'v'==level)){
			Log.w(tag, msg);
		}else if('d'==type&&('d'==level||'v'==level)){
			Log.d(tag, msg);
		}else if('i'==type&&('d'==level||'v'==level)){	
			Log.i(tag, msg);
		}else {
			// Reached for type 'v' and for any type that fails its level check, so such messages
			// are still logged, as verbose.
			Log.v(tag, msg);
		}
		//写日志文件
		if(fileEnabled){
			// The file write runs whichever branch above matched.
			writeToFile(String.valueOf(type),tag,msg);
		}
		
	}

	private static void writeToFile(String type, String tag, String msg) {
		Date now = new Date();
		// Messages from the same day go to one file named by the date followed by Log.txt, so each
		// new day starts a new file.
		String filename = dayFormat.format(now);
		// The fields are the time, the type letter, the tag and the message, each separated by
		// four spaces.
		String logMsg =simpleDateFormat.format(now)+"    "+type+"    "+tag+"    "+msg;
		try{
			//判断SD卡是否已挂载
			String storageState = Environment.getExternalStorageState();		
			if(storageState.equals(Environment.MEDIA_MOUNTED)){
				File fileDir = new File(logDir);
				if(!fileDir.exists()){
					// mkdir creates only the last directory level.
					fileDir.mkdir();
				}
				File file = new File(logDir, filename+logFileName);
				FileWriter fileWriter = new FileWriter(file,true);//后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
				BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
				try {
					bufferedWriter.write(logMsg);		
					bufferedWriter.newLine();
				} finally {
					// The writer is closed even if the write fails; the IOException is then caught
					// below and only printed.
					bufferedWriter.close();		
				}
				fileWriter.close();		
			}else{
				Log.e("异常", "SD卡不存在");
			}	
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		
	}
	
}
