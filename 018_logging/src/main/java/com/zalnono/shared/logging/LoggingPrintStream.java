package com.zalnono.shared.logging;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.Level;

/**
 * PrintStream that passes bytes on to the wrapped stream and also logs the trimmed text at a fixed
 * level.
 */
public class LoggingPrintStream extends PrintStream {
    private Level logLevel;
    /**
     * Backs activeThreads. A thread already inside a write is refused re-entry, so a nested write
     * from that thread (e.g. an appender printing here) is neither written nor logged.
     */
    private Map<Thread, Boolean> activeThreadsMap = new ConcurrentHashMap<Thread, Boolean>();;

    /**
     * confusing stderr and stdout anyway, if we want to bypass the logger we have to have a fallback here anyway
     */
    @Deprecated
    public static final PrintStream stderr = new PrintStream(new FileOutputStream(FileDescriptor.err));
    /**
     * Write straight to the process file descriptors, bypassing whatever System.out/System.err
     * currently are.
     */
    public static final PrintStream stdout = new PrintStream(new FileOutputStream(FileDescriptor.out));

    /**
     * concurrent set without built-in sets
     * we need this to avoid double-logging messages in memory-buffer we're trying to log to
     */
    private Set<Thread> activeThreads = Collections.newSetFromMap(activeThreadsMap);


    private org.apache.logging.log4j.Logger logger;

    /**
     * if we want to switch out targets without having to touch the stream references
     * @param outputStream
     */
    public LoggingPrintStream(OutputStream outputStream, org.apache.logging.log4j.Logger logger, Level logLevel) {
        // Autoflush is on, so the wrapped stream is flushed on println and on byte-array writes.
        super(outputStream, true);
        this.logger = logger;
        this.logLevel = logLevel;
    }

    private boolean warned = false;

    @Override
    public void write(byte[] bytes, int offset, int len) {
        if (!tryLockThread()) {
            return;
        }
        super.write(bytes, offset, len);

        try {
            // TODO find a nicer way to create the string
            String string = new String(Arrays.copyOfRange(bytes, offset, offset + len)).trim();
            if (string.length() > 0) {
                this.logger.log(logLevel, string);
                logTraceIfNeeded(string);
            }
        } finally {
            releaseThread();
        }
        return;
    }

    private void releaseThread() {
        boolean remove = activeThreads.remove(Thread.currentThread());
        if (!remove) {
            // Signals an unbalanced lock/release pair.
            throw new IllegalStateException("tried to unlock thread that is not locked");
        }
    }

    private boolean tryLockThread() {
        return activeThreads.add(Thread.currentThread());
    }

    @Override
    public void write(byte[] bytes) throws IOException {
        if (!tryLockThread()) {
            return;
        }
        super.write(bytes, 0, bytes.length);

        try {
            String string = new String(bytes).trim();
            if (string.length() > 0) {
                this.logger.log(logLevel, string);
                logTraceIfNeeded(string);
            }
        } finally {
            releaseThread();
        }
        return;
    }

    /**
     * split for clarity
     * if a message is to be logged only if debugging to find the source
     * @param string
     */
    private void logTraceIfNeeded(String string) {
        // weird constructs to find who logged what
        if (System.getProperty("com.zalnono.savona.debug.traceStreamSources") == null) {
            return;
        }
        // Only with the system property above set. For these two texts, an exception is thrown and
        // caught solely to log the current stack at INFO, showing who wrote them.
        if (string.startsWith("SWT.getVersion")
         || string.contains("processing new jar")) {
            String message = "getting trace";
            try {
                throw new Exception(message);
            }
            catch (Exception e) {
                this.logger.info("trace", e);
            }
        }
    }

    @Override
    public void write(int b) {
        // Single bytes always reach the wrapped stream before the lock check, but are never
        // logged. Only a one-time warning with a stack trace is emitted.
        super.write(b);
        if (!tryLockThread()) {
            return;
        }
        try {
            // just to find out if anybody is using that
            if (!warned) {
                try {
                    throw new UnsupportedOperationException("unsupported write(int) occured, this message will only be logged once");
                }
                catch (UnsupportedOperationException e) {
                    this.logger.warn(e);
                    warned = true;
                }
            }
        } finally {
            releaseThread();
        }
    }

    @Override
    public void print(String text) {
        try {
            // Encodes with the default charset. A null text is written as "null".
            write(String.valueOf(text).getBytes());
        }
        catch (IOException e) {
            throw new RuntimeException("failed to forward message", e);
        }
    }



}
