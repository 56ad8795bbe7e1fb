package velsato.io;

import velsato.lang.ThreadExt;

/**
   Keyboard is the class that allows an application to access the
   keyboard. Instances of the class Keyboard poll for pressed keys.
 */
public class Keyboard {
    private byte readCycles;

    public Keyboard() {
        this.initKeyboard();
    }

    // initializes the keyboard for use, allocates resources
    private native void initKeyboard();

    /**
       reads the last non-zero scancode while blocking,
       i.e. waits for the user to press a key.
       @return scancode
       */
       public char read()     { return readKey(true);  }

    /**
       reads the last pressed key without waiting for one.
       @return 0 or scancode
       */
       public char getKey()     { return readKey(false); }

    private char readKey(boolean wait) {

        // readCycles carries state between calls: 0 means no key was held, and 4 means a key
        // stayed held past the first timeout.
        byte readCycles = this.readCycles;

        if ( readCycles == 0 ) {
            //20*25ms = 0,5s
            readCycles = 20;
        }

        do {
            // end loop if there are no characters in buffer
            if ( getRaw() == 0 ) {
                readCycles = 0;
                break;
            }

            // A key held through every poll ends the loop with 4, so the next call waits only
            // about 3 x 25 ms, giving a faster repeat.
            if ( --readCycles == 0 ) {
                //still buffered characters after 0,5s?
                //cancel reading and reenable slower cycles
                readCycles = 4;
                break;
            }

            // Starting from 20, the first decrement gives 19, so a non-waiting call returns at
            // once on its first pass; every other pass sleeps 25 ms.
            if ( wait || ( readCycles != 19 ) ) {
                try {
                    ThreadExt.sleep(25);
                } catch (InterruptedException e) {}
            } else {
                //!wait==true && first run-through
                // Quick reaction to buffered keys.
                // Return immediately.
                break;
            }

        } while ( true );

        this.readCycles = readCycles;

        do {
            char result = getRaw();

            // Without wait, the current raw value is returned, possibly 0; with wait, it polls
            // every 25 ms until a key appears.
            if ( ( result != 0 ) || ( ! wait ) ) {
                return result;
            }

            try {
                ThreadExt.sleep(25);
            } catch (InterruptedException e) {}
        } while ( true );
    }

    public native char getRaw();

   // clean up, deallocate all keyboard resources
   protected native void finalize();


}
