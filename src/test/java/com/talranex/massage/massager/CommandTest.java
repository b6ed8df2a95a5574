/*
 * Calls Command.getLocalComm for three body part numbers and checks the frame list it builds from
 * the app's assets. Each list must have 22 frames, with a fixed first and last frame around a
 * second frame specific to the part. It runs directly on RobolectricTestRunner because it needs
 * only the application context.
 */
package com.talranex.massage.massager;

import static org.junit.Assert.assertEquals;

import com.talranex.massage.massager.command.Command;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The frames Command builds for the chair. */
@RunWith(RobolectricTestRunner.class)
public class CommandTest {
    private static final String ROUNIE = "0F 0F 02 01 90 00 10 02 01 90 00 10 05 0D 0A";
    private static final String CHUIDA = "0F 0F 07 00 14 00 2A 07 00 32 00 2A 0C 0D 0A";
    private static final String ZHENJIU = "0F 0F 02 00 06 00 FA 07 00 06 00 FA 0F 0D 0A";

    /** Parts besides the chair session's 5: tunzhou, datui, and geda for a part getTag doesn't map. */
    @Test
    public void aBodyPartPlaysItsPresetFromTheAssets() {
        // Each row pairs a body part number with the second frame its preset must produce.
        Object[][] parts = {{2, ROUNIE}, {7, CHUIDA}, {9, ZHENJIU}};
        for (Object[] part : parts) {
            List<String> frames = Command.getLocalComm(RuntimeEnvironment.getApplication(), (int) part[0]);
            // Index 0 and index 21 are checked as the fixed opening and closing frames.
            assertEquals(22, frames.size());
            assertEquals("0F 0F 00 01 14 00 04 00 0D 0A", frames.get(0));
            assertEquals("part " + part[0], part[1], frames.get(1));
            assertEquals("0F 0F 00 02 14 00 04 00 0D 0A", frames.get(21));
        }
    }
}
