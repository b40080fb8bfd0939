/*
 * Builds and shows a non-cancelable two-step picker dialog: the first step lists operators from
 * serviceProviderList, and the second lists plans from packageTypeList. Both choices are reported
 * together through selectOperatorAndPlanCallBack. Clicking an operator row stores that operator in
 * a one-element array shared by the listeners and hides the operator root inside
 * mobtopup_dialog_view. Clicking a plan row hands the stored operator and the plan to the caller
 * and dismisses the dialog. The back button returns to the operator step, and the plan header's
 * colour, icon and the back/close buttons are switched to match each step.
 */
package com.evdatro.android.mobtopup.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdatro.android.mobtopup.domain.entity.topup.MobileTopUpInitBean;
import com.evdatro.android.mobtopup.view.R;
import com.evdatro.android.pagedyn.domain.PageDynDelegate;
import com.evdatro.android.widget.dialog.base.DialogPlus;
import com.evdatro.android.widget.dialog.base.ViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.android.widget.wheelview.CheckFastClickListener;

import java.util.List;

public class MobTopUpDialogUtils {

    /**
     * Both lists are iterated directly, so a null list throws before the dialog is shown. callBack
     * fires at most once per dialog, because a plan click dismisses the dialog right after calling
     * it.
     */
    public static void showDialog(Context context, PageDynDelegate pageDynDelegate, List<MobileTopUpInitBean.ServiceProvider> serviceProviderList, List<MobileTopUpInitBean.PackageType> packageTypeList,
                                  selectOperatorAndPlanCallBack callBack) {
        // viewholder set contentLayoutId
        ViewHolder vh = new ViewHolder(R.layout.mobtopup_operator_plan_layout);

        DialogPlus dialog = DialogPlus.newDialog(context).setContentHolder(vh)
                .setCancelable(false)
                .setShowTitle(false)
                .create();

        // A one-element array is used because anonymous classes can only capture effectively final
        // locals, yet the chosen operator must change. It stays null until an operator row is
        // clicked.
        MobileTopUpInitBean.ServiceProvider[] serviceProvider = new MobileTopUpInitBean.ServiceProvider[]{null};

        ImageView mobtopup_img_plan = dialog.findViewById(R.id.mobtopup_img_plan);
        TextView mobtopup_plan = dialog.findViewById(R.id.mobtopup_plan);

        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/selectOperatorAndPlan",context.getString(R.string.mobtopup_select_operator_plan)));
        ((TextView) dialog.findViewById(R.id.mobtopup_operator)).setText(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/operator",context.getString(R.string.mobtopup_operator)));
        ((TextView) dialog.findViewById(R.id.mobtopup_plan)).setText(pageDynDelegate.getStringByKey("/sdk/home/mobileTopUp/plan",context.getString(R.string.mobtopup_plan)));

        // A plan click finishes the flow: it passes the operator stored in serviceProvider[0]
        // together with the clicked plan, then dismisses the dialog.
        selectPackageTypeBack selectPlanBack = new selectPackageTypeBack() {
            @Override
            public void setPackageType(MobileTopUpInitBean.PackageType packageType) {
                callBack.setOperatorAndPlan(serviceProvider[0], packageType);
                dialog.dismiss();
            }
        };

        // An operator click records the provider and moves to the plan step. The plan header is
        // drawn as active (green text and filled icon), and close is swapped for back so the user
        // can return.
        selectServiceProviderBack selectOperatorBack = new selectServiceProviderBack() {
            @Override
            public void setServiceProvider(MobileTopUpInitBean.ServiceProvider sp) {
                serviceProvider[0] = sp;
                showPlanView(dialog.findViewById(R.id.mobtopup_dialog_view));

                mobtopup_plan.setTextColor(context.getResources().getColor(R.color.mobtopup_view_color_00a75d));
                mobtopup_img_plan.setImageResource(R.drawable.pxr_sdk_green_00a75d_round_4);
                dialog.findViewById(R.id.dialog_back).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.dialog_close).setVisibility(View.GONE);
            }
        };

        // Sets the starting state as the operator step, with the plan header dimmed and drawn with
        // an outline icon.
        showOperatorView(dialog.findViewById(R.id.mobtopup_dialog_view));

        mobtopup_plan.setTextColor(context.getResources().getColor(R.color.mobtopup_view_transparent_d9));
        mobtopup_img_plan.setImageResource(R.drawable.pxr_sdk_green_00a75d_round_4_frame);
        dialog.findViewById(R.id.dialog_close).setOnClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                dialog.dismiss();
            }
        });

        // Back restores the operator step and the dimmed plan header, and shows close again.
        // serviceProvider[0] is not cleared, but the next operator click overwrites it.
        dialog.findViewById(R.id.dialog_back).setOnClickListener(new CheckFastClickListener() {
            @Override
            public void onCheckClick(View v) {
                showOperatorView(dialog.findViewById(R.id.mobtopup_dialog_view));

                mobtopup_plan.setTextColor(context.getResources().getColor(R.color.mobtopup_view_transparent_d9));
                mobtopup_img_plan.setImageResource(R.drawable.pxr_sdk_green_00a75d_round_4_frame);
                dialog.findViewById(R.id.dialog_close).setVisibility(View.VISIBLE);
                dialog.findViewById(R.id.dialog_back).setVisibility(View.GONE);
            }
        });

        LinearLayout operatorView = dialog.findViewById(R.id.mobtopup_operator_view);

        for (int i = 0; i < serviceProviderList.size(); i++) {
            // Inflating with a null root means the item layout's own root layout parameters are
            // not applied; addView supplies default parameters instead.
            View view = LayoutInflater.from(context).inflate(R.layout.mobtopup_operator_item, null);
            operatorView.addView(view);
            MobileTopUpInitBean.ServiceProvider serviceProvider1 = serviceProviderList.get(i);

            // The icon is loaded only when the context is a live Activity; otherwise the ImageView
            // keeps whatever the item layout defines.
            if (isValidContextForGlide(context)) {
                GlideUtils.display(context, serviceProvider1.iconPath, ((ImageView) view.findViewById(R.id.img)));
            }

            ((TextView) view.findViewById(R.id.text)).setText(serviceProvider1.serviceProviderTitle);

            // serviceProvider1 is a fresh local in each iteration, so each row's listener reports
            // its own provider rather than the last one in the list.
            view.setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    selectOperatorBack.setServiceProvider(serviceProvider1);

                }
            });
        }

        LinearLayout planView = dialog.findViewById(R.id.mobtopup_plan_view);

        for (int i = 0; i < packageTypeList.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.mobtopup_plan_item, null);
            planView.addView(view);
            MobileTopUpInitBean.PackageType packageType = packageTypeList.get(i);

            ((TextView) view.findViewById(R.id.mobtopup_plan_text1)).setText(packageType.packageTypeTitle);
            ((TextView) view.findViewById(R.id.mobtopup_plan_text2)).setText(packageType.packageTypeDesc);
            view.setOnClickListener(new CheckFastClickListener() {
                @Override
                public void onCheckClick(View v) {
                    selectPlanBack.setPackageType(packageType);
                }
            });
        }

        dialog.show();


    }

    public interface selectOperatorAndPlanCallBack {
        void setOperatorAndPlan(MobileTopUpInitBean.ServiceProvider sp, MobileTopUpInitBean.PackageType packageType);
    }

    private interface selectServiceProviderBack {
        void setServiceProvider(MobileTopUpInitBean.ServiceProvider sp);
    }

    private interface selectPackageTypeBack {
        void setPackageType(MobileTopUpInitBean.PackageType packageType);
    }

    private static void showOperatorView(LinearLayout linearLayout) {
        linearLayout.findViewById(R.id.mobtopup_operator_root).setVisibility(View.VISIBLE);
    }

    private static void showPlanView(LinearLayout linearLayout) {
        linearLayout.findViewById(R.id.mobtopup_operator_root).setVisibility(View.GONE);
    }

    /**
     * Returns true only for an Activity that is neither destroyed nor finishing. Any other
     * context, including an application context, returns false, so every operator icon is skipped
     * for it.
     */
    private static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return false;
            }
            return true;
        }
        return false;
    }

}
