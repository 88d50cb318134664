/*
 * Background service that polls the network for messages for each registered app id and announces
 * new ones. Each start request must carry a non-empty "parameter" string extra; a new id is added
 * once to arrAppid, gets its notification refreshed and triggers a broadcast right away. Then a
 * new MessageQueueThread runs only while 3G or Wi-Fi is available. It drops ids that
 * RSMessageManager no longer holds a Parameter for, copies the list and fetches messages per id.
 * Results with code 1 are stored in the manager and broadcast when their list is non-empty.
 * arrAppid is shared with the thread and guarded by the service's monitor.
 */
package com.ixvitro.messagecenter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.torvira.api.bean.Message;
import com.torvira.comm.APNMgr;

import java.util.ArrayList;

public class RSMessageCenterService extends Service {

	private String TAG = "MsgService";
	public static final String PARAMETER = "parameter"; 
	public static final String MESSAGE = "message";
	/**
	 * Action of the broadcast sent by setBroadCast; the intent carries no extras, so receivers
	 * must ask RSMessageManager for the data.
	 */
	public static final String MESSAGE_BROADCAST = "android.intent.action.messageCenter";
	private boolean checkinOk = false;
	/**
	 * Static, so it is shared across service instances; set true on each start that has an intent
	 * and false in onDestroy.
	 */
	public static boolean loopMessage = true;
	private MessageQueueThread mMsgThread;
	public static boolean frist = true;
	private long interval ;
	/**
	 * App ids to poll, with no duplicates because of the contains check in onStart. It is changed
	 * only under the service's monitor.
	 */
	private ArrayList<String> arrAppid = new ArrayList<String>();
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "create MsgServer");
		// The manager is initialised before any onStart, since setBroadCast and the thread read
		// its per-id parameters.
		RSMessageManager.INSTANCE.InitMessage(this);
	}
	
	@Override 
	public synchronized void onStart(Intent intent, int startId) { 
		super.onStart(intent, startId); 
		Log.d("RingKingserviceId:",String.valueOf(startId));
		Log.d(TAG, "onStart server");
		if (intent != null){
			loopMessage = true;
			//Getting the intent para and store the appid
			String appid = intent.getStringExtra(PARAMETER);
			
			Log.d(TAG, "appid="+appid);
			//If the appid is null or "" ,ignore the request
			if(appid == null || appid.equals("")){
				return;
			}
			//If this is appid is new for MsgThread ,also write it to the array
			if(!arrAppid.contains(appid)){
				arrAppid.add(appid);
				//After add,get the message for that appid,and send it to everypage
				setBroadCast(appid);
				
			}

			//start a thread to get the message from the network and process
			MessageQueueThread mMsgThread = new MessageQueueThread();
			mMsgThread.start();
		}
	}

	class MessageQueueThread extends Thread {
		
		public void run(){
			super.run();
			//只有wifi或3G可用时才去获取信息
			if(APNMgr.INSTANCE.is3GNetwork(RSMessageCenterService.this) || APNMgr.INSTANCE.isWifiAvailable(RSMessageCenterService.this)) {
				//移除次线程中arrappid中过期的appid
				removeOverAppId();
				final ArrayList<String> ids;
				// The copy lets the network loop run without holding the lock; ids added meanwhile
				// are picked up by a later thread.
				synchronized (RSMessageCenterService.this) {
					ids = new ArrayList<String>(arrAppid);
				}
				if(ids.size() ==0)
				{
					return;
	        	}
	        	for(int i = 0; i < ids.size(); i++){
	        		
	        		// One blocking network request per id, made in order on this thread.
	        		Message message = RSMessageUtil.getMessageListByNet(RSMessageCenterService.this, RSMessageManager.INSTANCE.getParameter(ids.get(i)));
	        		if(message == null)
	        		{
	        			Log.d(TAG, "msg is null!");
	        		}
	        		if(message != null){
						Log.d(TAG, "msg code:" + message.getCode() + "msg count:"+message.getCount());
					}
	        		//当message有数据，将该消息添加到信息中心当中，有新消息时发送广播
	        		if (message != null && message.getCode() == 1) {
						//将message写入到内存当中
				    	RSMessageManager.INSTANCE.addMessage(message,ids.get(i));
				    	Log.d(TAG, "add message to neicun!");
				    	// Messages with code 1 are always stored, but a broadcast only goes out
				    	// when their list holds at least one entry.
				    	if(message.getMessageList() != null && message.getMessageList().size() != 0 )
				    	setBroadCast(ids.get(i));
					}
	        	}
			}
			
		}
	}
	
	
    @Override
    public IBinder onBind(Intent intent) {
            // Binding is not supported; clients drive the service only through start requests.
            return null;
    }


    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Threads already started do not read this flag, so they run to the end of their loop.
    	loopMessage = false;
    }
    
    //移除已经过期的AppId
    private synchronized void removeOverAppId(){
    	// Drops ids whose Parameter is no longer in the manager. The i-- after each removal
    	// re-checks the slot the next id shifted into: with [a, b] and a gone, a is removed at
    	// i=0, i becomes -1 then 0, and b is checked.
    	if(arrAppid != null && arrAppid.size() != 0)
		{
			for(int i = 0;i<arrAppid.size();i++)
			{
				if(RSMessageManager.INSTANCE.getParameter(arrAppid.get(i)) == null)
				{
					arrAppid.remove(arrAppid.get(i));
					i--;
				}
			}
		}
    }
    
    //更新该appid的通知，并发送信息中心广播
    private void setBroadCast(String appid){
    	// The count is read before the notification update and is only used in the log line below.
    	int MsgNums = RSMessageManager.INSTANCE.getNoneReadedMsgNum(appid);
    	//Update the notification for that appid
    	RSMessageManager.INSTANCE.sendNotification(appid);
    	Intent intent = new Intent();    
        intent.setAction(MESSAGE_BROADCAST);  
        sendBroadcast(intent);
    	Log.d(TAG, "send a msg broadcast!"+MsgNums);
    	
    }
    
}
