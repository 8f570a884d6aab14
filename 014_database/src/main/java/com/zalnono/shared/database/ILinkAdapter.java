/*
 * Describes one directed link from a source table entry to a target table entry, along with the
 * link table holding it and the tables at each end. Entry and table accessors can throw
 * ConnectionException, while identifier, URI and type accessors return plain strings.
 */
package com.zalnono.shared.database;

import com.zalnono.shared.database.exception.ConnectionException;

public interface ILinkAdapter {

   public ITableEntryAdapter getSourceTableEntry( ) throws ConnectionException;
   
   public void setSourceTableEntry( ITableEntryAdapter sourceTableEntry ) throws ConnectionException;
   
   public ITableEntryAdapter getTargetTableEntry( ) throws ConnectionException;
   
   public void setTargetTableEntry( ITableEntryAdapter targetTableEntry ) throws ConnectionException;
   
   public ILinkTableAdapter getLinkTable( ) throws ConnectionException;
   
   public ITableAdapter getSourceTable( ) throws ConnectionException;
   
   public void setSourceTable( ITableAdapter sourceTable ) throws ConnectionException;
   
   public ITableAdapter getTargetTable( ) throws ConnectionException;
   
   public void setTargetTable( ITableAdapter targetTable ) throws ConnectionException;

   /**
    * These string accessors declare no ConnectionException, so callers need no connection-error
    * handling to read them.
    */
   public String getSourceTableIdentifier( );
   
   public String getTargetTableIdentifier( );
   
   public String getSourceEntryIdentifier( );
   
   public String getTargetEntryIdentifier( );
   
   public String getSourceEntryUri( );
   
   public String getTargetEntryUri( );
   
   public String getSourceTableUri( );
   
   public String getTargetTableUri( ); 

   public String getType( );
}
