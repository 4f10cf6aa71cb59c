/*
 * Checks that execCmd reads all of a command's output, even output larger than the pipe buffer,
 * within 30 seconds.
 */
package com.brileno.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellUtilsTest {

    @Test(timeout = 30000)
    public void outputLargerThanThePipeIsReadWhole() {
        ShellUtils.CommandResult r = ShellUtils.execCmd("seq 1 100000", false, true);
        assertEquals(0, r.result);
        // The success text joins the lines without separators, so it ends in "99999100000".
        assertTrue(r.successMsg.endsWith("99999100000"));
    }
}
