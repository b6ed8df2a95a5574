/*
 * Plays the video whose path comes in the "url" intent extra and counts down the seconds left
 * until it ends. onCreate runs iniView, which builds the views, shows a loading dialog and wires
 * the close button, then initData, which sets the path and the listeners. When the player is
 * prepared, playback starts, the dialog closes and timerRunnable begins sending message 0 to the
 * handler every 500 ms. The handler redraws the remaining time and stops the repeats at zero. On
 * completion isPlayComplete is set and the activity finishes, and the close button only asks for
 * confirmation before that.
 */
package com.talranex.massage.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.talranex.massage.R;
import com.talranex.massage.util.MyLogUtil;

/**
 * 功能：视频播放的Activity
 *
 */

public class VideoActivity extends AppCompatActivity {


    private VideoView mVideoView;
    private int secondsLeft;//倒计时
    private TextView mTvTime;//显示时间
    private boolean isPlayComplete=false;//是否播放完成
    private TextView mTvClose;
    private Context mContext;
    private ProgressDialog progressDialog;
    private Runnable timerRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Kept so the anonymous click listener can build its AlertDialog, because inside that
        // listener "this" is the listener and not the activity.
        mContext=this;
        // Must run before initData, since the prepared listener uses progressDialog, mTvTime and
        // timerRunnable, which are all created in iniView.
        iniView();
        initData();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the loading dialog in case the activity ends before the video was ever prepared.
        progressDialog.dismiss();

    }


    private void initData() {
        String url = getIntent().getStringExtra("url");
        mVideoView.setVideoPath(url);
        //视频播放完监听。
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                MyLogUtil.e("  视频播放完成");
                isPlayComplete=true;
                mVideoView.setVisibility(View.GONE);
                finish();


            }
        });
        //视频加载后监听
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                int duration = mediaPlayer.getDuration();
                MyLogUtil.e(duration+"  视频总时长");
                mVideoView.start();
                progressDialog.dismiss();
                // Converts milliseconds to whole seconds, plus one so the first label is not
                // short: a duration of 65400 ms gives 65 + 1 = 66, shown as "66秒".
                secondsLeft=duration/1000+1;
                mTvTime.setText(secondsLeft+"秒");
                //发送一个 倒计时 的消息
                handler.postDelayed(timerRunnable, 500);
            }
        });


    }

    private void iniView() {
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mTvTime=(TextView)findViewById(R.id.tv_time);
        mTvClose=(TextView)findViewById(R.id.tv_close);
        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("加载中....");
        progressDialog.show();
        timerRunnable=new Runnable() {
            @Override
            public void run() {
                // Reposts itself after sending, so the countdown repeats every 500 ms until the
                // handler removes it.
                handler.sendEmptyMessage(0);
                handler.postDelayed(this,500);//重复执行
            }
        };
        mTvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After completion the activity is already finishing, so no dialog is shown.
                if (!isPlayComplete) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setMessage("是否关闭视频？")
                            .setPositiveButton("继续观看", null)
                            .setNegativeButton("关闭视频", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }


    //不断的统计VideoView的当前位置
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick recomputes the remaining time from the player instead of from secondsLeft.
            // With duration 65400 and position 64500, (65400 - 64500) / 1000 = 0.
            if (msg.what == 0) {
                secondsLeft--;
                int currentPosition = mVideoView.getCurrentPosition();
                int duration = mVideoView.getDuration();
                int time =(duration-currentPosition)/1000;
                mTvTime.setText(time+"秒");
                if (time == 0) {
                    // The message was sent before run() reposted the runnable, so by now that
                    // repost is queued, and removing it here ends the loop.
                    handler.removeCallbacks(timerRunnable);//移除不再执行

                }
            }
        }

    };
}
