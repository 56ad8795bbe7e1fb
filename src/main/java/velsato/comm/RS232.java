package velsato.comm;

import java.io.IOException;

/**
    This class provides basic functions like in java.lang.System to
    print strings to the serial port.
*/

public class RS232 extends UART   implements ConsoleOutputStream,
                                             ConsoleInputStream {

    private final static int DEFAULT_PORT = UART.PORT_RS232_0;
    private final static int BUFFERSIZE = 80;

    /**
        Creates a new RS232 object on the default port.
    */
    public RS232() throws IOException {
        super(DEFAULT_PORT);
   }
   /**
        Creates a new RS232 object on the default port and
        sets the given baudrate.
    */
    public RS232(int baudrate) throws IOException {
        this();
        setBaudrate(baudrate);
   }

   public String readLine() throws IOException {

      // At most 80 bytes are returned per call; the rest of a longer line is left for the next
      // call.
      byte result[] = new byte[BUFFERSIZE];
      // CR, LF and NUL all count as line terminators.
      byte abEnd[] = "\r\n\0".getBytes();
      boolean blnEnd = false;
      boolean blnIgnore;
      int ch;
      int i = 0;

      //Bytes empfangen
      while ( (i<result.length) && (! blnEnd) ) {
         ch = read();

         // On -1 the bytes gathered so far are returned, possibly as an empty string.
         if ( ch == -1 ) {
            blnEnd = true;
         } else {
            blnIgnore = false;
            for ( int k = 0; k < abEnd.length; k++ ) {

               // Zeilenende erkannt?
               if ( ch == abEnd[k] ) {
                  // Terminators before the first data byte are dropped, so the CR LF left over
                  // from a previous line never yields an empty string.
                  if ( i == 0 ) {
                     //ignore line terminators at start of string
                     blnIgnore = true;
                  } else {
                     //end string reception
                     blnEnd = true;
                  }
                  break;
               }

            }
            if ( ( ! blnEnd ) && ( ! blnIgnore ) ) {
               result[i] = (byte) ch;
               i = i + 1;
            }
         }

      }

      //Bytes in String wandeln und zurückliefern
      return new String(result, 0, i);
   }

   public void print(String s) {
      byte[] buffer = s.getBytes();
      // Write failures are swallowed, so print and println never report them to the caller.
      try {
          write(buffer, 0, buffer.length);
      } catch(IOException e) {}
   }

   public void println(String s) {
      this.print(s);
      this.print("\r\n");
   }

   public void println() {
      this.print("\r\n");
   }
}
