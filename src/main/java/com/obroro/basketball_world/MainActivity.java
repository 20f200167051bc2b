/*
 * Main screen with a match list on the left, eight channel images, and one SurfaceView player.
 * When a channel image gains focus, startPlayback calls playUrl, which calls prepareAsync;
 * onPrepared then hides the loading views and starts the player. Clicking a channel while it plays
 * enlarges the player to full screen. The MediaPlayer exists only between surfaceCreated and
 * surfaceDestroyed, so playUrl does nothing outside that window. Match data comes from
 * MatchFetcher and stream sources from ProgramSourceLoader through the shared handler, and onError
 * steps through the sources list when the default source is not in use.
 */
package com.obroro.basketball_world;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.obroro.basketball_world.update.UpdateManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class MainActivity extends Activity implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, View.OnClickListener,
		View.OnFocusChangeListener {
	
	ConnectivityManager connectivityManager;
	NetworkInfo networkInfo;
	
	private final String TAG = "BasketBallApp";
	
	// 四个组件，（默认显示的imagView，进度条，问题提醒信息，播放器窗口）
	
	/*
	 *  出错后的默认显示Huabuye无图片，
	 *  当cctv5点击或焦点变化後，默认显示
	 *  变成“数据缓冲中。。。”
	 *  
	 */
	ImageView defaultWindow = null;
	
	/*
	 *   初始默认隐藏，当cctv5点击或焦点变化了，进度条显示
	 *   直到播放器缓冲OK，就GONE
	 *   
	 */
	ProgressBar progressBar = null;
	
	/*
	 *  初始默认是隐藏的，当cctv5点击或焦点变化后，文本中显示提示信息
	 *  如果OK了，就要GONE
	 *   
	 */
	TextView programInfo = null;
	
	// 仅一个播放器窗口，显示文本信息不会和SurfaceView来回切换
	private SurfaceView playerView = null;
	
	// 左边的比赛列表
	private ListView matchList = null;
	
	// 右上侧左边的时间列表
	private TextView dateText = null;
	
	// 前4个
	private ImageView cctv5View = null;
	private ImageView guangdongTvView = null;
	private ImageView beijingTvView = null;
	private ImageView chongqingTvView = null;
	
	// 后4个
	private ImageView cloudFootballView = null;
	private ImageView euroFootballView = null;
	private ImageView fiveStarView = null;
	private ImageView jingbaoTvView = null;

	// 定时器，用来更新比赛列表
	Timer timer = new Timer();
	
	// SurFaceView处理器，这里只负责更新它的宽高度
	private SurfaceHolder surfaceHolder = null;
	
	// 媒体播放器，在surface创建和销毁时相应地处理它
	MediaPlayer mediaPlayer = null;
	
	MatchFetcher matchFetcher = null;
	
	ProgramSourceLoader sourceLoader = null;
	// 用来标记cctv5是否可用
	boolean useDefaultSource = true;
	/**
	 * onError increments this before reading it, so starting at -1 makes the first fallback use
	 * index 0.
	 */
	int sourceIndex = -1;
	
	// 保存全屏时的view,为点击返回时恢复焦点用
	private View fullScreenView = null;
	
	// 全屏状态的标志
	private boolean isFullScreen = false;
	
	// 左侧比赛列表
	MatchListAdapter matchAdapter = null;
	
	// all matches
	List matches = null;
	/**
	 * Fallback stream URLs tried in order by onError; onFocusChange clears the list whenever a
	 * channel gains focus.
	 */
	List sources = null;
	
	Context context = this;
	
	// check update thread
	UpdateManager updater = null;
	
	private boolean flag = true;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver connReceiver = new NetworkStatusReceiver(this);
	
	// message handler
	Handler handler = new MainHandler(this);
	
	/**
	 * The three loading views are shown first and only hidden again by onPrepared, so they stay
	 * visible if no player exists or preparation fails.
	 */
	public void startPlayback(String url) {
		
		// 焦点变化后出现进度条和文本提示自滚动
		progressBar.setVisibility(View.VISIBLE);
		programInfo.setVisibility(View.VISIBLE);
		defaultWindow.setVisibility(View.VISIBLE);	

		playUrl(url);
	}

	/**
	 * Returns false when there is no connectivity service or no active network, and true only when
	 * the active network reports itself available.
	 */
	public boolean isNetworkAvailable() {		
		ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE); 
		if (connectivity == null) {
			return false;
		} 
		else {
			NetworkInfo netInfo = connectivity.getActiveNetworkInfo();
			return (netInfo != null && netInfo.isAvailable());
		}
	} 
	
	public void checkUpdate() {
		// The base address is read from the basketball_world.server system property, with a
		// built-in default used when the property is not set.
		updater = new UpdateManager(this, System.getProperty("basketball_world.server", "https://updates.example") + "/epg/text/", 
				"version.json", "Test.apk", UpdateManager.externalStorageType, "tmp", "saveName.apk");
		// The listener is attached before the check starts, so results from the check can reach
		// it.
		updater.setListener(new UpdateResultHandler(this));
		updater.startNetworkCheck();
	}
	
	// start to playing user selected url
	public void playUrl(String url) {
		// The player is null before surfaceCreated and after surfaceDestroyed, so a URL requested
		// then is dropped without any message.
		if(mediaPlayer != null) {
			try {
				// reset returns the player to its idle state, which is needed before setDataSource
				// can accept a new source on a player that already had one.
				mediaPlayer.reset();
				mediaPlayer.setDataSource(url);
				mediaPlayer.setDisplay(surfaceHolder);
				Log.i(TAG, "");
				// This returns at once: success arrives in onPrepared and failure in onError.
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
				// A synchronous IO failure goes through the same onError path as an asynchronous
				// one, so source fallback applies to both.
				onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
			}
		}
	}
	
	public void initViews() {
		// assign the view to variable
		matchList = (ListView) this.findViewById(R.id.lv_match_epg);
		
		cctv5View = (ImageView) findViewById(R.id.iv_cctv5);
		guangdongTvView = (ImageView) findViewById(R.id.iv_guangdong_tv);
		beijingTvView = (ImageView) findViewById(R.id.iv_beijing_tv);
		chongqingTvView = (ImageView) findViewById(R.id.iv_chongqing_tv);
		
		cloudFootballView = (ImageView) findViewById(R.id.iv_cloud_football);
		euroFootballView = (ImageView) findViewById(R.id.iv_euro_football);
		fiveStarView = (ImageView) findViewById(R.id.iv_five_star);
		jingbaoTvView = (ImageView) findViewById(R.id.iv_jingbao_tv);
		
		defaultWindow = (ImageView) findViewById(R.id.iv_default_window);
		progressBar = (ProgressBar) findViewById(R.id.pb_program_prograssbar);
		programInfo = (TextView) findViewById(R.id.tv_program_info);
		
		playerView = (SurfaceView) findViewById(R.id.sfv_window_player);
		surfaceHolder = playerView.getHolder();
		// Fixes the surface buffer at 320 by 220 pixels, whatever the view's size on screen.
		surfaceHolder.setFixedSize(320, 220);
		surfaceHolder.addCallback(this);	
		
		// set the on click listener
		cctv5View.setOnClickListener(this);
		guangdongTvView.setOnClickListener(this);
		beijingTvView.setOnClickListener(this);
		chongqingTvView.setOnClickListener(this);
		cloudFootballView.setOnClickListener(this);
		euroFootballView.setOnClickListener(this);
		fiveStarView.setOnClickListener(this);
		jingbaoTvView.setOnClickListener(this);
		
		// set the focus change listener
		cctv5View.setOnFocusChangeListener(this);
		guangdongTvView.setOnFocusChangeListener(this);
		beijingTvView.setOnFocusChangeListener(this);
		
		chongqingTvView.setOnFocusChangeListener(this);
		cloudFootballView.setOnFocusChangeListener(this);
		euroFootballView.setOnFocusChangeListener(this);
		
		fiveStarView.setOnFocusChangeListener(this);
		jingbaoTvView.setOnFocusChangeListener(this);
		
		dateText = (TextView) findViewById(R.id.tv_date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		// The date is formatted once, when the views are set up, and is not refreshed afterwards.
		String time = sdf.format(new Date());
		dateText.setText(time);
	}
	
	// when full screen, press back will just reset the window again
	// fisrt press will invoke tip, second the over.
	public int backPressCount = 0;
	public Timer exitTimer = new Timer();
	@Override
	public void onBackPressed() {
		// In full screen, the first press increments resetCount to 1, shows a toast and schedules
		// a CountdownTask after 3000 ms; a second press while the count is still 1 brings it to 2
		// and restores the windowed player.
		if (isFullScreen) {
			resetCount++;
			if(resetCount == 2) {
				// The windowed player is 580 by 366 pixels with margins of 58 and 69. Focus goes
				// back to the channel image that opened full screen.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(580, 366);
				lp.setMargins(58, 69, 0, 0);
				playerView.setLayoutParams(lp);
				playerView.setFocusable(false);
				playerView.setFocusableInTouchMode(false);
				playerView.clearFocus();
				isFullScreen = false;
				fullScreenView.requestFocus();
				resetCount = 0;
			}
			// This check comes after the restore branch, which sets the count back to 0, so a
			// single press never runs both branches.
			if (resetCount == 1) {
				Toast.makeText(context, context.getResources().getString(R.string.click_more_exit), 
						Toast.LENGTH_SHORT).show();				
				resetTimer.schedule(new CountdownTask(this), 3000);
			}		
		}
		else {
			// Outside full screen, a second press finishes the activity, and the first press
			// schedules a StatusResetTask after 3000 ms.
			backPressCount++;
			if (backPressCount == 2)
				this.finish();
			if (backPressCount == 1) {
				Toast.makeText(context, context.getResources().getString(R.string.click_more_exit_app), 
						Toast.LENGTH_SHORT).show();
				exitTimer.schedule(new StatusResetTask(this), 3000);
			}
		}
	}

	@Override
	public void onClick(View view) {
		// All eight channel ids lead to the same full-screen call; any other view id is ignored.
		switch (view.getId()) {
		case R.id.iv_cctv5:
			playVideoFullScreen(view);
			break;
		case R.id.iv_beijing_tv:
			playVideoFullScreen(view);
			break;
		case R.id.iv_five_star:
			playVideoFullScreen(view);
			break;			
		case R.id.iv_guangdong_tv:
			playVideoFullScreen(view);
			break;
		case R.id.iv_cloud_football:
			playVideoFullScreen(view);
			break;
		case R.id.iv_euro_football:
			playVideoFullScreen(view);
			break;
		case R.id.iv_chongqing_tv:
			playVideoFullScreen(view);
			break;
		case R.id.iv_jingbao_tv:
			playVideoFullScreen(view);
			break;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i(TAG, "onCompletion");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// add the listener about net status change
		IntentFilter connFilter = new IntentFilter();
		connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); 
		registerReceiver(connReceiver, connFilter);
		
		// checkout update
		checkUpdate();
		
		// initialize all views
		initViews();
		
		// initialize data 
		matchFetcher = MatchFetcher.getInstance();
		sourceLoader = ProgramSourceLoader.getInstance(handler);
		
		matchFetcher.setLoadCallback(new ListLoadCallback(this));
		
		// get the program list
		matches = matchFetcher.getMatches();
		// getMatches returns null until some load in this process has succeeded, so the list
		// adapter is only created when data already exists.
		if(matches == null) {
			Toast.makeText(context, "当前无节目！！！", Toast.LENGTH_SHORT).show();
		}
		else {		
			// update the program list
			Log.i(TAG, "mMatchList size is " + matches.size());
			matchAdapter = new MatchListAdapter(context, matches);
			matchList.setAdapter(matchAdapter);
		}
		
		// update the match list immediately
		timer.schedule(new PeriodicRefreshTask(this), 0);
				
		// when click one match to play the video
		matchList.setOnItemClickListener(new VideoItemClickListener(this));
		
		// when select one match, start the request for source url
		matchList.setOnItemSelectedListener(new SourceSelectListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");
		// The player may already be null if surfaceDestroyed ran first, so it is only released
		// when it still exists.
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		unregisterReceiver(connReceiver);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.i(TAG, "onError");
		// With the default source, an error only shows a toast. Otherwise the code moves to the
		// next source. For example, with 2 sources and the index at -1, the first error plays
		// index 0, the second plays index 1, and the third reaches 2 and shows the all-failed
		// text.
		if (useDefaultSource) {
			// show error message
			Toast.makeText(context, context.getResources().getString(R.string.tv_is_not_useful), 
					Toast.LENGTH_SHORT).show();
		}
		else {
			if (sources != null) {
				sourceIndex++;
				if(sourceIndex < sources.size()) {
					programInfo.setText(context.getResources().getString(R.string.switch_next_source));
					playUrl((String) sources.get(sourceIndex));
				}
				else {
					programInfo.setText(context.getResources().getString(R.string.all_source_fail));
				}
			}
		}

		// Returning false tells MediaPlayer the error was not handled, so it goes on to call
		// onCompletion.
		return false;
	}

	// add focus change listener, change the playing main window
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Only gaining focus starts a stream; losing focus is ignored and leaves the current
		// playback running.
		if (hasFocus) {
			// check the network first
			if(!isNetworkAvailable()) {
				programInfo.setText(context.getResources().getString(R.string.net_is_not_available));
			} 
			else {
				// Clearing the sources and setting the default flag makes errors on a channel
				// stream show a toast instead of falling back to a match's sources.
				if(sources != null) {
					sources.clear();
				}
				useDefaultSource = true;
				switch (view.getId()) {
				case R.id.iv_cctv5:
					programInfo.setText(context.getResources().getString(R.string.cctv5));
					startPlayback("http://rtmp.cntv.lxdns.com/live/cctv5/playlist.m3u8");
					break;
				case R.id.iv_beijing_tv:
					programInfo.setText(context.getResources().getString(R.string.beijing_tv));
					startPlayback("http://live.gslb.letv.com/gslb?stream_id=btv6_800&tag=live&sign=live_ipad&ext=m3u8");
					break;
				case R.id.iv_five_star:
					programInfo.setText(context.getResources().getString(R.string.five_star_tv));
					startPlayback("rtmp://livertmp2-cnc.wasu.cn/shanghaisports");
					break;
				case R.id.iv_guangdong_tv:
					programInfo.setText(context.getResources().getString(R.string.guangdong_tv));
					startPlayback("http://live.gslb.letv.com/gslb?stream_id=guangdongtiyu&tag=live&ext=m3u8&sign=live_tv");
					break;
				case R.id.iv_cloud_football:
					programInfo.setText(context.getResources().getString(R.string.cloud_tv));
					startPlayback("http://live.gslb.letv.com/gslb?stream_id=fyzq&tag=live&sign=live_ipad&ext=m3u8");
					break;
				case R.id.iv_euro_football:
					programInfo.setText(context.getResources().getString(R.string.euro_tv));
					startPlayback("http://live.video.baidu.com/playlist.m3u8?src_media_id=8215679bc422583af8098f143836a4c6&output_format=1231&live_video=1&src=xxx");
					break;
				case R.id.iv_chongqing_tv:
					programInfo.setText(context.getResources().getString(R.string.chongqing_tv));
					startPlayback("http://live.gslb.letv.com/gslb?stream_id=chongqing&tag=live&sign=live_ipad&ext=m3u8");
					break;
				case R.id.iv_jingbao_tv:
					programInfo.setText(context.getResources().getString(R.string.jingbao_tv));
					startPlayback("http://live.gslb.letv.com/gslb?stream_id=jingbaotiyu_800&tag=live&sign=live_ipad&ext=m3u8");
					break;
				}
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i(TAG, "onPrepared");
		// Hides the loading views that startPlayback made visible, just before playback starts.
		programInfo.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		defaultWindow.setVisibility(View.GONE);
		// !!!!!!start()方法用在这！
		mediaPlayer.start();
	}

	public void playVideoFullScreen(View view) {
		// The player is enlarged only while it is actually playing; during buffering a caching
		// toast is shown instead.
		if (mediaPlayer.isPlaying()) {
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.MATCH_PARENT);
			playerView.setLayoutParams(lp);
			playerView.setFocusable(true);
			playerView.setFocusableInTouchMode(true);
			playerView.requestFocus();
			isFullScreen = true;
			// The view is remembered so that back can return focus to it, and the app-exit press
			// count restarts.
			fullScreenView = view;
			backPressCount = 0;
		}
		else {
			Toast.makeText(context, context.getResources().getString(R.string.is_caching), 
					Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.i(TAG, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.i(TAG, "surfaceCreated");
		// The first surface creates the player. Attaching the display here is what routes video,
		// not just audio, to the surface.
		if(mediaPlayer == null) {
			Log.i(TAG, "mMediaPlayer is null");
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			//这句代码必须加，不然画面只有声音，没有图像
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		}
		else {
			Log.i(TAG, "mMediaPlayer is not null");
			// When the player already exists, the new surface only resumes it.
			mediaPlayer.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(TAG, "surfaceDestroyed");
		// we should do the stop and release here
		if (mediaPlayer != null) {
			Log.i(TAG, "pause the mMediaPlayer!");
			mediaPlayer.pause();
			mediaPlayer.stop();
			
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	
	/**
	 * Timer and counter used by the full-screen branch of onBackPressed.
	 */
	private Timer resetTimer = new Timer();
	public int resetCount = 0;
}
