package com.evdatro.android.ktx.mvvm;

import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData of a request's value with the request's state beside it: observers of getState()
 * see Loading, then Success (the value was posted first) or Error (getError() holds what went
 * wrong: a HundunError, a message, or null).
 */
public class StateLiveData<T> extends MutableLiveData<T> {

    public enum State {
        Loading,
        Success,
        Error
    }

    private final MutableLiveData<State> state = new MutableLiveData<>();

    private Object error;

    public MutableLiveData<State> getState() {
        return state;
    }

    public Object getError() {
        return error;
    }

    public void postLoading() {
        state.postValue(State.Loading);
    }

    public void postValueAndSuccess(T value) {
        error = null;
        postValue(value);
        state.postValue(State.Success);
    }

    public void postError() {
        postError(null);
    }

    public void postError(Object error) {
        this.error = error;
        state.postValue(State.Error);
    }
}
