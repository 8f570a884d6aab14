package com.zalnono.testona.remoteclient;

import com.zalnono.testona.remoteclient.model.ITestonaObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * Remote handle to an open editor. Every method is an RMI call, so each one can throw
 * RemoteException and callers must handle it.
 */
public interface ITestonaEditor extends Remote {

	/**
	 * The returned object is a Remote type, so its methods are remote calls too.
	 */
	public abstract ITestonaObject getTestonaObject() throws RemoteException;

	public abstract String getTitle() throws RemoteException;

	public abstract int getSubtreeNodeId() throws RemoteException;

	public abstract boolean close() throws RemoteException;

	public abstract String getFullFileName() throws RemoteException;

	public abstract String getFileName() throws RemoteException;

	public abstract String getEditorUrl() throws RemoteException;

	public abstract boolean save() throws RemoteException;

	/**
	 * Saves the current editor content as a new file.
	 * @param path The path to save the file to. The file name itself has to be part of this.
	 * @param force Indicates whether a file may be overwritten if it exists already.
	 * @param fileFormatString The format in which the file shall be saved. This string can be retrieved using {@link #getTestonaFormats()}.
	 * @return true if the file was saved successfully
	 * @throws RemoteException
	 */
	public abstract boolean saveCopyAs(String path, boolean force, String fileFormatString) throws RemoteException;

	public abstract void setFocus() throws RemoteException;

	/**
	 * Entries of this list are the values saveCopyAs accepts as its format string.
	 */
	public abstract List<String> getTestonaFormats() throws RemoteException;

	public abstract void arrangeAll() throws RemoteException;

}
