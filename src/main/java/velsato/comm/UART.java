package velsato.comm;

import java.io.IOException;

import velsato.io.BasicInputStream;
import velsato.io.BasicOutputStream;

public class UART implements BasicInputStream, BasicOutputStream {

    /**
     * The parity field holds one code in the low three bits, not independent flags, and the
     * multidrop modes share it.
     */
    public static final int PARAMS_PARITY_MASK        = 0x00000007;
    public static final int PARAMS_PARITY_ODD         = 0x00000001;
    public static final int PARAMS_PARITY_EVEN        = 0x00000002;
    public static final int PARAMS_MULTIDROP_DATA     = 0x00000003;
    public static final int PARAMS_MULTIDROP_ADDRESS  = 0x00000004;

    /**
     * Bits 3 and 4 select bits per character; 8 bits is code 0, so leaving the field clear gives
     * 8.
     */
    public static final int PARAMS_BPC_MASK           = 0x00000018;
    public static final int PARAMS_BPC_8              = 0x00000000;
    public static final int PARAMS_BPC_7              = 0x00000008;
    public static final int PARAMS_BPC_6              = 0x00000010;
    public static final int PARAMS_BPC_5              = 0x00000018;

    public static final int PARAMS_ECHO               = 0x00000080;

    public static final int PARAMS_FLOWCONTROL_XONXOFF = 0x00000040;
    public static final int PARAMS_FLOWCONTROL_RTSCTS = 0x00000020;

    public final static int PORT_RS232_0 = 0;
    public final static int PORT_RS232_1 = 1;

    //1 bit for every opened UART port, initialized with 0
    //changed by constructor
    private static int m_openports = 0;

    private int m_port = 0;

    private int m_errorCode = 0;

    public UART(final int port) throws IOException {

        //check valid port values (0...3)
        if ( ( port >= 0 ) && ( port <= 3 ) ) {

            // Bit n of m_openports marks port n as open across all instances, so a second open of
            // the same port throws before initUart runs.
            if ( ( (1 << port) & m_openports) == 0 ) {
                m_openports |= (1 << port);
            } else {
                throw new IOException("port in use!");
            }

        } else {

            // Out-of-range ports are rejected before the bitmask is touched, which keeps the shift
            // within bits 0 to 3.
            throw new IOException("overgiven port " + Integer.toString(port) +
                                  " not valid!");
        }

        //set port
        this.m_port = port;

        initUart();
    }

    private native void initUart();

    //delivers number of bytes received so far
    public native int available() throws IOException;

    // read one byte and delivers it
    public native int read() throws IOException;

    // reads max. 'len' bytes from UART into buffer at 'pos'
    public synchronized native int read(final byte[] buffer, final int pos,
                                        final int len)throws IOException;

    /**
     * Reads up to buffer.length bytes, starting at index 0.
     */
    public int read(final byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    //write byte to UART
    public native void write(int value) throws IOException;

    //write series of bytes to UART
    public synchronized native void write(
                final byte[] buffer, final int pos, final int len)
                throws IOException;

    public void write(final byte[] buffer) throws IOException {
        write(buffer, 0, buffer.length);
    }

    public void close() {
        closeUart();
        // XOR toggles the bit rather than clearing it, so close must run once per successful
        // constructor for the bit to end at 0 and the port to be reopenable.
        m_openports ^= 1 << m_port; //remove ports 1 bit (XOR set to 0)
    }

    private native void closeUart();

    //set new baudrate
    public native void setBaudrate(final int baudrate);

    //return current baudrate
    public native int getBaudrate();

    //set link parameters (PARAMS_* values)
    //baudrate has it's own method, just use setBaudrate
    public native void setParams(final int params);

    //return link parameters (PARAMS_* values)
    //baudrate has it's own method, just use getBaudrate
    public native int getParams();

    //return error code of last communication
    public int errorCode() {
        return m_errorCode;
    }

    //allows user to set guard time for single character transmission
    public native void setCharacterGuardTime(final int gtime /*UINT8*/);


    //skip values, returns bytes skipped
    public native int skip(final int value) throws IOException;

    //insures that all written bytes are sent
    public native void flush() throws IOException;


    /**
     * Marking is unsupported: mark does nothing, markSupported returns false and reset always
     * throws.
     */
    public synchronized void mark(int readlimit) {
        return;
    }

    public boolean markSupported() {
        return false;
    }

    public synchronized void reset() throws IOException {
        throw new IOException();
    }

}
