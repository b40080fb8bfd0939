/*
 * Runs a four-step first-use guide as one Dialog over an activity, held in a single eagerly
 * created instance. showGuideView creates the dialog for step 1 and records the activity.
 * updateDialogContent then swaps in the layout for steps 2 to 4 on that same dialog, so
 * showGuideView must run first. Step buttons report the next step number through
 * NewGuideCallback.onNextClick, and closing or cancelling reports onCloseClick. The callback,
 * activity and dialog are shared fields that each call overwrites.
 */
package com.evdatro.android.paycode.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.utils.MeasureUtil;

public class NewGuideManager implements View.OnClickListener {
    private static NewGuideManager instance = new NewGuideManager();
    /**
     * Receives next-step and close events; it may be null, and each use below checks it first.
     */
    private NewGuideCallback callback;
    private Activity activity;
    private Dialog dialog;
    private TextView step1;
    private TextView step2;
    private TextView step3;

    private TextView close;

    private NewGuideManager() {

    }

    public static NewGuideManager getInstance() {
        return instance;
    }

    public void setCallback(NewGuideCallback callback) {
        this.callback = callback;
    }

    /**
     * Builds a new dialog on each call; only step 1 has a layout here. marginTop replaces just the
     * top padding of the guide content, keeping the layout's other paddings.
     */
    public void showGuideView(Activity act, int step, int marginTop) {
        if (act == null) return;
        activity = act;
        dialog = new Dialog(act, R.style.theme_new_guide);
        View inflate = null;
        if (step == 1) {
            int padding = MeasureUtil.dip2px(22);
            inflate = LayoutInflater.from(act).inflate(R.layout.layout_new_guide_step1, null);
            ImageView guideImage = inflate.findViewById(R.id.iv_guide_step_1);

            Bitmap bitmap = scaleImage(act, R.drawable.pcs_guide_step_1, padding * 2);
            guideImage.setImageBitmap(bitmap);

            LinearLayout layout_guide_content = inflate.findViewById(R.id.layout_guide_content);
            layout_guide_content.setPadding(layout_guide_content.getPaddingStart(), marginTop, layout_guide_content.getPaddingEnd(), layout_guide_content.getPaddingBottom());

            step1 = inflate.findViewById(R.id.tv_guide_index1);
            step1.setOnClickListener(this);
            step1.setText(transferText(1));
        }


        close = inflate.findViewById(R.id.iv_guide_close);
        close.setText(StringResource.getStringByKey("/sdk/home/pay/guide_ok", R.string.pcs_guide_close));
        close.setOnClickListener(this);

        // Back press and touches outside reach the cancel listener, which reports onCloseClick;
        // hideGuideView also uses cancel, so the close button reaches the same listener.
        dialog.setCancelable(true);
        dialog.setContentView(inflate);
        dialog.setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.onCloseClick();
            }
        });

        Window window = dialog.getWindow();
        // #90000000 is translucent black, dimming the activity behind the guide.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#90000000")));
        // show is skipped for a finishing activity, so no dialog is put over a screen that is
        // going away.
        if (!dialog.isShowing() && !act.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Builds the step button label: steps below 4 get the next text plus a progress suffix, so 2
     * gives the next text followed by (2/4); step 4 gets the close text instead.
     */
    private String transferText(int input) {
        String next = StringResource.getStringByKey("/sdk/home/pay/guide_next", R.string.pcs_next);
        String close = StringResource.getStringByKey("/sdk/home/pay/guide_ok", R.string.pcs_guide_close);
        StringBuilder stringBuilder = new StringBuilder();
        if (input == 4) {
            stringBuilder.append(close);
        } else {
            stringBuilder.append(next).append(" (").append(input).append("/4").append(")");
        }
        return stringBuilder.toString();

    }

    /**
     * Cancels only a dialog that is showing over a live activity, and only then clears the
     * reference. Otherwise the field is left as it is, which onClick uses to tell that no cancel
     * happened.
     */
    public void hideGuideView(Activity act) {
        if (act == null) return;
        if (dialog == null) return;
        if (dialog.isShowing() && !act.isFinishing()) {
            dialog.cancel();
            dialog = null;
        }
    }

    /**
     * Fits a drawable to the available width and keeps its aspect ratio. On a 1080-pixel screen
     * with horizontalPadding 132 and a 1000×800 image, availableWidth is 948, scale 0.948 and the
     * result 948×758. Images narrower than the available width are scaled up.
     */
    private Bitmap scaleImage(Activity act, int resId, int horizontalPadding) {
        Bitmap myBitMap = BitmapFactory.decodeResource(act.getResources(), resId); //获取到原始图片
        int bitmapHeight = myBitMap.getHeight();
        int bitmapWidth = myBitMap.getWidth();

        //获取手机屏幕的实际像素，不包含虚拟导航栏，可用宽度= 屏幕宽度 - padding
        DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int availableWidth = screenWidth - horizontalPadding;

        //图片需要缩小的比例
        float scale = 1f * availableWidth / (float) bitmapWidth;

        int targetHeight = (int) (bitmapHeight * scale);
        int targetWidth = availableWidth;
        //实现图片的缩放
        myBitMap = Bitmap.createScaledBitmap(myBitMap, targetWidth, targetHeight, true);
        Log.e("TAG11", "height: " + bitmapHeight + ", width: " + bitmapWidth + ", targetWidth: " + targetWidth + ", targetHeight: " + targetHeight);
        return myBitMap;
    }

    /**
     * Replaces the content of the showing dialog for steps 2, 3 or 4, using the activity saved by
     * showGuideView. Step 4 has only a close button, while steps 2 and 3 label their next buttons
     * through transferText. When the dialog is not showing, the layout is built but not attached.
     */
    public void updateDialogContent(int step, int marginTop) {
        View inflate = null;
        if (step == 2) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.layout_new_guide_step2, null);
            ImageView guideImage = inflate.findViewById(R.id.iv_guide_step_2);

            Bitmap bitmap = scaleImage(activity, R.drawable.pcs_guide_step_2, MeasureUtil.dip2px(22) * 2);
            guideImage.setImageBitmap(bitmap);

            step2 = inflate.findViewById(R.id.tv_guide_index2);
            step2.setOnClickListener(this);
            step2.setText(transferText(2));

            close = inflate.findViewById(R.id.iv_guide_close);
            close.setText(StringResource.getStringByKey("/sdk/home/pay/guide_ok", R.string.pcs_guide_close));
            close.setOnClickListener(this);
        }

        if (step == 3) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.layout_new_guide_step_new_3, null);
            ImageView guideImage = inflate.findViewById(R.id.iv_guide_step_new_3);

            Bitmap bitmap = NewGuideManager.getInstance().scaleImage(activity, R.drawable.pcs_guide_step_new_3, MeasureUtil.dip2px(22) * 2);
            guideImage.setImageBitmap(bitmap);

            step3 = inflate.findViewById(R.id.tv_guide_index3);
            step3.setOnClickListener(this);
            step3.setText(transferText(3));

            close = inflate.findViewById(R.id.iv_guide_close);
            close.setText(StringResource.getStringByKey("/sdk/home/pay/guide_ok", R.string.pcs_guide_close));
            close.setOnClickListener(this);
        } else if (step == 4) {
            inflate = LayoutInflater.from(activity).inflate(R.layout.layout_new_guide_step3, null);
            ImageView guideImage = inflate.findViewById(R.id.iv_guide_step_3);

            // The last step pads its image by 24 dp per side rather than 22.
            Bitmap bitmap = NewGuideManager.getInstance().scaleImage(activity, R.drawable.pcs_guide_step_new_4, MeasureUtil.dip2px(24) * 2);
            guideImage.setImageBitmap(bitmap);

            close = inflate.findViewById(R.id.iv_guide_close);
            close.setText(StringResource.getStringByKey("/sdk/home/pay/guide_ok", R.string.pcs_guide_close));
            close.setOnClickListener(this);
        }
        LinearLayout layout_guide_content =  inflate.findViewById(R.id.layout_guide_content);
        layout_guide_content.setPadding(layout_guide_content.getPaddingStart(), marginTop, layout_guide_content.getPaddingEnd(), layout_guide_content.getPaddingBottom());
        if (dialog != null && dialog.isShowing()) {
            dialog.setContentView(inflate);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_guide_close) {
            // cancel in hideGuideView leads to the cancel listener, which already reports
            // onCloseClick, and hideGuideView then sets dialog to null. Comparing against the
            // saved reference makes the direct call here run only when no cancel happened, so the
            // close is reported once.
            Dialog shown = dialog;
            hideGuideView(activity);
            if (callback != null && dialog == shown) {
                callback.onCloseClick();
            }
        } else if (id == R.id.tv_guide_index1) {    //2
            if (callback != null) {
                callback.onNextClick(2);
            }
        } else if (id == R.id.tv_guide_index2) {   //3
            if (callback != null) {
                callback.onNextClick(3);
            }
        } else if (id == R.id.tv_guide_index3) {   //4
            if (callback != null) {
                callback.onNextClick(4);
            }
        } else if (id == R.id.iv_guide_close) {
            hideGuideView(activity);
            if (callback != null) {
                callback.onCloseClick();
            }
        }
    }
}
