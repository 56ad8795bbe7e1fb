package velsato.comm;

import java.io.IOException;

/**
 * A console that reads text a line at a time.
 */
public interface ConsoleInputStream {

    /**
     * Returns the next line of text without its line ending.
     */
    String readLine() throws IOException;
}
