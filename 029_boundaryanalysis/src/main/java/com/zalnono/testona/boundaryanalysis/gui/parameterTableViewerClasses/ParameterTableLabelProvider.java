/*
 * Supplies the cell text and font for each row of the parameter table. Columns 0 to 2 show a
 * SingleParameter's name, data type string and intervals, and a row whose parameter has a Testona
 * classification is drawn in italics.
 */
package com.zalnono.testona.boundaryanalysis.gui.parameterTableViewerClasses;

import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class ParameterTableLabelProvider extends LabelProvider implements ITableLabelProvider, IFontProvider{

	@Override
	public Image getColumnImage(Object element, int columnIndex) {
		// Bilder werden nicht benoetigt
		return null;
	}

	@Override
	public String getColumnText(Object element, int columnIndex) {
		// Any element that is not a SingleParameter gets null instead of text.
		if(!(element instanceof SingleParameter)){
			return null;
		}
		
		SingleParameter tempParameter = (SingleParameter) element;
		String result = "";
		
		switch (columnIndex) {
			case 0:
				result = tempParameter.getName();
				break;
			case 1:
				result = DataTypes.getTheStringOfADataType(tempParameter.getDataType());
				break;
			case 2:
				result = tempParameter.getAllIntervalsAsOneString();
				break;
			// Any column index other than 0 to 2 yields an empty string rather than null.
			default:
				result="";
		}
		return result;
	}

	
	@Override
	public Font getFont(Object element) {
		if(!(element instanceof SingleParameter)){
			return null;
		}
		//Falls das übergebene Element vom richtigen Typ ist, wird der Font auf italic gesetzt, wenn dem Objekt eine Testona-Klassifikation zugeordnet ist
		Font returnedFont = JFaceResources.getFontRegistry().defaultFont();
		// Without a classification, the registry's default font is kept; with one, the italic
		// variant of the dialog font replaces it.
		if(((SingleParameter) element).getTestonaClassification()!= null){
			returnedFont = JFaceResources.getFontRegistry().getItalic("org.eclipse.jface.dialogfont");
		}
		return returnedFont;
	}

}
