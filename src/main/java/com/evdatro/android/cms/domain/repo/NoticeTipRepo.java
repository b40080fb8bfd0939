package com.evdatro.android.cms.domain.repo;

import com.evdatro.android.cms.domain.repo.impl.dto.NoticeTip;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

public interface NoticeTipRepo {
    Result<ModelError, NoticeTip> queryNotice(UserCredential credential);
}

