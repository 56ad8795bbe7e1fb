/*
 * Drives a Keyboard through a key file: getKey polls the held key without waiting, while read
 * blocks until a key is pressed.
 */
package velsato.io;

import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The build names a file for the stand-in keyboard: a byte written into it presses a key.
 */
public class KeyboardTest {

    private final Path keys = Paths.get(System.getenv("VELSATO_KEYBOARD"));

    @Test
    public void heldKeyIsPolledAndReadWaitsForOne() throws Exception {
        Keyboard keyboard = new Keyboard();
        // Writing an empty file releases any key, so getKey returns 0.
        Files.write(keys, new byte[0]);
        assertEquals(0, keyboard.getKey());

        Files.write(keys, new byte[] { 'a' });
        assertEquals('a', keyboard.getKey());

        Files.write(keys, new byte[0]);
        // Presses b after 200 ms from another thread, so read must wait rather than return at
        // once.
        Thread presser = new Thread(() -> {
            try {
                Thread.sleep(200);
                Files.write(keys, new byte[] { 'b' });
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        presser.start();
        assertEquals('b', keyboard.read());
        presser.join();
    }
}
