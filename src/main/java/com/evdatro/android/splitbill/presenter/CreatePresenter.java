/*
 * Computes split-bill amounts from text inputs with BigDecimal and creates the bill through
 * HundunSDK. getTotalAmount relies on getEachAmount for equal splits. createSplitBill runs the
 * request on BackendExecutor and reports the new bill number or the error text on the UI executor.
 */
package com.evdatro.android.splitbill.presenter;

import com.evdatro.android.base.value.Money;
import com.evdatro.android.hundun.ApiResult;
import com.evdatro.android.hundun.HundunSDK;
import com.evdatro.android.hundun.dto.HundunAmount;
import com.evdatro.android.hundun.dto.HundunBool;
import com.evdatro.android.hundun.dto.splitbill.BillNo;
import com.evdatro.android.hundun.dto.splitbill.CreateBillRequest;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.android.modeling.domain.service.UIExecutor;
import com.evdatro.lego.android.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CreatePresenter {

    public interface View {
        void createOrder(String billNo);

        void finishLoading();

        void showLoading();

        void showError(String message);
    }

    protected final View view;

    public CreatePresenter(View view) {
        this.view = view;
    }

    public String getTotalAmount(String amount, String number, boolean isChecked, int splitType) {
        // splitType 1 multiplies the entered amount by the count, so "12.5" and "4" give 50; other
        // types go through the rounded-up share.
        if (splitType == 1) {
            //如果是手动均分，总金额等于=各自输入的金额
            return NumberUtils.format(new BigDecimal(amount).multiply(new BigDecimal(number)).doubleValue(), true, 2);
        } else {//选中，总金额=每人金额*（人数-1），
            //没有选中，总金额=每人金额*人数
            BigDecimal each = getEachAmount(amount, number);
            BigDecimal people;
            // For amount "100" and number "3" the share is 33.34, so the total is 66.68 when
            // checked and 100.02 when not.
            if (isChecked) {
                people = new BigDecimal(number).subtract(new BigDecimal("1"));
            } else {
                people = new BigDecimal(number);
            }
            return NumberUtils.format(each.multiply(people).doubleValue(), true, 2);
        }
    }

    //个人AA金额=总金额/人数 向上取整
    public BigDecimal getEachAmount(String amount, String number) {
    // Divides to two decimals, rounding away from zero. A non-numeric string throws
    // NumberFormatException, and a number of "0" throws ArithmeticException.
    return new BigDecimal(amount).divide(new BigDecimal(number),2, RoundingMode.UP);
}

    public void createSplitBill(Money billAmount, int splitType, int people, boolean isChecked, String remark, String sourceId,String nickName) {
        view.showLoading();
        BackendExecutor.submit(() -> {

            // The amount and the people count go into the constructor; the bill type comes from
            // sourceId.
            CreateBillRequest createBillRequest = new CreateBillRequest(HundunAmount.with(billAmount.amount,billAmount.currency),people);
            createBillRequest.billType = sourceId;
            // includeSelf is Y only for splitType 0 with the box checked; every other combination
            // sends N.
            createBillRequest.includeSelf = splitType == 0 && isChecked? HundunBool.Y: HundunBool.N;
            createBillRequest.receiveNickname = nickName;
            createBillRequest.remark = remark;
            ApiResult<BillNo> apiResult =
                    HundunSDK.splitBillApi.createSplitBill(createBillRequest);
            UIExecutor.submit(() -> {
                view.finishLoading();
                if (view != null) {
                    apiResult.onSuccess(billNo -> view.createOrder(billNo.billNo));
                    apiResult.onError(error -> {
                        view.showError(error.show());
                    });
                }
            });
        });
    }


}
