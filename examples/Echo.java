import java.io.IOException;

import velsato.comm.RS232;

/**
 * Greets on the RS232 console, then echoes each line it reads until an empty one.
 */
public class Echo {

    public static void main(String[] args) throws IOException {
        RS232 console = new RS232(9600);
        console.println("Hello from the board, baud rate " + console.getBaudrate());
        String line = console.readLine();
        // An empty line stops the loop, so it is never echoed back.
        while (line.length() > 0) {
            console.println(line);
            line = console.readLine();
        }
        console.close();
    }
}
