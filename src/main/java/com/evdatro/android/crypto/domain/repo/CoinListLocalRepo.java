/*
 * Loads the coin filter list kept on the device and saves a list fetched from the server, each
 * giving back a list of FilterBean or a ModelError.
 */
package com.evdatro.android.crypto.domain.repo;

import com.evdatro.android.crypto.domain.value.history.FilterBean;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.unbreakable.Result;
import java.util.List;

/** What CoinListLocalRepoImpl serves; the services reach it through ApplicationService. */
public interface CoinListLocalRepo {
    Result<ModelError, List<FilterBean>> loadLocalCoinList();
    Result<ModelError, List<FilterBean>> saveRemoteCoinList(List<FilterBean> list);
}

