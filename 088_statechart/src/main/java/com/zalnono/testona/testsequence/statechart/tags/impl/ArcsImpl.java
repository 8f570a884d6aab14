/*
 * Holds a statechart tag's allowed arcs, start states and stop states as comma-separated strings
 * such as arcs "1-2,2-3" and starts "1". Each setter stores the new string and, when listeners
 * need it, sends an EMF SET notification; eGet, eSet, eUnset and eIsSet route feature ids to these
 * accessors. serialize and unserialize map the strings to the keys "arcs", "start" and "stop". The
 * add, remove and has helpers split the stored strings on commas and rebuild them through the
 * setters, and getAdapter supplies a property source that edits the three strings as text.
 */
package com.zalnono.testona.testsequence.statechart.tags.impl;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.testsequence.statechart.tags.ArcsPackage;
import com.zalnono.testona.util.permission.Permission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * An implementation of the model object '<em><b>Arcs</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.zalnono.testona.testsequence.statechart.tags.impl.ArcsImpl
 * #getArcs <em>Arcs</em>}</li>
 * <li>{@link com.zalnono.testona.testsequence.statechart.tags.impl.ArcsImpl
 * #getStarts <em>Starts</em>}</li>
 * <li>{@link com.zalnono.testona.testsequence.statechart.tags.impl.ArcsImpl
 * #getStops <em>Stops</em>}</li>
 * </ul>
 * </p>
 */
public class ArcsImpl extends TagImpl implements Arcs {

	/**
	 * Exposes the arcs, start states and stop states of a tag as editable
	 * text properties; property ids are built from tag type, hash code and
	 * serialisation key.
	 */
	public class AllowedArcsPropertySource implements IPropertySource {

		/**
		 * Tag whose three strings the property view reads and writes; every property id below is
		 * prefixed with its type and hash code.
		 */
		private final Arcs tag;

		public AllowedArcsPropertySource(Arcs gentag) {
			tag = gentag;
		}

		public Object getEditableValue() {
			return this;
		}

		public IPropertyDescriptor[] getPropertyDescriptors() {
			// Ids are built as type + hashCode + key, e.g. "Arcs" + hashCode + "arcs";
			// getPropertyValue and setPropertyValue rebuild the same prefix, so an id matches only
			// while the tag's hashCode returns the same value.
			IPropertyDescriptor[] desc = new IPropertyDescriptor[] {
					new TextPropertyDescriptor(tag.getTagType()
							+ tag.hashCode() + ARC_SERIALISATION,
							ARC_SERIALISATION_VIEW),
					new TextPropertyDescriptor(tag.getTagType()
							+ tag.hashCode() + START_SERIALISATION,
							START_SERIALISATION_VIEW),
					new TextPropertyDescriptor(tag.getTagType()
							+ tag.hashCode() + STOP_SERIALISATION,
							STOP_SERIALISATION_VIEW) };
			// The cast works because JFace's TextPropertyDescriptor extends PropertyDescriptor;
			// the category groups the three rows under the tag type.
			for (IPropertyDescriptor d : desc) {
				((PropertyDescriptor) d).setCategory(tag.getTagType());
			}
			return desc;
		}

		public Object getPropertyValue(Object id) {
			final String idPart = tag.getTagType() + tag.hashCode();
			if ((idPart + ARC_SERIALISATION).equals(id)) {
				// String concatenation turns a null field into the text "null" rather than
				// returning null.
				return tag.getArcs() + "";
			} else if ((idPart + START_SERIALISATION).equals(id)) {
				return tag.getStarts() + "";
			} else if ((idPart + STOP_SERIALISATION).equals(id)) {
				return tag.getStops() + "";
			}
			// Ids that match none of the three keys, including ids from other tags, yield null.
			return null;
		}

		public boolean isPropertySet(Object id) {
			return false;
		}

		public void resetPropertyValue(Object id) {
		}

		public void setPropertyValue(Object id, Object value) {
			try {
				// The checks are independent ifs, but since the three keys differ, at most one of
				// them matches a given id.
				final String idPart = tag.getTagType() + tag.hashCode();
				if ((idPart + ARC_SERIALISATION).equals(id)) {
					tag.setArcs((String) value);
				}
				if ((idPart + START_SERIALISATION).equals(id)) {
					tag.setStarts((String) value);
				}
				if ((idPart + STOP_SERIALISATION).equals(id)) {
					tag.setStops((String) value);
				}
			} catch (NumberFormatException e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * The default value of the '{@link #getArcs() <em>Arcs</em>}' attribute.
	 * 
	 * @see #getArcs()
	 */
	protected static final String ARCS_EDEFAULT = "";
	/**
	 * Returned by getPropertySectionClass as the sheet class for this tag's own property tab.
	 */
	private static final String PROPERTY_SECTION_CLASS = "com.zalnono.testona.testsequence.statechart.gui.tag.AllowedArcsSheet";

	private static final String CONTRIBUTOR_ID = "com.zalnono.testona.testsequence.statechart";

	/**
	 * The same key is used for the serialized attribute map and for the suffix of the property
	 * ids.
	 */
	private static final String ARC_SERIALISATION = "arcs";

	private static final String ARC_SERIALISATION_VIEW = "Allowed Arcs";

	private static final String START_SERIALISATION = "start";

	private static final String START_SERIALISATION_VIEW = "Start States";

	private static final String STOP_SERIALISATION = "stop";

	private static final String STOP_SERIALISATION_VIEW = "Stop States";

	/**
	 * The cached value of the '{@link #getArcs() <em>Arcs</em>}' attribute.
	 * 
	 * @see #getArcs()
	 */
	protected String arcs = ARCS_EDEFAULT;
	/**
	 * The default value of the '{@link #getStarts() <em>Starts</em>}' attribute.
	 * 
	 * @see #getStarts()
	 */
	protected static final String STARTS_EDEFAULT = "";
	/**
	 * The cached value of the '{@link #getStarts() <em>Starts</em>}' attribute.
	 * 
	 * @see #getStarts()
	 */
	protected String starts = STARTS_EDEFAULT;
	/**
	 * The default value of the '{@link #getStops() <em>Stops</em>}' attribute.
	 * 
	 * @see #getStops()
	 */
	protected static final String STOPS_EDEFAULT = "";
	/**
	 * The cached value of the '{@link #getStops() <em>Stops</em>}' attribute.
	 * 
	 * @see #getStops()
	 */
	protected String stops = STOPS_EDEFAULT;

	public ArcsImpl() {
		super();
		// Order matters: everything is first forbidden, and the following call then sets
		// TestonaClassification alone to required.
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaClassification.class,
				Permission.REQUIRED);
	}

	@Override
	protected EClass eStaticClass() {
		return ArcsPackage.Literals.ARCS;
	}

	public String getArcs() {
		return arcs;
	}

	public void setArcs(String newArcs) {
		String oldArcs = arcs;
		arcs = newArcs;
		// The old value is captured before the assignment so listeners receive both old and new;
		// no notification object is built when nothing listens.
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					ArcsPackage.ARCS__ARCS, oldArcs, arcs));
		}
	}

	public String getStarts() {
		return starts;
	}

	public void setStarts(String newStarts) {
		String oldStarts = starts;
		starts = newStarts;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					ArcsPackage.ARCS__STARTS, oldStarts, starts));
		}
	}

	public String getStops() {
		return stops;
	}

	public void setStops(String newStops) {
		String oldStops = stops;
		stops = newStops;
		if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, Notification.SET,
					ArcsPackage.ARCS__STOPS, oldStops, stops));
		}
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case ArcsPackage.ARCS__ARCS:
			return getArcs();
		case ArcsPackage.ARCS__STARTS:
			return getStarts();
		case ArcsPackage.ARCS__STOPS:
			return getStops();
		}
		// Feature ids other than the three defined here are handled by TagImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case ArcsPackage.ARCS__ARCS:
			setArcs((String) newValue);
			return;
		case ArcsPackage.ARCS__STARTS:
			setStarts((String) newValue);
			return;
		case ArcsPackage.ARCS__STOPS:
			setStops((String) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case ArcsPackage.ARCS__ARCS:
			// Unsetting goes through the setter, so restoring the "" default also notifies
			// listeners.
			setArcs(ARCS_EDEFAULT);
			return;
		case ArcsPackage.ARCS__STARTS:
			setStarts(STARTS_EDEFAULT);
			return;
		case ArcsPackage.ARCS__STOPS:
			setStops(STOPS_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case ArcsPackage.ARCS__ARCS:
			// With a default of "", only the equals branch runs: "" counts as unset, while any
			// other text, and also null, counts as set.
			return ARCS_EDEFAULT == null ? arcs != null : !ARCS_EDEFAULT
					.equals(arcs);
		case ArcsPackage.ARCS__STARTS:
			return STARTS_EDEFAULT == null ? starts != null : !STARTS_EDEFAULT
					.equals(starts);
		case ArcsPackage.ARCS__STOPS:
			return STOPS_EDEFAULT == null ? stops != null : !STOPS_EDEFAULT
					.equals(stops);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// Proxies print only the base form, since their fields are not loaded.
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (Arcs: ");
		result.append(arcs);
		result.append(", Starts: ");
		result.append(starts);
		result.append(", Stops: ");
		result.append(stops);
		result.append(')');
		return result.toString();
	}

	@Override
	public String getTagType() {
		return "Arcs";
	}

	@Override
	public Map<String, String> serialize() {
		Map<String, String> result = new HashMap<String, String>();
		// Empty strings are left out of the map; a null field passes this test and is put with a
		// null value.
		if (!"".equals(this.getArcs())) {
			result.put(ARC_SERIALISATION, this.getArcs());
		}
		if (!"".equals(this.getStarts())) {
			result.put(START_SERIALISATION, this.getStarts());
		}
		if (!"".equals(this.getStops())) {
			result.put(STOP_SERIALISATION, this.getStops());
		}
		return result;
	}

	@Override
	public Tag unserialize(Map<String, String> attributes) {
		// A missing key leaves that field unchanged, so reading into a fresh object gives "" for
		// any attribute serialize omitted; returns this for chaining.
		String arcString = attributes.get(ARC_SERIALISATION);
		if (arcString != null) {
			setArcs(arcString);
		}
		String startString = attributes.get(START_SERIALISATION);
		if (startString != null) {
			setStarts(startString);
		}
		String stopString = attributes.get(STOP_SERIALISATION);
		if (stopString != null) {
			setStops(stopString);
		}
		return this;
	}

	@Override
	public Object getAdapter(Class adapter) {
		if (adapter == IPropertySource.class) {
			// A new property source is created on each call; every other adapter type gets null.
			return new AllowedArcsPropertySource(this);
		}
		return null;
	}

	@Override
	public boolean showInContextMenu() {
		return false;
	}

	@Override
	public boolean showInTagManagerGui() {
		return false;
	}

	@Override
	public boolean isExtendable() {
		return false;
	}

	@Override
	public boolean isModifiable() {
		return false;
	}

	@Override
	public boolean hasOwnPropertyTab() {
		return true;
	}

	@Override
	public String getPropertySectionClass() {
		return PROPERTY_SECTION_CLASS;
	}

	@Override
	public String getContributorId() {
		return CONTRIBUTOR_ID;
	}

	@Override
	public void addStart(int value) {
		// Splitting "" yields [""], so an empty list gives a set holding only "", which no number
		// matches.
		String[] starts = getStarts().split(",");

		Set<String> startSet = new HashSet<String>(Arrays.asList(starts));

		if (!startSet.contains(value + "")) {
			// Avoids a leading comma: empty becomes "2", while "1,3" plus 2 becomes "1,3,2";
			// adding 3 again changes nothing and sends no notification.
			if (getStarts().isEmpty()) {
				setStarts(value + "");
			} else {
				setStarts(getStarts() + "," + value);
			}
		}
	}

	@Override
	public void removeStart(int value) {
		String[] starts = getStarts().split(",");

		List<String> startList = new ArrayList<String>(Arrays.asList(starts));

		// An absent value returns early without calling the setter, so no notification is sent.
		if (!startList.contains(value + "")) {
			return;
		}

		// The argument is a String, so this is remove(Object), dropping only the first equal
		// entry: "1,2,1" minus 1 gives "2,1".
		startList.remove(value + "");
		// Removing the only entry leaves the empty string, not a lone comma.
		if (startList.isEmpty()) {
			setStarts("");
			return;
		}

		// Rejoins the entries with commas and no trailing comma, e.g. "1,2,3" minus 2 gives "1,3".
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < startList.size() - 1; i++) {
			sb.append(startList.get(i));
			sb.append(",");
		}
		sb.append(startList.get(startList.size() - 1));
		setStarts(sb.toString());
	}

	@Override
	public void addStop(int value) {
		// Same scheme as addStart, applied to the stop list.
		String[] stops = getStops().split(",");

		Set<String> stopSet = new HashSet<String>(Arrays.asList(stops));

		if (!stopSet.contains(value + "")) {
			if (getStops().isEmpty()) {
				setStops(value + "");
			} else {
				setStops(getStops() + "," + value);
			}
		}
	}

	@Override
	public void removeStop(int value) {
		String[] stops = getStops().split(",");

		List<String> stopList = new ArrayList<String>(Arrays.asList(stops));

		// Same scheme as removeStart: absent values are ignored and only the first equal entry is
		// removed.
		if (!stopList.contains(value + "")) {
			return;
		}

		stopList.remove(value + "");
		if (stopList.isEmpty()) {
			setStops("");
			return;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < stopList.size() - 1; i++) {
			sb.append(stopList.get(i));
			sb.append(",");
		}
		sb.append(stopList.get(stopList.size() - 1));
		setStops(sb.toString());
	}

	@Override
	public void addArc(int source, int target) {
		// Arcs are stored as "source-target" with no duplicate check, so adding 1-2 twice gives
		// "1-2,1-2", and removeArc then drops only one copy.
		if (getArcs().isEmpty()) {
			setArcs(source + "-" + target);
		} else {
			setArcs(getArcs() + "," + source + "-" + target);
		}
	}

	@Override
	public void removeArc(int source, int target) {
		String[] arcs = getArcs().split(",");

		List<String> arcList = new ArrayList<String>(Arrays.asList(arcs));

		// The match is on the exact text "source-target", so an arc is found only if it was
		// written in that form.
		if (!arcList.contains(source + "-" + target)) {
			return;
		}

		arcList.remove(source + "-" + target);
		if (arcList.isEmpty()) {
			setArcs("");
			return;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arcList.size() - 1; i++) {
			sb.append(arcList.get(i));
			sb.append(",");
		}
		sb.append(arcList.get(arcList.size() - 1));
		setArcs(sb.toString());
	}

	@Override
	public boolean hasStart(int value) {
		// Matching compares exact text, so a stored "01" or " 2" does not match 1 or 2.
		String[] starts = getStarts().split(",");

		Set<String> startSet = new HashSet<String>(Arrays.asList(starts));

		return startSet.contains(value + "");
	}

	@Override
	public boolean hasStop(int value) {
		// Same exact-text test as hasStart, on the stop list.
		String[] stops = getStops().split(",");

		Set<String> stopSet = new HashSet<String>(Arrays.asList(stops));

		return stopSet.contains(value + "");
	}

	@Override
	public boolean hasArc(int source, int target) {
		// Splitting "" gives [""], so an empty arc list never reports an arc.
		String[] arcs = getArcs().split(",");

		List<String> arcList = new ArrayList<String>(Arrays.asList(arcs));

		return arcList.contains(source + "-" + target);
	}

} //ArcsImpl
