package com.zalnono.testona.utilities;

/**
 * Like {@link Runnable},
 * but allowed to throw {@link Exception}s.
 * @see Runnable
 */
public interface CheckedRunnable {

  /**
   * Execute a code block.
   * @throws Exception exceptions in a code block
   */
  void run() throws Exception;
}
