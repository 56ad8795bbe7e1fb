package velsato.comm;

/**
 * A console that prints text, like java.lang.System.out.
 */
public interface ConsoleOutputStream {

    void print(String s);

    /**
     * Prints s followed by a line ending; println() prints only the ending.
     */
    void println(String s);

    void println();
}
