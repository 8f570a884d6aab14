/*
 * A recording command that makes one class the default of the classification that contains it, by
 * storing the class id in that classification's default-class tag. When the parent already has the
 * tag, its id is overwritten. Otherwise a new tag is created and attached to the parent.
 */
package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.defaultclass.DefaultclassFactory;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class AddDefaultTagCommand extends RecordingCommand
{

	TreeItem selectedTreeItem;

	public AddDefaultTagCommand(TransactionalEditingDomain domain,
			TreeItem selectedTreeItem)
	{
		super(domain);
		this.selectedTreeItem = selectedTreeItem;
		this.setLabel("Set DefaultClass");
	}

	@Override
	protected void doExecute()
	{
		if (selectedTreeItem instanceof TestonaClass)
		{
			TestonaClass classItem = (TestonaClass) selectedTreeItem;
			TestonaClassification parent = getParent(classItem);
			DefaultClassTag defaultClassTag = DefaultClassHandler.getDefaultTagFromParent(classItem);
			

			// For example, if class 7's parent tag points at class 3, the else branch rewrites it
			// to 7 and no second tag is added. The cast in getParent assumes a TestonaClass always
			// sits directly under a TestonaClassification.
			if (defaultClassTag == null)
			{
				defaultClassTag = DefaultclassFactory.eINSTANCE
						.createDefaultClassTag();

				defaultClassTag.setDefault(classItem.getId());
				parent.addTag(defaultClassTag);
			}else
			{
				defaultClassTag.setDefault(classItem.getId());
			}

		}
	}

	private TestonaClassification getParent(TestonaClass classItem)
	{
		return (TestonaClassification) classItem.getParent();
	}

}
