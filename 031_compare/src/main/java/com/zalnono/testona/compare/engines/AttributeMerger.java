/*
 * Replaces EMF Compare's attribute merger so that merging a diff whose value is a permissions
 * ValueHolder also aligns the holder's sides and refreshes the tag manager. copyDiff lets the
 * superclass copy the change first, then postMerge does nothing for other values or holder kinds.
 * For permissions it works out whether the merge makes any tag type newly required or newly
 * forbidden on the receiving side, copies the source side's flags into a new permission object,
 * shows a dialog when something changed, and then has the receiving TagManagerTag update its child
 * ids and tags.
 */
package com.zalnono.testona.compare.engines;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.compare.ValueHolder;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.merge.AttributeChangeMerger;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.jface.dialogs.MessageDialog;

@SuppressWarnings("restriction")
public class AttributeMerger extends AttributeChangeMerger {
	
	@Override
	protected void copyDiff(Diff target, Monitor monitor, boolean rightToLeft){
	    super.copyDiff(target, monitor, rightToLeft);
	    // Runs after super.copyDiff so the model already holds the merged value when the holder
	    // and the tags are updated.
	    postMerge(target, rightToLeft);
	}
	
	/*
	 * After a permission value has been merged, informs the user about newly forbidden or
	 * required tags and updates the tags of the affected tag manager.
	 */
	private void postMerge(Diff target, boolean rightToLeft){
		Object value =  MatchUtil.getValue(target);
		if(value.toString().equals(ValueHolder.HOLDER_OBJECT_ID)){
			if(((ValueHolder)value).getHoldingType().equals(ValueHolder.Holder.Permissions)){
				ValueHolder valueHolder = (ValueHolder) value;
				TestonaTagPermission lPerm = (TestonaTagPermission) valueHolder.getLeft();
				TestonaTagPermission rPerm = (TestonaTagPermission) valueHolder.getRight();
				boolean forbidden = false;
				boolean required = false;
				// The source side is right when rightToLeft and left otherwise; a flag turns true
				// when the source has REQUIRED (or FORBIDDEN) for a tag type and the target does
				// not, and once true it stays true for later types. Example: rightToLeft with
				// right REQUIRED and left FORBIDDEN for one type sets required, while forbidden is
				// unaffected by that type.
				for (Class<? extends GlobalSuperType> tagType : TestonaTagPermission.FLAG_POSITION.keySet()) {
					Permission lVal = lPerm.getPermission(tagType);
					Permission rVal = rPerm.getPermission(tagType);
					
					if(rightToLeft){
						required = required ? required : rVal.equals(Permission.REQUIRED) && !lVal.equals(Permission.REQUIRED);
						forbidden = forbidden ? forbidden : rVal.equals(Permission.FORBIDDEN) && !lVal.equals(Permission.FORBIDDEN);
					}else{
						required = required ? required : !rVal.equals(Permission.REQUIRED) && lVal.equals(Permission.REQUIRED);
						forbidden = forbidden ? forbidden : !rVal.equals(Permission.FORBIDDEN) && lVal.equals(Permission.FORBIDDEN);
					}
					
				}
				// A new object carrying copied flags is stored, so the two sides do not end up
				// sharing one permission instance.
				TestonaTagPermission newPerm = PermissionFactory.eINSTANCE.createTestonaTagPermission();
				
				if(rightToLeft){
					newPerm.setPermissionFlags(rPerm.getPermissionFlags());
					valueHolder.setLeft(newPerm);
				}else{
					newPerm.setPermissionFlags(lPerm.getPermissionFlags());
					valueHolder.setRight(newPerm);
				}
				
				// answer stays 0 when nothing became forbidden or required. In the NO/YES dialogs
				// index 0 is NO and index 1 is YES; the tag update runs on NO, YES or OK.
				int answer = 0;
				if(forbidden && !required)
					answer = new MessageDialog(null, "Information Tag Permission Changed To Forbidden", null,
				      		"All forbidden Tags will be deleted!", 
				      		MessageDialog.INFORMATION, new String[]{"OK"}, 0).open();
				else if(!forbidden && required)
					answer = new MessageDialog(null, "Information Tag Permission Changed To Required", null,
				      		"All required Tags will be added! Should the contents of required Tags be merged?", 
				      		MessageDialog.INFORMATION, new String[]{"NO", "YES"}, 1).open();
				else if(forbidden && required)
					answer = new MessageDialog(null, "Information Tag Permission Changed", null,
				      		"All required Tags will be added and all forbidden Tags will be deleted! Should the contents of required Tags be merged?", 
				      		MessageDialog.QUESTION, new String[]{"NO", "YES"}, 1).open();
					
				// Any other return code from the dialog skips the tag update.
				if(answer == 0 || answer == 1){
					TagManagerTag tm = null;
					// The tag manager is the object of the parent match on the side that received
					// the merge, left when merging right to left.
					if(rightToLeft)
						tm = (TagManagerTag) ((Match)target.getMatch().eContainer()).getLeft();
					else
						tm = (TagManagerTag) ((Match)target.getMatch().eContainer()).getRight();
					
					tm.updateChildIdsAndTags();
				}
				
				
			}
		}
	}
}
