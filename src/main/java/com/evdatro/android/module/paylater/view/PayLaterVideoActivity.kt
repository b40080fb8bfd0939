/*
 * Plays a looping tip video from raw resources on a TextureView and lets the user move to a second
 * clip or close the screen. Once the texture's SurfaceTexture is available, a Surface is wrapped
 * around it and playVideo creates and prepares a MediaPlayer for the first clip. The Next button
 * reuses that player for the second clip. mMediaPlayer and mSurface are shared by the texture
 * callbacks, the buttons and the lifecycle methods, and release() clears both so later calls find
 * null.
 */
package com.evdatro.android.module.paylater.view

import android.graphics.SurfaceTexture
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.TextView

import com.evdatro.android.base.BaseActivity
import com.evdatro.android.module.paylater.view.utils.PayLaterUtils
import com.evdatro.android.module.paylater.view.widget.RoundTextureView
import com.evdatro.android.pagedyn.StringResource

class PayLaterVideoActivity : BaseActivity() {
    /**
     * Wraps the texture's SurfaceTexture; created in onSurfaceTextureAvailable and released and
     * nulled in release().
     */
    private var mSurface: Surface? = null
    /**
     * Null until the texture becomes available and again after release(); every use goes through
     * ?. so calls made while it is null are skipped.
     */
    var mMediaPlayer: MediaPlayer? = null

    override fun setResLayoutId(): Int {
        return R.layout.activity_pay_later_video
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RoundTextureView>(R.id.texture_view)
            .setSurfaceTextureListener(object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // MediaPlayer.setSurface takes a Surface, so the SurfaceTexture is wrapped
                    // here before playVideo hands it to the player.
                    mSurface = Surface(surface)
                    // android.resource URI that names the raw resource by its numeric id within
                    // this app's package.
                    val uri =
                        Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pay_later_tips1)
                    playVideo(uri)
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {

                }

                // Frees the player and Surface; returning true lets the TextureView release the
                // SurfaceTexture itself after this call.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    release()
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

                }
            })
        // Title and content are looked up by key in StringResource, with a string resource id
        // passed alongside, and both go through PayLaterUtils.withoutNewLine before display.
        findViewById<TextView>(R.id.text_title).text = PayLaterUtils.withoutNewLine(
            StringResource.getStringByKey(
                "pay_later_video_title",
                R.string.pay_later_video_title
            )
        )
        findViewById<TextView>(R.id.text_content).text = PayLaterUtils.withoutNewLine(
            StringResource.getStringByKey(
                "pay_later_video_content",
                R.string.pay_later_video_content
            )
        )
        findViewById<TextView>(R.id.text_close).text =
            StringResource.getStringByKey("pay_later_close", R.string.pay_later_close)
        findViewById<TextView>(R.id.text_close).text =
            StringResource.getStringByKey("pay_later_close", R.string.pay_later_close)
        findViewById<TextView>(R.id.text_next_1_2).text =
            StringResource.getStringByKey("pay_later_next_1_2", R.string.pay_later_next_1_2)
        // Close only finishes the activity; the player is freed later in onDestroy.
        findViewById<TextView>(R.id.text_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@PayLaterVideoActivity.finish()
            }
        })
        findViewById<TextView>(R.id.text_next_1_2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Close's measured width is read while Next is still visible and then written as
                // Close's fixed layout width; requestLayout makes the new params take effect.
                val measuredWidth =
                    findViewById<TextView>(R.id.text_close).getMeasuredWidth()
                (findViewById<View>(R.id.text_next_1_2) as TextView).setVisibility(View.GONE)
                (findViewById<View>(R.id.text_close) as TextView).getLayoutParams().width =
                    measuredWidth
                findViewById<TextView>(R.id.text_close).requestLayout()
                try {
                    // reset returns the existing player to idle so a new data source can be set on
                    // it; if no player exists yet, every ?. call below is skipped and nothing
                    // plays.
                    mMediaPlayer?.reset()
                    val uri =
                        Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pay_later_tips2)
                    mMediaPlayer?.setDataSource(mContext, uri)
                    mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    // Same listeners as in playVideo: start() on completion replays the clip, so
                    // it repeats until paused or released.
                    mMediaPlayer?.setOnCompletionListener(object :
                        MediaPlayer.OnCompletionListener {
                        override fun onCompletion(mediaPlayer: MediaPlayer) {
                            mMediaPlayer?.start()
                        }
                    })
                    mMediaPlayer?.setOnPreparedListener(object :
                        MediaPlayer.OnPreparedListener {
                        override fun onPrepared(mediaPlayer: MediaPlayer) {
                            mMediaPlayer?.start()
                        }
                    })
                    // Unlike playVideo, this path also calls start() directly after the
                    // synchronous prepare().
                    mMediaPlayer?.prepare()
                    mMediaPlayer?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun initData() {
    }

    /**
     * Restarts whatever clip is loaded when the activity returns to the foreground; before the
     * texture is available the player is null and nothing happens.
     */
    override fun onResume() {
        super.onResume()
        if (null != mMediaPlayer) {
            mMediaPlayer?.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (null != mMediaPlayer) {
            mMediaPlayer?.pause()
        }
    }

    /**
     * release() can run twice, here and from onSurfaceTextureDestroyed; because it nulls both
     * fields, the second pass does nothing.
     */
    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * Builds a fresh MediaPlayer for uri, attaches the current Surface and prepares it
     * synchronously; start() is not called directly here but left to the prepared listener or
     * onResume.
     */
    private fun playVideo(uri: Uri) {
        try {
            mMediaPlayer = MediaPlayer()
            if (null != mSurface) {
                mMediaPlayer?.setSurface(mSurface)
            }
            mMediaPlayer?.setDataSource(mContext, uri)
            mMediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
            mMediaPlayer?.setOnCompletionListener(object :
                MediaPlayer.OnCompletionListener {
                override fun onCompletion(mediaPlayer: MediaPlayer) {
                    mMediaPlayer?.start()
                }
            })
            mMediaPlayer?.setOnPreparedListener(object :
                MediaPlayer.OnPreparedListener {
                override fun onPrepared(mediaPlayer: MediaPlayer) {
                    mMediaPlayer?.start()
                }
            })
            mMediaPlayer?.prepare()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops and frees the player, then the Surface, and nulls both so repeated calls and later ?.
     * uses do nothing.
     */
    private fun release() {
        mMediaPlayer?.stop()
        mMediaPlayer?.release()
        mMediaPlayer = null
        mSurface?.release()
        mSurface = null
    }

    /**
     * Fade-in and fade-out animations replace the default activity transition.
     */
    override fun setTransition() {
        overridePendingTransition(R.anim.widget_dialog_fade_in, R.anim.widget_dialog_fade_out)
    }
}
