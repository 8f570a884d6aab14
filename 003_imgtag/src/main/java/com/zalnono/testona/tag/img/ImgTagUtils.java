/*
 * Helpers that append UriPath entries to an image tag's path list. addURL stores web-like
 * locations unchanged and resolves other locations against the folder of the active editor's model
 * file. addPath stores a file path together with its path relative to the folder of the given
 * element's model file, and skips the entry when that model has no resource URI. escape puts a
 * backslash before each listed character.
 */
package com.zalnono.testona.tag.img;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import imgtag.ImgTag;
import imgtag.ImgtagFactory;
import imgtag.UriPath;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;

public class ImgTagUtils {

  
  /********************************************************************************
   * 
   * Static Methods
   * 
   ********************************************************************************/

  public static String escape(String value, char... escape) {
    // Ten extra slots make room for a few escapes before the builder must grow.
    StringBuilder sb = new StringBuilder(value.length()+10);
    for (char c : value.toCharArray()) {
      for (int i=0; i<escape.length; i++) {
        if (escape[i] == c) {
          sb.append('\\');
          // Stops at the first match, so a character listed twice still gets one backslash;
          // escape("a;b", ';') gives "a\;b".
          break;
        }
      }
      sb.append(c);
    }
    return sb.toString();
  }
  
  public static void addURL(String url, ImgTag tag) {
    // complete urls on the web
    UriPath path = ImgtagFactory.eINSTANCE.createUriPath();
    String location = url;
    // A location counts as web-like unless it starts with "../" and only if it contains '/' or
    // starts with "www" or "http": "img/x.png" is stored as given, while "x.png" and "../x.png"
    // are resolved as files.
    if (
        !location.startsWith("../") &&
            ((location.contains("/")) ||
                (url.startsWith("www") ||
                    url.startsWith("http") ||
                    url.startsWith("https")
                    ))) {

      // transform the given location to a URI string
      path.setAbsolutePath(URI.createURI(url).toString());
      tag.getPaths().add(path);

    } else {
      // non absolute paths
      ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
      // resolve relative to the directory of the current model file
      URI uri = editor.getTestonaObject().eResource().getURI();          
      // CommonPlugin.resolve maps a platform URI to a file URI, so toFileString can return a local
      // path.
      File currentFile = new File(CommonPlugin.resolve(uri).toFileString());
      File parentFolder = new File(currentFile.getParent());
      File imageFile = new File(parentFolder, location);

      // now normalize path
      String imagePath = null;

      try {
        imageFile.getCanonicalPath();
      } catch (IOException e) {
        e.printStackTrace();
      }   
      // location now holds the model folder joined with the given relative location.
      location = imageFile.toString();
      
      try {
    	// Canonicalising removes ".." segments: with the model at /p/m/a.model, "../img/x.png"
    	// becomes /p/img/x.png.
    	imagePath = new File(location).getCanonicalPath();
    	// for windows convert '\' to '/'
    	imagePath = imagePath.replaceAll("\\\\","/");
      } catch (Exception e) {}
      
      // prepend 'file:/' (or 'file:' when the path already starts with '/') to the normalized path
      path.setAbsolutePath(new StringBuilder(imagePath != null && imagePath.startsWith("/") ? "file:" : "file:/").append(imagePath).toString());
      tag.getPaths().add(path);
    }

  }

  public static void addPath(String absPath, ImgTag tag, GlobalSuperType gst) {
    // Null means the model resource has no URI, and then no entry is added.
    String relPath = createRelPath(gst, absPath);
    if (relPath == null) 
      return;
    UriPath uriPath = ImgtagFactory.eINSTANCE.createUriPath();
    uriPath.setAbsolutePath(URI.createFileURI(absPath).toString());
    uriPath.setRelativePath(URI.createFileURI(relPath).toString());
    tag.getPaths().add(uriPath);
  }

  public static void addPaths(String path, String[] fileNames, ImgTag tag, GlobalSuperType gst) {
    for (int i=0; i<fileNames.length; i++) {
      // Joined by plain concatenation, so path must already end with a separator.
      addPath(path+fileNames[i], tag, gst);
    }
  }

  private static String createRelPath(GlobalSuperType gst, String path) {
    URI uri = ModelHelper.getTestonaObject(gst).eResource().getURI(); 
    
    if (uri == null) 
      return null;
    
    Path basePath = new Path(path);
    // trimSegments(1) drops the file name, leaving the folder that holds the model file.
    Path pathPath = new Path(CommonPlugin.resolve(uri).trimSegments(1).toFileString());
    // For /p/img/x.png against folder /p/m this yields ../img/x.png.
    return basePath.makeRelativeTo(pathPath).toFile().getPath();
  }

}
