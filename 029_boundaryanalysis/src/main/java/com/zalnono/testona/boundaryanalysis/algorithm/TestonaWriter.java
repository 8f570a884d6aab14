package com.zalnono.testona.boundaryanalysis.algorithm;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryAnalysisConstants;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryValueSet;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.ecp.EcpFactory;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.requests.GroupRequest;
import org.eclipse.gmf.runtime.diagram.ui.commands.CommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;

/**
 * Writes an analyzed ParameterSet into the tree of an editor as one chained command on the
 * editor's command stack: delete stale boundary value classes, create or update classifications
 * and classes, then sort them.
 */
public class TestonaWriter implements BoundaryAnalysisConstants {

	/** The current editor. */
	private ITestonaEditor actualEditor;
	
	/** The tree. */
	private TestonaTree actualTree;
	
	/** The root node. */
	private TestonaComposition rootNode;
	
	/** The actual parameter set. */
	private ParameterSet actualParameterSet;

	/**
	 * Items created during the create command; they are added to the diagram afterwards.
	 */
	private ArrayList<TreeItem> newTreeItems = new ArrayList<TreeItem>();
	/**
	 * Stale boundary value classes, gathered before any command is built.
	 */
	private ArrayList<TreeItem> treeItemsToDelete = new ArrayList<TreeItem>();
	
	/** Stringbuffer for the log messages. */
	private StringBuffer logInformation = new StringBuffer();
	
	/**
	 * Instantiates a new writer which transfers parameter sets into the tree of the given editor.
	 * 
	 * @param newCTEEditor
	 */
	public TestonaWriter(ITestonaEditor newCTEEditor){
		actualEditor = newCTEEditor;
		logInformation = new StringBuffer();
	}
	
	/**
	 * Write a ParameterSet into the CTE Tree.
	 * 
	 * @param analyzedParameterSet the analyzed parameter set
	 */
	public void transferToCommandWrapper( final ParameterSet analyzedParameterSet)
	{
		// Tree, root and both lists are re-read and reset on every call, so one writer can be
		// reused across analyses. State is kept per instance, so calls must not overlap.
		actualTree = actualEditor.getTestonaObject().getTree();
		rootNode = actualTree.getRootNode();
		newTreeItems = new ArrayList<TreeItem>();
		this.treeItemsToDelete = new ArrayList<TreeItem>();
		
		this.actualParameterSet = analyzedParameterSet;
		
		//gather delete operations independent of the new operations which writes the parameter into the model
		this.collectTreeItemsToDelete();
		
		// The body runs only when the command stack executes the chain, not here. The order inside
		// matters: the transfer fills newTreeItems, and only then are those items added to the
		// diagram.
		RecordingCommand createEMFCommand = new RecordingCommand(actualEditor.getEditingDomain(), "Boundary Value Analysis") {
			@Override
			protected void doExecute() {
				transferTheParameterSetToTestona(analyzedParameterSet);		
				DiagramHelper.addAllToDiagram(actualTree, actualEditor.getTestonaDiagram().getDiagram(), newTreeItems);
			}
		};
		
		// Sorting is a separate command chained after the create command, so that every class it
		// moves is already a child of its classification; EList.move(int, Object) needs the object
		// to be in the list.
		RecordingCommand sortEMFCommand = new RecordingCommand(actualEditor.getEditingDomain(), "Boundary Value Analysis") {
			@Override
			protected void doExecute() {
				sortTheElements(analyzedParameterSet);
			}
		};

		/**
		 * Command handling
		 */
		TransactionalEditingDomain editingDomain = actualEditor.getEditingDomain();
		
		// create emf command operation
		EMFCommandOperation createCommandOp = new EMFCommandOperation(editingDomain, createEMFCommand);
		// create composite command
		CompositeTransactionalCommand createCompositeCommand = new CompositeTransactionalCommand(editingDomain, createEMFCommand.getLabel());
		// add command to composite
		createCompositeCommand.add(createCommandOp);
		ICommandProxy createGEFCommand = new ICommandProxy(createCompositeCommand);

		// create emf command operation
		EMFCommandOperation sortCommandOp = new EMFCommandOperation(editingDomain, sortEMFCommand);
		// create composite command
		CompositeTransactionalCommand sortCompositeCommand = new CompositeTransactionalCommand(editingDomain, sortEMFCommand.getLabel());
		// add command to composite
		sortCompositeCommand.add(sortCommandOp);
		ICommandProxy sortGEFCommand = new ICommandProxy(sortCompositeCommand);

		// build the delete command and put the chained commands on the command stack
		Command deleteGEFCommand = this.createDeleteCommand();
		
		// The delete command is chained in only when something is to be deleted, because
		// createDeleteCommand returns UnexecutableCommand for an empty list and would make the
		// whole chain unexecutable.
		if(this.treeItemsToDelete.size() > 0)
		{		
			actualEditor.getCommandStack().execute(deleteGEFCommand.chain(createGEFCommand).chain(sortGEFCommand));
			// On this path the arrangement runs as a separate step after execution. On the other
			// path it is chained into the same command.
			DiagramHelper.arrangeAll(actualEditor);
		}
		else
		{
			actualEditor.getCommandStack().execute(DiagramHelper.chainArrangeAllCommand(actualEditor, createGEFCommand.chain(sortGEFCommand)));
		}
	}

		
	/**
	 * Collects the boundary value classes that still exist in the tree but whose Created flag is
	 * now false, so that values dropped by a new analysis are removed. Values with a null class
	 * are skipped.
	 */
	private void collectTreeItemsToDelete()
	{	
		for (SingleParameter actualParameter : actualParameterSet.getParameters()) {
			for (SingleInterval actualInterval : actualParameter.getIntervals()) {
				
				BoundaryValueSet actualValueBoundaryValues = actualInterval.getBoundaryValueSet();
				
				TestonaClass tempTreeItem = actualValueBoundaryValues.getLeftOneStepOutsideTestonaClass();
				TestonaClass tempTreeItem2 = actualValueBoundaryValues.getLeftLastValidTestonaClass();
				TestonaClass tempTreeItem3 = actualValueBoundaryValues.getLeftOneStepInsideTestonaClass();

				if(!actualValueBoundaryValues.isLeftOneStepOutsideCreated() && tempTreeItem != null){
					this.deleteATreeItem(tempTreeItem);
					actualValueBoundaryValues.setLeftOneStepOutsideTestonaClass(null);
				}
				
				if(!actualValueBoundaryValues.isLeftLastValidCreated() && tempTreeItem2 != null){
					this.deleteATreeItem(tempTreeItem2);
					actualValueBoundaryValues.setLeftLastValidTestonaClass(null);
				}
				
				if(!actualValueBoundaryValues.isLeftOneStepInsideCreated() && tempTreeItem3 != null){
					this.deleteATreeItem(tempTreeItem3);
					actualValueBoundaryValues.setLeftOneStepInsideTestonaClass(null);
				}
				
				tempTreeItem = actualValueBoundaryValues.getRightOneStepOutsideTestonaClass();
				tempTreeItem2 = actualValueBoundaryValues.getRightLastValidTestonaClass();
				tempTreeItem3 = actualValueBoundaryValues.getRightOneStepInsideTestonaClass();
				
				if(!actualValueBoundaryValues.isRightOneStepOutsideCreated() && tempTreeItem != null){
					this.deleteATreeItem(tempTreeItem);
					actualValueBoundaryValues.setRightOneStepOutsideTestonaClass(null);
				}
				
				if(!actualValueBoundaryValues.isRightLastValidCreated() && tempTreeItem2 != null){
					this.deleteATreeItem(tempTreeItem2);
					actualValueBoundaryValues.setRightLastValidTestonaClass(null);
				}
				
				if(!actualValueBoundaryValues.isRightOneStepInsideCreated() && tempTreeItem3 != null){
					this.deleteATreeItem(tempTreeItem3);
					actualValueBoundaryValues.setRightOneStepInsideTestonaClass(null);
				}
			}
		}
	}

	/**
	 * Builds one composite command from the delete commands of the edit parts. It yields
	 * UnexecutableCommand if an item is shown by the tree edit part, is the root composition or is
	 * the node the containing subtree editor is opened on, or if no edit part returned a command.
	 */
	private Command createDeleteCommand()
	{
		GroupRequest deleteRequest = new GroupRequest("delete");
		
		CompositeTransactionalCommand command = new CompositeTransactionalCommand(actualEditor.getEditingDomain(), "Delete@Delete");

		List<EditPart> operationSet = Collections.emptyList();
		
		Iterator<TreeItem> treeItemIterator = this.treeItemsToDelete.iterator();
		while(treeItemIterator.hasNext()){
			TreeItem tempItem = treeItemIterator.next();
			EditPart editPart = DiagramHelper.getEditPartByModelElement(actualEditor.getTestonaDiagram(), tempItem);
			if (editPart == null) {
				treeItemIterator.remove();
				continue;
			}
			if (editPart instanceof TestonaTreeItemEditPart) {
				if(editPart instanceof TestonaTreeEditPart) return UnexecutableCommand.INSTANCE;
				if(tempItem instanceof TestonaComposition && ((TestonaComposition)tempItem).isRoot()) return UnexecutableCommand.INSTANCE;
				ITestonaEditor editor =  DiagramHelper.getContainingEditor(editPart);
				if(editor != null){
					boolean isSubtreeEditor = (tempItem.getId()==editor.getTestonaDiagram().getSubtreeNodeID());
					
					if(isSubtreeEditor) return UnexecutableCommand.INSTANCE;
				}
				// The descendants are composed before the item's own delete command, which is
				// added below.
				deleteChildren((TestonaTreeItemEditPart)editPart, command, deleteRequest); 
			}
			Command curCommand = editPart.getCommand(deleteRequest);
			if (curCommand != null)
				command.compose(new CommandProxy(curCommand));
		}
		if(command.isEmpty() || command.size() < operationSet.size())
			return UnexecutableCommand.INSTANCE;
		return new ICommandProxy(command);
	}

	/**
	 * Walks the incoming connections recursively: the source of each connection is a child item.
	 * Each child's command is composed before those of its own children.
	 */
	private void deleteChildren(TestonaTreeItemEditPart parent,	CompositeTransactionalCommand command, Request request){
		
		List<TreeItemParentEditPart> targetConnections = parent.getTargetConnections();
		Iterator<TreeItemParentEditPart> edgeIterator = targetConnections.iterator();

		while(edgeIterator.hasNext()){
			TreeItemParentEditPart connection = edgeIterator.next();
			EditPart child = connection.getSource();
			
			if (child instanceof TestonaTreeItemEditPart) {
				Command tmp = child.getCommand(request);
				if (tmp != null)
					command.compose(new CommandProxy(tmp));
				deleteChildren((TestonaTreeItemEditPart)child, command, request); 
			}
		}
	}

	
	/**
	 * Sorts the Testona Elements in the right way.
	 * First the same order of classifications and classes in the root node, then the boundary values, which are at
	 * second level beneath the classes.
	 * 
	 * @param analyzedParameterSet the analyzed parameter set with classifications, namely CTE Classes, which have to 
	 * be sorted.
	 */
	private void sortTheElements(ParameterSet analyzedParameterSet)
	{		
		ArrayList<SingleParameter> parameters = analyzedParameterSet.getParameters();
		Iterator<SingleParameter> parameterIterator = parameters.iterator();
		
		while(parameterIterator.hasNext())
		{
			SingleParameter actualParameter = parameterIterator.next();
			
			//check if the parameter has a valid reference to a CTE Parameter object
			if(actualParameter.getTestonaClassification() != null)
			{
				//get the first level class objects, i.e. the children
				
				EList<TreeItem> sortedCTEIntervals = actualParameter.getTestonaClassification().getChildren();
				ArrayList<SingleInterval> actualIntervals = actualParameter.getIntervals();
				
				Iterator<SingleInterval> intervalIterator =  actualIntervals.iterator();
				
				int intervalCounter = 0;
				
				//iterate over all sub classes of a classification
				while(intervalIterator.hasNext())
				{
					SingleInterval actualInterval = intervalIterator.next();
					
					//move the class to other classes
					sortedCTEIntervals.move(intervalCounter, actualInterval.getIntervalCTEClass());
					intervalCounter++;
					
					//move the sub class to the classes of the boundary values
					if(actualInterval.getBoundaryValueMarkerTestonaClassification() != null)
					{
						EList<TreeItem> sortedCTEBoundaryValues = actualInterval.getBoundaryValueMarkerTestonaClassification().getChildren();
						BoundaryValueSet tempBoundaryValues = actualInterval.getBoundaryValueSet();
						int boundaryValueCounter = 0;
				
						
						TreeItem tempTreeItem = tempBoundaryValues.getLeftOneStepOutsideTestonaClass();
						if(tempBoundaryValues.isLeftOneStepOutsideCreated() && tempTreeItem != null){
							sortedCTEBoundaryValues.contains(tempTreeItem);
							sortedCTEBoundaryValues.indexOf(tempTreeItem);
							sortedCTEBoundaryValues.indexOf(tempTreeItem);
							sortedCTEBoundaryValues.move(boundaryValueCounter,tempTreeItem);
							boundaryValueCounter++;
						}
						
						tempTreeItem = tempBoundaryValues.getLeftLastValidTestonaClass();
						if(tempBoundaryValues.isLeftLastValidCreated() && tempTreeItem != null){
							sortedCTEBoundaryValues.move(boundaryValueCounter, tempTreeItem);
							boundaryValueCounter++;
						}
						
						tempTreeItem = tempBoundaryValues.getLeftOneStepInsideTestonaClass();
						if(tempBoundaryValues.isLeftOneStepInsideCreated() && tempTreeItem != null){
							sortedCTEBoundaryValues.move(boundaryValueCounter,tempTreeItem);
							boundaryValueCounter++;
						}
						
						tempTreeItem = tempBoundaryValues.getRightOneStepInsideTestonaClass();
						if(tempBoundaryValues.isRightOneStepInsideCreated() && tempTreeItem != null){
							sortedCTEBoundaryValues.move(boundaryValueCounter,tempTreeItem);
							boundaryValueCounter++;
						}
						
						tempTreeItem = tempBoundaryValues.getRightLastValidTestonaClass();
						if(tempBoundaryValues.isRightLastValidCreated() && tempTreeItem != null){
							sortedCTEBoundaryValues.move(boundaryValueCounter,tempTreeItem);
							boundaryValueCounter++;
						}
						
						tempTreeItem = tempBoundaryValues.getRightOneStepOutsideTestonaClass();
						if(tempBoundaryValues.isRightOneStepOutsideCreated() && tempTreeItem != null){
							sortedCTEBoundaryValues.move(boundaryValueCounter,tempTreeItem);
							boundaryValueCounter++;						
						}
					}
				}
			}
		}
	}
	
	/**
	 * Transfers a parameter set into a CTE tree with their subsisted classes and sub classes.
	 *  
	 * @param analyzedParameterSet the analyzed parameter set
	 */
	private void transferTheParameterSetToTestona(ParameterSet analyzedParameterSet)
	{
		// The log is reset, so it only describes the latest transfer.
		logInformation = new StringBuffer();
		logInformation.append("Start to transfer the actual parameter set into CTE tree: " + actualTree.getName());
		
		if(analyzedParameterSet.getParameters().isEmpty())
		{
			logInformation.append("\n No parameters to transfer.");
		}
		
		SingleParameter actualParameter = null;
		Iterator<SingleParameter> parameterIterator = analyzedParameterSet.getParameters().iterator();
		while(parameterIterator.hasNext())
		{
			actualParameter = parameterIterator.next();
			logInformation.append("\n Transfering parameter: " + actualParameter.getName());
			
			transferAParameterToTestona(actualParameter);
			
			logInformation.append("\n Parameter transfered.");
		}
		
		logInformation.append("\nParameter set transfered.");
	}
	
	/**
	 * Transfers a parameter and his sub intervals from the based on SingleParameter model into the CTE tree. 
	 *  
	 * @param actualParameter the actual parameter which is going to be transfered
	 */
	private void transferAParameterToTestona(SingleParameter actualParameter) {

		TestonaClassification actualParameterClassification = actualParameter.getTestonaClassification();

		if (actualParameterClassification == null) {
			// The new classification is stored back in the parameter, so a later transfer renames
			// and reuses it instead of creating another.
			actualParameterClassification = createAClassification(rootNode, actualParameter.getName());
			
			actualParameter.setTestonaClassification(actualParameterClassification);
			logInformation.append("\n  New classification at the rood node appended.");
		} else {
			// An existing classification takes the current parameter name.
			actualParameterClassification.setName(actualParameter.getName());
			logInformation.append("\n  Existing classification used.");
		}

		if (!actualParameter.getIntervals().isEmpty()) {
			logInformation.append("\n  Appending intervals.");
			
			SingleInterval actualInterval = null;
			Iterator<SingleInterval> intervalIterator = actualParameter.getIntervals().iterator();

			while (intervalIterator.hasNext()) {

				actualInterval = intervalIterator.next();
				logInformation.append("\n Transfering interval: " + actualInterval.getName());
				
				transferAnIntervalToTestona(actualParameterClassification, actualInterval);
			}
		} else {
			logInformation.append("\n  No intervals to append.");
		}
	}
	
	/**
	 * Transfers a single interval from the based on SingleInterval model into the CTE tree.
	 * If an existing TestonaClass is available, these class is used. Values, which are held in the interval
	 * attributes are refreshed or initialized. Otherwise a new TestonaClass is created, which covers the interval definition
	 * and an optional TestonaClassification, which sub classes are values following from the boundary value analysis
	 *  
	 * @param parentClassification the classification to which the class of the interval belongs or is added
	 * @param actualInterval the actual interval which is to be transfered
	 * @see SingleInterval, TestonaClassification
	 */
	private void transferAnIntervalToTestona(TestonaClassification parentClassification, SingleInterval actualInterval)
	{
		
		//suffix appended to the boundary value names, depending on the data type e.g. integer, float or string
		String dataTypeIdentifier = DataTypes.getDataTypeStringAppendix(actualInterval.getDataType());
		
		//check if the intervals TestonaClass object exists, if yes take it, if no create a new one
		TestonaClass actualIntervalClass = actualInterval.getIntervalCTEClass();
		
		if(actualIntervalClass == null)
		{
			// Same reuse pattern as for the classification: a stored class is renamed, otherwise a
			// new one is created and stored in the interval.
			actualIntervalClass = createAClass(parentClassification, actualInterval.getIntervalStringForCTE());
			
			actualInterval.setIntervalTestonaClass(actualIntervalClass);
			logInformation.append("\n   New class appended.");
		}
		else	 
		{
			actualIntervalClass.setName(actualInterval.getIntervalStringForCTE());
			
			logInformation.append("\n   Existing class used.");
		}
		
		/**
		 * handling the attached classification, which matches the actuall interval.
		 * A classification, which subsist boundary value on granular scale, is added to the matching class.
		 */
		logInformation.append("\n   Transfering boundary values for the left interval border.");
		
		// The generic borders must be set before the check. For a generic border, no "Boundary
		// Values" classification and no boundary value classes are created or updated, although
		// the interval class itself was already handled above.
		actualInterval.setGenericBorders();
		if(actualInterval.hasGenericBorder()){
			return;
		}

		TestonaClassification boundaryValueMarkerTestonaClassification = actualInterval.getBoundaryValueMarkerTestonaClassification();
		if(boundaryValueMarkerTestonaClassification == null)
		{
			// The marker classification hangs below the interval class, and all boundary value
			// classes of the interval are created below it.
			boundaryValueMarkerTestonaClassification = createAClassification(actualIntervalClass, "Boundary Values");
						
			actualInterval.setBoundaryValueMarkerTestonaClassification(boundaryValueMarkerTestonaClassification);
			logInformation.append("\n   New class appended.");
		}
		else	 
		{
			logInformation.append("\n   Existing class used.");
		}

		//the left one step inside value is only marked valid if the interval holds more than a single value
		boolean leftOneStepInsideECPValue = false;
		// For a single value interval, the one step inside value is tagged invalid, while the last
		// valid value stays valid.
		if(actualInterval.isASingleValueInterval()){
			leftOneStepInsideECPValue = false;
		}else{
			leftOneStepInsideECPValue = true;
		}
		
		BoundaryValueSet tempBoundaryValues = actualInterval.getBoundaryValueSet();
		
		TestonaClass tempTreeItemLeftOut = tempBoundaryValues.getLeftOneStepOutsideTestonaClass();
		TestonaClass tempTreeItemLeftValid = tempBoundaryValues.getLeftLastValidTestonaClass();
		TestonaClass tempTreeItemLeftIn = tempBoundaryValues.getLeftOneStepInsideTestonaClass();
		TestonaClass tempTreeItemRightOut = tempBoundaryValues.getRightOneStepOutsideTestonaClass();
		TestonaClass tempTreeItemRightValid = tempBoundaryValues.getRightLastValidTestonaClass();
		TestonaClass tempTreeItemRightIn = tempBoundaryValues.getRightOneStepInsideTestonaClass();
		
		
		
		if(tempBoundaryValues.isLeftOneStepOutsideCreated()){
			logInformation.append("\n    Transfering the boundary value on step outside from the last valid value: " + tempBoundaryValues.getLeftOneStepOutsideString());
			if(tempTreeItemLeftOut == null){
				tempTreeItemLeftOut = createAClass(boundaryValueMarkerTestonaClassification, tempBoundaryValues.getLeftOneStepOutsideString() + dataTypeIdentifier);
				tempBoundaryValues.setLeftOneStepOutsideTestonaClass(tempTreeItemLeftOut);
			}
			else{
				tempTreeItemLeftOut.setName(tempBoundaryValues.getLeftOneStepOutsideString() + dataTypeIdentifier);
			}
			// A one step outside value is always tagged invalid, and a last valid value always
			// valid.
			this.setAnECPTag(tempTreeItemLeftOut,false);
		}
		
		if(tempBoundaryValues.isLeftLastValidCreated()){
			logInformation.append("\n    Transfering the last valid boundary value: " + tempBoundaryValues.getLeftLastValidString() );
			if(tempTreeItemLeftValid == null){
				tempTreeItemLeftValid  = createAClass(boundaryValueMarkerTestonaClassification, tempBoundaryValues.getLeftLastValidString() + dataTypeIdentifier);
				tempBoundaryValues.setLeftLastValidTestonaClass(tempTreeItemLeftValid);
			}
			else{
				tempTreeItemLeftValid.setName(tempBoundaryValues.getLeftLastValidString() + dataTypeIdentifier);
			}
			this.setAnECPTag(tempTreeItemLeftValid,true);
		}
		
		if(tempBoundaryValues.isLeftOneStepInsideCreated()){
			logInformation.append("\n    Transfering the boundary value on step inside from the last valid value: " + tempBoundaryValues.getLeftOneStepInsideString());
			if(tempTreeItemLeftIn == null){
				tempTreeItemLeftIn  = createAClass(boundaryValueMarkerTestonaClassification, tempBoundaryValues.getLeftOneStepInsideString() + dataTypeIdentifier);
				tempBoundaryValues.setLeftOneStepInsideTestonaClass(tempTreeItemLeftIn);
			}
			else{
				tempTreeItemLeftIn.setName(tempBoundaryValues.getLeftOneStepInsideString() + dataTypeIdentifier);
			}
			this.setAnECPTag(tempTreeItemLeftIn, leftOneStepInsideECPValue);
			
		}
		
		// The right border is only written for intervals with more than one value. For a single
		// value interval, existing right-side classes are neither renamed nor retagged here.
		if(!actualInterval.isASingleValueInterval()){
			
			logInformation.append("\n   Transfering boundary values for the right interval border.");
				
			if(tempBoundaryValues.isRightOneStepInsideCreated()){
				logInformation.append("\n    Transfering the boundary value on step inside from the last valid value: " + tempBoundaryValues.getRightOneStepInsideString());
				if(tempTreeItemRightIn == null){
					tempTreeItemRightIn  = createAClass(boundaryValueMarkerTestonaClassification, tempBoundaryValues.getRightOneStepInsideString() + dataTypeIdentifier);
					tempBoundaryValues.setRightOneStepInsideTestonaClass(tempTreeItemRightIn);
				}
				else{
					tempTreeItemRightIn.setName(tempBoundaryValues.getRightOneStepInsideString() + dataTypeIdentifier);
				}
				this.setAnECPTag(tempTreeItemRightIn, true);
			}
			
			if(tempBoundaryValues.isRightLastValidCreated()){
				logInformation.append("\n    Transfering the last valid boundary value: " + tempBoundaryValues.getRightLastValidString());
				if(tempTreeItemRightValid == null){
					tempTreeItemRightValid  = createAClass(boundaryValueMarkerTestonaClassification, tempBoundaryValues.getRightLastValidString() + dataTypeIdentifier);
					tempBoundaryValues.setRightLastValidTestonaClass(tempTreeItemRightValid);
				}
				else{
					tempTreeItemRightValid.setName(tempBoundaryValues.getRightLastValidString()+ dataTypeIdentifier);
				}
				this.setAnECPTag(tempTreeItemRightValid, true);
			}
			
			if(tempBoundaryValues.isRightOneStepOutsideCreated()){
				logInformation.append("\n    Transfering the boundary value on step outside from the last valid value: " + tempBoundaryValues.getRightOneStepOutsideString());
				if(tempTreeItemRightOut == null){
					tempTreeItemRightOut  = createAClass(boundaryValueMarkerTestonaClassification, tempBoundaryValues.getRightOneStepOutsideString() + dataTypeIdentifier);
					tempBoundaryValues.setRightOneStepOutsideTestonaClass(tempTreeItemRightOut);
				}
				else{
					tempTreeItemRightOut.setName(tempBoundaryValues.getRightOneStepOutsideString() + dataTypeIdentifier);
				}
				this.setAnECPTag(tempTreeItemRightOut, false);
			}
		}
	}
	
	/**
	 * Queues the item for the delete command and drops it from the newly created items, so it is
	 * not added to the diagram.
	 */
	private void deleteATreeItem(TreeItem treeItemToDelete)
	{
		this.treeItemsToDelete.add(treeItemToDelete);
		
		if(this.newTreeItems.contains(treeItemToDelete))
			this.newTreeItems.remove(treeItemToDelete);
	}
	
	/**
	 * An existing EcpTag is updated in place, so repeated transfers do not stack tags on the same
	 * class.
	 */
	private void setAnECPTag(TestonaClass parentClass, boolean setTagTo)
	{
		// Assumes any tag found under the type name "EcpTag" is an EcpTag.
		EcpTag tempTag = (EcpTag) parentClass.getTagByType("EcpTag");
		if(tempTag == null)
		{
			EcpTag newEcpTag = EcpFactory.eINSTANCE.createEcpTag();
			newEcpTag.setValid(setTagTo);
			parentClass.addTag(newEcpTag);
		}
		else
		{
			tempTag.setValid(setTagTo);
		}
		
		logInformation.append("\n     Transfering valid/invalid information: " + setTagTo);
	}
	
	/**
	 * Creates a new testona class below the given classification and remembers it as a new tree item.
	 * 
	 * @param parentClassification the parent classification
	 * @param className the new name
	 * @return the new created testona class
	 */
	private TestonaClass createAClass(TestonaClassification parentClassification, String className)
	{
		// Setting the parent attaches the class to the tree inside the running recording command.
		// The new class is remembered so that it is added to the diagram afterwards.
		TestonaClass newClass = TestonaFactory.eINSTANCE.createTestonaClass();
		newClass.setName(className);
		newClass.setParent(parentClassification);
		
		newTreeItems.add(newClass);
		
		return newClass;
	}
	
	/**
	 * Creates a new testona classification as a sub classification of another treeItem.
	 * 
	 * @param parentTestonaElement the element on which the new classification is added
	 * @param classificationName the new name
	 * @return the new created testona classification
	 */
	private TestonaClassification createAClassification(TreeItem parentTestonaElement, String classificationName)
	{
		TestonaClassification newClassification = TestonaFactory.eINSTANCE.createTestonaClassification();
		newClassification.setName(classificationName);
		newClassification.setParent(parentTestonaElement);
		newTreeItems.add(newClassification);
		return newClassification;
	}
	
}
