/*
 * Drives CrossPromotionVideoPlayLayoutTextureView through its texture surface callbacks under
 * Robolectric, reading its private mediaPlayer field by reflection to check player states.
 * DevicePlayer makes MediaPlayer stricter: it throws on stop in states a device rejects and keeps
 * the surface it was given. Tests cover play, loop, pause and resume; release on surface loss and
 * resume at the saved position; a surface arriving before any path; a surface lost mid-prepare;
 * and bad paths.
 */
package com.ss.union.game.sdk.core.CrossPromotion.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import com.ss.union.game.sdk.SdkTestSupport;
import com.ss.union.game.sdk.common.util.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CrossPromotionVideoPlayLayoutTextureViewTest.DevicePlayer.class)
public class CrossPromotionVideoPlayLayoutTextureViewTest {
    /**
     * A player that, as on a device, throws on calls in a state that doesn't take them and keeps
     * the surface it was given.
     */
    @Implements(MediaPlayer.class)
    public static class DevicePlayer extends ShadowMediaPlayer {
        Surface surface;

        @Implementation
        protected void _setVideoSurface(Surface surface) {
            this.surface = surface;
        }

        @Implementation
        @Override
        protected void _stop() {
            // Only these states accept stop; in IDLE, INITIALIZED or PREPARING the call throws, so
            // a layout that stops an unprepared player fails the test.
            if (!EnumSet.of(State.PREPARED, State.STARTED, State.PAUSED, State.PLAYBACK_COMPLETED, State.STOPPED).contains(getState())) {
                throw new IllegalStateException("stop() in " + getState());
            }
            super._stop();
        }
    }


    private CrossPromotionVideoPlayLayoutTextureView videoView;
    private TextureView.SurfaceTextureListener surface;

    @Before
    public void setUp() {
        // Applies to every MediaPlayer created afterwards, so the layout's players treat calls in
        // the wrong state as a device would.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Activity activity = SdkTestSupport.startGame();
        videoView = new CrossPromotionVideoPlayLayoutTextureView(activity);
        TextureView textureView = videoView.findViewById(ResourceUtils.getIdByName("lg_texture_view"));
        surface = textureView.getSurfaceTextureListener();
    }

    private MediaPlayer player() throws ReflectiveOperationException {
        // The layout's current player, or null once the layout has released it.
        Field field = CrossPromotionVideoPlayLayoutTextureView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(videoView);
    }

    private static String video() throws Exception {
        File video = File.createTempFile("promotion", ".mp4");
        // Registers a 10000 ms duration with zero preparation delay for the temp file's path, so
        // the shadow player can prepare it even though the file is empty.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        return video.getPath();
    }

    @Test
    public void playsMutedLoopsAndResumesWhereItWas() throws Exception {
        assertTrue(videoView.setVideoPath(video()));
        // A path alone only creates the player and sets its source; without a surface nothing
        // prepares yet.
        assertEquals(State.INITIALIZED, shadowOf(player()).getState());

        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        SdkTestSupport.idle();
        MediaPlayer first = player();
        assertEquals(State.STARTED, shadowOf(first).getState());
        // A left volume of 0 shows the video plays muted.
        assertEquals(0f, shadowOf(first).getLeftVolume(), 0f);

        // Completion leaves the player STARTED, so playback loops instead of stopping.
        shadowOf(first).invokeCompletionListener();
        assertEquals(State.STARTED, shadowOf(first).getState());
        videoView.pause();
        assertEquals(State.PAUSED, shadowOf(first).getState());
        videoView.resume();
        assertEquals(State.STARTED, shadowOf(first).getState());

        // Advancing the main looper 3000 ms moves the shadow player's position past 0, giving a
        // position worth saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        int position = first.getCurrentPosition();
        assertTrue(position > 0);
        surface.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        assertNull(player());
        assertEquals(State.END, shadowOf(first).getState());

        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        SdkTestSupport.idle();
        MediaPlayer second = player();
        assertNotSame(first, second);
        assertEquals(State.STARTED, shadowOf(second).getState());
        // The new player made for the returning surface starts at the position saved on release.
        assertEquals(position, second.getCurrentPosition());
    }

    @Test
    public void surfaceBeforeAnyPathWaitsAndTheLaterPathDrawsOnIt() throws Exception {
        // A surface with no path yet makes no player, and prepare without a path must not throw.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        assertNull(player());
        videoView.prepare();

        assertTrue(videoView.setVideoPath(video()));
        videoView.prepare();
        SdkTestSupport.idle();
        assertEquals(State.STARTED, shadowOf(player()).getState());
        assertNotNull(((DevicePlayer) Shadow.extract(player())).surface);
    }

    @Test
    public void surfaceLostBeforePreparedReleasesAndAPathSetMeanwhilePlaysWhenItReturns() throws Exception {
        assertTrue(videoView.setVideoPath(video()));
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // Captured while still preparing, before the surface is taken away.
        MediaPlayer preparing = player();
        surface.onSurfaceTextureDestroyed(new SurfaceTexture(0));
        // Released to END although never prepared; a stop in this state would have thrown in
        // DevicePlayer.
        assertEquals(State.END, shadowOf(preparing).getState());
        videoView.prepare();

        assertTrue(videoView.setVideoPath(video()));
        videoView.prepare();
        // The returning surface starts the player for the path set while it was gone.
        surface.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        SdkTestSupport.idle();
        assertEquals(State.STARTED, shadowOf(player()).getState());
        assertNotNull(((DevicePlayer) Shadow.extract(player())).surface);
    }

    @Test
    public void missingOrEmptyPathMakesNoPlayer() throws Exception {
        // Both an empty path and a path to a missing file return false and create no player.
        assertFalse(videoView.setVideoPath(""));
        assertFalse(videoView.setVideoPath(new File("/no/such/video.mp4").getPath()));
        assertNull(player());
    }
}
