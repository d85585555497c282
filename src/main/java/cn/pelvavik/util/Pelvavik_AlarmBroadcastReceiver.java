/*
 * Receiver that reacts only to intents whose action is exactly "Action.Alarm", logging the event,
 * printing it to standard output and showing a long toast.
 */
package cn.pelvavik.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class Pelvavik_AlarmBroadcastReceiver extends BroadcastReceiver
{
	public void onReceive(Context context,Intent intent)
	{
		if("Action.Alarm".equals(intent.getAction()))
		{
			Log.v("pelvavik","事件开始执行");
			System.out.println("闹钟事件发生了！");
			Toast.makeText(context,"闹钟事件发生了！",Toast.LENGTH_LONG).show();
		}
	}
}
