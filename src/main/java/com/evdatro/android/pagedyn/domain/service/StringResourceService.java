/*
 * Manages localized strings: updateString fetches the remote language list, downloads each
 * language's file, and stores the files, the labels and the list's version locally. loadString and
 * getLangLabel read back from the local repository, and resetLang switches the active language
 * there.
 */
package com.evdatro.android.pagedyn.domain.service;

import com.evdatro.android.env.domain.value.Lang;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.pagedyn.domain.repo.impl.dto.LangRsp;
import com.evdatro.android.pagedyn.domain.value.LangFile;
import com.evdatro.android.unbreakable.Nothing;
import com.evdatro.android.unbreakable.Option;
import com.evdatro.android.unbreakable.Result;

import java.util.LinkedHashMap;

public interface StringResourceService extends ServiceComponentsSupport{


    default Option<String> loadString(String key) {
        // A Left from the repository is folded into none, so callers cannot tell a read error from
        // a missing key.
        return stringResourceLocalRepo().getString(key).rightValue().getOrElse(()-> Option.none());
    }

    default Result<ModelError, Nothing> updateString(boolean forceUpload) {
        // Only a failed list fetch yields a Left; per-language download failures are logged and
        // skipped, and saveSuccess still records the version, so a partial download is recorded as
        // complete.
        return stringResourceRemoteRepo().loadString(forceUpload).flatMap(langRsp -> {
            if(langRsp.languages !=null){
                for(LangRsp.LangPath item :langRsp.languages){
                    Result<ModelError, LangFile>result = stringResourceRemoteRepo().downloadLangFile(item.url,Lang.with(item.langType));
                    result.rightValue().foreach(langFile -> {
                        if(langFile !=null){
                            stringResourceLocalRepo().saveStringFile(langFile);
                        }
                    });
                    result.leftValue().foreach(error -> {
                        logService().log("file download fail==="+ error.message);
                    });
                }
                stringResourceLocalRepo().saveLangLabel(langRsp.languages);
                stringResourceRemoteRepo().saveSuccess(langRsp.version);
            }else{
                // When the response has no language list, 0 is recorded as the version.
                stringResourceRemoteRepo().saveSuccess(0);
            }
            return Result.lift(Nothing.instance);
        });

    }


    //change the lang setting
    default void resetLang(Lang targetLang) {
        stringResourceLocalRepo().resetLang(targetLang);
    }

    default  Result<ModelError,LinkedHashMap<String,String>> getLangLabel() {
        return stringResourceLocalRepo().getLangLabel();
    }
}
