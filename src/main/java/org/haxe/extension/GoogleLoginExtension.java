/*
 * Runs Google Sign-In for Haxe code and returns the result as JSON or an error event. googleLogin
 * starts the sign-in screen, and the result arrives in onActivityResult. From there it goes to
 * handleSignInResult and then to the success or error forwarder. Those forwarders call the
 * registered HaxeObject, or, while none is registered, keep the message in a static field that
 * addConversionListenerCallback replays once a callback arrives. All this state is static and
 * shared, and the lifecycle overrides do nothing beyond onCreate's log.
 */
package org.haxe.extension;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import org.haxe.lime.HaxeObject;
import org.json.JSONException;
import org.json.JSONObject;

public  class GoogleLoginExtension extends Extension
{
	public static String devKey;

	public static int sessionCount;

	public static String installConversionData;

	public static String conversionError;

	public static HaxeObject callbackObj;
	
    private static GoogleLoginExtension instance;

    public String getString(int id) {
        return mainActivity.getString(id);
    }
    
	private static GoogleSignInClient mGoogleSignInClient;

	/**
	 * Lazily creates the shared instance; the constructor sets it only while none is stored.
	 */
	public static GoogleLoginExtension getInstance() {
        if (instance == null) {
            instance = new GoogleLoginExtension();
        }
        return instance;
    }

    public GoogleLoginExtension() {
        if(instance == null) {
            instance = this;
        }
    }

	public static void addConversionListenerCallback(HaxeObject callback)
	{
		// Messages stored before registration are replayed at once and stay in their fields
		// afterwards.
		callbackObj = callback;
		
	  if(installConversionData != null)
		{
			successCallback(installConversionData);
		}

		if(conversionError != null)
		{
			// errorCallback sends only the event name, so a replayed error's text does not itself
			// reach Haxe.
			errorCallback(conversionError);
		}
	}

	/**
	 * Delivers through onSuccess_jni; with no callback yet it keeps the message, the latest
	 * overwriting any earlier one.
	 */
	private static void successCallback( String message )
	{
		
		if(callbackObj != null)
		{
			callbackObj.call1( "onSuccess_jni", message );
		}
		else installConversionData = message;
	}

	/**
	 * With a callback only the onError_jni event fires, without the message; the message is kept
	 * only while no callback exists.
	 */
	private static void errorCallback( String message )
	{
		if(callbackObj != null)
		{
			callbackObj.call0( "onError_jni" );
		}
		else conversionError = message;
	}

	private static String LOG_TAG = "GoogleLogin";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
		Log.v(LOG_TAG, "activity onCreate");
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
	
	/**
	 * Request code that ties the sign-in activity's result back to this extension in
	 * onActivityResult.
	 */
	private static final int RC_SIGN_IN = 7;
	private static final String TAG = "GoogleSignIn";
	private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

	public static void googleLogin()
	{
		// Asks for the email, an ID token and a server auth code, both tokens for the same server
		// client ID.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
			.requestEmail().requestIdToken(SERVER_CLIENT_ID)
			.requestServerAuthCode(SERVER_CLIENT_ID).build();
			
		// The client is rebuilt on each call, replacing the one from any earlier call.
		mGoogleSignInClient = GoogleSignIn.getClient(mainActivity, gso);
		
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		mainActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// The superclass result is returned unchanged whether or not the code matched; results
		// with other request codes are ignored here.
		boolean result = super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == RC_SIGN_IN)
		{
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}
		
		return result;
	}
	
	private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// Throws ApiException when sign-in did not succeed, which jumps to the error branch
			// below.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);
			
			try{
				JSONObject jsonObject = new JSONObject();
				// Android's JSONObject.put drops a key whose value is null, so values the account
				// lacks are left out of the JSON.
				jsonObject.put("name", account.getDisplayName());
				jsonObject.put("email", account.getEmail());
				jsonObject.put("id", account.getId());
				jsonObject.put("token", account.getIdToken());
				jsonObject.put("auth", account.getServerAuthCode());
				
				
				successCallback(jsonObject.toString());
			}catch (JSONException e) {
				// A JSON failure is only logged, and neither callback fires.
				Log.e(LOG_TAG, "Json parsing error: " + e.getMessage());
			}
		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
			
			errorCallback(e.toString());
		}
	}
}
