/*
 * Stand-in for the board's HAL: the native methods of velsato.comm.UART,
 * velsato.io.GPIO and velsato.io.Keyboard, for machines without the board.
 * Loaded into the JVM with -agentpath, which binds the natives from it.
 *
 * UART port n reads and writes the file named by VELSATO_UART<n> (a serial
 * device, a pty, or a FIFO as a loopback plug); without it, standard input
 * and standard output.
 *
 * A GPIO channel's mode is kept in memory, FLOATING until set; its level is
 * bit 0 of the mode.
 *
 * The key held now is the first byte of the file named by VELSATO_KEYBOARD;
 * none while that file is empty or missing.
 */
#include <errno.h>
#include <fcntl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/ioctl.h>
#include <termios.h>
#include <unistd.h>

#include "velsato_comm_UART.h"
#include "velsato_io_GPIO.h"
#include "velsato_io_Keyboard.h"

#define PORTS 4

static int in_fd[PORTS] = { -1, -1, -1, -1 };
static int out_fd[PORTS] = { -1, -1, -1, -1 };
static jint baudrate[PORTS] = { 9600, 9600, 9600, 9600 };
static jint params[PORTS];
static jint guard_time[PORTS];

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    return 0;
}

static int port_of(JNIEnv *env, jobject uart)
{
    jclass cls = (*env)->GetObjectClass(env, uart);
    return (*env)->GetIntField(env, uart, (*env)->GetFieldID(env, cls, "m_port", "I"));
}

/* Stores errno in m_errorCode and throws java.io.IOException. */
static void fail(JNIEnv *env, jobject uart)
{
    int error = errno;
    jclass cls = (*env)->GetObjectClass(env, uart);
    (*env)->SetIntField(env, uart, (*env)->GetFieldID(env, cls, "m_errorCode", "I"), error);
    (*env)->ThrowNew(env, (*env)->FindClass(env, "java/io/IOException"), strerror(error));
}

static ssize_t read_some(int fd, void *buffer, size_t len)
{
    ssize_t n;
    do {
        n = read(fd, buffer, len);
    } while (n < 0 && errno == EINTR);
    return n;
}

static int write_all(int fd, const unsigned char *buffer, size_t len)
{
    while (len > 0) {
        ssize_t n = write(fd, buffer, len);
        if (n < 0 && errno == EINTR)
            continue;
        if (n < 0)
            return -1;
        buffer += n;
        len -= n;
    }
    return 0;
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_initUart(JNIEnv *env, jobject uart)
{
    int port = port_of(env, uart);
    char variable[32];
    const char *name;

    snprintf(variable, sizeof variable, "VELSATO_UART%d", port);
    name = getenv(variable);
    if (name == NULL) {
        in_fd[port] = STDIN_FILENO;
        out_fd[port] = STDOUT_FILENO;
        return;
    }
    in_fd[port] = out_fd[port] = open(name, O_RDWR | O_NOCTTY);
    if (in_fd[port] < 0)
        fail(env, uart);
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_closeUart(JNIEnv *env, jobject uart)
{
    int port = port_of(env, uart);

    if (in_fd[port] > STDERR_FILENO)
        close(in_fd[port]);
    in_fd[port] = out_fd[port] = -1;
}

JNIEXPORT jint JNICALL Java_velsato_comm_UART_available(JNIEnv *env, jobject uart)
{
    int waiting = 0;

    if (ioctl(in_fd[port_of(env, uart)], FIONREAD, &waiting) < 0)
        fail(env, uart);
    return waiting;
}

JNIEXPORT jint JNICALL Java_velsato_comm_UART_read__(JNIEnv *env, jobject uart)
{
    unsigned char c;
    ssize_t n = read_some(in_fd[port_of(env, uart)], &c, 1);

    if (n < 0)
        fail(env, uart);
    return n == 1 ? c : -1;
}

JNIEXPORT jint JNICALL Java_velsato_comm_UART_read___3BII(JNIEnv *env, jobject uart,
        jbyteArray buffer, jint pos, jint len)
{
    jbyte *bytes = malloc(len > 0 ? len : 1);
    ssize_t n = read_some(in_fd[port_of(env, uart)], bytes, len > 0 ? len : 0);

    if (n < 0)
        fail(env, uart);
    else if (n > 0)
        (*env)->SetByteArrayRegion(env, buffer, pos, n, bytes);
    free(bytes);
    return n == 0 && len > 0 ? -1 : n;
}

JNIEXPORT jint JNICALL Java_velsato_comm_UART_skip(JNIEnv *env, jobject uart, jint value)
{
    int waiting = Java_velsato_comm_UART_available(env, uart);
    int count = value < waiting ? value : waiting;
    jbyte *bytes;
    ssize_t n;

    if ((*env)->ExceptionCheck(env) || count <= 0)
        return 0;
    bytes = malloc(count);
    n = read_some(in_fd[port_of(env, uart)], bytes, count);
    free(bytes);
    if (n < 0)
        fail(env, uart);
    return n;
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_write__I(JNIEnv *env, jobject uart, jint value)
{
    unsigned char c = value;

    if (write_all(out_fd[port_of(env, uart)], &c, 1) < 0)
        fail(env, uart);
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_write___3BII(JNIEnv *env, jobject uart,
        jbyteArray buffer, jint pos, jint len)
{
    jbyte *bytes = malloc(len > 0 ? len : 1);

    (*env)->GetByteArrayRegion(env, buffer, pos, len, bytes);
    if (!(*env)->ExceptionCheck(env)
            && write_all(out_fd[port_of(env, uart)], (unsigned char *) bytes, len) < 0)
        fail(env, uart);
    free(bytes);
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_flush(JNIEnv *env, jobject uart)
{
    int fd = out_fd[port_of(env, uart)];

    if (isatty(fd) && tcdrain(fd) < 0)
        fail(env, uart);
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_setBaudrate(JNIEnv *env, jobject uart, jint value)
{
    baudrate[port_of(env, uart)] = value;
}

JNIEXPORT jint JNICALL Java_velsato_comm_UART_getBaudrate(JNIEnv *env, jobject uart)
{
    return baudrate[port_of(env, uart)];
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_setParams(JNIEnv *env, jobject uart, jint value)
{
    params[port_of(env, uart)] = value;
}

JNIEXPORT jint JNICALL Java_velsato_comm_UART_getParams(JNIEnv *env, jobject uart)
{
    return params[port_of(env, uart)];
}

JNIEXPORT void JNICALL Java_velsato_comm_UART_setCharacterGuardTime(JNIEnv *env, jobject uart,
        jint value)
{
    guard_time[port_of(env, uart)] = value;
}

#define CHANNELS 16

static struct { jint device; jint mode; } channels[CHANNELS];
static int channel_count;

/* The channel's mode, added as FLOATING (0) on first use. */
static jint *mode_of(jint device)
{
    int i;

    for (i = 0; i < channel_count; i++)
        if (channels[i].device == device)
            return &channels[i].mode;
    if (channel_count == CHANNELS)
        abort();
    channels[channel_count].device = device;
    return &channels[channel_count++].mode;
}

JNIEXPORT void JNICALL Java_velsato_io_GPIO_setMode(JNIEnv *env, jclass cls, jint device,
        jint newmode)
{
    *mode_of(device) = newmode;
}

JNIEXPORT jint JNICALL Java_velsato_io_GPIO_getMode(JNIEnv *env, jclass cls, jint device)
{
    return *mode_of(device);
}

JNIEXPORT void JNICALL Java_velsato_io_GPIO_setState(JNIEnv *env, jclass cls, jint device,
        jboolean state)
{
    jint *mode = mode_of(device);

    *mode = state ? *mode | 1 : *mode & ~1;
}

JNIEXPORT jboolean JNICALL Java_velsato_io_GPIO_getState(JNIEnv *env, jclass cls, jint device)
{
    return *mode_of(device) & 1;
}

JNIEXPORT void JNICALL Java_velsato_io_Keyboard_initKeyboard(JNIEnv *env, jobject keyboard)
{
}

JNIEXPORT jchar JNICALL Java_velsato_io_Keyboard_getRaw(JNIEnv *env, jobject keyboard)
{
    const char *name = getenv("VELSATO_KEYBOARD");
    unsigned char scancode = 0;
    int fd = name == NULL ? -1 : open(name, O_RDONLY);

    if (fd >= 0) {
        if (read_some(fd, &scancode, 1) != 1)
            scancode = 0;
        close(fd);
    }
    return scancode;
}

JNIEXPORT void JNICALL Java_velsato_io_Keyboard_finalize(JNIEnv *env, jobject keyboard)
{
}
