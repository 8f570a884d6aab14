package com.zalnono.testona.remoteclient.model.testitems;

import com.zalnono.testona.remoteclient.model.tags.ITag;

import java.rmi.RemoteException;

/**
 * Interface to the test item transition tag. Test item transition tags are available from the base package
 * and can be used to characterize transitions. Depending on the tagged test item type, line color,
 * line type as well as transition time characteristic can be set.
 */
public interface ITransition extends ITag {
	
	/**
	 * Enum values travel over RMI by name, so renaming a constant breaks calls between client and
	 * server.
	 */
	public enum LineType {
		Solid,
		Dashed,
		Dotted,
		DashDot
	}
	
	public enum TransitionType {
		Linear,
		Spline,
		Sine,
		Cosine
	}
	
	public TransitionType getTransitionType() throws RemoteException;
	
	public void setTransitionType(TransitionType transitionType) throws RemoteException;
	
	public LineType getLineType() throws RemoteException;
	
	public void setLineType(LineType lineType) throws RemoteException;
	
	/**
	 * The color is a plain String, and this interface checks no format on get or set.
	 */
	public String getHtmlColor() throws RemoteException;
	
	public void setHtmlColor(String htmlColor) throws RemoteException;
}
