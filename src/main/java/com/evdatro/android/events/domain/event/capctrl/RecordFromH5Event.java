package com.evdatro.android.events.domain.event.capctrl;

/**
 * A tracking record sent by a web page; dataFromH5 is its JSON.
 */
public final class RecordFromH5Event {
    public final OutDataEvent.RawData dataFromH5;

    public RecordFromH5Event(OutDataEvent.RawData dataFromH5) {
        this.dataFromH5 = dataFromH5;
    }

    @Override
    public String toString() {
        return "RecordFromH5Event{dataFromH5=" + dataFromH5 + "}";
    }
}
