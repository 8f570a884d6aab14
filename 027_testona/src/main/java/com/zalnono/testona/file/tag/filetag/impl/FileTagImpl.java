package com.zalnono.testona.file.tag.filetag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.FiletagFactory;
import com.zalnono.testona.file.tag.filetag.FiletagPackage;
import com.zalnono.testona.file.tag.filetag.UriPath;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.tag.file.FileTagUtils;
import com.zalnono.testona.tag.file.tag.Lexer;
import com.zalnono.testona.tag.file.tag.PathToken;
import com.zalnono.testona.util.ITestonaExportSource;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>File Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.file.tag.filetag.impl.FileTagImpl#getPaths <em>Paths</em>}</li>
 * </ul>
 *
 * @generated
 */
public class FileTagImpl extends TagImpl implements FileTag {
	public static final String NEWLINE = System.getProperty("line.separator");
	
	/**
	 * Each path is serialized as <code>[absolutePath;relativePath]</code>, the entries follow each other.
	 */
	private final static String PATH_KEY = "path";
	private final static char[] KEY_CHARS = new char[] { ';', '\\', '[', ']' };
	/**
	 * @generated <p> The cached value of the '{@link #getPaths() <em>Paths</em>}' containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @see #getPaths()
	 * @ordered
	 */
	protected EList<UriPath> paths;

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	protected EClass eStaticClass() {
		return FiletagPackage.Literals.FILE_TAG;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	public EList<UriPath> getPaths() {
		if (paths == null) {
			paths = new EObjectContainmentEList<UriPath>(UriPath.class, this, FiletagPackage.FILE_TAG__PATHS);
		}
		return paths;
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case FiletagPackage.FILE_TAG__PATHS:
			return ((InternalEList<?>) getPaths()).basicRemove(otherEnd, msgs);
		default:
			return super.eInverseRemove(otherEnd, featureID, msgs);
		}
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case FiletagPackage.FILE_TAG__PATHS:
			return getPaths();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case FiletagPackage.FILE_TAG__PATHS:
			getPaths().clear();
			getPaths().addAll((Collection<? extends UriPath>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case FiletagPackage.FILE_TAG__PATHS:
			getPaths().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * @generated <!-- begin-user-doc --> <!-- end-user-doc -->
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case FiletagPackage.FILE_TAG__PATHS:
			return paths != null && !paths.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.Tag#showInContextMenu()
	 */
	@Override
	public boolean showInContextMenu() {
		return true;
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.Tag#showInTagManagerGui()
	 */
	@Override
	public boolean showInTagManagerGui() {
		return true;
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.Tag#isExtendable()
	 */
	@Override
	public boolean isExtendable() {
		return false;
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.Tag#hasOwnPropertyTab()
	 */
	@Override
	public boolean hasOwnPropertyTab() {
		return true;
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.Tag#getPropertySectionClass()
	 */
	@Override
	public String getPropertySectionClass() {
		return "com.zalnono.testona.tag.file.sheet.FileTagPropertySection";
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.Tag#getContributorId()
	 */
	@Override
	public String getContributorId() {
		return "com.zalnono.testona.tag.file";
	}

	/**
	 * @generated NOT
	 * @see com.zalnono.testona.impl.TagImpl#getTagType()
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	@Override
	public HashMap<String, String> serialize() {
		HashMap<String, String> result = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		
		for (UriPath path : this.getPaths()) {
			sb.append('[');
			sb.append(path.getAbsolutePath() == null ? "" : FileTagUtils.escape(path.getAbsolutePath(), KEY_CHARS));
			sb.append(';');
			sb.append(path.getRelativePath() == null ? "" : path.getRelativePath());
			sb.append(']');
		}
		result.put(PATH_KEY, sb.toString());		
		
		return result;
	}
	
	@Override
	public Tag unserialize(Map<String, String> attributes) {
		final String pathString = attributes.get(PATH_KEY);
		if(pathString.isEmpty()) {
			return this;
		}

		if(this.paths == null) {
			this.getPaths();
		}
		
		Lexer lexer = new Lexer(new StringReader(pathString));
		
		try {
			PathToken token;  

			while ((token = lexer.yylex()) != null) {
				final UriPath uriPath = FiletagFactory.eINSTANCE.createUriPath();
				uriPath.setAbsolutePath(token.absPath);
				uriPath.setRelativePath(token.relPath);
				this.paths.add(uriPath);
			}
	    } catch (IOException e) {}

		return this;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == ITestonaExportSource.class) {
			return new FileTagExportSource();
		} else {
			return super.getAdapter(adapter);
		}
	}

	public class FileTagExportSource implements ITestonaExportSource {

		public String getStringRepresentation() {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < getPaths().size(); i++) {
				UriPath path = getPaths().get(i);
				sb.append(path.getAbsolutePath() == null ? "" : path.getAbsolutePath());
				if ((i + 1) < getPaths().size()) {
					sb.append(NEWLINE);
				}
			}
			return sb.toString();
		}

	}
}
