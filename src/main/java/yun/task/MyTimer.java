/*
 * Runs a 120-second countdown with one tick per second and sends the remaining seconds to the
 * handler registered as smsDelayTimer. runTime starts a full countdown and records the start time.
 * checkNeedRun resumes a countdown whose stored start time is less than 120 seconds old. The
 * static isRuning flag stops a second countdown from starting in any instance.
 */
package yun.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import yun.main.MG;
import yun.util.Tools;

public class MyTimer {

	private final int secondCount = 120;// 再次获取的等待时间（秒）
	private int recLen = secondCount;
	private String lastRequestTime;
	Handler handler = new Handler();
	public static Boolean isRuning = false;
	
	public Boolean checkNeedRun(){
		if(isRuning){
			return false;
		}
		lastRequestTime = Tools.getXml("lastRequestTime");
		if(lastRequestTime == null){
			return false;
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
		Date d1;

		try {
			d1 = df.parse(lastRequestTime);
			Date d2 = new Date();
			long second = d2.getTime() / 1000 - d1.getTime() / 1000;
			if (second < secondCount) {
				// For example, a start time 30 seconds ago resumes at 90; the ticks then send 90
				// down to 0 and stop once the count drops below zero.
				recLen = secondCount - (int) second;
				handler.post(runnable);
				isRuning = true;
				return true;
			}else{
				return false;
			}
		} catch (ParseException e) {
			return false;
		}

	}
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// With no registered handler the tick stops; the next screen's checkNeedRun resumes it.
			if(MG.getMg().getHandler("smsDelayTimer")==null){
				isRuning = false;
				return;
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			msg.what = 1;
			if(recLen < 0){
				isRuning = false;
			}else{
				
				bundle.putInt("second",recLen);
				msg.setData(bundle);
				MG.getMg().getHandler("smsDelayTimer").sendMessage(msg);
				recLen--;
				handler.postDelayed(this, 1000);
			}
			
			
		}

	};

	public void runTime(){
		if(isRuning){
			return ;
		}
		// A resumed countdown keeps its original start time, so the stored time is not rewritten.
		if(checkNeedRun()){
			return;
		}
		handler.post(runnable);
		isRuning = true;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = df.format(new Date());
		Tools.insertXml("lastRequestTime", time);
	}
}
