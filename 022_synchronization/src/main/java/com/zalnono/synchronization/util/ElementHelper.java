/*
 * Static helpers over element trees. They flatten descendants, walk parent links to the root or
 * build a root-first path, and derive a combined node's change state from its ElementDiff and
 * children. They also filter lists by ElementFilter sets and read features by name through methods
 * marked FeatureGetter. getFeatureValue resolves names with getFeatureName, so looking up a
 * feature follows the same naming rule that maps an annotated getter to its name. No state is kept
 * between calls.
 */
package com.zalnono.synchronization.util;

import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.FeatureGetter;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.synchronizer.ElementFilter;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.view.model.CombinedElement;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class ElementHelper {
  
  /**
   * Result of getCombinedElementChangeState; LOCAL_ONLY and REMOTE_ONLY mean only one side of the
   * diff holds an element.
   */
  public static enum CombinedElementState {
    NO_CHANGES,
    CHANGED,
    LOCAL_ONLY,
    REMOTE_ONLY
  }
  
  private static final String GETTER_PREFIX = "get";
  
  private ElementHelper() {
    
  }
  
  /**
   * Returns all descendants of the given elements but not the elements themselves, with each
   * element's direct children first and their deeper descendants after; for A with children B and
   * C, where B has child D, the result is B, C, D.
   */
  public static List<Element> getDescendants(Element... elements) {
    List<Element> descendants = new ArrayList<Element>();
    for(Element element : elements) {
      List<Element> children = element.getChildren();
      List<Element> childrenToBeAdded = new ArrayList<Element>();
      for (Element child : children) {
        childrenToBeAdded.addAll(getDescendants(child));
      }
      children.addAll(childrenToBeAdded);
      descendants.addAll(children);
    }
    return descendants;
  }
  
  /**
   * Follows parent links until one is null; an element without a parent is its own root.
   */
  public static Element getRoot(Element element) {
    Element root = element;
    Element parent = element.getParent();
    for (; parent != null; parent = parent.getParent()) {
      root = parent;
    }
    return root;
  }
  
  /**
   * Collects the element and its ancestors bottom-up, then reverses them, so for R > P > E the
   * result is R, P, E and the element itself is always last.
   */
  public static List<Element> getPathFromRoot(Element element) {
    List<Element> pathToRoot = new ArrayList<Element>();
    pathToRoot.add(element);
    Element parent = element.getParent();
    for (; parent != null; parent = parent.getParent()) {
      pathToRoot.add(parent);
    }
    Collections.reverse(pathToRoot);
    return pathToRoot;
  }
  
  /**
   * Same traversal and ordering as the Element overload, over the combined view tree.
   */
  public static List<CombinedElement> getDescendants(CombinedElement... elements) {
    List<CombinedElement> descendants = new ArrayList<CombinedElement>();
    for(CombinedElement element : elements) {
      List<CombinedElement> children = element.getChildren();
      List<CombinedElement> childrenToBeAdded = new ArrayList<CombinedElement>();
      for (CombinedElement child : children) {
        childrenToBeAdded.addAll(getDescendants(child));
      }
      children.addAll(childrenToBeAdded);
      descendants.addAll(children);
    }
    return descendants;
  }
  
  /**
   * When both sides are present, the result is CHANGED if the element's own features differ or if
   * any child's state, found recursively, is not NO_CHANGES; the loop stops at the first such
   * child. A LOCAL_ONLY grandchild therefore marks its ancestors CHANGED. A diff holding neither
   * element yields NO_CHANGES.
   */
  public static CombinedElementState getCombinedElementChangeState(CombinedElement combinedElement) {
    ElementDiff diff = combinedElement.getElementDiff();
    Element localElement = diff.getLocalElement();
    Element remoteElement = diff.getRemoteElement();
    if (localElement != null && remoteElement == null) {
      return CombinedElementState.LOCAL_ONLY;
    }
    if (localElement == null && remoteElement != null) {
      return CombinedElementState.REMOTE_ONLY;
    }
    
    if (localElement != null && remoteElement != null) {
      if (!diff.getDifferingFeatures().isEmpty()) {
        return CombinedElementState.CHANGED;
      }
      List<CombinedElement> children = combinedElement.getChildren();
      CombinedElementState combinedState = CombinedElementState.NO_CHANGES; 
      for (CombinedElement child : children) {
        if (getCombinedElementChangeState(child) != CombinedElementState.NO_CHANGES) {
          combinedState = CombinedElementState.CHANGED;
          break;
        }
      }
      return combinedState;
    }
    
    return CombinedElementState.NO_CHANGES;
  }
  
  /**
   * Removes non-matching elements in place through the iterator, so the list must be modifiable.
   */
  public static void filterElements(List<Element> elements, Collection<ElementFilter> filters) {
    Iterator<Element> iterator = elements.iterator();
    while (iterator.hasNext()) {
      Element element = iterator.next();
      if (!elementMatches(element, filters)) {
        iterator.remove();
      }
    }
  }
  
  /**
   * Filters are combined with AND; an empty collection matches every element.
   */
  public static boolean elementMatches(Element element, Collection<ElementFilter> filters) {
    for (ElementFilter filter : filters) {
      if (!filter.matches(element)) {
        return false;
      }
    }
    return true;
  }
  
  /**
   * A non-empty annotation name wins; otherwise a leading "get" is stripped, so getTitle maps to
   * "Title", while a name such as isOpen is kept whole. The prefix check is case-sensitive.
   */
  public static String getFeatureName(Method method, FeatureGetter getterAnnotation) {
    String methodName = method.getName();
    String featureName;
    if (!getterAnnotation.name().isEmpty()){
      featureName = getterAnnotation.name();
    } else if (methodName.startsWith(GETTER_PREFIX)) {
      featureName = methodName.substring(GETTER_PREFIX.length());
    } else {
      featureName = methodName;
    }
    return featureName;
  }
  
  public static Object getFeatureValue(String feature, Element element) throws SynchronizationException {
    Object value = null;
    if (element == null) {
      throw new IllegalArgumentException("element must not be null");
    }
    // getMethods covers public methods only, inherited ones included, in no guaranteed order, so
    // if two annotated getters resolve to the same name either may be used.
    Method[] methods = element.getClass().getMethods();
    boolean foundFeature = false;
    for (Method method : methods) {
      if (!method.isAnnotationPresent(FeatureGetter.class)) {
        continue;
      }
      FeatureGetter getterAnnotation = method.getAnnotation(FeatureGetter.class);
      String featureName = getFeatureName(method, getterAnnotation);
      if (featureName.equals(feature)) {
        try {
          // Called without arguments; a null result is returned as null, unlike an unknown
          // feature, which throws below.
          value = method.invoke(element);
        } catch (Exception e) {
          // Reflection failures and exceptions thrown by the getter itself are wrapped, so callers
          // handle one checked type.
          throw new SynchronizationException(e);
        }
        foundFeature = true;
        break;
      }
    }
    if (!foundFeature) {
      throw new SynchronizationException(new StringBuilder()
          .append("Could not find feature \"")
          .append(feature)
          .append("\" for element ")
          .append(element.getPath())
          .toString());
    }
    return value;
  }
  
}
