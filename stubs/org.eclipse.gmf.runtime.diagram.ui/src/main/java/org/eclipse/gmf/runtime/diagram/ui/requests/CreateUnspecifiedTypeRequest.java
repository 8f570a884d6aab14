/*
 * Stand-in for GMF's CreateUnspecifiedTypeRequest (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a create request for one of several element types; for each type it keeps a create-view-and-element
 * request that shares its location, size and extended data. Its new objects are those of the type requests.
 */
package org.eclipse.gmf.runtime.diagram.ui.requests;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class CreateUnspecifiedTypeRequest extends CreateRequest {

	private final List elementTypes;

	private final PreferencesHint preferencesHint;

	private final Map<IElementType, CreateRequest> requests = new LinkedHashMap<>();

	public CreateUnspecifiedTypeRequest(List elementTypes, PreferencesHint preferencesHint) {
		super(RequestConstants.REQ_CREATE);
		this.elementTypes = elementTypes;
		this.preferencesHint = preferencesHint;
	}

	public List getElementTypes() {
		return elementTypes;
	}

	public PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	/**
	 * @return the request for the type, made on first use, with this request's location, size and extended data
	 */
	public CreateRequest getRequestForType(IElementType type) {
		CreateRequest request = requests.get(type);
		if (request == null) {
			request = CreateViewRequestFactory.getCreateShapeRequest(type, preferencesHint);
			requests.put(type, request);
		}
		request.setLocation(getLocation());
		request.setSize(getSize());
		request.setExtendedData(getExtendedData());
		return request;
	}

	/**
	 * @return the new objects of all type requests made so far, in one list
	 */
	@Override
	public Object getNewObject() {
		List<Object> result = new ArrayList<>();
		for (CreateRequest request : requests.values()) {
			Object o = request.getNewObject();
			if (o instanceof List) {
				result.addAll((List<?>) o);
			} else if (o != null) {
				result.add(o);
			}
		}
		return result;
	}
}
