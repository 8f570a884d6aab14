package com.zalnono.testona.boundaryanalysis.dataModel;

import com.zalnono.testona.boundaryanalysis.exceptions.IllegalParameterException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A ParameterSet contains {@link SingleParameter}s for boundary value analysis.
 */
@JsonIgnoreProperties(ignoreUnknown = true,
		value = { "adeepCopy" }) /*ignore certain values for jackson serialization/deserialization */
public class ParameterSet implements BoundaryAnalysisConstants {

	// Jackson uses this no-argument constructor, so a deserialized set starts from an empty list
	// that the "Parameter" elements are then added to.
	@JsonCreator
	public ParameterSet() {
		this.parameterList = new ArrayList<SingleParameter>();
	}
	
	/**
	 * Creates a new ParameterSet with the given list of Parameters. 
	 * @param parameterList List of {@link SingleParameter}s the default parameterSet consists of.
	 */
	public ParameterSet(ArrayList<SingleParameter> parameterList) {
		// The list is kept as given, not copied, and its entries are not checked for duplicate
		// names or classifications here.
		this.parameterList = parameterList;
	}
	
	/**
	 * Returns a deep copy of the current ParameterSet.
	 *
	 * @return a ParameterSet with copies of all {@link SingleParameter}s in the original ParameterSet. 
	 * @throws IllegalParameterException should be thrown when parameterSets are corrupted (wrong name / class assignment). 
	 */
	public ParameterSet getADeepCopy() throws IllegalParameterException {
		// The copy is filled through addAParameter, so uniqueness is checked again and a list with
		// duplicates passed to the constructor makes this throw.
		ParameterSet copiedParameterSet = new ParameterSet();
		
		Iterator<SingleParameter> copyIterator = this.parameterList.iterator();
		while (copyIterator.hasNext()) {
			//get the original parameter
			SingleParameter tempParameter = copyIterator.next();
			//and create a deep copy of it
			SingleParameter copiedParameter = tempParameter.getADeepCopy();
			//add it to the new list of potentially modified parameters
			copiedParameterSet.addAParameter(copiedParameter);
		}
		
		return copiedParameterSet;
	}
	
	/**
	 * Adds a {@link SingleParameter} to the ParameterSet.
	 * 
	 * @param newParameter {@link SingleParameter} to be added at the end of the set of {@link SingleParameter}.
	 * @throws IllegalParameterException should be thrown if a parameter with an equal name or an equal classification 
	 *         when loading it from CTE is already existing. 
	 */
	public void addAParameter (SingleParameter newParameter) throws IllegalParameterException {
		try {
			// Uniqueness is checked before adding, so a rejected parameter leaves the list
			// unchanged.
			isAParameterExisting(newParameter);
			parameterList.add(newParameter);
		} catch (IllegalParameterException e) {
			throw e;
		}
	}
	
	/**
	 * Inserts a {@link SingleParameter} to the ParameterSet at a specified position.
	 * 
	 * @param positionToInsertAt position at which to insert newParameter. Indexed from zero 
	 * @param newParameter {@link SingleParameter} to be added at the specified position. 
	 * @throws IllegalParameterException should be thrown if a parameter with an equal name or an equal classification 
	 *                                   when loading it from CTE is already existing.
	 */
	public void addAParameter (int positionToInsertAt, SingleParameter newParameter) throws IllegalParameterException {
		try {
			// The check runs before the insert is tried. An out-of-range position then falls back
			// to appending. Example: with 3 entries, position 7 or -1 appends at index 3. Position
			// 3 is itself valid and also appends.
			isAParameterExisting(newParameter);
			//is thrown if the position to insert at is out of the range of the list. Hence, we except it
			//and append the parameter at the end of the list.
			try {
				parameterList.add(positionToInsertAt, newParameter);
			} catch (IndexOutOfBoundsException e) {
				addAParameter(newParameter);
			}
		} catch (IllegalParameterException e) {
			throw e;
		}
	}
	
	/**
	 * Deletes a {@link SingleParameter} from the ParameterSet.
	 *
	 * @param parameterToDelete the {@link SingleParameter} to be deleted from the set
	 * @throws IllegalParameterException should be thrown when parameter has a CTE-classification or when
	 *                                   trying to delete a parameter which is not in the set.
	 */
	public void deleteAParameter (SingleParameter parameterToDelete) throws IllegalParameterException {
		SingleParameter tempParameter;
		Iterator<SingleParameter> tempIterator = parameterList.iterator();

		// The search matches by identity (==), not equals. An empty list or an equal but distinct
		// object makes this throw.
		do {
			if (!tempIterator.hasNext()){
				throw new IllegalParameterException("Can not delete this parameter. There is no such parameter in the set of parameters.");
			}
			tempParameter = tempIterator.next();
		} while (tempParameter != parameterToDelete);

		// Only parameters without a CTE classification can be removed.
		if (tempParameter.getTestonaClassification() != null) {
			//we can not delete a parameter loaded from the CTE since the only place to modify
			//the parameter is there.
			throw new IllegalParameterException("Can not delete a parameter which is loaded from the CTE. It can only be modified there.");
		} else {
			// Removing through the iterator drops exactly the matched element and keeps the
			// iteration valid.
			tempIterator.remove();
		}
	}

	/**
	 * Gets the list of {@link SingleParameter}s of the ParameterSet.
	 * @return List of {@link SingleParameter}s of the ParameterSet.
     */
	@JsonGetter("Parameter")
	@JacksonXmlElementWrapper(useWrapping = true, localName ="Parameters")
	public ArrayList<SingleParameter> getParameters() {
		// This returns the live list, so changes made by callers affect this set. It is serialized
		// as "Parameter" elements wrapped in "Parameters".
		return parameterList;
	}
	
	/**
	 * Replaces a {@link SingleParameter} in the ParameterSet.
	 *
	 * @param parameterToBeReplaced the {@link SingleParameter} that should be replaced
	 * @param newParameter the {@link SingleParameter} which should replace the old one.
	 * @throws IllegalParameterException should be thrown if parameterToBeReplaced is not in the ParameterSet.
     */
	public void replaceAParameter(SingleParameter parameterToBeReplaced, SingleParameter newParameter)
			throws IllegalParameterException {
		SingleParameter tempParameter;
		Iterator<SingleParameter> tempIterator = parameterList.iterator();
		// The index is counted alongside the iterator so that the replacement keeps the old
		// position.
		int elementIndex = 0;
		
		while (tempIterator.hasNext()){
			tempParameter = tempIterator.next();
				
			// The match is by identity. The replacement does not go through the name and
			// classification check done by addAParameter.
			if (tempParameter == parameterToBeReplaced){
				// set() does not change the list size, so the open iterator is not invalidated
				// before the return.
				parameterList.set(elementIndex, newParameter);
				return;
			}
			elementIndex++;
		}
		throw new IllegalParameterException("Can not replace this parameter. There is no such parameter in the set of parameters.");
	}
	
	// This signals a clash by throwing, not by returning a value. Names are compared exactly and
	// case-sensitively.
	private void isAParameterExisting(SingleParameter newParameter) throws IllegalParameterException{
		SingleParameter tempParameter;
		Iterator<SingleParameter> tempIterator = parameterList.iterator();
		
		while (tempIterator.hasNext()){
			tempParameter = tempIterator.next();
			if (tempParameter.getName().equals(newParameter.getName())) {
				throw new IllegalParameterException("Can not add this parameter. A parameter with the same name is already existing.");
			}
			
			// The classification clash is only checked when the new parameter has a
			// classification, so several unclassified parameters may coexist.
			if ((newParameter.getTestonaClassification() != null) && 
				newParameter.getTestonaClassification().equals(tempParameter.getTestonaClassification())) {
				throw new IllegalParameterException("Can not add this parameter. A parameter that belongs to the same CTE-classification is already existing.");
			}
		}
	}

	/* Search of a {@link SingleParameter} with a specified name in the ParameterSet.
	*
	* @param parameterName name of the {@link SingleParameter} to be searched for in the ParameterSet.
	* @return true, if a {@link SingleParameter} with the specified name is in the ParameterSet.
	*/
	public boolean isAParameterWithThisNameExisting(String parameterName) {
		SingleParameter tempParameter;
		Iterator<SingleParameter> tempIterator = parameterList.iterator();

		while (tempIterator.hasNext()) {
			tempParameter = tempIterator.next();
			// This is an exact, case-sensitive match. An empty set yields false.
			if (tempParameter.getName().equals(parameterName)) {
				return true;
			}
		}
		return false;
	}

	private ArrayList<SingleParameter> parameterList;
}
