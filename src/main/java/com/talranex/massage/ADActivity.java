/*
 * Shows a launch advert fetched from the server, counts it down once a second and then opens
 * MainActivity. getData requests the advert; on success it loads the picture, starts a Runnable
 * that reposts itself and sends message 0 to mHandler each second, and makes the advert open its
 * link. mHandler turns the video position, or a tick count for a picture, into the countdown
 * label. It enables skipping from 5 s on and leaves once under a second remains. An empty reply or
 * any failure goes straight to MainActivity, and every exit clears the handler queue first.
 */
package com.talranex.massage;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talranex.massage.bean.ADBean;
import com.talranex.massage.util.JumpThirdAppUtil;
import com.talranex.massage.util.MyLogUtil;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;
import fenrolix.com.taxilibrary.network.biz.NetworkCallback;
import fenrolix.com.taxilibrary.network.http.HttpService;

/**
 * 启动页的广告页面
 */
public class ADActivity extends AppCompatActivity {
    private VideoView mVideoView;
    private TextView mTvSkip;
    private LinearLayout mLlMain;
    /**
     * Becomes true once at least 5000 ms of the advert have passed; until then taps on the skip
     * label are ignored.
     */
    private boolean isSkip = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mLlMain = (LinearLayout) findViewById(R.id.ll_main);
        mTvSkip = (TextView) findViewById(R.id.tv_skip);
        mIvCover = (ImageView) findViewById(R.id.iv_cover);
        mTvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSkip) {
                    return;
                }
                // Clearing the queue also drops the pending mRunnable, so the ticker cannot start
                // MainActivity a second time after this tap.
                mHandler.removeCallbacksAndMessages(null);
                startActivity(new Intent(ADActivity.this, MainActivity.class));
                finish();
            }
        });
        // Each run posts itself again, so a single postDelayed call starts a tick that lasts until
        // the handler queue is cleared.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);// 每隔一秒发消息
                mHandler.postDelayed(this, 1000);
            }
        };
        getData();
    }


    /**
     * Built with the field initialisers, before onCreate, on the thread that creates the activity,
     * so it already exists when mRunnable and the skip listener use it.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                int currentPosition = mVideoView.getCurrentPosition();// 播放视频的当前进度
                int duration = mVideoView.getDuration();// 总进度
                if (duration <= 0) {
                    // No video plays for an image advert: the ticks give its position, over 5 s.
                    currentPosition = ++mImageTicks * 1000;
                    duration = 5000;
                }
                int totaltime = duration - currentPosition;
                // For a picture, ticks 1 to 4 show 4 down to 1, and tick 5 gives 5000 ms, enables
                // skip and leaves with 0 s left. For a 15000 ms video at 5000 ms, the label reads
                // 跳过10.
                if (currentPosition >= 5000) {
                    isSkip = true;
                    int second = totaltime / 1000;
                    if (second == 0) {
                        // Leaves once the remaining time drops below 1000 ms, because integer
                        // division then gives 0.
                        mHandler.removeCallbacksAndMessages(null);
                        // 跳转到主页面
                        startActivity(new Intent(ADActivity.this, MainActivity.class));
                        ADActivity.this.finish();
                    }
                    mTvSkip.setText("跳过" + second);
                } else {
                    mTvSkip.setText("" + totaltime / 1000);
                }
            }
        }
    };
    /** Stops the ticker when the screen is left with Back before the advert ends. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private Runnable mRunnable;
    private ImageView mIvCover;
    /**
     * Counts ticks of a picture advert; each tick stands for one second on screen.
     */
    private int mImageTicks;


    private void getData() {
        HttpService.getInstance().getAD(1, new NetworkCallback() {
            @Override
            public void onResponse(Object response, ResponseCommonParamsBean params) {
                if (response == null) {// 没有广告，同出错一样进入主页面
                    onErrorResponse(params);
                    return;
                }
                String str = response.toString();
                MyLogUtil.e("数据" + str);
                Gson gson = new Gson();
                // Gson maps the reply text to ADBean; the picture name goes to Glide as the load
                // source, and the picture link goes to the jump utility.
                ADBean adBean = gson.fromJson(str, ADBean.class);

                Glide.with(ADActivity.this).load( adBean.getPicName()).into(mIvCover);
               // 每隔一秒发消息执行一次监听
                mHandler.postDelayed(mRunnable, 1000);

                // The whole layout and the cover open the same advert link, so a tap anywhere on
                // the advert counts.
                mLlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpThirdAppUtil.startTaobao(ADActivity.this, adBean.getPicLink());
                    }
                });

                mIvCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpThirdAppUtil.startTaobao(ADActivity.this, adBean.getPicLink());
                    }
                });
            }

            @Override
            public void onErrorResponse(ResponseCommonParamsBean params) {
                // Server errors and network failures both skip the advert, so the launch moves on
                // to MainActivity without it.
                startActivity(new Intent(ADActivity.this, MainActivity.class));
                ADActivity.this.finish();
            }

            @Override
            public void onErrorNetwork(String error) {
                startActivity(new Intent(ADActivity.this, MainActivity.class));
                ADActivity.this.finish();
            }
        });
    }


    /**
     * Plays a video advert from path. The ticker starts only once the player is prepared, so the
     * handler then reads a positive duration and follows real playback.
     */
    private void initVideo(String path) {
        MyLogUtil.e("加载视频");
        mVideoView.setVideoPath(path);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                MyLogUtil.e("  视频播放完成");
            }
        });
        // 视频加载成功监听
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration();// 获取视频总时长
                MyLogUtil.e(duration + "  视频总时长");
                // 每隔一秒发消息执行一次监听
                mHandler.postDelayed(mRunnable, 1000);
                mVideoView.start();// 开始播放视频
                // Whole seconds, truncated: a 15500 ms video shows 15.
                int second = duration / 1000;
                mTvSkip.setText("" + second);
            }
        });

        // 视频播放失败监听
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MyLogUtil.e("  视频错误" + what + "    " + extra);
                startActivity(new Intent(ADActivity.this, MainActivity.class));
                ADActivity.this.finish();
                return false;// false系统自动处理错误，不执行当前回调；true不执行系统错误分发
            }
        });
    }

}
