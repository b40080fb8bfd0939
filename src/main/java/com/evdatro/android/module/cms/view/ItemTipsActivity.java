/*
 * Shows a tips screen for one ItemTips passed in the intent. It has a title, a button that runs
 * the tip's target through CapCtrl, a "don't show again" checkbox that records the tip id in
 * SPUtils, and an optional horizontal list of tag labels. For id "taxi_tips" it sets fixed taxi
 * texts and loops a bundled video on a TextureView, while other ids load tips.imgUrl into the
 * image. The video is prepared on an IO thread only after the texture's surface exists, follows
 * the activity's pause and resume, and is released when the surface is destroyed.
 */
package com.evdatro.android.module.cms.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.capctrl.CapCtrl;
import com.evdatro.android.module.cms.view.widget.model.ItemTips;
import com.evdatro.android.module.cms.viewx.R;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.recyclerview.decoration.LinearSpacesItemDecoration;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.utils.OutlineProviderHelper;
import com.evdatro.lego.android.base.utils.SPUtils;
import com.evdatro.lego.android.base.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ItemTipsActivity extends BaseActivity {
    private RecyclerView recycler;
    /**
     * Set in initData from the intent and read by the surface listener and onResume.
     */
    ItemTips tips;
    private TextView btn;
    private CheckBox checkBox;
    private TextView dontShowAgain;
    private ImageView img;
    private TextView tipsTitle;


    /**
     * Holds the player only once it is prepared while a surface exists, and is null otherwise. It
     * is set in onPrepared and cleared in onSurfaceTextureDestroyed.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Wraps the TextureView's texture. It is null before the texture is available and after it is
     * destroyed, and onPrepared checks this to drop a player prepared too late.
     */
    private Surface surface;
    private TextureView textureView;


    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, final int height) {
            // Playback needs this Surface, so the video is started here rather than in initData.
            // If tips is still null, no video starts.
            ItemTipsActivity.this.surface = new Surface(surface);
            if (tips != null && TextUtils.equals(tips.id, "taxi_tips")) {
                playVideo();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Clearing surface first makes a player that is still preparing release itself in
            // onPrepared.
            ItemTipsActivity.this.surface = null;
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * 监听回调播放完成的方法
     **/
    private MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Starting again on completion loops the clip. The field is the same player that
            // onPrepared stored before playback began.
            mMediaPlayer.start();
        }
    };


    @Override
    protected int setResLayoutId() {
        return R.layout.activity_cms_item_tips;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        img = findViewById(R.id.img);
        tipsTitle = findViewById(R.id.tips_title);

        recycler = findViewById(R.id.recycler);
        btn = findViewById(R.id.btn);
        checkBox = findViewById(R.id.check_box);
        dontShowAgain = findViewById(R.id.dont_show_again);

        btn.setClipToOutline(true);
        btn.setOutlineProvider(OutlineProviderHelper.halfHeightOutlineProvider);

        StringResource.setText(dontShowAgain, "dont_show_this_again");

        // Tapping the label toggles the checkbox, so the text works as part of the checkbox.
        dontShowAgain.setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));

        recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recycler.addItemDecoration(new LinearSpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dimens_8dp)));

        textureView = findViewById(R.id.textureview);
        // Video setup waits for this listener's callback, not for initData.
        textureView.setSurfaceTextureListener(surfaceTextureListener);
    }

    @Override
    protected void initData() {
        // A missing extra finishes the activity at once.
        tips = getIntent().getParcelableExtra("itemTips");
        if (tips == null) {
            finish();
            return;
        }
        StringResource.setText(tipsTitle, tips.title);
        StringResource.setText(btn, tips.btnTxt);
        btn.setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                // Any non-empty value is enough, because CmsApiImpl.itemTips only checks for a
                // non-empty string. Later calls then skip this screen.
                SPUtils.getInstance().put("itemTips=" + tips.id, "0");
            }

            // The target runs on every click whether the box is ticked or not. This screen stays
            // open, and onRestart closes it when the user comes back.
            CapCtrl.processData(tips.target);

        });

        // The taxi case overrides the title and button text set above with fixed keys and English
        // fallbacks, and lists three fixed labels.
        if (TextUtils.equals(tips.id, "taxi_tips")) {
            tipsTitle.setText(StringResource.getStringByKey("scan_taxi_tips_title", "Scan Abu Dhabi TAXI QR to pay", new Object[]{}));
            List<String> list = new ArrayList<>();
            list.add("Safe");
            list.add("Easy");
            list.add("No Cash");
            recycler.setVisibility(View.VISIBLE);
            recycler.setAdapter(new MyAdapter(this, list));

            btn.setText(StringResource.getStringByKey("payby_scan_now", "Scan Now", new Object[]{}));
        } else {
            // Only non-taxi tips load the remote image. For the taxi case, img stays visible until
            // onPrepared hides it.
            GlideUtils.display(this, tips.imgUrl, 0, img);
        }


        // A non-empty tag replaces any adapter set above. For example, "Fast,Free" gives the
        // labels "Fast" and "Free", while "a, b" gives "a" and " b" because split keeps the
        // spaces.
        if (tips.tag != null && !tips.tag.isEmpty()) {
            recycler.setVisibility(View.VISIBLE);
            List<String> list = Arrays.asList(tips.tag.split(","));
            recycler.setAdapter(new MyAdapter(this, list));
        }




    }

    private void playVideo() {
        // prepare() blocks, so player setup runs on an IO thread. The source is the bundled
        // taxi_example clip, used only for "taxi_tips".
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                MediaPlayer player = new MediaPlayer();
                try {
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.taxi_example);
                    player.setDataSource(ItemTipsActivity.this, uri);
                    //给mediaplayer设置Surface展示
                    player.setSurface(surface);
                    //设置播放类型
                    player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    //mediaplayer设置监听
                    //设置监听播放完回调的方法
                    player.setOnCompletionListener(onCompletionListener);
                    //准备播放并设置监听，准备就绪的方法
                    player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // The surface can be destroyed during prepare(). The player is then
                            // released instead of stored, so nothing plays into a dead surface.
                            if (ItemTipsActivity.this.surface == null) {
                                mp.release();
                                return;
                            }
                            mMediaPlayer = mp;
                            img.setVisibility(View.GONE);
                            // The video starts only if the activity is resumed; otherwise onResume
                            // starts it later.
                            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                                mp.start();
                            }
                        }
                    });
                    player.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts a player that onPause paused. Before preparation mMediaPlayer is null, and
        // onPrepared handles the first start.
        if (TextUtils.equals(tips.id, "taxi_tips") && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this activity after it was stopped, for example after the button's target
        // opened another screen, closes it.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Binds each string to a tips_tag label, using it both as the StringResource key and as the
     * fallback text.
     */
    static class MyAdapter extends BaseRvAdapter<String> {

        public MyAdapter(Context context, List<String> dataArray) {
            super(context, dataArray, R.layout.item_cms_item_tips);
        }

        @Override
        protected void bindData(BaseViewHolder helper, String item, int position) {
            TextView tipsTag = helper.getView(R.id.tips_tag);
            tipsTag.setText(StringResource.getStringByKey(item, item, new Object[]{}));
        }
    }

}
