/*
 * Runs the first-launch guide: four pages, each an image loaded with Glide plus a caption, inside
 * a pager with four dot indicators and a title above it. A page listener keeps the dots, the title
 * and the start button in step with the current page, and the start button appears only on the
 * last page. Pressing it records that the guide was shown, along with the app version code.
 * toNextActivity then routes the user by login state, user type, KYC level and first-login flag,
 * either to the SDK home page or to LoginActivity.
 */
package com.evdatro.android.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.booking.rtlviewpager.RtlViewPager;
import com.bumptech.glide.Glide;
import com.evdatro.android.base.BaseActivity;
import com.evdatro.android.fullsdk.PBFullSDK;
import com.evdatro.android.login.view.adapter.GuidePagerAdapter;
import com.evdatro.android.module.acc.UserAcc;
import com.evdatro.lego.android.base.utils.AppUtils;
import com.ralrara.android.common.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends BaseActivity {
    /**
     * The length of this array sets the page count, so the guide_tip string array needs at least
     * this many entries and imageDots needs one dot per page.
     */
    private final int[] imageResId = {R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4};
    /**
     * Each dot's index equals the index of the page it marks, and onPageSelected relies on that
     * match.
     */
    private final List<ImageView> imageDots = new ArrayList<>();

    @Override
    protected int setResLayoutId() {
        return R.layout.activity_guide_page;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RtlViewPager viewPager = findViewById(R.id.view_pager);
        TextView textTip = findViewById(R.id.text_tip);
        // The title starts at the first entry, because the pager does not report a selection for
        // its initial page.
        textTip.setText(getResources().getStringArray(R.array.guide_title_tip)[0]);
        LinearLayout layoutDots = findViewById(R.id.layout_dots);
        // The initial state shows the dots and hides the start button; only the last page reverses
        // this.
        layoutDots.setVisibility(View.VISIBLE);
        TextView btnStart = findViewById(R.id.text_start);
        btnStart.setVisibility(View.GONE);
        btnStart.setOnClickListener(v -> {
            // The guide_have_show flag is written before navigation, so the guide is marked as
            // seen even if routing later ends on the login screen.
            SharePreferencesUtil.put(mContext, "guide_have_show", true);
            //将版本号存入
            SharePreferencesUtil.put(mContext, "current_version", AppUtils.getAppVersionCode());
            toNextActivity();
        });

        imageDots.add(findViewById(R.id.imageDot1));
        imageDots.add(findViewById(R.id.imageDot2));
        imageDots.add(findViewById(R.id.imageDot3));
        imageDots.add(findViewById(R.id.imageDot4));


        List<View> views = new ArrayList<>();
        for (int i = 0; i < imageResId.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.view_guide_item, null);
            ImageView viewImage = view.findViewById(R.id.image);
            // Glide loads each drawable into its page's ImageView, so decoding happens off the
            // layout pass.
            Glide.with(this).load(imageResId[i]).into(viewImage);
            TextView textMessage = view.findViewById(R.id.text);
            textMessage.setText(getResources().getStringArray(R.array.guide_tip)[i]);
            views.add(view);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Every dot is reset to unselected first, so only the current page's dot ends up
                // selected.
                for (int i = 0; i < imageDots.size(); i++) {
                    imageDots.get(i).setImageResource(R.drawable.ic_dot_unselected);
                }
                // The guard skips dot and title updates for any page index with no matching dot.
                if (position < imageDots.size()) {
                    imageDots.get(position).setImageResource(R.drawable.ic_dot_selected);
                    // The title index is the page index halved: pages 0 and 1 show title 0, and
                    // pages 2 and 3 show title 1.
                    textTip.setText(getResources().getStringArray(R.array.guide_title_tip)[position/2]);
                    // On the last page (index 3 with four dots) the dots are swapped for the start
                    // button; going back to an earlier page swaps them back.
                    if (position == imageDots.size() - 1) {
                        layoutDots.setVisibility(View.GONE);
                        btnStart.setVisibility(View.VISIBLE);
                    }else{
                        layoutDots.setVisibility(View.VISIBLE);
                        btnStart.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void toNextActivity(){
        // The logged-in branch needs both the login flag and a cached user object; if either is
        // missing the user goes to login.
        if (UserAcc.getInstance().isLogin() && UserAcc.getInstance().getUser() != null) {
            //1. WithoutPasswordUser 此类型用户退出登录，转《登录界面》
            if(TextUtils.equals(UserAcc.getInstance().getUser().getUserType(), "WithoutPasswordUser")){
                UserAcc.getInstance().logout();
                toAgreementActivityAndFinish();
            }else{
                //2. 已登录的非KYC用户尝试进入《首页界面》
                String kycLevel = UserAcc.getInstance().getKycLevel();
                // A user with an empty KYC level or "NON-KYC" is sent straight to home, and the
                // first-login check is skipped.
                if(TextUtils.isEmpty(kycLevel) || TextUtils.equals(kycLevel, "NON-KYC")) {
                    PBFullSDK.getInstance().openHomePage((t)->{
                        // The first tuple value tells whether home opened. On success the guide
                        // just closes; on failure the user is logged out and sent to login, so no
                        // half-open session remains.
                        if(t._1){
                            finish();
                        }else{
                           UserAcc.getInstance().logout();
                           startActivity(new  Intent(mContext, LoginActivity.class));
                            finish();
                        }
                    });
                }else{
                    //3. 用户首次登陆，转登陆页
                    if( UserAcc.getInstance().getUser() != null && UserAcc.getInstance().getUser().isFirstLogin()){
                        UserAcc.getInstance().logout();
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }else{
                        //4. 转首页界面
                        PBFullSDK.getInstance().openHomePage((t)->{
                            if(t._1){
                                finish();
                            }else{
                                UserAcc.getInstance().logout();
                                startActivity(new  Intent(mContext, LoginActivity.class));
                                finish();
                            }
                        });

                    }
                }
            }
        } else {
            //5. 否则均去《登录界面》
            toAgreementActivityAndFinish();
        }
    }

    /**
     * Starts LoginActivity and closes the guide. It is used both for users who are not logged in
     * and for the WithoutPasswordUser case after logout.
     */
    private void toAgreementActivityAndFinish(){
        startActivity(new Intent(mContext, LoginActivity.class));
        finish();
    }
}
