/*
 * Lists the dependencies that crypto service code is given: a log service typed to ModelError and
 * one accessor per repo, covering order history and detail, trading, purchase preview, the local
 * coin list, withdraw, deposit, transfer, prices, coins and wallet. Every repo method returns a
 * Result with ModelError on its error side, so a caller handles failure the same way whichever
 * repo it uses.
 */
package com.evdatro.android.crypto.domain.service;

import com.evdatro.android.crypto.domain.repo.CoinListLocalRepo;
import com.evdatro.android.crypto.domain.repo.CoinRepo;
import com.evdatro.android.crypto.domain.repo.CryptoOrderDetailRepo;
import com.evdatro.android.crypto.domain.repo.CryptoOrderHistoryRepo;
import com.evdatro.android.crypto.domain.repo.CryptoTransferRepo;
import com.evdatro.android.crypto.domain.repo.DepositRepo;
import com.evdatro.android.crypto.domain.repo.HomeRepo;
import com.evdatro.android.crypto.domain.repo.PurchaseOrderPreviewRepo;
import com.evdatro.android.crypto.domain.repo.TradeCryptoRepo;
import com.evdatro.android.crypto.domain.repo.WalletRepo;
import com.evdatro.android.crypto.domain.repo.WithdrawRepo;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;

/**
 * The log service and repos that the crypto services' default methods call; ApplicationService
 * supplies them.
 */
public interface SupportServiceComponent {
    LogService<ModelError> logService();

    CryptoOrderHistoryRepo getOrderHistoryRepo();

    CryptoOrderDetailRepo getOrderDetailRepo();

    TradeCryptoRepo tradeCryptoRepo();

    PurchaseOrderPreviewRepo purchaseOrderPreviewRepo();

    CoinListLocalRepo getCoinListLocalRepo();

    WithdrawRepo getWithdrawRepo();

    DepositRepo getDepositRepo();

    CryptoTransferRepo getTransferRepo();

    HomeRepo homeRepo();

    CoinRepo coinRepo();

    WalletRepo walletRepo();
}
