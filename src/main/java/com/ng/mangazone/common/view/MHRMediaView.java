/*
 * Embeds a video player with its own control bar and handles play, pause, reset and fullscreen
 * switching. After inflation, initView looks up the child views, creates a MediaHandler for
 * progress ticks and an accelerometer listener that posts angles to an OrientationHandler. play
 * and playUri start at once when AppUtils reports NETWORK_WIFI or NETWORK_NONE, or after the user
 * accepted the network dialog; otherwise they show that dialog first. Once the player is prepared,
 * a Timer posts message 8888 every 500 ms so updateProgress runs through the handler. videoType (0
 * playing, 1 paused, 2 stopped) and videoTag (0 normal, 1 fullscreen) are the state most methods
 * read and write.
 */
package com.ng.mangazone.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ng.mangazone.R;
import com.ng.mangazone.utils.AppUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MHRMediaView extends FrameLayout implements MediaPlayer.OnCompletionListener,//视频播放完毕
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private FrameLayout viewBox;
    private CommonVideoView videoView;
    private LinearLayout pauseButton, screenStatusButton, controllerLayout;
    private ImageView screenStatusImage, playImage, pauseImage;
    private TextView currentTimeText, totalTimeText;
    private SeekBar seekBar;
    private CircularProgress progressBar;
    private MediaHandler mediaHandler;
    private Context context;
    /**
     * startSkipped stays false until updateProgress has restarted the video from 0 past the 2000
     * ms mark; while false the seek bar ignores touches and is not advanced. networkAllowed is set
     * by the network dialog buttons, and true lets play and playUri skip the network check.
     */
    private boolean startSkipped, networkAllowed;
    private int videoType = 0;//0.播放,1.暂停,2.已停止
    private int videoTag = 0;//0.竖屏,1.全屏
    /**
     * Total length in milliseconds, set in onPrepared; seek bar progress is a percentage of it, so
     * while it is 0 every seek target is 0.
     */
    private int duration;
    private int normalScreenHeight;
    private OrientationHandler orientationHandler;
    private SensorManager sensorManager;
    private Sensor orientationSensor;
    private OrientationListener orientationListener;
    /**
     * Cancelled in onDetachedFromWindow; a cancelled Timer cannot schedule again, so
     * onAttachedToWindow creates a new one.
     */
    private Timer timer = new Timer();
    /**
     * Set once onPrepared has started the progress ticks; tells onAttachedToWindow to restart
     * them.
     */
    private boolean progressScheduled;
    private OnPlaybackResetListener titleListener;

    /**
     * @param normalScreenHeight 设置非全屏情况下的视频高度
     * */
    public void setNormalScreenHeight(int normalScreenHeight) {
        this.normalScreenHeight = normalScreenHeight;
    }

    /**
     * @param titleListener 设置播放控件回调接口,用来通知宿主控件恢复初始状态
     * */
    public void setUpdateMediaTitleListener(OnPlaybackResetListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface OnPlaybackResetListener {
        public void onPlaybackReset();
    }

    public MHRMediaView(Context context) {
        this(context, null);
    }

    public MHRMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is later cast to Activity in initView, resetPlayer and toggleScreenOrientation,
     * so this view must be created with an Activity context.
     */
    public MHRMediaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 修改video窗口的背景色
     *
     * @param drawable 背景颜色
     */
    @Override
    public void setBackground(Drawable drawable) {
        // Applies the drawable to the video surface, not to this frame, and does nothing before
        // initView has run or when drawable is null.
        if (videoView != null && drawable != null) {
            videoView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * @return videoType 播放状态
     */
    public int getVideoType() {
        return videoType;
    }

    /**
     * @return videotag 播放窗口大小的标识
     */
    public int getVideoTag() {
        return videoTag;
    }

    private void initView() {
        // With a null parent the root's XML layout attributes are dropped; addView below gives it
        // this FrameLayout's default parameters.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_media_controller, null);
        viewBox = (FrameLayout) rootView.findViewById(R.id.viewBox);
        videoView = (CommonVideoView) rootView.findViewById(R.id.video_view);
        pauseButton = (LinearLayout) rootView.findViewById(R.id.video_pause_btn);
        screenStatusButton = (LinearLayout) rootView.findViewById(R.id.screen_status_btn);
        controllerLayout = (LinearLayout) rootView.findViewById(R.id.video_controller_layout);
        screenStatusImage = (ImageView) rootView.findViewById(R.id.screen_status_img);
        currentTimeText = (TextView) rootView.findViewById(R.id.video_cur_time);
        totalTimeText = (TextView) rootView.findViewById(R.id.video_total_time);
        seekBar = (SeekBar) rootView.findViewById(R.id.video_seek_bar);
        playImage = (ImageView) rootView.findViewById(R.id.video_play_img);
        pauseImage = (ImageView) rootView.findViewById(R.id.video_pause_img);
        progressBar = (CircularProgress) rootView.findViewById(R.id.progressbar);
        mediaHandler = new MediaHandler(this);
        orientationHandler = new OrientationHandler((Activity) context, this);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is only registered while playback is active, so rotation is followed
        // just during playback.
        orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        orientationListener = new OrientationListener(orientationHandler);
        // The control bar starts hidden; a tap on the video area or the start of playback shows
        // it.
        hideController();
        bindListeners();
        addView(rootView);
    }

    private void bindListeners() {
        // Each view gets its own listener instance, but all of them dispatch on the clicked view's
        // id.
        pauseButton.setOnClickListener(createClickListener());
        viewBox.setOnClickListener(createClickListener());
        screenStatusButton.setOnClickListener(createClickListener());
        playImage.setOnClickListener(createClickListener());
        seekBar.setOnSeekBarChangeListener(createSeekListener());
        seekBar.setOnTouchListener(createTouchListener());
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);//捕获视频播放完毕事件
        videoView.setOnErrorListener(this);//捕获视频播放错误
    }

    /**
     * 切换到全屏状态
     */
    public void switchToFullscreen() {
        videoTag = 1;
        screenStatusImage.setImageResource(R.mipmap.icon_media_skirt);
        // RelativeLayout parameters assume this view's parent is a RelativeLayout.
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.requestLayout();
    }

    /**
     * 切换到普通状态
     */
    public void switchToNormalScreen() {
        videoTag = 0;
        screenStatusImage.setImageResource(R.mipmap.icon_media_full);
        // With normalScreenHeight at 0 or below, for example never set, the height falls back to
        // the space_232 dimension.
        this.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, normalScreenHeight > 0 ? normalScreenHeight : (int) getResources().getDimension(R.dimen.space_232)));
        videoView.requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A TimerTask cannot be scheduled twice and the old Timer was cancelled on detach, so both
        // are recreated here before the ticks resume.
        if (progressScheduled) {
            timer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    mediaHandler.sendEmptyMessage(8888);
                }
            };
            timer.schedule(progressTask, 0, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops new ticks, and removing queued 8888 messages keeps updateProgress from
        // running after the view has left the window.
        timer.cancel();
        if (mediaHandler != null) {
            mediaHandler.removeMessages(8888);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 播放视频(保持原状)
     */
    public void play() {
        if (AppUtils.getNetworkType(context) == AppUtils.NETWORK_WIFI
                || AppUtils.getNetworkType(context) == AppUtils.NETWORK_NONE
                || this.networkAllowed) {
            startPlayback(true);
        } else {
            // Type 1 makes the dialog's accept button resume the current source through
            // startPlayback.
            showNetworkDialog(1, null);
        }
    }

    /**
     * 直接播放，不判断wifi网络状态
     *
     * @param flag true:播放,false:不播放（只开启重力感应）
     */
    public void startPlayback(boolean flag) {
        // The sensor is registered even when flag is false, so the screen can follow device
        // rotation without playback starting.
        sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        setVisibility(VISIBLE);
        if (flag) {
            videoType = 0;
            // Resumes whatever source is already set; no URI is loaded here.
            videoView.start();
            progressBar.setVisibility(VISIBLE);
            playImage.setVisibility(INVISIBLE);
            pauseImage.setImageResource(R.mipmap.icon_media_pause);
            showController();
        }
    }

    /**
     * 播放指定视频
     */
    public void playUri(Uri uri) {
        if (AppUtils.getNetworkType(context) == AppUtils.NETWORK_WIFI
                || AppUtils.getNetworkType(context) == AppUtils.NETWORK_NONE
                || this.networkAllowed) {
            startUriPlayback(uri, true);
        } else {
            showNetworkDialog(0, uri);
        }
    }

    /**
     * 直接播放，不判断wifi网络状态
     *
     * @param flag true:播放,false:不播放（只开启重力感应）
     */
    public void startUriPlayback(Uri uri, boolean flag) {
        sensorManager.registerListener(orientationListener, orientationSensor, SensorManager.SENSOR_DELAY_UI);
        setVisibility(VISIBLE);
        if (flag) {
            videoType = 0;
            progressBar.setVisibility(VISIBLE);
            playImage.setVisibility(INVISIBLE);
            pauseImage.setImageResource(R.mipmap.icon_media_pause);
            showController();
            // A null or empty URI only shows a toast, but the state above is already set to
            // playing, with the spinner visible.
            if (uri == null || "".equals(uri.toString())) {
                Toast.makeText(context, StringUtils.toStringOrEmpty(getResources().getString(R.string.str_media_data_error)), Toast.LENGTH_SHORT).show();
            } else {
                // The tag keeps the URI so togglePlayPause can reload it after a stop (videoType
                // 2).
                videoView.setTag(uri);
                videoView.setVideoURI(uri);
                videoView.start();
                videoView.requestFocus();
            }
        }
    }

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // resetPlayer sets videoType to 0 and seeks to 0, so videoType must be set to 2 after it,
        // not before.
        resetPlayer(null);
        videoView.pause();
        videoType = 2;
    }

    /**
     * 重置播放状态
     */
    public void resetPlayer(Uri uri) {
        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Portrait has just been requested, so the layout returns to the normal height to match.
        switchToNormalScreen();
        if (titleListener != null) {
            titleListener.onPlaybackReset();
        }
        // Unregistering here keeps sensor messages from switching the now hidden view back to
        // fullscreen.
        sensorManager.unregisterListener(orientationListener);
        setVisibility(GONE);
        videoType = 0;
        startSkipped = false;
        // Undoes the transparent background that updateProgress sets once the start has been
        // skipped.
        videoView.getBackground().setAlpha(255);//还原videoView的背景
        playImage.setVisibility(VISIBLE);
        pauseImage.setImageResource(R.mipmap.icon_media_play);
        progressBar.setVisibility(GONE);
        hideController();
        // A null or empty uri leaves the previous tag in place, so a later replay still uses the
        // last source.
        if (uri != null && !"".equals(uri.toString())) {
            videoView.setTag(uri);
        }
        videoView.seekTo(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
    }

    /**
     * 仅仅暂定视频
     */
    private void pauseAndShowPlay() {
        // videoType 1 makes the next toggle call play(), which resumes without reloading the
        // source.
        sensorManager.unregisterListener(orientationListener);
        videoType = 1;
        videoView.pause();
        pauseImage.setImageResource(R.mipmap.icon_media_play);
        playImage.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    /**
     * 创建点击事件
     */
    private OnClickListener createClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The play image and the pause button both run the same toggle.
                    case R.id.video_play_img://视频播放按钮区域
                        togglePlayPause();
                        break;
                    case R.id.video_pause_btn://视频暂停按钮区域
                        togglePlayPause();
                        break;
                    case R.id.viewBox:
                        // Tapping the video area shows or hides the control bar.
                        if (controllerLayout.getVisibility() == VISIBLE) {
                            hideController();//隐藏控制面板
                        } else {
                            showController();//显示控制面板
                        }
                        break;
                    case R.id.screen_status_btn:
                        toggleScreenOrientation();
                        break;
                }
            }
        };
    }

    /**
     * 切换播放暂停状态
     */
    private void togglePlayPause() {
        // 0 pauses; 1 resumes via play(); 2 reloads the tagged URI via playUri; 2 with no tag does
        // nothing.
        if (videoType == 0) {
            pauseAndShowPlay();
        } else if (videoType == 1) {
            play();
        } else if (videoType == 2 && videoView.getTag() != null) {
            playUri((Uri) videoView.getTag());
        }
    }

    /**
     * 切换屏幕方向
     */
    public void toggleScreenOrientation() {
        // The sensor is switched off so it cannot undo the manual choice; after 6000 ms it is
        // registered again, but only if playback is still running (videoType 0).
        sensorManager.unregisterListener(orientationListener);
        if (videoTag == 1)//全屏->竖屏
        {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            switchToNormalScreen();
        } else//竖屏->全屏
        {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            switchToFullscreen();
        }
        screenStatusImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MHRMediaView.this.videoType == 0) {
                    MHRMediaView.this.sensorManager.registerListener(MHRMediaView.this.orientationListener, MHRMediaView.this.orientationSensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }, 6000);
    }

    /**
     * 显示控制按钮界面
     */
    private void showController() {
        controllerLayout.setVisibility(VISIBLE);
    }

    /**
     * 隐藏控制按钮界面
     */
    private void hideController() {
        controllerLayout.setVisibility(GONE);
    }

    /**
     * 转换时间：毫秒 -> {分, 秒}
     */
    private int[] toMinutesSeconds(int time) {
        // Example: 125000 ms gives 125 s, so minutes 2 and seconds 5.
        int second = time / 1000;
        int minutes = second / 60;
        second = second % 60;
        return new int[]{minutes, second};
    }

    /**
     * 跳过片头之前拦截进度条的触摸
     */
    private OnTouchListener createTouchListener() {
        return new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the bar cannot be dragged until the start
                // has been skipped.
                return !startSkipped;
            }
        };
    }

    /**
     * 创建进度条监听
     */
    private SeekBar.OnSeekBarChangeListener createSeekListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            //滑动中
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser 判断是不是用户在改变值
                int[] time = toMinutesSeconds(duration * progress / 100);
                // Any progress above 0 means playback has advanced, so the loading spinner is
                // hidden.
                if (progress > 0) {
                    progressBar.setVisibility(GONE);
                }
                currentTimeText.setText(String.format("%02d:%02d", Math.round(time[0]), Math.round(time[1])));
            }

            //开始滑动
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback is held while the thumb is dragged and resumes on release.
                videoView.pause();
            }

            //停止滑动
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Converts the percentage back to milliseconds; play() then goes through the
                // network check again, so a dialog may appear after the seek.
                int time = duration * progress / 100;
                videoView.seekTo(time);
                play();
            }
        };
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The current time is set to the total length before the reset hides the player.
        currentTimeText.setText(totalTimeText.getText());
        resetPlayer(null);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        resetPlayer(null);
        Toast.makeText(context, StringUtils.toStringOrEmpty(getResources().getString(R.string.str_media_error)), Toast.LENGTH_SHORT).show();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    /**
     * 使用非wifi网络的提示
     *
     * @param type 0:播放指定视频,1:播放默认视频
     */
    private void showNetworkDialog(final int type, final Uri uri) {
        // Accepting starts the chosen playback and sets networkAllowed so later calls skip the
        // dialog; declining only clears networkAllowed.
        final InfoDialog dialog = new InfoDialog(context);
        dialog.setInfo(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_media_network_error)));
        dialog.setLeftButton(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_yes)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (type == 0) {//播放指定视频
                    startUriPlayback(uri, true);
                } else if (type == 1) {//播放默认视频
                    startPlayback(true);
                }
                networkAllowed = true;
            }
        });
        dialog.setRightButton(StringUtils.toStringOrEmpty(getResources().getString(R.string.str_no)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                networkAllowed = false;
            }
        });
        dialog.show();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A player that has been stopped (videoType 2) does not start on its own once preparation
        // finishes.
        if (videoType != 2) {
            duration = videoView.getDuration();
            int[] length = toMinutesSeconds(duration);//总时长
            totalTimeText.setText(String.format("%02d:%02d", length[0], length[1]));
            // A maximum of 100 makes seek bar progress a percentage of duration.
            seekBar.setMax(100);
            play();
            // If progressTask is already scheduled, for example when a second URI is prepared,
            // schedule throws IllegalStateException; it is ignored and the running ticks continue.
            try {
                timer.schedule(progressTask, 0, 500);
            } catch (IllegalStateException e) {}
            progressScheduled = true;
        }
    }

    /**
     * Runs on the Timer thread, so it only posts 8888; MediaHandler, created during inflation,
     * runs updateProgress on the thread that owns the views.
     */
    private TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            mediaHandler.sendEmptyMessage(8888);
        }
    };

    /**
     * 由Timer自动调用
     */
    public void updateProgress() {
        // Nothing changes while paused or stopped, so the bar stays where it was left.
        if (videoView.isPlaying()) {
            // The first tick past 2000 ms restarts from 0 and makes the background transparent.
            // Example: a tick at 2300 ms seeks to 0 and sets startSkipped.
            if (!startSkipped && videoView.getCurrentPosition() > 2000) {
                videoView.pause();
                videoView.seekTo(0);
                videoView.start();
                videoView.getBackground().setAlpha(0);
                startSkipped = true;
            }
            if (duration > 0 && startSkipped) {
                // Example: position 30000 ms of 120000 ms gives progress 25.
                seekBar.setProgress(videoView.getCurrentPosition() * 100 / duration);
            }
            // Buffered percentage is shown only once the spinner is gone and some data has been
            // reported.
            if (progressBar.getVisibility() == GONE && videoView.getBufferPercentage() > 0) {
                seekBar.setSecondaryProgress(videoView.getBufferPercentage()); // 网络缓冲
            }
        }
    }

    /**
     * A static class holding an explicit reference to the view; it only reacts to what 8888.
     */
    static class MediaHandler extends Handler {
        MHRMediaView mediaView;

        MediaHandler(MHRMediaView mediaView) {
            this.mediaView = mediaView;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 8888) {
                mediaView.updateProgress();
            }
        }
    }

    class OrientationListener implements SensorEventListener {
        private Handler handler;

        public OrientationListener(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 根据x，y轴上的重力加速度，判断当前屏幕所处的更精确的方向

            float[] values = event.values;
            // Readings are negated, and an angle is computed only when the horizontal part is
            // large enough against z, (x²+y²)·4 ≥ z²; a device lying near flat reports -1.
            float x = -values[0];
            float y = -values[1];
            float z = -values[2];
            int orientation = -1;
            if ((x * x + y * y) * 4 >= z * z) {
                float angle = (float) Math.atan2(-y, x);
                // 57.29578 converts radians to degrees; 90 minus the angle is then wrapped into 0
                // to 359. Example: upright portrait reads about (0, 9.8, 0), so atan2(9.8, 0) is
                // 90 degrees and orientation is 0.
                int val = Math.round(angle * 57.29578F);
                orientation = 90 - val;
                while (orientation >= 360 || orientation < 0) {
                    if (orientation >= 360) {
                        orientation -= 360;
                    } else if (orientation < 0) {
                        orientation += 360;
                    }
                }
            }
            if (handler != null) {
                // Every sensor event sends a message, with the angle in arg1.
                handler.obtainMessage(888, orientation, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {}
    }

    static class OrientationHandler extends Handler {
        private Activity activity;
        private MHRMediaView mediaView;

        public OrientationHandler(Activity activity, MHRMediaView mediaView) {
            this.activity = activity;
            this.mediaView = mediaView;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 888) {
                int orientation = msg.arg1;
                // Example: 90 requests reverse landscape and fullscreen, and 270 requests
                // landscape. The exact values 0, 45, 135, 225 and 315, as well as -1, match no
                // branch and leave the screen as it is.
                if (orientation > 45 && orientation < 135) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    mediaView.switchToFullscreen();
                } else if (orientation > 135 && orientation < 225) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                    mediaView.switchToNormalScreen();
                } else if (orientation > 225 && orientation < 315) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mediaView.switchToFullscreen();
                } else if ((orientation > 315 && orientation < 360) || (orientation > 0 && orientation < 45)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mediaView.switchToNormalScreen();
                }
            }
            super.handleMessage(msg);
        }
    }
}
