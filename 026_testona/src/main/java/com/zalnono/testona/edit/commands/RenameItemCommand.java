/*
 * Renames one model item inside a recorded transaction, with a command label built from the item's
 * type.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.managers.ItemNameManager;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Changes the name of an item GlobalSuperType
 *
 */
public class RenameItemCommand extends RecordingCommand{
	private GlobalSuperType item;
	private String newName;

	/**
	 * initializes the command to change the name
	 * @param domain
	 * @param item
	 * @param newName
	 */
	public RenameItemCommand(TransactionalEditingDomain domain, GlobalSuperType item, String newName) {
		super(domain, "Rename " + getTypeName(item));
		this.item = item;
		this.newName = newName;
		// The static ItemNameManager.applyChilds flag is reset when the command is built, not when
		// it executes, so the change happens even if the command never runs.
		ItemNameManager.applyChilds = false;
	}

	@Override
	protected void doExecute() {
		this.item.setName(this.newName);		
	}
	
	/**
	 * Maps the item's type to a label word. Checks run in the order shown, so an item matching
	 * more than one type gets the first match; any other type gives null.
	 */
	private static String getTypeName(GlobalSuperType item){
		String result = null;
		
		if(item instanceof TestonaClass){
			return "Class";
		} else if (item instanceof TestonaClassification){
			return "Classification";
		} else if (item instanceof TestonaComposition){
			return "Composition";
		} else if (item instanceof TestGroup){
			return "Test Group";
		} else if (item instanceof TestCase){
			return "Test Case";
		} else if (item instanceof TestSequence){
			return "Test Sequence";
		} else if (item instanceof TestStep){
			return "Test Step";
		}
		return result;
	}
}
