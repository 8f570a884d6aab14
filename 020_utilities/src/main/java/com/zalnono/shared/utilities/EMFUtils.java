/*
 * Resolves an EMF model object to the workspace file and project that hold its resource, using the
 * object's platform resource URI. getProject builds on getIFile, and both return null when that
 * URI is not a platform resource URI.
 */
package com.zalnono.shared.utilities;

import com.zalnono.shared.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

public class EMFUtils {

	public static IProject getProject(final EObject modelObject) {
		final IFile iFile = getIFile(modelObject);
		if(iFile == null){
			return null;
		}
		return iFile.getProject();
	}

	public static IFile getIFile(final EObject modelObject) {
		final IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		final org.eclipse.emf.common.util.URI uri = EcoreUtil.getURI(modelObject);
		// only platform resource URIs can be resolved, e.g. "platform:/resource/Extended-ECore-Schema/model/ecore.extended";
		// any other URI (such as a plain file path) yields no platform string
		final String platformString = uri.toPlatformString(true);
		if (platformString==null) {
			return null;
		}
		// The workspace root returns a file handle for the path without checking that the file
		// exists on disk.
		final IFile file = root.getFile(new Path(platformString));
		if(file == null){
			Logger.warn("failed to identify file for EMF uri " + uri);
			return null;
		}
		return file;
	}
	
}
