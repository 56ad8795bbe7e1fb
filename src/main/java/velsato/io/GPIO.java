package velsato.io;

/**
 * This class provides access to the GPIO-Channels of the HAL.
 *
 * All methods are static, therefore it is not sensible to create
 * objects of this class.
 **/
public class GPIO {

    /* Channel numbers for devices that reside on the root Port */

    /** ChannelNumber for BOOTCTL of RS422 transputer */
    public static final int CHANNEL_RS422_BOOTCTL  = 0x100;
    /** ChannelNumber for RESETCTL of RS422 transputer */
    public static final int CHANNEL_RS422_RESETCTL = 0x101;

    /* Constants for the state */
    /** Set the channel to High-Level. The supply voltage at this point depends on the channel. */
    public static final boolean HIGH = true;
    /** Set the channel to Low-Level. This means a voltage of 0V at this Pin. */
    public static final boolean LOW  = false;

    /* Constants for the mode */
    /** The modus FLOATING means that the channel lets through the
     * voltage across it present without changing it. */
    public static final int FLOATING  = 0x00;
    /** the pullup-modus connects the channel to the supply voltage. */
    public static final int PULLUP    = 0x04;

    /* Bit 0 (value 0x01) of the modus value holds the level
     * (0 for low, 1 for high) */
    /** the modus OPENDRAIN means that the channel, if set to low
     * level, keeps the level at this point at near 0V. If set to
     * high level, it lets through the voltage across it. */
    public static final int OPENDRAIN = 0x02;
    /** This is the modus OPENDRAIN at low level, i.e. the value which
     * should be put into setMode to set the modus OPENDRAIN
     * with low level. */
    public static final int OPENDRAIN_LOW  = OPENDRAIN;
    /** This is the modus OPENDRAIN at high level, i.e. the value
     * which should be put into setMode to set the modus
     * OPENDRAIN with high level. At high level, the channel lets
     * through the voltage across it. */
    public static final int OPENDRAIN_HIGH = OPENDRAIN + 1;
    /** The modus PUSHPULL means that the channel switches actively
     * between 0V (if set to low level) and the supply voltage (if
     * set to high level). */
    public static final int PUSHPULL  = 0x06;
    /** This is the modus PUSHPULL at low level, i.e. the value which
     * should be put into setMode to set the modus PUSHPULL
     * with low level. */
    public static final int PUSHPULL_LOW  = PUSHPULL;
    /** This is the modus PUSHPULL at high level, i.e. the value
     * which should be put into setMode to set the modus PUSHPULL
     * with high level. */
    public static final int PUSHPULL_HIGH = PUSHPULL + 1;

        /** This class is not meant to be instantiated */
        private GPIO() { }

	/**
	 * sets the state of a pin to the given boolean state.
	 * @param device   the used channelnumber. For the RS422
         *                 transputer possible values are:
         *                 CHANNEL_RS422_BOOTCTL and
         *                 CHANNEL_RS422_RESETCTL
	 * @param	state	the state to set.
	 */
  public native static void setState(int device, boolean state);

	/**
	 * reads out the state of a pin and returns it.
	 * @param device   the used channelnumber. For the RS422
         *                 transputer possible values are:
         *                 CHANNEL_RS422_BOOTCTL and
         *                 CHANNEL_RS422_RESETCTL
	 *
	 * @return	the state (<CODE>true</CODE> for
         *              HIGH and <CODE>false</CODE> for LOW).
	 */
  public native static boolean getState(int device);

	/**
	 * changes the operation mode of a pin.
	 * @param device    the used channel number. For the RS422
         *                  transputer possible values are:
         *                  CHANNEL_RS422_BOOTCTL and
         *                  CHANNEL_RS422_RESETCTL
	 * @param	newmode	the operation mode to set. It can be one
	 *			of the  values PULLUP, PUSHPULL_HIGH,
         *                      OPENDRAIN_HIGH, PUSHPULL_LOW,
         *                      OPENDRAIN_LOW or FLOATING.
	 */
  public native static void setMode(int device, int newmode);

	/**
	 * returns the current operation mode of the pin.
	 * @param device   the used channel number. For the RS422
         *                 transputer possible values are:
         *                 CHANNEL_RS422_BOOTCTL and
         *                 CHANNEL_RS422_RESETCTL.
   *
	 * @return	the current operation mode of the channel, which
         *              can be one of the values PULLUP,
         *              PUSHPULL_HIGH, OPENDRAIN_HIGH,
         *              PUSHPULL_LOW, OPENDRAIN_LOW or FLOATING.
	 */
	public native static int getMode(int device);

}
