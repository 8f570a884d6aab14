/*
 * Wraps a left and a right value of one kind (URI, timestamp or tag permission) in a minimal EMF
 * object so the pair can take part in a comparison. The Holder kind decides how each side is cast
 * and turned into text and which label is shown. Callers recognise instances by toString returning
 * HOLDER_OBJECT_ID rather than by type.
 */
package com.zalnono.testona.compare;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.Date;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ValueHolder extends MinimalEObjectImpl {
	
	/**
	 * Marker returned by toString; AttributeMerger checks a diff value's toString against it
	 * before casting the value to ValueHolder.
	 */
	public static final String HOLDER_OBJECT_ID = "HOLDER_OBJECT_ID";
	
	private Object left;
	private Object right;
	private Holder valueHolder;
	private String type;
	private Class<? extends GlobalSuperType> gst;
	
	public Holder getHoldingType(){
		return valueHolder;
	}
	
	public Class<? extends GlobalSuperType> getGst() {
		return gst;
	}
	public void setGst(Class<? extends GlobalSuperType> gst) {
		this.gst = gst;
	}
	
	/* constructor for cloning a valueholder instance*/
	public ValueHolder(ValueHolder valueholder){
		// Copies the field references, so both holders share the same left and right objects; gst
		// is not passed on and stays null in the copy.
		this(valueholder.left, valueholder.right, valueholder.valueHolder, valueholder.type);
	}
	
	public ValueHolder(Object left, Object right, Holder forWhat){
		this(left, right, forWhat, "");
	}

	public ValueHolder(Object left, Object right, Holder forWhat, String type){
		this.left = left;
		this.right = right;
		this.valueHolder = forWhat;
		this.type = type;
	}
	
	public enum Holder{
		URIs,
		Timestamps,
		Permissions
	}
	
	public Object getLeft(){
		return this.left;
	}
	
	public Object getRight(){
		return this.right;
	}
	
	public String getLeftString(){
		return stringValue(this.left);
	}
	
	public String getRightString(){
		return stringValue(this.right);
	}
	
	private String stringValue(Object obj){
		String result = "";
		// Each cast must agree with the holder kind: URIs needs URI sides, Timestamps needs a Long
		// in epoch milliseconds unboxed by the (long) cast, and Permissions needs
		// TestonaTagPermission, which is shown as its flag value; a mismatch throws
		// ClassCastException.
		switch (this.valueHolder) {
			case URIs:// cast to URI
				result = ((URI) obj).toFileString();
				break;	
			case Timestamps:// cast to long
				 result = (new Date((long) obj)).toString();
				break;
			case Permissions: //cast to TestonaTagPermission
				 result = String.valueOf(((TestonaTagPermission)obj).getPermissionFlags());
				break;
			default:
				break;
		}
		return result;
	}
	public String getLabel(){
		String label = "";
		switch (this.valueHolder) {
		case URIs:
			label = "URI Path ";
			break;	
		case Timestamps:
			label = "Timestamp ";
			break;
		case Permissions:
			label = "Permissions ";
			break;
		default:
			break;
		}
		
		return label;
	}
	
	public String getType(){
		return this.type;
	}
	
	public String toString(){
		return HOLDER_OBJECT_ID;
	}
	
	/* used for permission Diff merging*/
	public void setLeft(TestonaTagPermission newPermission){
		this.left = newPermission;
	}
	
	/* used for permission Diff merging*/
	public void setRight(TestonaTagPermission newPermission){
		this.right = newPermission;
	}
	
}
