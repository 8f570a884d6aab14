package com.zalnono.testona.tagmanager;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EMap;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Tag Manager Tag</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.tagmanager.TagManagerTag#getCustomizedTags <em>Customized Tags</em>}</li>
 *   <li>{@link com.zalnono.testona.tagmanager.TagManagerTag#getIcons <em>Icons</em>}</li>
 *   <li>{@link com.zalnono.testona.tagmanager.TagManagerTag#getMissingTags <em>Missing Tags</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getTagManagerTag()
 * @model
 * @generated
 */

public interface TagManagerTag extends Tag {

	public static final String TAGMANAGERTAGTYPE = "TagManager";
	public static final String CODE_TAG = "Code";
	public static final String GLOBAL_PRE_TAG = "GlobalPre";
	public static final String GLOBAL_POST_TAG = "GlobalPost";
	public static final String EACH_PRE_TAG = "EachPre";
	public static final String EACH_POST_TAG = "EachPost";

	/**
	 * Returns the value of the '<em><b>Customized Tags</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link com.zalnono.testona.Tag},
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Customized Tags</em>' map.
	 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getTagManagerTag_CustomizedTags()
	 * @model mapType="com.zalnono.testona.tagmanager.StringToTagMap<org.eclipse.emf.ecore.EString, com.zalnono.testona.Tag>"
	 * @generated
	 */
	EMap<String, Tag> getCustomizedTags();

	/**
	 * Returns the value of the '<em><b>Icons</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link com.zalnono.testona.tagmanager.Icon},
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Icons</em>' map.
	 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getTagManagerTag_Icons()
	 * @model mapType="com.zalnono.testona.tagmanager.StringToIconMap<org.eclipse.emf.ecore.EString, com.zalnono.testona.tagmanager.Icon>"
	 * @generated
	 */
	EMap<String, Icon> getIcons();

	/**
	 * Returns the value of the '<em><b>Missing Tags</b></em>' map.
	 * The key is of type {@link java.lang.String},
	 * and the value is of type {@link java.lang.String},
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Missing Tags</em>' map.
	 * @see com.zalnono.testona.tagmanager.TagmanagerPackage#getTagManagerTag_MissingTags()
	 * @model mapType="com.zalnono.testona.tagmanager.StringToStringMap<org.eclipse.emf.ecore.EString, org.eclipse.emf.ecore.EString>"
	 * @generated
	 */
	EMap<String, String> getMissingTags();

	public Tag getNewTagForName(String name);

	public boolean isAllowed(String tagName, Class<? extends GlobalSuperType> superType);

	public boolean isForbidden(String tagName, Class<? extends GlobalSuperType> superType);

	public boolean isRequired(String tagName, Class<? extends GlobalSuperType> superType);

	public List<String> getRequiredTagsFor(Class<? extends GlobalSuperType> superType);

	public List<String> getForbiddenTags(Class<? extends GlobalSuperType> superType);

	public void purgeCustomIcon(String tagType);

	public Tag getTagForName(String tagName);

	public void setIconToTag(String tagType, String path, String direction);

	public String getIconPath(String tagType);

	public String getIconDirection(String tagType);

	public Map<GlobalSuperType, CustomTagWrapper> removeCustomTag(String tagName);

	public boolean customTagExists(String name);

	public void addCustomTag(String name, TestonaTagPermission permission, String content, String extraInformation);

	public void addCustomTag(String parentID, String tagName, TestonaTagPermission permission, String content,
			String extraInformation);

	public Tag replaceCustomTag(String parentID, String content, Tag tag, TestonaTagPermission permission, String type, String tagName);

	public void saveDefaultTag(String tagType, String executionEnv, String content);

	public Set<String> getAvailableTags(GlobalSuperType superType);

	public Set<String> getAvailableTags();



} // TagManagerTag
