/*
 * Writes lines to an RS232 console and reads them back through its loopback, checking line
 * splitting and the 80-byte cap on a line that is read.
 */
package velsato.comm;

import static org.junit.Assert.assertEquals;

import java.io.IOException;

import org.junit.Test;

/**
 * Port 0, RS232's default, is a loopback plug (a FIFO) in the build.
 */
public class RS232Test {

    @Test
    public void printedLinesAreReadBack() throws IOException {
        RS232 console = new RS232(19200);
        try {
            assertEquals(19200, console.getBaudrate());
            console.println("hello");
            // Between the two lines go a bare CR LF, a NUL and an empty line end, none of which
            // readLine may return as a line of its own.
            console.print("\r\n\0");
            console.println();
            console.println("world");
            assertEquals("hello", console.readLine());
            assertEquals("world", console.readLine());
        } finally {
            console.close();
        }
    }

    @Test
    public void longLineComesBackInPartsOf80Bytes() throws IOException {
        String line = "0123456789".repeat(10);
        RS232 console = new RS232();
        try {
            console.println(line);
            // The 100-character line comes back as 80 characters, then the last 20.
            assertEquals(line.substring(0, 80), console.readLine());
            assertEquals(line.substring(80), console.readLine());
        } finally {
            console.close();
        }
    }
}
