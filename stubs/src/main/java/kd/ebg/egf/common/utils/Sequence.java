// Stand-in for the receipt framework's sequence generator.
package kd.ebg.egf.common.utils;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    // milliseconds times 1000 give 16 digits, and the counter keeps them unique within the process
    private static final AtomicLong LAST = new AtomicLong(System.currentTimeMillis() * 1000);

    public static String gen16Sequence() {
        return String.format("%016d", LAST.incrementAndGet());
    }

    public static String genSequence() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
