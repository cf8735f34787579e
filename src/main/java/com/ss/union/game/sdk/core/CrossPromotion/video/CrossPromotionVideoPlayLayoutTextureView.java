package com.ss.union.game.sdk.core.CrossPromotion.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.io.File;

/**
 * Muted, looping video view drawn on a TextureView. The player is created lazily and prepared only
 * once the surface exists, and it is released when the surface is destroyed.
 */
public class CrossPromotionVideoPlayLayoutTextureView extends FrameLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, TextureView.SurfaceTextureListener {
    public static final String TAG = "GVideoPlayLayout";
    private String videoPath;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private Surface videoSurface;
    private int playPosition;
    /**
     * Stays true until the first onSurfaceTextureAvailable. Afterwards setVideoPath resets the old
     * player before it loads a new path.
     */
    private boolean surfaceNotReady = true;

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface is now ready, so prepareIfSurfaceReady will go on to prepareAsync.
        state = PlayerState.SURFACE_CREATED;
        surfaceNotReady = false;
        videoSurface = new Surface(surface);
        // The player may have been released when the surface was destroyed. It is rebuilt here
        // from the last stored videoPath; without one, setVideoPath hands the surface on later.
        if (mediaPlayer == null && !initPlayer(videoPath)) {
            return;
        }
        mediaPlayer.setSurface(videoSurface);
        prepareIfSurfaceReady();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Saves the position so that onPrepared can seek back to it after the surface returns.
        if (mediaPlayer != null && (mediaPlayer.isPlaying() || state == PlayerState.PAUSED)) {
            playPosition = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
        releasePlayer();
        // Until the surface is available again, a new player gets none and reset goes back to INIT.
        videoSurface = null;
        // Returning true tells TextureView that the SurfaceTexture may be freed.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * The codes are ordered so that states can be compared with "<". prepareIfSurfaceReady relies
     * on this ordering.
     */
    enum PlayerState {
        INIT(0),
        SURFACE_CREATED(1),
        PREPARED(2),
        PLAYING(3),
        PAUSED(4);
        int code;

        PlayerState(int code) {
            this.code = code;
        }
    }

    private PlayerState state = PlayerState.INIT;//默认状态

    public CrossPromotionVideoPlayLayoutTextureView(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public CrossPromotionVideoPlayLayoutTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CrossPromotionVideoPlayLayoutTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(ResourceUtils.getLayoutIdByName("lg_cross_promotion_video_play_layout_texture"), this);
        TextureView textureView = view.findViewById(ResourceUtils.getIdByName("lg_texture_view"));
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * @param videoPath: 需要加载到MediaPlayer里面的videoPath
     * @return true表示调用MediaPlayer setPath成功，false表示setPath失败。
     */
    public boolean setVideoPath(String videoPath) {
        // Before the first surface exists there is no player to release, so the reset is skipped.
        if (!surfaceNotReady) {
            reset();
        }
        // Empty or missing files return false without creating a player.
        if (TextUtils.isEmpty(videoPath)) {
            return false;
        }
        final File file = new File(videoPath);
        if (!file.exists()) {
            return false;
        }
        boolean result = initPlayer(videoPath);
        if (result && videoSurface != null) {
            mediaPlayer.setSurface(videoSurface);
        }
        return result;
    }

    public void prepare() {
        prepareIfSurfaceReady();
    }


    public void pause() {
        if (state == PlayerState.PLAYING && mediaPlayer != null) {
            mediaPlayer.pause();
            state = PlayerState.PAUSED;
        }
    }

    public void resume() {
        if ((state == PlayerState.PREPARED || state == PlayerState.PAUSED) && mediaPlayer != null) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;
        }
    }

    /**
     * The state stays at SURFACE_CREATED while the view's surface is there, as it outlives the player.
     */
    public void reset() {
        releasePlayer();
        state = videoSurface == null ? PlayerState.INIT : PlayerState.SURFACE_CREATED;
        playPosition = 0;
    }


    /**
     * Returns false if the data source cannot be set. In that case the player is released and
     * mediaPlayer is null. The volume is set to zero, so playback is muted.
     */
    private boolean initPlayer(String videoPath) {
        try {
            this.videoPath = videoPath;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setVolume(0, 0);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setDataSource(videoPath);
            return true;
        } catch (Exception e) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            return false;
        }
    }

    /**
     * Does nothing while the state is INIT, or while there is no player (no usable video path yet).
     */
    public void prepareIfSurfaceReady() {
        if (state.code < PlayerState.SURFACE_CREATED.code || mediaPlayer == null) {
            // cannot prepare since surface not ready
            return;
        }
        mediaPlayer.prepareAsync();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 循环播放
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts automatically as soon as preparation finishes. It seeks only when a
        // position was saved, for example 5000 ms saved before the surface was torn down.
        state = PlayerState.PREPARED;
        mediaPlayer.start();
        state = PlayerState.PLAYING;
        if (playPosition != 0) {
            mediaPlayer.seekTo(playPosition);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }


    /**
     * Exceptions from stop are swallowed, for example when stop is called on a player that was
     * never prepared. The player is released all the same.
     */
    public void releasePlayer() {
        try {
            state = PlayerState.SURFACE_CREATED;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
