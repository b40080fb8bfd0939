/*
 * Bundles every repository the crypto domain services need behind one object. It implements the
 * service interfaces, whose default methods reach a repository through the accessors defined here.
 * Lombok's @Builder creates the instance, so any repository given to the builder is used as is. A
 * repository left unset stays null until its accessor first runs and creates the default
 * implementation. After that the same object is returned on every call, so any state a repository
 * holds is shared by all services using this instance.
 */
package com.evdatro.android.crypto.domain.service;

import android.content.Context;

import com.evdatro.android.crypto.domain.repo.CoinListLocalRepo;
import com.evdatro.android.crypto.domain.repo.WalletRepo;
import com.evdatro.android.crypto.domain.repo.HomeRepo;
import com.evdatro.android.crypto.domain.repo.CoinRepo;
import com.evdatro.android.crypto.domain.repo.CryptoOrderDetailRepo;
import com.evdatro.android.crypto.domain.repo.CryptoOrderHistoryRepo;
import com.evdatro.android.crypto.domain.repo.CryptoTransferRepo;
import com.evdatro.android.crypto.domain.repo.DepositRepo;
import com.evdatro.android.crypto.domain.repo.PurchaseOrderPreviewRepo;
import com.evdatro.android.crypto.domain.repo.TradeCryptoRepo;
import com.evdatro.android.crypto.domain.repo.WithdrawRepo;
import com.evdatro.android.crypto.domain.repo.impl.CoinListLocalRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.WalletRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.HomeRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.CoinRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.CryptoOrderDetailRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.CryptoOrderHistoryRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.CryptoTransferRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.DepositRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.PurchaseOrderPreviewRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.TradeCryptoRepoImpl;
import com.evdatro.android.crypto.domain.repo.impl.WithdrawRepoImpl;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.modeling.domain.service.LogService;
import com.evdatro.android.modeling.domain.service.impl.DefaultLogService;

import lombok.Builder;

/**
 * Lombok generates a builder with one setter for each of the twelve fields below, and any field
 * not set on it starts as null.
 */
@Builder
public final class ApplicationService implements
        CacheService, 
        CryptoOrderService, 
        TradeCryptoService,
        PurchaseOrderPreviewService,
        DepositService,
        TransferService,
        HomeService
{
    CryptoOrderHistoryRepo orderHistoryRepo;
    CryptoOrderDetailRepo orderDetailRepo;
    TradeCryptoRepo tradeCryptoRepo;
    PurchaseOrderPreviewRepo purchaseOrderPreviewRepo;
    CoinListLocalRepo coinListLocalRepo;
    /**
     * Only CoinListLocalRepoImpl receives this; if the builder never set it, that repository is
     * created with null.
     */
    Context context;
    WithdrawRepo withdrawRepo;
    DepositRepo depositRepo;
    CryptoTransferRepo transferRepo;
    HomeRepo homeRepo;
    CoinRepo coinRepo;
    WalletRepo walletRepo;
    

    @Override
    public CryptoOrderHistoryRepo getOrderHistoryRepo() {
        // The null check makes creation lazy: the first call builds CryptoOrderHistoryRepoImpl and
        // later calls return the stored one. Every repository accessor below follows this same
        // pattern.
        if (orderHistoryRepo == null) {
            orderHistoryRepo = new CryptoOrderHistoryRepoImpl();
        }
        return orderHistoryRepo;
    }

    @Override
    public CryptoOrderDetailRepo getOrderDetailRepo() {
        if (orderDetailRepo == null) {
            orderDetailRepo = new CryptoOrderDetailRepoImpl();
        }
        return orderDetailRepo;
    }

    @Override
    public LogService<ModelError> logService() {
        // Unlike the repository accessors, this builds a fresh DefaultLogService tagged LIB_CRYPTO
        // on each call. The logging service methods call it twice per operation, once at start and
        // once at finish.
        return new DefaultLogService<>("LIB_CRYPTO");
    }

    @Override
    public TradeCryptoRepo tradeCryptoRepo() {
        if (tradeCryptoRepo == null) {
            tradeCryptoRepo = new TradeCryptoRepoImpl();
        }
        return tradeCryptoRepo;
    }

    @Override
    public PurchaseOrderPreviewRepo purchaseOrderPreviewRepo() {
        if (purchaseOrderPreviewRepo == null) {
            purchaseOrderPreviewRepo = new PurchaseOrderPreviewRepoImpl();
        }
        return purchaseOrderPreviewRepo;
    }
    
    @Override
    public CoinListLocalRepo getCoinListLocalRepo() {
        // This is the only accessor that passes an argument: the repository is built with this
        // instance's context on first use and reused afterwards.
        if (coinListLocalRepo == null) {
            coinListLocalRepo = new CoinListLocalRepoImpl(context);
        }
        return coinListLocalRepo;
    }

    @Override
    public WithdrawRepo getWithdrawRepo() {
        if (withdrawRepo == null) {
            withdrawRepo = new WithdrawRepoImpl();
        }
        return withdrawRepo;
    }

    @Override
    public DepositRepo getDepositRepo() {
        if (depositRepo == null) {
            depositRepo = new DepositRepoImpl();
        }
        return depositRepo;
    }

    @Override
    public CryptoTransferRepo getTransferRepo() {
        if (transferRepo == null) {
            transferRepo = new CryptoTransferRepoImpl();
        }
        return transferRepo;
    }

    @Override
    public HomeRepo homeRepo() {
        if (homeRepo == null) {
            homeRepo = new HomeRepoImpl();
        }
        return homeRepo;
    }

    @Override
    public CoinRepo coinRepo() {
        if (coinRepo == null) {
            coinRepo = new CoinRepoImpl();
        }
        return coinRepo;
    }

    @Override
    public WalletRepo walletRepo() {
        if (walletRepo == null) {
            walletRepo = new WalletRepoImpl();
        }
        return walletRepo;
    }
}
