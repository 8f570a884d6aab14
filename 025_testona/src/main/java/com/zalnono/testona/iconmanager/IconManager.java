package com.zalnono.testona.iconmanager;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;

/**
 * @model TagType="IconManager"
 * @generated
 */
public interface IconManager extends Tag {
	public final static String TAG_TYPE = "IconManager";

	/**
	 * @generated NOT
	 */
	public EMap<String,String> getCustomIcons();

	/**
	 * 
	 * @param url
	 *            - the url to the icon file
	 * @param name
	 *            - custom short name
	 * @generated NOT
	 * @model
	 */
	public void addCustomIcon(String url, String name);

	/**
	 * renames a custom icon
	 * 
	 * @param oldName
	 *            - current name of the icon
	 * @param newName
	 *            - new name of the icon
	 * @generated NOT
	 * @model
	 */
	public void renameCustomIcon(String oldName, String newName);

	/**
	 * 
	 * @param name
	 *            - name of the icon to remove
	 * @generated NOT
	 * @model
	 */
	public void removeCustomIcon(String name);

	/**
	 * 
	 * @return the list of custom icons
	 * @generated NOT
	 * @model
	 */
	public EList<String> getCustomIconNames();

	/**
	 * 
	 * @param name
	 *            - the name of the icon
	 * @return the UTF-8 encoded uRL
	 * @generated NOT
	 * @model
	 */
	public String getCustomIconUrl(String name);

	/**
	 * 
	 * @param uTF8EncodedUrl
	 *            - the UTF-8 encoded url
	 * @return the decoded (url) icon path
	 * @generated NOT
	 * @model
	 */
	public String getDecodedCustomIconUrl(String uTF8EncodedUrl);
}
