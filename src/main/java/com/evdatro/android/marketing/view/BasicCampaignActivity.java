/*
 * Full-screen page for a basic campaign. The static starter packs both URLs into the intent, and
 * onCreate rebuilds the campaign from those extras and hands it to a BasicCampaignPresenter. The
 * button handlers forward to the presenter, which calls back close and setCampaignImgUrl.
 */
package com.evdatro.android.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import com.evdatro.android.marketing.domain.value.MarketCampaign;
import com.evdatro.android.marketing.presenter.BasicCampaignPresenter;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Result;
import com.evdatro.android.unsafe.Cast;
import com.evdatro.android.widget.utils.GlideUtils;

public class BasicCampaignActivity extends Activity implements BasicCampaignPresenter.View {

    private BasicCampaignPresenter presenter;

    public static Result<ModelError, Nothing> startBasicCampaignActivity(final Context context, final MarketCampaign.BasicMarketCampaign campaign) {
        Intent intent = new Intent(context, BasicCampaignActivity.class);
        intent.putExtra("imgUrl", campaign.imgUrl);
        intent.putExtra("campaignUrl", campaign.campaignUrl);
        // NEW_TASK lets a non-Activity context start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to start the Activity is returned as a ModelError instead of being thrown.
        return Result.trying(() -> {
                    context.startActivity(intent);
                    return Nothing.instance;
                })
                .mapLeft(ModelError::fromLocalException);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait orientation is not requested on Android 8.0
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        String imgUrl = getIntent().getStringExtra("imgUrl");
        String campaignUrl = getIntent().getStringExtra("campaignUrl");
        // MarketCampaign.basic throws if either extra is missing; the cast is needed because the
        // factory returns the base type.
        MarketCampaign.BasicMarketCampaign basicMarketCampaign = Cast.cast(MarketCampaign.basic(imgUrl, campaignUrl));
        presenter = new BasicCampaignPresenter(basicMarketCampaign,this);
        // The layout must be set before initView, whose posted callback looks up the image view.
        setContentView(R.layout.activity_basic_campaign);
        presenter.initView();
    }

    @Override
    public void setCampaignImgUrl(String campaignImgUrl) {
        // Any exception while loading the image is caught in a Result that is then discarded, so
        // the screen stays open without the image.
        Result.trying(() -> {
            ImageView iv = findViewById(R.id.basic_marketing_imageView);
            GlideUtils.display(this, Uri.parse(campaignImgUrl).toString(), iv);
            return Nothing.instance;
        });
    }

    @Override
    public void close() {
        this.finish();
    }

    /**
     * Takes the clicked view, as layout onClick handlers do; the argument is not used.
     */
    public void close(android.view.View btn) {
        presenter.ignoreCampaign();

    }

    public void gotoCampaign(android.view.View btn) {
        presenter.showCampaign();
    }

}
