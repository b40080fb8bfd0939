// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities.recognizers;

import com.microblink.entities.Entity;

public abstract class Recognizer<T extends Recognizer.Result> extends Entity<T> {

    protected Recognizer(T result) {
        super(result);
    }

    public abstract static class Result extends Entity.Result {
        public enum State {
            Empty, Uncertain, Valid, StageValid
        }

        private State resultState = State.Empty;

        public State getResultState() {
            return resultState;
        }
    }
}
