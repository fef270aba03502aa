package com.jidesoft.binding;

import com.jidesoft.utils.Lm;
import com.jidesoft.utils.Platform;
import com.jidesoft.utils.ProductCheck;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>EnvironmentVariables is a singleton object used to retrieve system
 * environment variables.</p>
 * <p/>
 * <p>Here is an example where we access some environment variables:</p>
 * <p/>
 * <code>
 * EnvironmentVariables vars = EnvironmentVariables.getInstance();<br>
 * String home = vars.getValue("HOME");<br>
 * String currentDir = vars.getValue("PWD");<br>
 * </code>
 *
 * @see Token
 * @see TokenFormatter
 */
public class EnvironmentVariables {

    static {
        // Runs once when the class loads, before the singleton below is created. Any exception
        // thrown while checking also ends the process with status -1.
        try {
            if (Lm.class.getDeclaredMethods().length != 29) {
                System.err.println("The Lm class is invalid, exiting ...");
                System.exit(-1);
            }
        }
        catch (Exception e) {
            System.exit(-1);
        }
        // An invalid product only shows a message; class loading goes on.
        if (!ProductCheck.isProductValid(512)) {
            Lm.showInvalidProductMessage(DataModelHost.class.getName(), 512);
        }
    }
    /**
     * EnvironmentVariables singleton instance.
     */
    private static EnvironmentVariables instance = new EnvironmentVariables();

    /**
     * Stores the environment variables.
     */
    private Map env;

    /**
     * Internal flag to indicate whether environment variables loaded.
     */
    private boolean loaded;

    /**
     * Creates an EnvironmentVariables.  Since EnvironmentVariables is a
     * singleton, this constructor is private.
     */
    private EnvironmentVariables() {
        // Variables are read once, here, so later changes to the process environment are not seen.
        load();
    }

    /**
     * Returns the EnvironmentVariables singleton instance.
     *
     * @return The EnvironmentVariables singleton.
     */
    public static EnvironmentVariables getInstance() {
        return instance;
    }

    /**
     * Returns a variable's value based on the variable's name.
     *
     * @param var The name of the variable we wish to get a value for.
     * @return The value for the given variable's name.
     */
    public String getValue(String var) {
        // Returns null for a name that was not found.
        return (String) env.get(var);
    }

    /**
     * Loads all the environment variables into the env Map.
     */
    private void load() {
        try {
            if (Platform.isGetenvAvailable()) {
                try {
                    // Called through reflection, so a missing or failing getenv ends up in the
                    // empty catch below instead of stopping the load.
                    env = (Map) System.class.getMethod("getenv",
                            (Class[]) null)
                            .invoke(null, (Object[]) null);
                }
                catch (Exception e) {
                    // Ignore; the variables are read from the shell below.
                }
            }

            if (!loaded) {
                String env_cmd = "env";
                if (Platform.isWindows()) {
                    // Windows 9x names get command.com; other Windows versions get cmd.exe. Both
                    // print one NAME=value pair per line.
                    env_cmd = System.getProperty("os.name").toLowerCase().startsWith("windows 9")
                            ? "command.com /c set" : "cmd.exe /c set";
                }
                env = new HashMap();
                Process p = Runtime.getRuntime().exec(env_cmd);
                BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        try {
                            int index = line.indexOf('=');
                            // A line without '=' gives index -1, so substring throws, and that line is
                            // reported and skipped. Only the first '=' splits, so "A=b=c" stores A as
                            // "b=c".
                            String key = line.substring(0, index);
                            String value = line.substring(index + 1);
                            env.put(key, value);
                        }
                        catch (RuntimeException e) {
                            System.err.println("JDAF: Error parsing env variables");
                        }
                    }
                }
                finally {
                    reader.close();
                    p.destroy();
                }
            }

            loaded = true;
        }
        catch (IOException ioe) {
            // env may already be partly filled when the read fails.
            loaded = false;
        }
    }

    /**
     * Returns the variable/value environment Map in one big
     * String.
     *
     * @return A String containing the environment variables.
     */
    @Override
    public String toString() {
        return env.toString();
    }
}
