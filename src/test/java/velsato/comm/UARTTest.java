/*
 * Exercises a UART on the loopback port: opening rules, byte round trips, skipping, and kept
 * settings. Each test closes its port in a finally block, because a port still open cannot be
 * opened again by the next test.
 */
package velsato.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

/**
 * Port 1 is a loopback plug (a FIFO) in the build, so written bytes come back.
 */
public class UARTTest {

    @Test
    public void portOpensOnceInRangeAndAgainAfterClose() throws IOException {
        // Ports -1 and 4 must both be refused with an IOException.
        for (int port : new int[] { -1, 4 }) {
            try {
                new UART(port);
                fail("port " + port + " opened");
            } catch (IOException expected) {
            }
        }
        UART uart = new UART(UART.PORT_RS232_1);
        try {
            // A second open of a port that is already held must fail.
            new UART(UART.PORT_RS232_1);
            fail("port opened twice");
        } catch (IOException expected) {
        }
        uart.close();
        // After close the same port opens again, and it is closed at once so it stays free.
        new UART(UART.PORT_RS232_1).close();
    }

    @Test
    public void writtenBytesComeBackAndSkipDropsThem() throws IOException {
        UART uart = new UART(UART.PORT_RS232_1);
        try {
            uart.write(new byte[] { 1, 2, 3 });
            // write(int) of 0xff must come back in the byte array as (byte) 0xff, that is -1.
            uart.write(0xff);
            assertEquals(4, uart.available());
            assertEquals(1, uart.read());
            byte[] buffer = new byte[3];
            assertEquals(3, uart.read(buffer));
            assertArrayEquals(new byte[] { 2, 3, (byte) 0xff }, buffer);

            uart.write(new byte[] { 9, 9, 9, 5 }, 0, 4);
            // skip drops the three 9s and returns how many it dropped, and with nothing queued
            // skip(2) returns 0.
            assertEquals(3, uart.skip(3));
            assertEquals(5, uart.read());
            assertEquals(0, uart.skip(2));
            assertEquals(0, uart.available());
        } finally {
            uart.close();
        }
    }

    @Test
    public void settingsAreKeptAndMarkIsUnsupported() throws IOException {
        UART uart = new UART(UART.PORT_RS232_1);
        try {
            uart.setBaudrate(115200);
            // Parameter flags are ORed together, and getParams must return the combined value
            // unchanged.
            uart.setParams(UART.PARAMS_PARITY_EVEN | UART.PARAMS_BPC_7);
            assertEquals(115200, uart.getBaudrate());
            assertEquals(UART.PARAMS_PARITY_EVEN | UART.PARAMS_BPC_7, uart.getParams());
            assertFalse(uart.markSupported());
            try {
                uart.reset();
                fail("reset did not throw");
            } catch (IOException expected) {
            }
        } finally {
            uart.close();
        }
    }
}
