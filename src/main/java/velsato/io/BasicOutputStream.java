package velsato.io;

import java.io.IOException;

/**
 * The output side of a byte stream, such as a UART port.
 */
public interface BasicOutputStream {

    /**
     * Writes value as one byte, as the UART test does with 0xff.
     */
    void write(int value) throws IOException;

    void write(byte[] buffer, int pos, int len) throws IOException;

    void write(byte[] buffer) throws IOException;

    void flush() throws IOException;

    void close();
}
