/*
 * Writes imported code-generation settings into the tree of the active editor. runImport validates
 * the configuration and then decides which root-level tags to write: the keys with non-empty
 * values in the tag map, or the TagsToImport list when the option is OVERWRITE_SELECTED. It writes
 * each chosen tag's text, then writes each mapping entry's code into that entry's code tag. Every
 * write goes through setTagsCode as a RecordingCommand on the editor's command stack.
 */
package com.zalnono.testona.imports.codegen.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.codegen.configpoperties.CodeGenSpecImportOption;
import com.zalnono.testona.imports.codegen.configpoperties.ImportOptionProp;
import com.zalnono.testona.imports.codegen.configpoperties.MappingEntriesProp;
import com.zalnono.testona.imports.codegen.configpoperties.TagMapProp;
import com.zalnono.testona.imports.codegen.configpoperties.TagsToImportProp;
import com.zalnono.testona.imports.codegen.wizard.MappingEntry;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.utils.EditorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CodeGenSpecImporter implements IImporter {

	/**
	 * runImport sets this before any write, and setTagsCode reads its editing domain, so
	 * setTagsCode must not run before runImport has set it.
	 */
	private ITestonaEditor editor;

	@Override
	public boolean runImport(Map<String, Serializable> configuration) throws Exception {
		
		// Throws IllegalArgumentException before anything is read if any of the four properties is
		// missing or of the wrong type, or if the option or tag map is empty. TagsToImport must be
		// present even when it goes unused.
		validateConfiguration(configuration);
		
		String importOption = ImportOptionProp.get(configuration);
		Map<String, String> tagMap = TagMapProp.get(configuration);
		ArrayList<MappingEntry> mappingList = MappingEntriesProp.get(configuration);
		ArrayList<String> tagsToImport;

		// For OVERWRITE_ALL and OVERWRITE_MISSING the list is derived from the map; for example,
		// {GlobalPre="x", GlobalPost=""} yields only GlobalPre.
		if (!importOption.equals(CodeGenSpecImportOption.OVERWRITE_SELECTED)) {
			/* We have to detect list of tags to import from the 'tagMap' array */
			tagsToImport = new ArrayList<>();
			for (String key : tagMap.keySet()) {
				if (!tagMap.get(key).equals("")) {
					tagsToImport.add(key);
				}
			}
		} else {
			tagsToImport = TagsToImportProp.get(configuration);
		}

		editor = EditorHelper.getActiveTestonaEditor();

		TestonaObject testonaObject = editor.getTestonaObject();

		/* Handle all important tags directly referenced to the root node (global tags) */
		for (String tagType : tagsToImport) {
			// Each tag type must resolve to a CustomTagWrapper whose data tag is a TextualTag,
			// otherwise these casts throw ClassCastException.
			CustomTagWrapper globalTag = (CustomTagWrapper) testonaObject.getTree().getTagByType(tagType);
			TextualTag tag = (TextualTag) globalTag.getDataTag();

			// Under OVERWRITE_MISSING a tag is written only when its current text is empty; under
			// the other options it is always overwritten with the map's value.
			if (!importOption.equals(CodeGenSpecImportOption.OVERWRITE_MISSING) || tag.getTextContent().isEmpty()) {
				String commandName = "Modify " + tagType;
				setTagsCode(commandName, tagMap.get(tagType), tag);
			}
		}

		/* Handle all mapping entries that carry Test Case specific code */
		for (MappingEntry entry : mappingList) {
			String code = entry.getXMLClass().getCode();
			TextualTag codeTextTag = (TextualTag) entry.getTestonaCodeTag().getDataTag();
			String commandName = "Modify Code";
			setTagsCode(commandName, code, codeTextTag);
		}

		return true;
	}

	/**
	 * Wraps the write in a RecordingCommand, so it runs in a transaction on the domain's command
	 * stack and can be undone. A null tag makes canExecute false and the write is skipped. An
	 * IllegalStateException from execute is logged, not rethrown, so the remaining tags are still
	 * processed.
	 */
	private void setTagsCode(String commandName, String code, TextualTag tag) {
		TransactionalEditingDomain domain = editor.getEditingDomain();
		TextEditRecordingCommand command = new TextEditRecordingCommand(domain, commandName, code, tag);
		if (command.canExecute()) {
			try {
				domain.getCommandStack().execute(command);
			} catch (IllegalStateException e) {
				Logger.error(e);
			}
		}
	}

	/**
	 * Undoable command whose only effect is to replace the tag's text content.
	 */
	private static class TextEditRecordingCommand extends RecordingCommand {
		private TextualTag textualTag;
		private String newText;

		public TextEditRecordingCommand(TransactionalEditingDomain domain, String commandName, String newText, TextualTag textualTag) {
			super(domain, commandName);
			this.newText = newText;
			this.textualTag = textualTag;
		}

		@Override
		protected void doExecute() {
			textualTag.setTextContent(this.newText);
		}

		@Override
		public boolean canExecute() {
			// Guards against a tag whose data tag is null, which setTagsCode then skips.
			if (this.textualTag != null) {
				return super.canExecute();
			} else {
				return false;
			}
		}
	}	

	@Override
	public void validateConfiguration(Map<String, Serializable> configuration) {
		TagsToImportProp.validate(configuration);
		TagMapProp.validate(configuration);
		ImportOptionProp.validate(configuration);
		MappingEntriesProp.validate(configuration);
	}

	@Override
	public Map<String, Serializable> getDefaultConfiguration() {
		Map<String, Serializable> configuration = new HashMap<>();
		InputFileNameProp.getDefault(configuration);
		OutputFileNameProp.getDefault(configuration);
		FileAlreadyExistsHandlingProp.getDefault(configuration);
		return configuration;
	}
}
