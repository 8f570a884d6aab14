package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

import java.util.List;

/**
 * Lock and unlock act on an entry together with its children. Their results list the entries that
 * failed, so an empty list means every entry changed state. Entries come back as strings, not
 * adapters. Use canLockEntry and canUnlockEntry to check the whole subtree before trying.
 */
public interface ISharedEditableAdapter {
  /**
   * this method checks weather the specified entry (and all its children are lockable
   *
   * @return weather the entry can be locked
   *
   * @throws ConnectionException if a database connection error occurs
   */
  public boolean canLockEntry( ITableEntryAdapter entry  ) throws ConnectionException;

  /**
   * this method locks the specified entry and its children (if the user has rights to do that)
   *
   * @return a list of entries that could not be locked
   *
   * @throws ConnectionException if a database connection error occurs
   */
  public List<String> lockEntry( ITableEntryAdapter entry  ) throws ConnectionException;

  /**
   * this method unlocks the specified entry and its children (if the user has rights to do that,
   * default admin)
   *
   * @return a list of entries that could not be unlocked
   *
   * @throws ConnectionException if a database connection error occurs
   */
  public List<String> unlockEntry( ITableEntryAdapter entry  ) throws ConnectionException;

  /**
   * this method queries all locks from the current user (can be checked against the team attibute)
   *
   * @return the actually locked entries
   *
   * @throws ConnectionException if a database connection error occurs
   */
  public List<String> getAllLocks(  ) throws ConnectionException;


  /**
   * this method checks weather the specified entry (and all its children are unlockable
   *
   * @return weather the entry can be unlocked
   *
   * @throws ConnectionException if a database connection error occurs
   */
  public boolean canUnlockEntry( ITableEntryAdapter entry  ) throws ConnectionException;

}
