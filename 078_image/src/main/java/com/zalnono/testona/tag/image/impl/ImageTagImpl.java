package com.zalnono.testona.tag.image.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.tag.image.ImageTagUtils;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.ImagetagFactory;
import com.zalnono.testona.tag.image.imagetag.ImagetagPackage;
import com.zalnono.testona.tag.image.imagetag.UriPath;
import com.zalnono.testona.tag.image.sheet.ImageTagPropertySection;
import com.zalnono.testona.tag.image.tag.Lexer;
import com.zalnono.testona.tag.image.tag.PathToken;
import com.zalnono.testona.util.ITestonaExportSource;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Img Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.zalnono.testona.tag.image.impl.ImageTagImpl#getPaths <em>Paths</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class ImageTagImpl extends TagImpl implements ImageTag {

	public static final String NEWLINE = System.getProperty("line.separator");
	private static final String PATH_KEY = "path";
	private static final char[] KEY_CHARS = new char[] { ';', '\\', '[', ']' };

	/**
	 * The cached value of the '{@link #getPaths() <em>Paths</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 * @ordered
	 * @see #getPaths()
	 */
	protected EList<UriPath> paths;

	public class ImgTagExportSource implements ITestonaExportSource {
		/**
		 * Generates a model independent Textrepresentation as String
		 */
		@Override
		public String getStringRepresentation() {
			final StringBuffer sb = new StringBuffer();

			for (int i = 0; i < getPaths().size(); i++) {
				final UriPath uriPath = getPaths().get(i);

				sb.append(uriPath.getAbsolutePath() == null ? "" : uriPath.getAbsolutePath());

				if (i + 1 < getPaths().size()) {
					sb.append(NEWLINE);
				}

			}

			return sb.toString();
		}

	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ImagetagPackage.Literals.IMG_TAG;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public EList<UriPath> getPaths() {
		if (paths == null) {
			paths = new EObjectContainmentEList<UriPath>(UriPath.class, this,
					ImagetagPackage.IMG_TAG__PATHS);
		}
		return paths;
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(final InternalEObject otherEnd,
			final int featureID, final NotificationChain msgs) {
		switch (featureID) {
		case ImagetagPackage.IMG_TAG__PATHS:
			return ((InternalEList<?>) getPaths()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public Object eGet(final int featureID, final boolean resolve,
			final boolean coreType) {
		switch (featureID) {
		case ImagetagPackage.IMG_TAG__PATHS:
			return getPaths();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(final int featureID, final Object newValue) {
		switch (featureID) {
		case ImagetagPackage.IMG_TAG__PATHS:
			getPaths().clear();
			getPaths().addAll((Collection<? extends UriPath>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public void eUnset(final int featureID) {
		switch (featureID) {
		case ImagetagPackage.IMG_TAG__PATHS:
			getPaths().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	@Override
	public boolean eIsSet(final int featureID) {
		switch (featureID) {
		case ImagetagPackage.IMG_TAG__PATHS:
			return paths != null && !paths.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.Tag#showInContextMenu()
	 */
	@Override
	public boolean showInContextMenu() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.Tag#showInTagManagerGui()
	 */
	@Override
	public boolean showInTagManagerGui() {
		return false;
	}
	
	@Override
	public boolean hasOwnPropertyTab() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.Tag#getPropertySectionClass()
	 */
	@Override
	public String getPropertySectionClass() {
		return "com.zalnono.testona.tag.image.sheet.ImageTagPropertySection";
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.Tag#getContributorId()
	 */
	@Override
	public String getContributorId() {
		return "com.zalnono.testona.tag.image";
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.Tag#getTagType()
	 */
	@Override
	public String getTagType() {
		return TAG_TYPE;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.testona.Tag#serialize()
	 */
	@Override
	public HashMap<String, String> serialize() {
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		String value;
		final StringBuilder sb = new StringBuilder();

		for (final Iterator<UriPath> iterator = getPaths().iterator(); iterator
				.hasNext();) {
			final UriPath element = iterator.next();

			String absPath = element.getAbsolutePath();

			if (absPath != null && absPath.startsWith("file:/")) {
				// the file path of the URI, absolute also where it has no drive ("file:/tmp/a.png")
				absPath = URI.createURI(absPath).toFileString();
			}

			sb.append('[');
			if (absPath != null && ImageTagPropertySection.isURL(absPath)) {
				sb.append(ImageTagPropertySection.checkValidUrl(absPath)
						 ? ImageTagUtils.escape(element.getAbsolutePath(), KEY_CHARS) : "");
			} else {
				sb.append(checkCorrectPath(absPath, true) 
					? ImageTagUtils.escape(element.getAbsolutePath(), KEY_CHARS) : "");
			}
			sb.append(';');
			sb.append(checkCorrectPath(element.getRelativePath(), false) 
					? element.getRelativePath() : "");
			sb.append(']');
		}

		value = sb.toString();

		hashMap.put(PATH_KEY, value);

		return hashMap;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.zalnono.testona.Tag#unserialize(java.util.Map<java.lang.String,
	 * java.lang.String>)
	 */
	@Override
	public Tag unserialize(final Map<String, String> map) {
		final String value = map.get(PATH_KEY);

		if (value.isEmpty()) {
			return this;
		}

		if (paths == null) {
			getPaths(); // fill the list
		}

		final Lexer lexer = new Lexer(new StringReader(value));

		PathToken curr;

		try {
			while ((curr = lexer.yylex()) != null) {
				final UriPath uriPath = ImagetagFactory.eINSTANCE
						.createUriPath();

				uriPath.setAbsolutePath(curr.absPath);
				uriPath.setRelativePath(curr.relPath);
				paths.add(uriPath);
			}
		} catch (final IOException e) {
		}

		return this;
	}

	@Override
	public Object getAdapter(final Class adapter) {
		if (adapter == ITestonaExportSource.class) {
			return new ImgTagExportSource();
		}

		return super.getAdapter(adapter);
	}

	/**
	 * Check if the path is correct (absolute or relative rightly)
	 * @param absPath		The path to be checked.
	 * @param isAbsPath	Flag if its right absolute or relative path
	 * @return 			true if rightly absolute or relative
	 */
	private boolean checkCorrectPath(String absPath, Boolean isAbsPath) {
	
		if (absPath == null || absPath.equals(""))
			return false;

		try {
			//Check if the path is absolute
			if (Paths.get(absPath).isAbsolute() == isAbsPath){
				return true;
			}
		} catch (InvalidPathException ex) {
			return false;
		}
	
		return false;
	}

} // ImageTagImpl
