/*
 * Checks that setting a GPIO channel's state rewrites only the level in that channel's mode,
 * keeping push-pull or open-drain, and leaves other channels alone.
 */
package velsato.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GPIOTest {

    @Test
    public void stateIsBitZeroOfTheChannelsOwnMode() {
        // GPIO state is static, so both channels start from a known mode whatever earlier tests
        // left.
        GPIO.setMode(GPIO.CHANNEL_RS422_BOOTCTL, GPIO.OPENDRAIN_HIGH);
        GPIO.setMode(GPIO.CHANNEL_RS422_RESETCTL, GPIO.PUSHPULL_LOW);
        assertEquals(GPIO.LOW, GPIO.getState(GPIO.CHANNEL_RS422_RESETCTL));

        GPIO.setState(GPIO.CHANNEL_RS422_RESETCTL, GPIO.HIGH);
        assertEquals(GPIO.HIGH, GPIO.getState(GPIO.CHANNEL_RS422_RESETCTL));
        assertEquals(GPIO.PUSHPULL_HIGH, GPIO.getMode(GPIO.CHANNEL_RS422_RESETCTL));
        assertEquals(GPIO.OPENDRAIN_HIGH, GPIO.getMode(GPIO.CHANNEL_RS422_BOOTCTL));

        // Going low on the open-drain channel must not disturb the push-pull channel set high
        // above.
        GPIO.setState(GPIO.CHANNEL_RS422_BOOTCTL, GPIO.LOW);
        assertEquals(GPIO.LOW, GPIO.getState(GPIO.CHANNEL_RS422_BOOTCTL));
        assertEquals(GPIO.OPENDRAIN_LOW, GPIO.getMode(GPIO.CHANNEL_RS422_BOOTCTL));
        assertEquals(GPIO.HIGH, GPIO.getState(GPIO.CHANNEL_RS422_RESETCTL));
    }
}
