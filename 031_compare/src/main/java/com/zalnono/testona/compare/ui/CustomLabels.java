/*
 * Builds the labels shown in the EMF Compare tree and content viewers.
 * getStyledLabel(StyledString, EObject) takes a tree node, finds a tag type name for a Diff or
 * Match and hands off to getStyledLabel(StyledString, String, Diff). That method rewrites EMF
 * Compare's default label by matching its prefix and, when a diff is given, appends a decorated
 * "[category kind]" suffix. getStyledContentLabel gives plain strings for one merge side, handling
 * holders and rules first and then falling back to the same rewriting without a diff. All methods
 * are static and share no state.
 */
package com.zalnono.testona.compare.ui;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.compare.Utilities;
import com.zalnono.testona.compare.ValueHolder;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.ecore.dependency.DependencyPackage;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorRuleImpl;
import com.zalnono.testona.testgenerator.bdd.model.ModelPackage;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.compare.AttributeChange;
import org.eclipse.emf.compare.ComparePackage;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.DifferenceKind;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.rcp.ui.mergeviewer.IMergeViewer;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.StyledString;

public class CustomLabels {
	public static String getStyledContentLabel(String label, Object value, IMergeViewer.MergeViewerSide side) {
		
		if (value instanceof ValueHolder) {
			ValueHolder valueHolder = (ValueHolder)value;
			if (valueHolder.getHoldingType().equals(ValueHolder.Holder.Permissions)) {
				// The viewer side picks which of the holder's two values is shown; a Permissions
				// holder is expected to carry a TestonaTagPermission on that side.
				TestonaTagPermission permissions = side.equals(IMergeViewer.MergeViewerSide.LEFT) ? (TestonaTagPermission)valueHolder.getLeft() : (TestonaTagPermission)valueHolder.getRight();
				
				return valueHolder.getGst().getSimpleName()+": "+permissions.getPermission(valueHolder.getGst()).getName();
			} else {
				return side.equals(IMergeViewer.MergeViewerSide.LEFT) ? valueHolder.getLeftString() : valueHolder.getRightString();
	
			}
		} else if (value instanceof DependencyRule) {
			DependencyRule rule = (DependencyRule)value;
			return rule.getTerm();
		} else if (value instanceof GeneratorRuleImpl) {
			GeneratorRuleImpl rule = (GeneratorRuleImpl)value;
			return rule.getTerm();
		}
		
		// The name comes from the value's toString text and stays empty for any other value, so
		// only the prefix rewriting applies.
		String tagTypeOrMarkTypeName = "";
		if (value.toString().contains("TagType"))
			tagTypeOrMarkTypeName = ((Tag)value).getTagType();
		if (value.toString().contains("MarkTypeImpl"))
			tagTypeOrMarkTypeName = ((MarkType)value).getName();
		
		// No diff is passed, so no "[category kind]" suffix is appended to the content label.
		return getStyledLabel(new StyledString(label), tagTypeOrMarkTypeName, null).getString();
	}
	
	public static StyledString getStyledLabel(StyledString oldStyledString, String customTagTypeOrMarkTypeName, Diff diff) {
		if (diff != null) {
			// When a diff is present, the name taken from the diff's referenced value replaces the
			// caller's argument.
			customTagTypeOrMarkTypeName = getCustomTagTypeOrMarkTypeNameFrom(diff);
		}
		
		StyledString styledstring = new StyledString("");
		
		String computedString = oldStyledString.getString();
		
		boolean arrowset = false;
		// A leading "> " marker is kept in front and stripped from the working text so the prefix
		// checks below can match; arrowset records it for the fallback further down.
		if (computedString.startsWith("> ")) {
			styledstring.append("> ");
			arrowset = true;
			computedString = computedString.substring(2);
		}
		
		// An attribute change on a TestonaObject whose value is a ValueHolder skips all prefix
		// rewriting and drops the "> " marker.
		if (diff != null && diff instanceof AttributeChange && MatchUtil.getValue(diff) instanceof ValueHolder && diff.getMatch().getLeft() instanceof TestonaObject) {
			return getStyledValueHolderString((ValueHolder)MatchUtil.getValue(diff));
		}
		
		// The prefix checks are separate ifs, so a label matching more than one appends each
		// replacement in order.
		if (computedString.startsWith("Object")) {
			styledstring.append("TESTONA-Object ");
		}
		if (computedString.startsWith("Diagram")) {
			styledstring.append("Name of file ");
		}
		if (computedString.startsWith("Node ")) {
			styledstring.append("Style Options ");
			if (diff != null)
				styledstring.append("[styles ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("Fill Style")) {
			styledstring.append("Background Color ");
			if (diff != null)
				styledstring.append("[styles ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("Bounds")) {
			styledstring.append("Bounds ");
			if (diff != null)
				styledstring.append("[layout ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("Coloring Approach Tag")) {
			styledstring.append("Subtree Color ");
			if (diff != null)
				styledstring.append("[styles ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("Ecp Tag")) {
			styledstring.append("Validity ");
			if (diff != null)
				styledstring.append("[tags ", StyledString.DECORATIONS_STYLER);
		}
		
		if (computedString.startsWith("com.zalnono.testona.impl.MarkTypeImpl@")) {
			styledstring.append("Mark Type "+customTagTypeOrMarkTypeName+" ");
			if (diff != null)
				styledstring.append("[type ", StyledString.DECORATIONS_STYLER);
		}

		if (computedString.startsWith("Tag")) {
			if (computedString.startsWith("Tag Manager Tag") && customTagTypeOrMarkTypeName.isEmpty()) {
				styledstring.append("TagManager  ");
			} 
			// "Tag Tags" labels get the fixed word "Tags"; every other "Tag..." label shows the
			// tag type name.
			if (computedString.startsWith("Tag Tags")) {
				styledstring.append("Tags ");
			} else 
				styledstring.append(customTagTypeOrMarkTypeName+" ");	
			if (diff != null)
				styledstring.append("[tags ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("Custom Tag Wrapper ")) {
			styledstring.append(customTagTypeOrMarkTypeName+" Tag ");
			if (diff != null)
				styledstring.append("[tags ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("String To String Map")) {
			// Offset 21 skips the 20-character "String To String Map" and its space, and the text
			// is cut before "[Attributes" when present. Example: "String To String Map color
			// [Attributes" yields "color ".
			int end = computedString.lastIndexOf("[Attributes");
			String newString = "";
			if (end < 1) {
				newString = computedString.substring(21);

			} else {
				newString = computedString.substring(21, end);

			}
			styledstring.append(newString);
			if (diff != null)
				styledstring.append("[Attributes ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("String To Tag Map")) {
			// Offset 18 skips "String To Tag Map" plus its space, and the text is cut before
			// "[CustomizedTags" when present.
			int end = computedString.lastIndexOf("[CustomizedTags");
			styledstring.append("Custom Tag ");
			String newString = "";
			if (end < 1) {
				newString = computedString.substring(18);

			} else {
				newString = computedString.substring(18, end);

			}
			
			styledstring.append(newString);
			if (diff != null)
				styledstring.append("[customized tags ", StyledString.DECORATIONS_STYLER);
		}
		if (computedString.startsWith("String To Icon Map")) {
			// Offset 19 skips "String To Icon Map" plus its space, and the text is cut before
			// "[Icons" when present.
			int end = computedString.lastIndexOf("[Icons");
			styledstring.append("Icon for Tag ");
			String newString = "";
			if (end < 1) {
				newString = computedString.substring(19);

			} else {
				newString = computedString.substring(19, end);

			}
			
			styledstring.append(newString);
			if (diff != null)
				styledstring.append("[Icons ", StyledString.DECORATIONS_STYLER);
		}

		// Diffs on a dependency tag's rules list show the rule term; the value is cast to
		// DependencyRule.
		if ((diff != null && DependencyPackage.Literals.DEPENDENCY_TAG__RULES.equals(MatchUtil.getStructuralFeature(diff)))) {
			DependencyRule depRule = (DependencyRule)MatchUtil.getValue(diff);
			styledstring.append(" "+depRule.getTerm()+" ");
			styledstring.append("[rules ", StyledString.DECORATIONS_STYLER);
		}
		
		if ((diff != null && ModelPackage.Literals.STRING_TO_RULE_MAP_ENTRY__VALUE.equals(MatchUtil.getStructuralFeature(diff))) ) {
			// Diffs on a rule map entry value return only the value's text, discarding the prefix
			// and any suffix built so far.
			return new StyledString(MatchUtil.getValue(diff).toString());
		}
		
		// nothing but the "> " prefix was produced, keep the original label
		if ((styledstring.length() == 0 || styledstring.length() < 3) && arrowset)
			return oldStyledString;
		
		// Example: a deleted "Ecp Tag" diff gives "Validity " plus the decorated "[tags delete]".
		if (styledstring.length() > 0) {
			if (diff != null) {
				switch(diff.getKind()) {
				case ADD:
					// An added value whose match has a dependency rule on both sides is labelled
					// "changed" rather than "add".
					if (MatchUtil.getValue(diff) instanceof EObject) {
						EObject eobject = (EObject) MatchUtil.getValue(diff);
			            Match match = diff.getMatch().getComparison().getMatch(eobject);
			            if (match != null && match.getLeft() instanceof DependencyRule && match.getRight() instanceof DependencyRule) {
			            	styledstring.append("changed]", StyledString.DECORATIONS_STYLER);
			            	break;
			            }
					}
					styledstring.append("add]", StyledString.DECORATIONS_STYLER);
					break;
				case DELETE:
					styledstring.append("delete]", StyledString.DECORATIONS_STYLER);
					break;
				case CHANGE:
					// Both sides present gives "changed", a missing left side gives "unset" and a
					// missing right side gives "set".
					if (diff.getMatch().getLeft() != null && diff.getMatch().getRight() != null)
						styledstring.append("changed]", StyledString.DECORATIONS_STYLER);
					if (diff.getMatch().getLeft() == null)
						styledstring.append("unset]", StyledString.DECORATIONS_STYLER);
					if (diff.getMatch().getRight() == null)
						styledstring.append("set]", StyledString.DECORATIONS_STYLER);
					break;
				case MOVE:
					styledstring.append("moved]", StyledString.DECORATIONS_STYLER);
					break;
				default:
					break;
				}
			}
			return styledstring;
		}
		// Reached when no prefix matched and there was no "> " marker, so the default label is
		// kept.
		return oldStyledString;
	}

	/**
	 * Example: a holder labelled "Size" with left "1" and right "2" becomes "Size" followed by the
	 * decorated "[value changed: 1 <-> 2]".
	 */
	private static StyledString getStyledValueHolderString(ValueHolder valueHolder) {
		StyledString styledstring = new StyledString("");

		styledstring.append(valueHolder.getLabel());
		styledstring.append("[value changed: "+valueHolder.getLeftString()+" <-> " +valueHolder.getRightString()+"]", StyledString.DECORATIONS_STYLER);

		return styledstring;
	}
	
	private static String getCustomTagTypeOrMarkTypeNameFrom(Diff diff) {
		// Only reference changes point to a tag or mark type object; other diff kinds give an
		// empty name.
		if (!diff.eClass().equals(ComparePackage.Literals.REFERENCE_CHANGE))
			return "";
		
		EObject value = (EObject)MatchUtil.getValue(diff);
		if (Utilities.isTag(value)) 
			return ((Tag)value).getTagType();
		if (value.eClass().equals(TestonaPackage.Literals.MARK_TYPE))
			return ((MarkType)value).getName();

		return "";
	}

	public static StyledString getStyledLabel(StyledString emfCompareStyledString, EObject eobject) {
		
		if (eobject instanceof Diff) {
			Diff diff = (Diff)eobject;
			
			String tagType = "";
			if (MatchUtil.getValue(diff) instanceof Tag)
				tagType = ((Tag) MatchUtil.getValue(diff)).getTagType();
			return CustomLabels.getStyledLabel(emfCompareStyledString, tagType, diff);
		} 
		if (eobject instanceof Match) {
			Match match = (Match)eobject;
			
			// The left object is preferred; the right is used when the object exists only on that
			// side.
			EObject matchObject = match.getLeft()!= null ? match.getLeft() : match.getRight();
						
			String tagType = "";
			if (matchObject instanceof Tag) {
				Tag tag = (Tag)matchObject;
				tagType = tag.getTagType();
			}
			if (matchObject instanceof DependencyRule) {
				DependencyRule depRule = (DependencyRule) matchObject;
				// The label is built from the rule name with a "> " marker. A name matching no
				// prefix leaves only the marker, so "> name" comes back unchanged.
				return CustomLabels.getStyledLabel(new StyledString("> "+depRule.getName()), "", null);				
			}
			return CustomLabels.getStyledLabel(emfCompareStyledString, tagType, null);
		}
		// Any other object is relabelled with no tag name and no diff suffix.
		return CustomLabels.getStyledLabel(emfCompareStyledString, "", null);
	}
}
