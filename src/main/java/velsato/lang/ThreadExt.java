package velsato.lang;

/**
 * The board's thread class; it gives the plain java.lang.Thread members, sleep among them.
 */
public class ThreadExt extends Thread {
}
