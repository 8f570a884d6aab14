/*
 * Marks a link table as a database item that adds no members.
 */
package com.zalnono.shared.database;

public interface ILinkTableAdapter extends IDatabaseItemAdapter {

}
