// Stand-in for the Microblink document and card scanning SDK (BlinkID/BlinkCard; no served
// package): only the members the blink module calls. The SDK runs only with a licence, and the
// licence check of this stand-in always refuses (MicroblinkSDK), so no recognizer ever runs: every
// scan ends unsuccessful and every result stays empty.
package com.microblink.entities;

public abstract class Entity<R extends Entity.Result> {
    private final R result;

    protected Entity(R result) {
        this.result = result;
    }

    public R getResult() {
        return result;
    }

    public abstract static class Result {
    }
}
