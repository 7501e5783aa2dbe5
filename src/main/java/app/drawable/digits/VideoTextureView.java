/*
 * Plays a video onto a TextureView, configured from the attributes of one theme XML element, and
 * ties its visibility, playback state, volume and analytics reports to the host. parseAttributes
 * runs the parse steps that fill the fields. Playback starts in two steps: openSource builds a
 * fresh MediaPlayer only once onSurfaceTextureAvailable has supplied a Surface, and onPrepared
 * starts it only when autoPlay, active and full visibility all hold. activate/deactivate,
 * show/hideVideo/toggleVisibility and setAutoPlay gate start and pausePlayback, which publish
 * "<name>.play" host variables and notify host.playbackListener. When reporting is enabled,
 * progressHandler sends progress reports on the main looper until a pause, completion or autoPlay
 * being turned off.
 */
package app.drawable.digits;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.ViewGroup;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import app.theme.engine.expression.ExpressionEvaluator;
import app.theme.engine.expression.ExpressionEvaluator.EventSink;
import app.theme.engine.expression.ExtendRequest;
import app.theme.engine.expression.ExtendRequest.ConfigCallback;
import app.theme.engine.host.ActionHost;

public class VideoTextureView extends TextureView implements SurfaceTextureListener, OnPreparedListener, EventSink {
    public ActionHost host;
    public MediaPlayer mediaPlayer;
    public Surface surface;
    /**
     * Set from the "play" attribute and cleared on completion; start paths check it together with
     * active and visibility.
     */
    public boolean autoPlay;
    public String source;
    /**
     * When true, the source is used as a URI as given instead of being prefixed with
     * host.resourcePath.
     */
    public boolean living;
    public RenderStartListener callback;
    public String scaleType;
    public ExpressionEvaluator xOffset;
    public ExpressionEvaluator yOffset;
    public ExpressionEvaluator widthProperty;
    public ExpressionEvaluator heightProperty;
    /**
     * Set only by activate and deactivate; the delayed release in releasePlayerDelayed skips the
     * release if this has become true in the meantime.
     */
    public boolean active;
    public int duration;
    public ExpressionEvaluator alphaProperty;
    /**
     * Becomes true only in onPrepared and is cleared before each prepareAsync and on release, so
     * start and pausePlayback do nothing while a player is still preparing.
     */
    public boolean prepared;
    public String mediaName;
    public float volume = 0;
    public boolean muted = false;
    public boolean reportEnabled = false;
    public String sceneName;
    public int sceneType = -1;
    public boolean finished = false;
    public boolean looping;
    public boolean audioFocusEnabled = false;
    /**
     * A snapshot taken once at construction; requestAudioFocus and onPrepared read this value, not
     * the current music state.
     */
    public boolean musicActive;
    /**
     * Set before the focus request is made, so abandonAudioFocus still abandons even when the
     * request was not granted.
     */
    public boolean hasAudioFocus;
    public AudioManager audioManager;
    public Map extraParams;

    public VideoTextureView(ActionHost host, RenderStartListener callback) {
        super(host.context);
        this.host = host;
        setSurfaceTextureListener(this);
        // The music-active check is skipped when no AudioManager is returned, leaving musicActive
        // false.
        this.audioManager = (AudioManager) host.context.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null) {
            musicActive = audioManager.isMusicActive();
        }
        this.callback = callback;
    }

    /**
     * Looks up the hidden android.media.AudioSystem.isStreamActive(int, int) by reflection and
     * calls it with the stream type and 0; any failure (class or method missing, access denied,
     * invocation error) is printed and yields false.
     */
    public static boolean isStreamActive(int streamType) {
        boolean isStreamActive = false;
        try {
            Class audioSystemClass = Class.forName("android.media.AudioSystem");
            if (audioSystemClass != null) {
                Method isStreamActive2 = audioSystemClass.getDeclaredMethod("isStreamActive", new Class[]{Integer.TYPE, Integer.TYPE});
                if (isStreamActive2 != null) {
                    isStreamActive = ((Boolean) isStreamActive2.invoke(null, new Object[]{Integer.valueOf(streamType), Integer.valueOf(0)})).booleanValue();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isStreamActive;
    }

    public final void toggleVisibility() {
        // Visibility is treated as a two-state value: only exactly 1 counts as shown, so any other
        // value, such as 0.5, takes the show branch and becomes 1.
        if (alphaProperty.getValue() == 1) {
            alphaProperty.setValue(0);
            setVisibility(INVISIBLE);
            // Hiding pauses the player without releasing it, so showing again can resume from the
            // same position.
            if(mediaPlayer != null){
                if(mediaPlayer.isPlaying()){mediaPlayer.pause();}
            }
        } else {
            alphaProperty.setValue(1);
            setVisibility(VISIBLE);
            if (autoPlay && active) {
                start();
            }
        }
    }


    public final void parseAutoPlay(XmlPullParser parser) {
        // playback
        String autoPlay = parser.getAttributeValue(null, "play");
        // A missing "play" attribute means autoplay; any text other than "true" (case-insensitive)
        // turns it off.
        this.autoPlay = autoPlay != null ? Boolean.parseBoolean(autoPlay) : true;
    }

    /**
     * Asks for focus only when volume is non-zero, music was not playing when this view was built,
     * and the alarm stream is idle. Only AUDIOFOCUS_REQUEST_GRANTED counts as granted.
     */
    public final boolean requestAudioFocus() {
        boolean granted = false;
        if(volume != 0 && !musicActive && isStreamActive(AudioManager.STREAM_ALARM) == false) {
            // The request is made for STREAM_MUSIC as a transient gain, matching the listener
            // below, which mutes on loss and restores on gain.
            if(focusListener != null) {
                hasAudioFocus = true;
                int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){granted = true;}
            }
        }
        return granted;
    }

    public final void parseDefaultBitmap(XmlPullParser parser) {
        // The default bitmap is handed to the parent, which must be a BuildInfo for the cast to
        // succeed.
        String defaultBitmap = parser.getAttributeValue(null, "defaultBitmap");
        if (defaultBitmap != null) {
            ((BuildInfo) this.getParent()).setDefaultBitmap(defaultBitmap);
        }
    }

    /**
     * Unlike toggleVisibility, this does nothing when the video is already hidden.
     */
    public final void hideVideo() {
        if (alphaProperty.getValue() == 1) {
            alphaProperty.setValue(0);
            setVisibility(INVISIBLE);
            if(mediaPlayer != null){
                if(mediaPlayer.isPlaying()){mediaPlayer.pause();}
            }
        }
    }

    public final void pausePlayback() {
        try {
            // Skipped until onPrepared has run, so a pause during preparation has no effect on the
            // later autoplay decision there.
            if(mediaPlayer != null && prepared) {
                // Runs before the pause so the pause report carries the position at the moment of
                // pausing; it also cancels pending progress ticks.
                reportPosition();
                if(audioFocusEnabled){abandonAudioFocus();}
                mediaPlayer.pause();
                if(mediaName != null) {
                    host.variables.setVariable(mediaName + ".play", "0");
                }
                if(host.playbackListener != null) {
                    host.playbackListener.onPause(mediaName);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears hasAudioFocus first, so a second call does nothing; returns true only when the system
     * answers AUDIOFOCUS_REQUEST_GRANTED.
     */
    public final boolean abandonAudioFocus() {
        boolean abandoned = false;
        if(hasAudioFocus) {
            if(focusListener != null) {
                hasAudioFocus = false;
                int result = audioManager.abandonAudioFocus(focusListener);
                if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){abandoned = true;}
            }
        }
        return abandoned;
    }

    public final void parseSource(XmlPullParser parser) {
        // "living" is read before "src" because it decides whether the resource path prefix is
        // applied.
        String livingAttr = parser.getAttributeValue(null, "living");
        if (livingAttr != null) {
            living = Boolean.parseBoolean(livingAttr);
        }
        String sourceAttr = parser.getAttributeValue(null, "src");
        if (sourceAttr == null) {
            source = "";
        }
        // Example: with resourcePath "/theme/" and src "clip.mp4", a non-living source becomes
        // "/theme/clip.mp4", while a living source keeps "clip.mp4".
        source = !living ? host.resourcePath + sourceAttr : sourceAttr;
    }

    public float getWidthValue() {
        if(widthProperty != null) {
            return widthProperty.getValue();
        }
        return 0;
    }

    public final void show() {
        // Mirror of hideVideo: acts only when the value is exactly 0, then starts playback if
        // autoplay and active allow it.
        if (alphaProperty.getValue() == 0) {
            alphaProperty.setValue(1);
            setVisibility(VISIBLE);
            if (autoPlay && active) {
                start();
            }
        }
    }

    /**
     * Marks playback finished so a later reportPosition sends no pause report; the completion
     * report passes duration as both position and total length.
     */
    public final void finishPlayback() {
        progressHandler.removeCallbacksAndMessages(null);
        finished = true;
        if(reportEnabled){
            host.reporter.reportComplete(sceneName, sceneType, duration, duration, extraParams);
        }
    }

    /**
     * Measured size comes only from the width and height expressions, ignoring the parent's
     * measure specs; scale-type handling rewrites those expressions and calls requestLayout to
     * re-measure.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        setMeasuredDimension((int) widthProperty.getValue(), (int) heightProperty.getValue());
    }

    public final void parseOffsets(XmlPullParser parser) {
        // These evaluators get this view as their event sink, and setProperty below handles the
        // "x" and "y" names by moving the parent.
        xOffset = new ExpressionEvaluator(host, "x", parser.getAttributeValue(null, "x"), 0, this, true);
        yOffset = new ExpressionEvaluator(host, "y", parser.getAttributeValue(null, "y"), 0, this, true);
    }

    public float getXOffset(){
        if(xOffset != null)
            return xOffset.getValue();
        else
            return 0;
    }
    public float getYOffset(){
        if(yOffset != null)
            return yOffset.getValue();
        else
            return 0;
    }

    /**
     * Offsets move the parent container by translation, not this view; any failure, such as a
     * missing or non-ViewGroup parent, is swallowed.
     */
    @Override
    public void setProperty(String name, float value){
        if (name == null) return;
        try {
            if (name.equals("x")) {
                ((ViewGroup) getParent()).setTranslationX(value);
            } else if(name.equals("y")) {
                ((ViewGroup) getParent()).setTranslationY(value);
            }
        } catch (Throwable e) {
        }
    }

    public final void parseName(XmlPullParser parser) {
        this.mediaName = parser.getAttributeValue(null, "name");
    }

    /**
     * Called on each progressHandler tick; reads the live player position and reports it against
     * the duration captured in onPrepared.
     */
    public final void reportProgress() {
        if (reportEnabled && mediaPlayer != null) {
            int position = mediaPlayer.getCurrentPosition();
            host.reporter.reportProgress(sceneName, sceneType, position, duration, extraParams);
        }
    }

    public final void updateReportFlag(String isReport) {
        // Reporting needs a non-empty scene name and a setting of exactly "1"; for example "true"
        // or null disable it.
        reportEnabled = !TextUtils.isEmpty(sceneName) && "1".equals(isReport);
    }

    public final void reportPosition() {
        try {
            // Pending progress ticks are cancelled even when reporting is off or playback has
            // finished.
            progressHandler.removeCallbacksAndMessages(null);
            if(finished) return;
            if (reportEnabled && mediaPlayer != null) {
                int position = mediaPlayer.getCurrentPosition();
                host.reporter.reportPause(sceneName, sceneType, position, duration, extraParams);
            }
        } catch(Throwable e) {
        }
    }

    public final void start() {
        try {
            // The audio focus result does not gate playback; the player starts whether or not
            // focus was granted.
            if (mediaPlayer != null && prepared) {
                if(audioFocusEnabled){requestAudioFocus();}
                mediaPlayer.start();
                if(mediaName != null) {
                    host.variables.setVariable(mediaName + ".play", "1");
                }
                if(host.playbackListener != null) {
                    host.playbackListener.onPlay(mediaName);
                }
                // Restarted on every start, so each resume produces a new start report and a fresh
                // tick schedule.
                startProgressReporting();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Extra params are parsed and the report flag is recomputed before the source is opened, so
     * reports made after preparation carry the new scene data.
     */
    public void configure(String sourcePath, int sceneType, String sceneName, String extend, String reportSetting) {
        this.sceneType = sceneType;
        this.sceneName = sceneName;
        // 解析 extend，提取 extParam
        parseExtraParams(extend);
        updateReportFlag(reportSetting);
        setSource(sourcePath);
    }

    public final void parseLooping(XmlPullParser parser) {
        // 播放次数
        String looping = parser.getAttributeValue(null, "looping");
        if (looping != null) {
            // The presence of a "count" attribute turns looping off, whatever "looping" says.
            this.looping = Boolean.parseBoolean(looping);
        }
        String count = parser.getAttributeValue(null, "count");
        if (count != null) {
            this.looping = false;
        }
    }

    public final void startProgressReporting() {
        try {
            if(reportEnabled) {
                // Clears finished so pause reports resume after a replay.
                finished = false;
                host.reporter.reportStart(sceneName, sceneType, duration, extraParams);
                // Any queued tick is removed before a new one is scheduled, so repeated starts
                // never stack parallel tick chains.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessageDelayed(0, this.host.reportInterval);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Reopens the source even when the URL is unchanged, which discards the current player and
     * prepares a new one.
     */
    public void setSource(String url) {
        if (!url.equals(this.source)) {
            this.source = url;
        }
        openSource(this.source);
    }

    public final void openSource(String url) {
        // Any previous player is released first; if no Surface exists yet, the view is left
        // without a player until onSurfaceTextureAvailable calls setSource.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setSurface(surface);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        try {
                            // Turning autoPlay off stops progressHandler from rescheduling and
                            // keeps later show or activate calls from restarting the clip on their
                            // own.
                            autoPlay = false;
                            if(mediaName != null) {
                                host.variables.setVariable(mediaName + ".play", "0");
                            }
                            if(!looping) {
                                finishPlayback();
                            }
                        } catch (Throwable e) {
                        }
                    }
                });
                mediaPlayer.setOnInfoListener(new OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                        // Only MEDIA_INFO_VIDEO_RENDERING_START fires the render-start callback. Every
                        // code returns false.
                        if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            return false;
                        }
                        if (callback != null) {
                            callback.onRenderStart();
                        }
                        return false;
                    }
                });
                mediaPlayer.setOnErrorListener(new OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        // Returning true marks the error handled, so MediaPlayer does not go on to
                        // call the completion listener for it.
                        player.reset();
                        return true;
                    }
                });
                mediaPlayer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int videoWidth, int videoHeight) {
                        // Example for fit_width: width 1080 and a 1920x1080 video give newHeight
                        // 1080*1080/1920 = 607.5; from a height of 1920, dh = -656.25, so yOffset
                        // grows by 656.25 and the box stays centred vertically.
                        if (!VideoTextureView.this.scaleType.equals("fill") && videoWidth != 0 && videoHeight != 0) {
                            if (VideoTextureView.this.scaleType.equals("fit_width")) {
                                float newHeight = (VideoTextureView.this.widthProperty.getValue() * ((float) videoHeight)) / ((float) videoWidth);
                                float dh = (newHeight - VideoTextureView.this.heightProperty.getValue()) / 2.0f;
                                VideoTextureView.this.heightProperty.setValue(newHeight);
                                VideoTextureView.this.yOffset.setValue(VideoTextureView.this.getYOffset() - dh);
                            } else if (VideoTextureView.this.scaleType.equals("fit_height")) {
                                float newWidth = (((float) videoWidth) * VideoTextureView.this.heightProperty.getValue()) / ((float) videoHeight);
                                float dw = (newWidth - VideoTextureView.this.widthProperty.getValue()) / 2.0f;
                                VideoTextureView.this.widthProperty.setValue(newWidth);
                                VideoTextureView.this.xOffset.setValue(VideoTextureView.this.getXOffset() - dw);
                            }
                            VideoTextureView.this.requestLayout();
                        }
                    }
                });
                // The new player is reset before setDataSource, so configuration starts from the
                // idle state.
                mediaPlayer.reset();
                if (!living) {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setLooping(looping);
                    if (!muted) {
                        mediaPlayer.setVolume(volume, volume);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                } else {
                    // Living sources are read from the source field through Uri.parse with the
                    // view's context, instead of as a plain path string.
                    mediaPlayer.setDataSource(getContext(), Uri.parse(source));
                    mediaPlayer.setLooping(looping);
                    if (!muted) {
                        mediaPlayer.setVolume(volume, volume);
                    } else {
                        mediaPlayer.setVolume(0, 0);
                    }
                }
                // Cleared right before preparation so start calls stay ignored until onPrepared
                // sets it again.
                prepared = false;
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void parseScaleType(XmlPullParser parser) {
        scaleType = parser.getAttributeValue(null, "scaleType");
        if(scaleType == null){
            // "fill" is the default, under which video size changes leave width, height and
            // offsets untouched.
            scaleType = "fill";
        }
    }

    /**
     * Does nothing if the flag is unchanged or no Surface exists yet; the flag itself is still
     * stored in the second case.
     */
    public void setAutoPlay(boolean autoPlay, boolean updateSource) {
        if (this.autoPlay == autoPlay) {
            return;
        }
        this.autoPlay = autoPlay;
        if (this.surface != null) {
            if (autoPlay) {
                if (active && alphaProperty.getValue() == 1) {
                    // With updateSource the player is rebuilt and onPrepared starts it; without it
                    // the existing player is resumed directly.
                    if (updateSource) {
                        setSource(source);
                    } else {
                        start();
                    }
                }
            } else {
                pausePlayback();
                if (updateSource) {
                    // Pausing alone keeps the player; updateSource also schedules its release,
                    // which happens only if the view is inactive by then.
                    releasePlayerDelayed();
                }
            }
        }
    }

    public final void parseVisibility(XmlPullParser parser) {
        String v = parser.getAttributeValue(null, "visibility");
        // Defaults to 1 (shown) when the attribute is missing; this evaluator has no event sink.
        alphaProperty = new ExpressionEvaluator(host, "visibility", v, 1, null, false);
    }

    public void setVolume(float volume) {
        try {
            // While muted the stored volume is forced to 0, so unmuting later does not restore the
            // previous level from this field.
            if(muted){this.volume = 0;}
            else{this.volume = volume;}
            // Publishes the effective volume as "<name>.sound" for theme expressions.
            host.variables.setVariable(mediaName + ".sound", ""+this.volume);
            if(mediaPlayer != null) {
                mediaPlayer.setVolume(this.volume, this.volume);
            }
        } catch (Throwable th) {
        }
    }

    public void setMuted(boolean mute) {
        try {
            muted = mute;
            if (mediaPlayer != null) {
                // Unmuting sets the player to 1 on both channels; the volume field is neither read
                // nor changed here.
                if (muted) {
                    mediaPlayer.setVolume(0, 0);
                } else {
                    mediaPlayer.setVolume(1, 1);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Pausing here also sends a pause report and abandons focus when enabled, through
     * pausePlayback.
     */
    public void deactivate() {
        active = false;
        pausePlayback();
    }

    public final void releasePlayerDelayed() {
        try {
            if (mediaPlayer != null) {
                // Marked unprepared and the parent redrawn at once, while the actual release waits
                // 10 ms.
                prepared = false;
                ((BuildInfo) getParent()).invalidate();
                Handler handler = getHandler();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Release happens only if the view is still inactive, so an activate
                            // within the delay keeps the player; with no Handler (view detached)
                            // nothing is posted.
                            if (mediaPlayer != null && !active) {
                                mediaPlayer.release();
                                mediaPlayer = null;
                            }
                        }
                    }, 10);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final void parseSound(XmlPullParser parser) {
        // Volume
        String sound = parser.getAttributeValue(null, "sound");
        if (sound != null) {
            try {
                // An unparsable value gives volume 0; a missing attribute keeps the current value.
                volume = Float.parseFloat(sound);
            } catch (Exception e) {
                volume = 0;
            }
        }
        // Builds the variable name from mediaName, so parseName must have run first.
        host.variables.setVariable(mediaName + ".sound", ""+volume);
    }

    public void activate() {
        active = true;
        if (autoPlay && alphaProperty.getValue() == 1) {
            // Without a player the source is opened, which needs a Surface; with one, playback
            // resumes.
            if (mediaPlayer == null) {
                setSource(source);
            } else {
                start();
            }
        }
    }

    public String getMediaName() {
        return mediaName;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height){

    }

    @Override
    public void onPrepared(MediaPlayer player) {
        try {
            // If the host was released while preparing, the new player is discarded instead of
            // started.
            if (host.released) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                return;
            }
            prepared = true;
            if (mediaPlayer != null) {
                // Duration is captured here and reused by every later report.
                duration = mediaPlayer.getDuration();
                if (autoPlay && active && alphaProperty.getValue() == 1) {
                    // Starts silent when music was already playing at construction or the view is
                    // muted; otherwise applies the stored volume.
                    if (musicActive || muted) {
                        mediaPlayer.setVolume(0, 0);
                    } else {
                        mediaPlayer.setVolume(volume, volume);
                    }
                    start();
                } else if (!living) {
                    // Non-living media that will not autoplay is rewound to the start.
                    mediaPlayer.seekTo(0);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture){

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Wraps the texture in a Surface that openSource attaches to each new player.
        this.surface = new Surface(surfaceTexture);
        if (this.autoPlay && this.active && this.alphaProperty.getValue() == 1) {
            setSource(this.source);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture){
        // Player and Surface are released in separate try blocks so a failure in one still lets
        // the other be released; returning true tells the TextureView that no more rendering will
        // use the texture.
        this.prepared = false;
        try{
            if(this.mediaPlayer != null){
                abandonAudioFocus();
                this.mediaPlayer.release();
                this.mediaPlayer = null;
            }
        }catch(Throwable th){
        }
        try{
            if(this.surface != null){
                this.surface.release();
                this.surface = null;
            }
        }catch(Throwable th2){
        }
        return true;
    }

    /**
     * Player release goes through the delayed path, while the Surface is released right away.
     */
    public void releaseAll() {
        try {
            releasePlayerDelayed();
            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }
        } catch (Throwable th) {
        }
    }

    public final void parseExtraParams(String extend) {
        try {
            if(extraParams == null){
                extraParams = new HashMap();
            }
            // The map is cleared on every call, so an empty extend string leaves it empty and a
            // parse failure leaves only the entries added before the failure.
            extraParams.clear();
            if(!TextUtils.isEmpty(extend)) {
                JSONObject json = new JSONObject(extend);
                Iterator keys = json.keys();
                while (keys.hasNext()) {
                    Object next = keys.next();
                    String key = next.toString();
                    if (!TextUtils.isEmpty(key)) {
                        // Values are stored as strings via optString; for example {"a":1} yields
                        // "a" -> "1"; empty keys are skipped.
                        extraParams.put(key, json.optString(key));
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Order matters: name comes before sound because the sound variable name uses it, and offsets
     * come before the parent translation applied at the end; the result is always true.
     */
    public boolean parseAttributes(XmlPullParser parser) {
        parseName(parser);
        parseOffsets(parser);
        parseSize(parser);
        parseAutoPlay(parser);
        parseLooping(parser);
        parseSound(parser);
        parseSource(parser);
        parseScaleType(parser);
        parseVisibility(parser);
        parseDefaultBitmap(parser);
        parseAudioFocus(parser);
        parseSceneAndExtend(parser);
        ((ViewGroup) getParent()).setTranslationX(xOffset.getValue());
        ((ViewGroup) getParent()).setTranslationY(yOffset.getValue());
        return true;
    }

    public final void parseAudioFocus(XmlPullParser parser) {
        String audioFocus = parser.getAttributeValue(null, "audioFocus");
        if (audioFocus != null) {
            this.audioFocusEnabled = Boolean.parseBoolean(audioFocus);
        }
    }

    /**
     * Only the exact strings "true", "false" and "toggle" have an effect; anything else is
     * ignored.
     */
    public void handleControlCommand(String control) {
        if(control.equals("true")){
            show();
        }else if(control.equals("false")){
            hideVideo();
        }else if(control.equals("toggle")){
            toggleVisibility();
        }
    }

    /**
     * "w" takes precedence over "width", and "h" over "height".
     */
    public final void parseSize(XmlPullParser parser) {
        String widthAttr = parser.getAttributeValue(null, "w");
        if (widthAttr == null) {
            widthAttr = parser.getAttributeValue(null, "width");
        }
        float ow = ActionHost.screenWidth;
        float oh = ActionHost.screenHeight;
        // Defaults use portrait orientation: on a 1920x1080 screen, ow becomes 1080 and oh becomes
        // 1920.
        if (ow > oh) {
            ow = oh;
            oh = ActionHost.screenWidth;
        }
        if (this.host.fixedAspect) {
            // With fixedAspect the default height is forced to 16:9 of the width, for example 1080
            // * 16 / 9 = 1920.
            oh = (ow * 16.0f) / 9.0f;
        }
        this.widthProperty = new ExpressionEvaluator(this.host, "width", widthAttr, ow, null, true);
        String heightAttr = parser.getAttributeValue(null, "h");
        if (heightAttr == null) {
            heightAttr = parser.getAttributeValue(null, "height");
        }
        this.heightProperty = new ExpressionEvaluator(this.host, "height", heightAttr, oh, null, true);
    }

    public float getHeightValue() {
        if(heightProperty != null) {
            return heightProperty.getValue();
        }
        return 0;
    }

    public final void parseSceneAndExtend(XmlPullParser parser) {
        // The scene name is read before the report flag because updateReportFlag needs a non-empty
        // scene name.
        this.sceneName = parser.getAttributeValue(null, "scene");
        updateReportFlag(parser.getAttributeValue(null, "report"));
        try {
            String scenetype = parser.getAttributeValue(null, "scenetype");
            // A non-numeric scenetype throws, which is caught and also skips reading "extend".
            if (scenetype != null) {
                this.sceneType = Integer.parseInt(scenetype);
            }
            String extend = parser.getAttributeValue(null, "extend");
            if (extend != null) {
                // The extend value is resolved through ExtendRequest, and the string it delivers
                // replaces extraParams.
                new ExtendRequest(this.host, extend, new ConfigCallback(){
                    @Override
                    public void onResult(String extend) {
                        parseExtraParams(extend);
                    }
                });
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Bound to the main looper; message 0 is the only tick type, and it reschedules itself only
     * while a player exists and autoPlay is on.
     */
    public Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    reportProgress();
                    if(mediaPlayer != null && autoPlay) {
                        sendEmptyMessageDelayed(0, host.reportInterval);
                    }
                } catch (Throwable th) {
                }
            }
        }
    };

    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Negative codes are AudioManager focus-loss values and mute the player; gains 1 and 2
            // restore volume 1; codes 3 and 4 also mute.
            switch (focusChange) {
                case -3:
                case -2:
                case -1:
                    setVolume(0);
                    return;
                case 1:
                case 2:
                    setVolume(1);
                    return;
                case 3:
                case 4:
                    setVolume(0);
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Called when MediaPlayer reports MEDIA_INFO_VIDEO_RENDERING_START for the current player.
     */
    public interface RenderStartListener {
        void onRenderStart();
    }
}
