/*
 * Loads Lottie animation compositions from the app's assets and keeps them in a process-wide map
 * keyed by asset path, so each file is parsed once. One lazily created instance holds the map. The
 * preload methods fill it either on the calling thread or in a task handed to BackendExecutor, and
 * getLottieJson reads from it, parsing and storing the composition on a miss. Failed preloads are
 * left out of the map, so a later call tries that file again.
 */
package com.evdatro.android.module.cms.viewx.utils;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.evdatro.android.modeling.domain.service.BackendExecutor;
import com.evdatro.lego.android.base.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LottieHelper {

    /**
     * Keyed by asset path and wrapped in a synchronized map, because tasks submitted to
     * BackendExecutor and callers on other threads may read and write it at the same time.
     */
    private final Map<String, LottieComposition> cacheLottie;

    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile LottieHelper instance;

    private LottieHelper() {
        cacheLottie = Collections.synchronizedMap(new HashMap<>());
    }

    public static LottieHelper getInstance() {
        // The outer check skips the lock once the instance exists; the inner check under the lock
        // stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (LottieHelper.class) {
                if (instance == null) {
                    instance = new LottieHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the calling thread. The get and the put are separate map calls, so concurrent calls
     * for the same name may both parse it, and the last put wins.
     */
    public void preLoadLottieJsonSync(String filename) {
        if (cacheLottie.get(filename) == null) {
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(Utils.getApp(), filename);
            LottieComposition composition = result.getValue();
            // A null value means the asset could not be loaded or parsed; nothing is cached and no
            // error reaches the caller, so the next call retries.
            if (composition != null) {
                cacheLottie.put(filename, composition);
            }
        }
    }

    public void preLoadLottieJsonAsync(String filename) {
        // Returns at once, so a getLottieJson call made right after may still miss and parse the
        // file on its own thread.
        BackendExecutor.submit(() -> {
            if (cacheLottie.get(filename) == null) {
                preLoadLottieJsonSync(filename);
            }
        });
    }

    public void preLoadLottieJsonSync(List<String> filenames){
        if (Objects.isNull(filenames) || filenames.isEmpty()) return;
        for (String filename : filenames){
            preLoadLottieJsonSync(filename);
        }
    }

    public void preLoadLottieJsonAsync(List<String> filenames){
        if (Objects.isNull(filenames) || filenames.isEmpty()) return;
        // One task loads the whole list in order, so a slow file delays the ones after it, and the
        // list is read only when the task runs.
        BackendExecutor.submit(() -> {
            for (String filename : filenames) {
                preLoadLottieJsonSync(filename);
            }
        });
    }

    /**
     * Twelve assets: home, qrcode and wallet, each in selected and normal states, each with and
     * without the _ar suffix, all queued in one background task.
     */
    public void preLoadHomeTabLottie(){
        List<String> fileNames = new ArrayList<>();
        fileNames.add("lottie/home_selected.json");
        fileNames.add("lottie/qrcode_selected.json");
        fileNames.add("lottie/wallet_selected.json");
        fileNames.add("lottie/home_normal.json");
        fileNames.add("lottie/qrcode_normal.json");
        fileNames.add("lottie/wallet_normal.json");
        fileNames.add("lottie/home_selected_ar.json");
        fileNames.add("lottie/qrcode_selected_ar.json");
        fileNames.add("lottie/wallet_selected_ar.json");
        fileNames.add("lottie/home_normal_ar.json");
        fileNames.add("lottie/qrcode_normal_ar.json");
        fileNames.add("lottie/wallet_normal_ar.json");
        preLoadLottieJsonAsync(fileNames);
    }


    /**
     * Unlike the preload methods, this throws RuntimeException when the asset is missing or
     * unparsable, and it parses on the caller's thread on a miss.
     */
    public LottieComposition getLottieJson(String key) {
        if (cacheLottie.get(key) != null) {
            return cacheLottie.get(key);
        }
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromAssetSync(Utils.getApp(), key);
        LottieComposition composition = result.getValue();
        if (composition != null) {
            cacheLottie.put(key, composition);
        } else {
            throw new RuntimeException("current key = " + key + " ,not in assets");
        }
        return composition;
    }
}
