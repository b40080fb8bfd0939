package com.evdatro.android.paycode.domain.value;

import com.evdatro.android.unbreakable.Option;

import java.util.Objects;

/**
 *   An instance identifying the moving factor of the TOTP.
 *  {@code PCMF = TSC * C_MAX + C}
 */
public final class PCMF {
  /**
   * Counter runs 0..C_MAX exclusive, so each tsc admits 30 counter values.
   */
  private static final int C_MAX = 30;
  public final TSC tsc;
  public final int counter;

  private PCMF(TSC tsc, int counter) {
    this.tsc = tsc;
    this.counter = counter;
  }

  public static PCMF with(TSC tsc, int counter) {
    Objects.requireNonNull("PCMF tsc should not be null");
    if (counter < 0 || counter >= C_MAX) {
      throw new IllegalArgumentException("PCMF#counter should between 0 to " + (C_MAX - 1));
    }
    return new PCMF(tsc, counter);
  }

  public static PCMF current(Long offset) {
    return PCMF.with(TSC.current(offset), 0);
  }

  public long movingFactor() {
    // Example: tsc 100 and counter 5 give 100 * 30 + 5 = 3005.
    long x = tsc.value * C_MAX + counter;
    // Rejects any negative result, whether from overflow or a negative tsc.
    if (x < 0) throw new IllegalArgumentException("PCMF should not be overflow out of Long");
    return x;
  }

  public Option<PCMF> incrementCounter() {
    // Returns none once counter reaches C_MAX - 1 instead of rolling into the next tsc.
    if (counter >= C_MAX - 1) {
      return Option.none();
    } else {
      return Option.some(PCMF.with(this.tsc, this.counter + 1));
    }
  }

  public  PCMF movingBack() {
    if (counter > 0) {
      return PCMF.with(this.tsc, this.counter - 1);
    } else {
      return PCMF.with(TSC.with(this.tsc.value - 1), C_MAX - 1);
    }
  }

  @Override
  public String toString() {
    return "PCMF(" + tsc.toString() + ", counter = " + counter + ")";
  }
}
