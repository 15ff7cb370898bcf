/*
 * Connects Haxe code to Firebase: it initialises Firebase, reports the instance token, requests
 * notification permission and cancels notifications. onCreate initialises Firebase before init
 * runs, since init fetches the token through the default FirebaseInstanceId. The token comes back
 * later as JSON through onCallback_jni on the HaxeObject stored by init. If no callback is set by
 * then, the message is dropped. onActivityResult only defers to the superclass, and the other
 * lifecycle hooks do nothing.
 */
package org.haxe.extension;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.haxe.lime.HaxeObject;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationExtension extends Extension
{

    private static NotificationExtension instance;

    public String getString(int id) {
        return mainActivity.getString(id);
    }


    public static NotificationExtension getInstance() {
        if (instance == null) {
            instance = new NotificationExtension();
        }
        return instance;
    }

    public NotificationExtension() {
        if(instance == null) {
            instance = this;
        }
    }

	/**
	 * Set by init and read by successCallback, which sends nothing while it is null.
	 */
	public static HaxeObject callbackObj;
    static private String CHANNEL_ID = "Test";
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Sets up the default FirebaseApp that FirebaseInstanceId.getInstance() in init relies on.
        FirebaseApp.initializeApp(Extension.mainActivity);
        
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
    }

    @Override
    public  void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    private static String LOG_TAG = "Notifications";
    

	private static void successCallback( String message )
	{
		if(callbackObj != null)
		{
			callbackObj.call1( "onCallback_jni", message );
		}
	}
	
	public static void init(HaxeObject callback)
	{
		callbackObj = callback;
    	// The token request is asynchronous, so init returns before this listener runs.
    	FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        // A failed fetch is only logged; Haxe receives no event at all.
                        if (!task.isSuccessful()) {
                            Log.w(LOG_TAG, "getInstanceId failed", task.getException());
                            return;
                        }
                        
                        try{

                            JSONObject jsonObject = new JSONObject();
                            // The message has the form {"event":"token","token":"..."}.
                            jsonObject.put("event", "token");
                            jsonObject.put("token", task.getResult().getToken());

                            successCallback(jsonObject.toString());
                        }catch (JSONException e) {
                            Log.e(LOG_TAG, "Json parsing error: " + e.getMessage());
                        }
                    }
                });  
	}
    
    public static void requestNotificationPermission()
    {
        // The runtime permission exists only from API 33, so older devices skip the request, as do
        // devices that already hold it; the request uses code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && Extension.mainActivity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            Extension.mainActivity.requestPermissions(new String[] { Manifest.permission.POST_NOTIFICATIONS }, 0);
    }

	public static void cancelNotification( String id )
	{
		NotificationManager manager = (NotificationManager) Extension.mainContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels only the notification posted with tag id and numeric id 0; others with that tag
		// but a different number stay.
		manager.cancel(id, 0);
	}
}
