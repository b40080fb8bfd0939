/*
 * Serves fixed, in-memory payment-channel data behind the PayChannelRepo interface, so callers get
 * results without any remote service. Every method ignores its UserCredential and returns its
 * value as a successful Result. The channel list is rebuilt from the embedded JSON on each call.
 * The sort save returns an empty result, and the toggle pair reads and reports a single boolean
 * held by the instance.
 */
package com.evdatro.android.paycode.domain.repo.impl;

import com.google.gson.Gson;
import com.evdatro.android.hundun.cpc.ToggleReq;
import com.evdatro.android.hundun.cpc.ToggleResult;
import com.evdatro.android.hundun.cpc.ToggleState;
import com.evdatro.android.modeling.domain.error.ModelError;
import com.evdatro.android.paycode.domain.repo.PayChannelRepo;
import com.evdatro.android.paycode.domain.value.PayChannelList;
import com.evdatro.android.paycode.domain.value.PayPreferenceResult;
import com.evdatro.android.session.domain.value.UserCredential;
import com.evdatro.android.unbreakable.Result;

/**
 * Field initializers run during construction, so the json field declared below the methods is
 * already set before any method can be called. Apart from that text, the only per-instance state
 * is the toggle flag.
 */
public class MockPayChannelRepoImpl implements PayChannelRepo {
    /**
     * Backs loadToggleState. It starts true and is never reassigned in this class, so every load
     * reports the toggle as on.
     */
    private boolean state = true;


    /**
     * Parses the json field with a fresh Gson instance on every call, so each caller receives its
     * own PayChannelList objects and changes to one result do not carry into the next. Gson
     * matches keys such as channelList, channelDesc and channelId to fields by name. If a key in
     * the string stops matching a PayChannelList field, that value stays unset instead of failing.
     */
    @Override
    public Result<ModelError, PayChannelList> loadPayChannelList(UserCredential userCredential) {
        return Result.lift(new Gson().fromJson(json, PayChannelList.class));
    }

    /**
     * Ignores idString and stores nothing. The returned PayPreferenceResult is a newly constructed
     * instance, so callers see only whatever defaults its constructor sets.
     */
    @Override
    public Result<ModelError, PayPreferenceResult> savePayChannelSort(UserCredential userCredential, String idString) {
        PayPreferenceResult payPreferenceResult = new PayPreferenceResult();
        return Result.lift(payPreferenceResult);
    }

    /**
     * Wraps the current flag. Because updateToggleState never writes it, a caller that updates and
     * then reloads still gets true.
     */
    @Override
    public Result<ModelError, ToggleState> loadToggleState(UserCredential userCredential) {
        return Result.lift(new ToggleState(state));
    }

    /**
     * Answers every request with a ToggleResult carrying SUCCESS, whatever the ToggleReq asks for.
     * The parameter named state shadows the field, so inside this method state means the request,
     * not the flag.
     */
    @Override
    public Result<ModelError, ToggleResult> updateToggleState(UserCredential userCredential, ToggleReq state) {
        return Result.lift(new ToggleResult("SUCCESS"));
    }

    /**
     * Sample response in the shape the list parser expects: a channelList array of repeated,
     * identical PayLater entries, followed by one Balance entry and one Card entry. Each
     * channelInfoJson value is itself a JSON document escaped inside a string. The outer parse
     * therefore yields it as text, and a consumer needs a second parse to read fields such as
     * cardNoMask or availableBalance. The Balance entry's figures agree: balance 72.22,
     * availableBalance 72.22 and freezeBalance 0.00.
     */
    private String json = "{\"channelList\":[{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"PayLater\",\"channelId\":\"1509.0\",\"channelInfoJson\":\"{\\\"bankCode\\\":\\\"PayLater01\\\",\\\"bankName\\\":\\\"paylater\\\",\\\"cardAttribute\\\":1,\\\"cardCategory\\\":6,\\\"cardId\\\":36817,\\\"cardNoMask\\\":\\\"**************2252\\\",\\\"cardOrg\\\":0,\\\"cardType\\\":2}\",\"channelName\":\"PayLater\",\"iconUrl\":\"https://static.example/PayLaterLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"20\"},{\"channelDesc\":\"Balance\",\"channelId\":\"845.0\",\"channelInfoJson\":\"{\\\"accountNo\\\":\\\"784200100200110000004764300001\\\",\\\"accountType\\\":\\\"BASIC\\\",\\\"availableBalance\\\":{\\\"currency\\\":\\\"AED\\\",\\\"amount\\\":72.22},\\\"balance\\\":{\\\"currency\\\":\\\"AED\\\",\\\"amount\\\":72.22},\\\"currencyCode\\\":\\\"AED\\\",\\\"freezeBalance\\\":{\\\"currency\\\":\\\"AED\\\",\\\"amount\\\":0.00}}\",\"channelName\":\"Balance\",\"iconUrl\":\"https://static.example/balanceLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"14\"},{\"channelDesc\":\"DEBIT CARD(3166)\",\"channelId\":\"1715.0\",\"channelInfoJson\":\"{\\\"cardAttribute\\\":1,\\\"cardCategory\\\":2,\\\"cardId\\\":39185,\\\"cardNoMask\\\":\\\"************3166\\\",\\\"cardOrg\\\":1,\\\"cardType\\\":1}\",\"channelName\":\"Card\",\"iconUrl\":\"https://static.example/visaLogo.png\",\"memberId\":\"100000047643\",\"payChannel\":\"15\"}]}";
}
