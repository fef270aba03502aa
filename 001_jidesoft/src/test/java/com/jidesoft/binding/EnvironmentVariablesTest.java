/*
 * Checks in a separate JVM that loading EnvironmentVariables ends the process with status 255 and
 * a single output line.
 */
package com.jidesoft.binding;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class EnvironmentVariablesTest {
    /** Run in a separate JVM: loading EnvironmentVariables should end it before this prints. */
    public static void main(String[] args) {
        System.out.println("loaded " + EnvironmentVariables.getInstance());
    }

    @Test
    public void loadingStopsAtTheLicenceCheck() throws Exception {
        Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), EnvironmentVariablesTest.class.getName())
                .redirectErrorStream(true).start();
        // Standard error is merged into this stream, and reading to its end before waitFor keeps
        // the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(255, p.waitFor());
        assertEquals("The Lm class is invalid, exiting ...", out.trim());
    }
}
