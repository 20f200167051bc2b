/*
 * Splash screen that shows a looping progress animation and a network status line, and listens for
 * connectivity changes while it is alive. When refreshMatches runs with a network available, it
 * stores this activity's handler in the MatchFetcher singleton and starts a StartupTask on a new
 * thread; without a network it only shows the not-available text.
 */
package com.obroro.basketball_world;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

public class LaunchActivity extends Activity {
	Context context = this;
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	
	MatchFetcher matchFetcher = null;
	
	private ImageView progressImage = null;
	private AnimationDrawable progressAnimation;
	
	TextView statusText = null;
	
	/**
	 * Given to MatchFetcher in refreshMatches so that the fetcher's messages are delivered to this
	 * activity.
	 */
	private Handler handler = new LaunchHandler(this);

	private BroadcastReceiver netReceiver = new LaunchNetworkReceiver(this);
	
	public void refreshMatches() {
		
		if(isNetworkAvailable()) {
			statusText.setText(context.getResources().getString(R.string.net_is_available));
			// The handler is stored in a static field of MatchFetcher, so it is set before the
			// background thread starts, and whichever activity calls this last receives the
			// messages.
			matchFetcher = MatchFetcher.getInstance(handler);
			new Thread(new StartupTask(this)).start();
		} else {
			statusText.setText(context.getResources().getString(R.string.net_is_not_available));
		}
	}
	
	public boolean isNetworkAvailable() {		
		// The application context is used for the system service; the result is false when the
		// service is missing or there is no active network.
		ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (connectivity == null) {
			return false;
		} 
		else {
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
			return (netInfo != null && netInfo.isAvailable());
		}
	} 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launch_layout);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
		// The receiver registered here must be unregistered in onDestroy, so these two calls have
		// to stay paired.
		registerReceiver(netReceiver, filter);
		
		statusText = (TextView) findViewById(R.id.tv_net_status);
		progressImage = (ImageView)findViewById(R.id.iv_progress_image);

		progressImage.setImageResource(R.drawable.progress_animation);
		// The cast only works if the progress_animation drawable is an animation list.
		progressAnimation = (AnimationDrawable) progressImage.getDrawable();
		progressAnimation.start();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressAnimation.stop();
		unregisterReceiver(netReceiver);
	}
}
