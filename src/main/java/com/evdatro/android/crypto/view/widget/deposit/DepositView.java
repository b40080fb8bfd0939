/*
 * Shows the deposit address for one crypto asset on a chosen network, together with its QR code
 * and tips built from the asset and network data. initViewByAssetCode starts the flow by asking
 * DepositPresenter for networks; the success callback fills the NetWorkView chips, selects the
 * first network and asks for that network's wallet. A successful wallet query shows the address,
 * QR code and tips, and a failed one swaps in the no-network layout. Later chip taps and the
 * refresh button query the wallet again for the selected network, and an OnDepositViewListener
 * hears whether networks loaded and when the save-code button is pressed.
 */
package com.evdatro.android.crypto.view.widget.deposit;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evdatro.android.crypto.presenter.DepositPresenter;
import com.evdatro.android.crypto.view.R;
import com.evdatro.android.crypto.view.countly.CryptoBuryingPoint;
import com.evdatro.android.crypto.view.utils.BigDecimalUtils;
import com.evdatro.android.crypto.view.utils.CryptoDateUtil;
import com.evdatro.android.crypto.view.widget.NetWorkView.NetWorkView;
import com.evdatro.android.crypto.view.widget.NetWorkView.NetworkItemData;
import com.evdatro.android.hundun.HundunError;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositAssetInfo;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositNetworkItem;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositNetworkResult;
import com.evdatro.android.hundun.dto.crypto.deposit.DepositWallet;
import com.evdatro.android.pagedyn.StringResource;
import com.evdatro.android.widget.dialog.LoadingDialog;
import com.evdatro.android.widget.utils.CheckClickUtil;
import com.evdatro.android.widget.utils.MeasureUtil;
import com.evdatro.android.widget.view.PaybyIconfontTextView;
import com.ralrara.android.core.qrcode.BarcodeFormat;
import com.ralrara.android.core.qrcode.CodeCreator;
import com.ralrara.android.core.qrcode.WriterException;

import java.util.ArrayList;
import java.util.List;

public class DepositView extends LinearLayout
        implements DepositPresenter.DepositDepositNetworkView,NetWorkView.OnNetworkSelectListener
        , DepositPresenter.DepositWalletAddressView, View.OnClickListener {

    public final static String TAG = "LIB_CRYPTO";
    private TextView tvDepositAddressTitle;
    private LinearLayout layoutHasNetwork;
    private TextView tvDepositAddress;
    private PaybyIconfontTextView tvCopy;
    private ImageView ivDepositAddressCode;
    private TextView tvDepositSaveCode;
    private LinearLayout layoutNoNetwork;
    private TextView tvDepositAddressRefresh;
    private TextView tvTip1;
    private TextView tvTip2;
    private TextView tvTip3;
    private TextView tvTip4;
    private View root;
    private ImageView ivDepositAddressNoNetwork;
    /**
     * Chip row for choosing a network; this view is registered as its select listener.
     */
    private NetWorkView cryptoNetworkViewWithdraw;

    /**
     * Chip models built from networkList in the same order, so a chip index is also an index into
     * networkList.
     */
    private final List<NetworkItemData> networkItemDataList = new ArrayList<>();

    /**
     * Network whose wallet was last requested; null until networks load, and set back to null
     * after an empty result. The tip text and the refresh button read it.
     */
    private DepositNetworkItem mSelectNetwork;
    private String mSelectAssetCode = "";
    private List<DepositNetworkItem> networkList = new ArrayList<>();
    private TextView tvTipMinAmount;
    /**
     * Asset details from the last network query; its name fills the address title and the first
     * two tips, and is left blank while this is null.
     */
    private DepositAssetInfo mAssetInfo = null;
    public DepositView(Context context) {
        this(context,null);
    }

    public DepositView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    /**
     * Created in initView and used for every query, with this view passed as the callback target
     * for both network and wallet results.
     */
    public DepositPresenter presenter;
    public DepositView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        root = LayoutInflater.from(context).inflate(R.layout.layout_widget_deposit, this);
        cryptoNetworkViewWithdraw = root.findViewById(R.id.crypto_network_view_deposit);
        cryptoNetworkViewWithdraw.setListener(this);
        // Each text here goes through StringResource.getStringByKey with a key and a bundled
        // string resource.
        cryptoNetworkViewWithdraw.updateTitle(StringResource.getStringByKey("crypto_result_withdraw_network",R.string.crypto_result_withdraw_network));
        tvDepositAddressTitle = root.findViewById(R.id.tv_deposit_address_title);
        layoutHasNetwork = root.findViewById(R.id.layout_has_network);
        tvDepositAddress = root.findViewById(R.id.tv_deposit_address);
        tvCopy = root.findViewById(R.id.tv_copy);
        ivDepositAddressCode = root.findViewById(R.id.iv_deposit_address_code);
        tvDepositSaveCode = root.findViewById(R.id.tv_deposit_save_code);
        layoutNoNetwork = root.findViewById(R.id.layout_no_network);
        ivDepositAddressNoNetwork = root.findViewById(R.id.iv_deposit_address_no_network);
        tvDepositAddressRefresh = root.findViewById(R.id.tv_deposit_address_refresh);
        tvTip1 = root.findViewById(R.id.tv_tip1);
        tvTip2 = root.findViewById(R.id.tv_tip2);
        tvTip3 = root.findViewById(R.id.tv_tip3);
        tvTip4 = root.findViewById(R.id.tv_tip4);
        tvTipMinAmount = root.findViewById(R.id.tv_tip_min_amount);

        tvDepositSaveCode.setText(StringResource.getStringByKey("crypto_deposit_save_code", R.string.crypto_deposit_save_code));
        tvDepositAddressRefresh.setText(StringResource.getStringByKey("crypto_deposit_refresh",R.string.crypto_deposit_refresh));

        presenter = new DepositPresenter();

        // Both lists start empty and are refilled only by a successful network query.
        networkItemDataList.clear();
        networkList.clear();
        tvDepositSaveCode.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvDepositAddressRefresh.setOnClickListener(this);

    }

    /**
     * Rebuilds the address title, the four tips and the minimum-amount line from mAssetInfo and
     * mSelectNetwork, using empty strings where either is null; it runs after every wallet result,
     * whether success or failure.
     */
    private void updateTipView() {
        StringBuilder title = new StringBuilder();
        title.append(mAssetInfo == null ? "" : mAssetInfo.name)
             .append(" ")
             .append(StringResource.getStringByKey("crypto_deposit_address",R.string.crypto_deposit_address));
        tvDepositAddressTitle.setText(title);

        StringBuilder tip1 = new StringBuilder();
        tip1.append(StringResource.getStringByKey("crypto_deposit_send_only",R.string.crypto_deposit_send_only))
            .append(" ")
            .append(mAssetInfo == null ? "" : mAssetInfo.name)
            .append(" ")
            .append(StringResource.getStringByKey("crypto_deposit_to_address",R.string.crypto_deposit_to_address));
        tvTip1.setText(tip1);

        StringBuilder tip2 = new StringBuilder();
        tip2.append(StringResource.getStringByKey("crypto_deposit_other_than",R.string.crypto_deposit_other_than))
            .append(" ")
            .append(mAssetInfo == null ? "" : mAssetInfo.name)
            .append(" ")
            .append(StringResource.getStringByKey("crypto_deposit_loss_deposit",R.string.crypto_deposit_loss_deposit));
        tvTip2.setText(tip2);

        // The minimum is formatted once and reused for tip 3 and the short minimum line, so both
        // show the same figure.
        String amountStr = mSelectNetwork == null ? "" : BigDecimalUtils.formatHint(mSelectNetwork.minDeposit.amount);
        String minDeposit = CryptoDateUtil.ArMoney(amountStr,mSelectNetwork == null ? "" : mSelectNetwork.minDeposit.currency);
        StringBuilder tip3 = new StringBuilder();
        tip3.append(StringResource.getStringByKey("crypto_deposit_minimum_amount", R.string.crypto_deposit_minimum_amount)).append(" ").append(minDeposit).append(".").append(" ").append(StringResource.getStringByKey("crypto_deposit_refund", R.string.crypto_deposit_refund));
        tvTip3.setText(tip3);
        // Shown as the tip text for this key, a space, then the formatted minimum.
        tvTipMinAmount.setText(String.format("%s %s",StringResource.getStringByKey("crypto_deposit_tip_min",R.string.crypto_deposit_tip_min),minDeposit));

        StringBuilder tip4 = new StringBuilder();
        tip4.append(StringResource.getStringByKey("crypto_deposit_after",R.string.crypto_deposit_after))
            .append(" ")
            .append(mSelectNetwork == null ? "" : mSelectNetwork.confirmationNumber)
            .append(" ")
            .append(StringResource.getStringByKey("crypto_deposit_confirmation",R.string.crypto_deposit_confirmation));
        tvTip4.setText(tip4);
    }

    /**
     * Resets selectIndex to 0 to match the first-chip default that the network callback applies,
     * so tapping the first chip after a reload does not send a second wallet query.
     */
    public void initViewByAssetCode(String assetCode) {
        this.mSelectAssetCode = assetCode;
        selectIndex = 0;
        presenter.queryDepositNetworks(assetCode,this);
    }

    @Override
    public void showLoading() {
        LoadingDialog.showLoading(getContext(),"",true);
    }

    @Override
    public void dismissLoading() {
        LoadingDialog.finishLoading();
    }

    @Override
    public void onQueryDepositNetworksSuccess(DepositNetworkResult networkList) {
        Log.d(TAG, "onQueryDepositNetworksSuccess: "+new Gson().toJson(networkList));
        networkItemDataList.clear();
        this.mAssetInfo = networkList.assetInfo;
        this.networkList = networkList.networks;
        // The parameter shadows the field of the same name, so this.networkList is used wherever
        // the field is meant.
        int size = networkList.networks.size();
        for (int i = 0; i < size; i++) {
            NetworkItemData itemData = new NetworkItemData();
            // Only the first chip starts selected; for two networks the flags are true, false.
            itemData.isSelect = i == 0;
            itemData.title = networkList.networks.get(i).name;
            networkItemDataList.add(itemData);
        }
        // With no networks the selection is cleared and the listener is told false; the empty chip
        // list passed on is only logged by NetWorkView.
        if (size == 0) {
            mSelectNetwork = null;
            cryptoNetworkViewWithdraw.updateNetworkList(networkItemDataList);
            if (listener != null) {
                listener.onQueryDepositNetworksResult(false);
            }
        } else {
            // The first network matches the chip marked as selected above, and its wallet is
            // requested at once so that an address appears without a tap.
            mSelectNetwork = this.networkList.get(0);
            cryptoNetworkViewWithdraw.updateNetworkList(networkItemDataList);
            if (listener != null) {
                listener.onQueryDepositNetworksResult(true);
            }
            presenter.queryDepositWallet(mSelectNetwork.network,this);
        }
    }

    @Override
    public void onQueryDepositNetworksFail(HundunError error) {
        // Only the listener hears about a network failure; the layouts and tips are left as they
        // were.
        if (listener != null) {
            listener.onQueryDepositNetworksResult(false);
        }
    }

    /**
     * Index of the chip whose wallet was last requested; it stops a new query when the same chip
     * is tapped again.
     */
    private int selectIndex = 0;
    @Override
    public void onNetworkSelect(int index, NetworkItemData networkItemData) {
        Log.e(TAG, "onNetworkSelect: position: "+index+" , network: "+ networkItemData.title);
        // A chip index maps straight into networkList because both lists were built in the same
        // order.
        mSelectNetwork = networkList.get(index);
        // Repeated taps on the current chip stop here without a network call.
        if (selectIndex == index) {
            return;
        }
        presenter.queryDepositWallet(mSelectNetwork.network,this);
        selectIndex = index;
    }
    @Override
    public void onQueryDepositWalletSuccess(DepositWallet depositWallet) {
        // Shows the address block and hides the no-network block; the fail callback does the
        // reverse.
        layoutHasNetwork.setVisibility(View.VISIBLE);
        layoutNoNetwork.setVisibility(View.GONE);
        updateAddressQRCodeView(depositWallet.address);
        updateTipView();
    }

    private void updateAddressQRCodeView(String address) {
        Log.e(TAG, "updateAddressQRCodeView: address: "+ address);
        if (tvDepositAddress != null) {
            tvDepositAddress.setText(address);
        }
        try {
            // Encodes the address as a 160dp square QR bitmap; on WriterException the error is
            // logged and the image view keeps its earlier bitmap, while the text above already
            // shows the new address.
            Bitmap bitmap = CodeCreator.createQRCode(address, BarcodeFormat.QR_CODE, MeasureUtil.dip2px(160.0F), MeasureUtil.dip2px(160.0F), true);
            if (ivDepositAddressCode != null) {
                ivDepositAddressCode.setImageBitmap(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            Log.e(TAG, "updateAddressQRCodeView: error: "+ e.getMessage());

        }
    }

    @Override
    public void onQueryDepositWalletFail(HundunError error) {
        // The tips are still rebuilt, so they reflect the selected network even though no address
        // is shown.
        layoutHasNetwork.setVisibility(View.GONE);
        layoutNoNetwork.setVisibility(View.VISIBLE);
        updateTipView();
    }

    public OnDepositViewListener listener;
    @Override
    public void onClick(View view) {
        // Returns early, dropping the click, when CheckClickUtil.isFastClick() reports true.
        if (CheckClickUtil.isFastClick()) return;
        // library R.id values are not constants, so no switch here
        int id = view.getId();
        if (id == R.id.tv_deposit_save_code) {
            CryptoBuryingPoint.commonClickEvent("Cypro_Deposit","save");
            if (listener != null) {
                listener.onSaveAddressQRCode();
            }
        } else if (id == R.id.tv_copy) {
            CryptoBuryingPoint.commonClickEvent("Cypro_Deposit","copy");
            // Copies whatever text the address view shows now, which is the address from the last
            // successful wallet query.
            CryptoDateUtil.getInstance().CopyText(getContext(), "crypto_deposit_address", tvDepositAddress.getText().toString(), "crypto_order_history_copied");
        } else if (id == R.id.tv_deposit_address_refresh) {
            // Refresh sends a new query only when a network is selected and it has a non-empty
            // network code.
            if (mSelectNetwork != null && !TextUtils.isEmpty(mSelectNetwork.network)) {
                presenter.queryDepositWallet(mSelectNetwork.network,this);
            }
        }
    }

    /**
     * isSuccess is true only when the network query succeeded with at least one network; saving
     * the QR image is left to the host.
     */
    public interface OnDepositViewListener{
        void onQueryDepositNetworksResult(boolean isSuccess);
        void onSaveAddressQRCode();
    }
}
