package velsato.io;

import java.io.IOException;

/**
 * The input side of a byte stream, such as a UART port.
 */
public interface BasicInputStream {

    int available() throws IOException;

    int read() throws IOException;

    int read(byte[] buffer, int pos, int len) throws IOException;

    int read(byte[] buffer) throws IOException;

    /**
     * Returns how many bytes were dropped, which is fewer than value when fewer are waiting.
     */
    int skip(int value) throws IOException;

    void mark(int readlimit);

    boolean markSupported();

    void reset() throws IOException;

    void close();
}
