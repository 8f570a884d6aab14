/*
 * Model for the output step: it picks where imported data goes and how the sheet is handed to
 * normalization. The target starts as a new file named after the input spreadsheet with a .testona
 * extension, set by initializeForPreviousPageSettings; setAddToOpened switches to the opened file
 * name instead. getNormalizedInputSource passes the sheet unchanged in ROW mode and a transposed
 * view in COLUMN mode, and fillConfigurationFromPage writes the output name and the handling for
 * an existing file.
 */
package com.zalnono.testona.imports.excel.impl;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.excel.activation.ActivatablePage;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.normalization.NormalizedInputSource;

import java.io.Serializable;
import java.util.Map;

public class ThirdPage extends ActivatablePage {

	public ThirdPage(SecondPage secondPage) {
		init(secondPage);
	}

	private void init(SecondPage secondPage) {
		this.secondPage = secondPage;
		setNewTestonaFile();
	}

	public ThirdPage() {
		throw new RuntimeException("not implemented");
	}

	/**
	 * Overwrites any new-file name set earlier, so it should run once the second page is settled.
	 */
	public void initializeForPreviousPageSettings() {
		String inputPath = secondPage.getSelectedFilePath();
		setNewFileName(changeExtension(inputPath, ".testona"));
	}

	public NormalizedInputSource getNormalizedInputSource() {
		// In ROW mode the sheet goes unchanged with the row list first; in COLUMN mode the sheet
		// is wrapped in a transposed view and the two lists are passed in swapped order, so sheet
		// columns take the row position.
		if (secondPage.getTestCasesRepresentationMode() == RowOrColumn.ROW) {
			return new NormalizedInputSource(secondPage.getSelectedSheet(),
					secondPage.getAttributes(RowOrColumn.ROW),
					secondPage.getAttributes(RowOrColumn.COLUMN),
					secondPage.getTestCasesRepresentationMode());
		}
		// else
		return new NormalizedInputSource(new TransposedSheetView(
				secondPage.getSelectedSheet()), secondPage
				.getAttributes(RowOrColumn.COLUMN), secondPage.getAttributes(RowOrColumn.ROW),
				secondPage.getTestCasesRepresentationMode());
	}

	public String getName() {
		return secondPage.getSelectedSheet().getName();
	}

	/**
	 * A new file cancels when the target already exists, while adding to the opened file imports
	 * into it.
	 */
	public void fillConfigurationFromPage(Map<String, Serializable> configuration) {
		if (isNewTestonaFile()) {
			OutputFileNameProp.set(configuration, newFileName);
		} else {
			OutputFileNameProp.set(configuration, openedFileName);
		}
		switch (mode) {
		case AddToOpened:
			FileAlreadyExistsHandlingProp.set(configuration,
					FileAlreadyExistsHandling.ImportIntoFile);
			break;
		case NewTestonaFile:
			FileAlreadyExistsHandlingProp.set(configuration,
					FileAlreadyExistsHandling.Cancel);
			break;
		}
	}

	private enum Mode {

		AddToOpened, NewTestonaFile

	}

	public void setAddToOpened() {
		mode = Mode.AddToOpened;
	}

	public void setNewTestonaFile() {
		mode = Mode.NewTestonaFile;
	}

	public void setOpenedFileName(String openedFileName) {
		this.openedFileName = openedFileName;
	}

	public boolean isNewTestonaFile() {
		if (mode == Mode.NewTestonaFile) {
			return true;
		} else {
			return false;
		}
	}

	public String getOpenedFileName() {
		return openedFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public String getNewFileName() {
		return newFileName;
	}

	/**
	 * Replaces everything from the last dot on: cases.xlsx becomes cases.testona, and a name with
	 * no dot, like data, becomes data.testona.
	 */
	private String changeExtension(String originalName, String newExtension) {
		int lastDot = originalName.lastIndexOf(".");
		if (lastDot != -1) {
			return originalName.substring(0, lastDot) + newExtension;
		} else {
			return originalName + newExtension;
		}
	}

	private SecondPage secondPage;

	private String openedFileName;

	private Mode mode;

	private String newFileName;

}
