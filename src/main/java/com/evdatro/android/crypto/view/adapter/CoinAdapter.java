/*
 * Binds each crypto holding to one RecyclerView row: coin icon, name, an alias looked up from the
 * currency code, the held balance with its quote-currency value, and the price with its change
 * rate. Each bindData call first points the adapter's view fields at the current row through
 * initView, then fills them. The sign and colour of the price change depend on the direction
 * string and on whether changeRate is zero.
 */
package com.evdatro.android.crypto.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoUtils;
import com.evdatro.android.hundun.dto.crypto.CryptoPositionHoldingInfo;
import com.evdatro.android.widget.recyclerview.adapter.BaseRvAdapter;
import com.evdatro.android.widget.recyclerview.adapter.BaseViewHolder;
import com.evdatro.android.widget.utils.GlideUtils;
import com.evdatro.lego.android.base.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

public class CoinAdapter extends BaseRvAdapter<CryptoPositionHoldingInfo> {

    /**
     * Views of the row being bound; initView reassigns them on every bindData call, so they refer
     * to that row only during that call.
     */
    private ImageView coinIcon;
    private TextView coinName;
    private TextView coinAlias;
    private TextView coinHolding;
    private TextView coinHoldingAmount;
    private TextView coinPrice;
    private TextView coinPriceUp;
    private TextView coinPricePer;

    public CoinAdapter(Context context, List<CryptoPositionHoldingInfo> dataArray) {
        super(context, dataArray, R.layout.crypto_coin_item);
    }

    @Override
    protected void bindData(BaseViewHolder baseViewHolder, CryptoPositionHoldingInfo holdingInfoVO, int position) {
        // Must run before any setText below, since until then the fields still hold the previously
        // bound row's views.
        initView(baseViewHolder);
        GlideUtils.display(context, CryptoUtils.coinIcon(holdingInfoVO.currency), coinIcon);
        coinName.setText(holdingInfoVO.currency);
        coinAlias.setText(CryptoUtils.getCoin(holdingInfoVO.currency).alias);
        // Without a balance both holding lines are cleared, so a reused row does not keep another
        // coin's figures; quoteBalance is read only in this branch.
        if (holdingInfoVO.balance != null) {
            coinHolding.setText(CryptoUtils.formatBtcBalance(holdingInfoVO.balance.amount.doubleValue()));
            // Shows the quote currency code, a space, then the amount formatted with 2 decimal
            // places.
            coinHoldingAmount.setText(holdingInfoVO.quoteBalance.currency + " " + NumberUtils.format(holdingInfoVO.quoteBalance.amount.doubleValue(), true, 2));
        } else {
            coinHolding.setText("");
            coinHoldingAmount.setText("");
        }
        coinPrice.setText(BigDecimalUtils.formatValidPrice(holdingInfoVO.price));
        // Only the magnitude is formatted here; the sign is shown separately in coinPriceUp and
        // through the colour.
        coinPricePer.setText(CryptoUtils.formatToPer(holdingInfoVO.changeRate.abs()));


        // A direction of "-" colours all three views with -1. Otherwise a changeRate equal to zero
        // hides the sign and colours with 0, and compareTo ignores scale, so 0.00 also counts as
        // zero. Any other rate shows the direction text and colours with 1.
        if ("-".equals(holdingInfoVO.direction)) {
            coinPriceUp.setText(holdingInfoVO.direction);
            coinPriceUp.setVisibility(View.VISIBLE);
            CryptoUtils.colorChange(coinPrice, -1);
            CryptoUtils.colorChange(coinPriceUp, -1);
            CryptoUtils.colorChange(coinPricePer, -1);
        } else {
            if (holdingInfoVO.changeRate.compareTo(new BigDecimal("0")) == 0) {
                coinPriceUp.setText(holdingInfoVO.direction);
                // coinPriceUp is hidden here, so only the price and percentage are recoloured.
                coinPriceUp.setVisibility(View.GONE);
                CryptoUtils.colorChange(coinPrice, 0);
                CryptoUtils.colorChange(coinPricePer, 0);
            } else {
                coinPriceUp.setText(holdingInfoVO.direction);
                coinPriceUp.setVisibility(View.VISIBLE);
                CryptoUtils.colorChange(coinPrice, 1);
                CryptoUtils.colorChange(coinPriceUp, 1);
                CryptoUtils.colorChange(coinPricePer, 1);
            }


        }
    }

    /**
     * Looks up all eight row views by id on every bind; the holder does not cache them.
     */
    private void initView(BaseViewHolder baseViewHolder) {
        coinIcon = baseViewHolder.itemView.findViewById(R.id.coin_icon);
        coinName = baseViewHolder.itemView.findViewById(R.id.coin_name);
        coinAlias = baseViewHolder.itemView.findViewById(R.id.coin_alias);
        coinHolding = baseViewHolder.itemView.findViewById(R.id.coin_holding);
        coinHoldingAmount = baseViewHolder.itemView.findViewById(R.id.coin_holding_amount);
        coinPrice = baseViewHolder.itemView.findViewById(R.id.coin_price);
        coinPriceUp = baseViewHolder.itemView.findViewById(R.id.coin_price_up);
        coinPricePer = baseViewHolder.itemView.findViewById(R.id.coin_price_per);
    }
}
