/*
 * Decides, for one editor and a candidate mark sanitizer, how that editor's existing marks are to
 * be handled. open asks the sanitizer to validate. A null result means NOTHINGTODO and an empty
 * list means DEFAULT. Otherwise the user picks a conversion option in a radio dialog. The result
 * is a non-negative dialog choice or one of the negative constants.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.dialogs.RadioOptionDialog;
import com.zalnono.testona.marks.sanitizer.IMarkSanitizer;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerConfiguration;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerManager;

import java.util.List;

public class MarkModeConversionDialog {
	
	/**
	 * All three codes are negative, so they stay apart from the non-negative dialog results that
	 * open returns unchanged.
	 */
	public static final int DEFAULT = -1;
	public static final int NOTHINGTODO = -2;
	public static final int CANCELED = -3;
	
	private static final String CONVERTER_TITLE = "None Supported Mark Types";
	
	private final String editorName;
	private final IMarkSanitizer newSanitizer;
	private int mode;
	
	public MarkModeConversionDialog(IMarkSanitizer newSanitizer, String editorName) {
		this.newSanitizer = newSanitizer;
		this.editorName = editorName;
		mode = DEFAULT;
	}
	
	public int open() {
		List<String> convertOptions = newSanitizer.validate();
		if(convertOptions == null) {
			mode = NOTHINGTODO;
		} else if(convertOptions.isEmpty()) {
			mode = DEFAULT;
		} else {
			String msg = getConvertMsg();
			mode = RadioOptionDialog.showDialog(CONVERTER_TITLE, msg, convertOptions);
			// Any negative dialog result becomes CANCELED; otherwise a -1 would be mistaken for
			// DEFAULT.
			if(mode < 0) {
				mode = CANCELED;
			}
		}
		return mode;
	}
	
	private String getConvertMsg() {
		// The sanitizer's id is used to look up its configuration, whose display name goes into
		// the message.
		MarkSanitizerConfiguration config = MarkSanitizerManager.getInstance().getAdapterConfig(newSanitizer.getId());
		StringBuilder sb = new StringBuilder();
		sb.append("The editor \"").append(editorName).append("\" does contain mark types that are not supported by the mark mode \"").append(config.getName()).append("\". Please specify how to convert existing marks.");
		return sb.toString();
	}
}
