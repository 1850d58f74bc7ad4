/*
 * Shows a successful ticket check and plays a sound with a matching icon animation. onCreate reads
 * the check result from the intent, fills the ticket view, and starts playback at once. The
 * broadcast icon replays the sound, and the confirm button stops it and returns home. The
 * mediaPlayer and animationDrawable fields are shared by play, the completion callback, click
 * handling and the lifecycle methods, which release or stop them and reset the icon. Leaving by
 * the action-bar back or the hardware back key sends a local broadcast to refresh ticket details.
 */
package com.prirarix.ebus.checkticket;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarix.ebus.BaseActivity;
import com.prirarix.ebus.Const;
import com.prirarix.ebus.R;
import com.prirarix.ebus.checkticket.modle.CheckTicketSuccessModle;
import com.prirarix.ebus.home.HomeActivity;
import com.prirarix.ebus.view.CheckTicketSuccessView;

/*****************************
 * @des 验票成功Activity
 ******************************
 */
public class CheckSuccessActivity extends BaseActivity implements View.OnClickListener {
    //验票view
	private CheckTicketSuccessView ticketView;
	//确定view
	private View showTicketView;
	//Intent数据
	private CheckTicketSuccessModle checkTicketSuccessModle;
	//播报控件
	private ImageView brordcastView;
    //验票成功提示
    private TextView successView;
	//流播放资源
	private MediaPlayer mediaPlayer;
	//图片动画资源
	private AnimationDrawable animationDrawable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_success);
		initTitle();
		// Must come before initView, whose rendView reads the parsed result.
		initIntent();
		initView();
	}
	
	/**初始化标题*/
	private void initTitle(){
		setTitle(R.string.title_activity_check_success);
	}
	
	/**获取Intent数据*/
	private void initIntent(){
		checkTicketSuccessModle=getIntent().getParcelableExtra("CHECK_SUCCESS");
	}
	
	/**初始化view*/
	private void initView(){
		//验票view
		ticketView=(CheckTicketSuccessView)bindView(R.id.ticket_view);
		//点击确定view
        showTicketView=bindView(R.id.confirm_view);
		//监听点击事件
        showTicketView.setOnClickListener(this);
        //成功
        successView=(TextView) bindView(R.id.check_success);
        //数据赋值
		rendView();
		//流播放广播文件
		brordcastView=(ImageView)bindView(R.id.brordcast);
		//设置监听
		brordcastView.setOnClickListener(this);
		//进行初始化播放
		play();
	}

	/*播放流资源*/
	private void play() {
		// A replay while sound is still playing releases the old player and resets the icon before
		// a new one is made.
		if(mediaPlayer!= null&&mediaPlayer.isPlaying()){
			mediaPlayer.release();
			mediaPlayer = null;
			animationDrawable.stop();
			brordcastView.setImageResource(R.drawable.icon3);
		}
		//设置播放资源
		brordcastView.setImageResource(R.drawable.sound_animation);
		// The sound_animation resource must yield an AnimationDrawable, or this cast throws.
		animationDrawable = (AnimationDrawable) brordcastView.getDrawable();
		//建立mediaPlayer，并且prepare
		mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound);
		//开始播放
		mediaPlayer.start();
		animationDrawable.start();
		//文件播放完成之后释放资源
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				 // Releases the player after a full play and sets it to null, so later lifecycle
				 // calls skip it.
				 if (mediaPlayer!= null&&animationDrawable!=null) {
					 mediaPlayer.release();
					 mediaPlayer = null;
					 animationDrawable.stop();
					 brordcastView.setImageResource(R.drawable.icon3);
				 }
			}
		});
	}

	/**根据获取到的对象，渲染view*/
	private void rendView(){
		if(checkTicketSuccessModle!=null){
            //判断有多少张验票成功
            String successCheck=checkTicketSuccessModle.getNumber();
            // An empty count or 1 shows the plain success text; for example, a count of 3 shows
            // the success text followed by the count of 3 tickets.
            if(!TextUtils.isEmpty(successCheck)&&!"1".equals(successCheck)){
                successView.setText("验票成功("+checkTicketSuccessModle.getNumber()+"张)");
            }else{
                successView.setText("验票成功");
            }
            ticketView.setStartTime(checkTicketSuccessModle.getStartTime());
            ticketView.setEndTime(checkTicketSuccessModle.getEndTime());
            ticketView.setStartStation(checkTicketSuccessModle.getStartStation());
			ticketView.setEndStation(checkTicketSuccessModle.getEndStation());
			ticketView.setBusNum(checkTicketSuccessModle.getBusNum());
			ticketView.setPlateNumber(checkTicketSuccessModle.getPlateNumber());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_view://确定
			if(mediaPlayer!= null&&animationDrawable!=null){
				mediaPlayer.release();
				mediaPlayer = null;
				animationDrawable.stop();
				brordcastView.setImageResource(R.drawable.icon3);
			}
			gotoMainActivity();
			break;
		case R.id.brordcast:
			play();
			break;
		}
	}

	//进入主页
	private void gotoMainActivity(){
		Intent intent=new Intent(CheckSuccessActivity.this,HomeActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing HomeActivity and removes the activities
		// above it instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(mediaPlayer!=null){
			// Pauses only; the player stays allocated.
			mediaPlayer.pause();
		}
	}
	
	//Activity不可见的时候
	@Override
	protected void onStop() {
		super.onStop();
		if(mediaPlayer!= null&&animationDrawable!=null){
			// Stops without releasing, so the field stays non-null until confirm or completion
			// releases it.
			mediaPlayer.stop();
			animationDrawable.stop();
			brordcastView.setImageResource(R.drawable.icon3);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mediaPlayer!= null){
			mediaPlayer.stop();
		}
	}
	//返回按钮
	@Override
	protected void onActionBarBack() {
		//刷新车票信息
		sendBroadCast();
		super.onActionBarBack();
	}

	/**手机返回按钮*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//刷新已售车票列表
		if(keyCode==KeyEvent.KEYCODE_BACK){
			// The broadcast goes out before finish so the ticket list can refresh; returning true
			// marks the back key handled, and other keys return false.
			sendBroadCast();
			finish();
			return true;
		}
		return false;
	}

    //发送广播
    public void sendBroadCast(){
        // Local only: receivers must be registered with LocalBroadcastManager for
        // Const.ACTION_REFRESH_TICKET_DETAIL.
        Intent intent=new Intent(Const.ACTION_REFRESH_TICKET_DETAIL);
        //发送广播
        LocalBroadcastManager.getInstance(CheckSuccessActivity.this).sendBroadcast(intent);
    }
}
