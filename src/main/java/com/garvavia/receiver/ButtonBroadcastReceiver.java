/*
 * Handles notification button broadcasts that carry a button id and act only when the application
 * is in on-demand play mode. In that mode the buttons move the play position back or forward or
 * toggle pause, then start MediaPlayService with a "Play_State" extra plus the position, the play
 * type and the list. Playback state lives in the JNApplication (play flag, position, playing flag,
 * list) and in static Configs fields. The UI is refreshed through the interface the application
 * holds. In live mode, or in any other mode, a button press changes nothing.
 */
package com.garvavia.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.jwzt_.JNApplication;
import com.garvavia.bean.FindDetailBean;
import com.garvavia.core.datedeal.config.Configs;
import com.garvavia.core.datedeal.inteface.NotifycationRefreshUiInterface;
import com.garvavia.service.MediaPlayService;

import java.io.Serializable;
import java.util.List;

public class ButtonBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Only broadcasts with this action are handled; any other action falls through with no effect.
	 */
	public final static String ACTION_BUTTON = "com.notifications.intent.action.ButtonClick";
	/**
	 * Key of the int extra holding the button id; a missing extra reads as 0 and lands in the
	 * default case.
	 */
	public final static String INTENT_BUTTONID_TAG = "ButtonId";
	private static final int PREVIOUS = 1;
	private static final int PLAY_PAUSE = 2;
	private static final int NEXT = 3;
	private JNApplication application;
	private NotifycationRefreshUiInterface notifycationRefreshUiInterface;
    /**
     * Written by play/pause; the choice between "pause" and "restart" follows the application's
     * play flag, so pauses and resumes made in the app count too.
     */
    private boolean isPlaying;
	@Override
	public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The cast requires the receiving context to be an Activity, and the application and
        // refresh interface are fetched again on every broadcast.
        application = (JNApplication) ((Activity) context).getApplication();
        notifycationRefreshUiInterface = application.getNotifycationRefreshUiInterface();
        if (action.equals(ACTION_BUTTON)) {
			// 通过传递过来的ID判断按钮点击属性
			int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
			switch (buttonId) {
			case PREVIOUS:
				// 上一曲
				if (application.getPlayFlag()==Configs.LivePlayLeiXing) {
					
				}else {
					if (application.getPlayFlag()==Configs.DemendPlayLeiXing) {
						// Example: with five items at position 3, the position becomes 2; at
						// position 0 it becomes -1, which shows the toast and fails the range
						// check, so nothing else changes.
						List<FindDetailBean> mList =application.getDemendplaylist();
				        int postions =application.getPlayposition();
				  		   application.getFindbean();
				     	   --postions;
				           if(postions < 0)
						   {
							   Toast.makeText(context, "\u5df2\u662f\u7b2c\u4e00\u9996", Toast.LENGTH_LONG).show();
						   }
				           // The upper bound also covers an empty list: size-1 is -1, so no
				           // position passes and no index is read.
				           if((postions>=0)&&(postions<=mList.size()-1)){
				        application.setPlayposition(postions);
			            // The static Configs copy is kept equal to the application's position, so
			            // code reading either sees the same track.
			            Configs.playDemondPosition= postions;
			            application.setPlayFlag(Configs.DemendPlayLeiXing);
			            // The UI is told the new position before the service is asked to play it.
			            notifycationRefreshUiInterface.setDemondPlayData(postions);
			            Configs.notifycationName=mList.get(postions).getName();
			            Configs.nowPlayUrl=mList.get(postions).getPlayURL();
				
				   			Intent intentDemond = new Intent(context, MediaPlayService.class);
							intentDemond.putExtra("Play_State", "play");
							intentDemond.putExtra("position", postions);
							intentDemond.putExtra("type", Configs.DemendPlayLeiXing);
							// The cast needs the list's runtime class to implement Serializable,
							// or it throws ClassCastException.
							intentDemond.putExtra("listData",(Serializable)mList);
							context.startService(intentDemond);
				           }
					}
				}
				
				break;
			case PLAY_PAUSE:
				 // Not playing sends "restart" and sets the play flag; playing sends "pause" and
				 // clears it.
				 if(!application.isPlayIsFlag()){
				 if (application.getPlayFlag()==Configs.LivePlayLeiXing) {
					
				}else {
					if (application.getPlayFlag()==Configs.DemendPlayLeiXing) {
						List<FindDetailBean> mList =application.getDemendplaylist();
				        int postions =application.getPlayposition();
				  		   application.getFindbean();
				            
                          // The position itself does not change here; only the playing state
                          // flips.
                          Configs.playDemondPosition=postions;
                          isPlaying =false;
                          // The flag is set before the service starts, so the next press takes the
                          // pause branch.
                          application.setPlayIsFlag(true);
				            application.setPlayFlag(Configs.DemendPlayLeiXing);
				            notifycationRefreshUiInterface.setAnimotion(true,postions);
                    Intent intentDemond = new Intent(context, MediaPlayService.class);
				intentDemond.putExtra("Play_State", "restart");
				intentDemond.putExtra("position", postions);
				intentDemond.putExtra("type", Configs.DemendPlayLeiXing);
				intentDemond.putExtra("listData",(Serializable)mList);
				context.startService(intentDemond);
					}
				}
				 
			}else{
		   
		   System.out.println("play_status\u5df2\u6682\u505c");
		   
			 if (application.getPlayFlag()==Configs.LivePlayLeiXing) {
			}else {
				if (application.getPlayFlag()==Configs.DemendPlayLeiXing) {
					List<FindDetailBean> mList =application.getDemendplaylist();
		            int postions =application.getPlayposition();
		            application.getFindbean();
		           
                     Configs.playDemondPosition=postions;
                     isPlaying =true;
                     // Clearing the flag makes the next press take the restart branch.
                     application.setPlayIsFlag(false);
			            notifycationRefreshUiInterface.setAnimotion(false,postions);
		            application.setPlayFlag(Configs.DemendPlayLeiXing);
		            Intent intentDemond = new Intent(context, MediaPlayService.class);
					intentDemond.putExtra("Play_State", "pause");
					intentDemond.putExtra("position", postions);
					intentDemond.putExtra("type", Configs.DemendPlayLeiXing);
					intentDemond.putExtra("listData",(Serializable)mList);
					context.startService(intentDemond);
			            
				}
			}
		    
		    }
				break;
			case NEXT:
				// 下一曲
				
				
				if (application.getPlayFlag()==Configs.LivePlayLeiXing) {
					
				}else {
					if (application.getPlayFlag()==Configs.DemendPlayLeiXing) {
						List<FindDetailBean> mList =application.getDemendplaylist();
				        int postions =application.getPlayposition();
				  		   application.getFindbean();
				     	   // Example: with five items at position 4, the position becomes 5, which
				     	   // is past index 4.
				     	   ++postions;
				           // Past the last index the toast shows and the range check below skips the
				           // change.
				           if(postions>mList.size()-1)
						   {
							   Toast.makeText(context, "\u5df2\u662f\u6700\u540e\u4e00\u9996", Toast.LENGTH_LONG).show();
						   }
				           if((postions>=0)&&(postions<=mList.size()-1)){
				        application.setPlayposition(postions);
			            Configs.playDemondPosition= postions;
			            application.setPlayFlag(Configs.DemendPlayLeiXing);
			            notifycationRefreshUiInterface.setDemondPlayData(postions);
			            Configs.notifycationName=mList.get(postions).getName();
			            Configs.nowPlayUrl=mList.get(postions).getPlayURL();
				
				   			Intent intentDemond = new Intent(context, MediaPlayService.class);
							intentDemond.putExtra("Play_State", "play");
							intentDemond.putExtra("position", postions);
							intentDemond.putExtra("type", Configs.DemendPlayLeiXing);
							intentDemond.putExtra("listData",(Serializable)mList);
							context.startService(intentDemond);
				           }
					}
				}
				// Printed on every next press, whatever the mode or outcome.
				System.out.println("play_status\u4e0b\u4e00\u9996");
				break;

			default:
				break;
			}
		}

	}
}
