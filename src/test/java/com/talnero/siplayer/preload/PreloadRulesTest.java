/*
 * Unit tests of PreloadConfig's length rules and clone, and of Priority.fromName's name matching
 * and its fallback.
 */
package com.talnero.siplayer.preload;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PreloadRulesTest {

    @Test
    public void lengthIsCappedAtFourMebibytesAndFallsBackToLengthPlusBaseOffset() {
        PreloadConfig config = new PreloadConfig();
        config.length = 1000;
        config.baseOffset = 24;
        // With length 1000 and baseOffset 24: 10,000,000 is capped to 4,194,304 and 1000 is
        // returned as is. 0 falls back to 1000 + 24 = 1024.
        assertEquals(4 * 1024 * 1024, config.getLength(10_000_000L));
        assertEquals(1000, config.getLength(1000));
        assertEquals(1024, config.getLength(0));

        PreloadConfig copy = config.clone(5000, 2048, "feed", "page");
        // The clone takes 2048 as its length and keeps baseOffset 24, so -1 falls back to 2048 +
        // 24 = 2072.
        assertEquals(2048 + 24, copy.getLength(-1));
        assertEquals("feed", copy.portal);
    }

    @Test
    public void priorityNamesMatchIgnoringCaseAndUnknownIsImmediate() {
        assertEquals(Priority.NORMAL, Priority.fromName("normal"));
        assertEquals(Priority.IMMEDIATE, Priority.fromName("IMMEDIATE"));
        // An unknown name and a null name both give IMMEDIATE, not an exception.
        assertEquals(Priority.IMMEDIATE, Priority.fromName("later"));
        assertEquals(Priority.IMMEDIATE, Priority.fromName(null));
    }
}
