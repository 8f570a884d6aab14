/*
 * Wizard page for choosing a mind map file. It offers file filters for the MindManager and
 * FreeMind formats and accepts a file name only when it ends in one of the supported extensions.
 */
package com.zalnono.testona.imports.mindmap;

import com.zalnono.testona.imports.tree.TreeImportWizardPage;

import java.util.ArrayList;
import java.util.List;

public class MindMapImportPage extends TreeImportWizardPage {
	private static final String PAGE_TITLE = "Select";

	/**
	 * Constant names are used verbatim through toString to build filter patterns and extension
	 * checks, so they must stay lower case.
	 */
	protected enum SupportedFormats {
		mmap, xmmap, mm
	}

	protected static final String MIND_MAP = "Mind Map";

	public MindMapImportPage() {
		super(PAGE_TITLE);
	}

	@Override
	protected List<FileDescriptor> getImportFormats() {
		// Patterns are joined with semicolons, giving "*.mmap;*.xmmap;*.mm" for the combined
		// filter listed first.
		FileDescriptor all = new FileDescriptor("All supported mindmaps (*."
				+ SupportedFormats.mmap + ";*." + SupportedFormats.xmmap + ";*."
				+ SupportedFormats.mm + ")", "*." + SupportedFormats.mmap
				+ ";*." + SupportedFormats.xmmap + ";*." + SupportedFormats.mm);
		FileDescriptor mindManager = new FileDescriptor("MindManager (*."
				+ SupportedFormats.mmap + ",*." + SupportedFormats.xmmap + ")",
				"*." + SupportedFormats.mmap + ";*." + SupportedFormats.xmmap);
		FileDescriptor freeMind = new FileDescriptor(
				"FreeMind, Freeplan, SicPlore (*." + SupportedFormats.mm + ")",
				"*." + SupportedFormats.mm);
		List<FileDescriptor> fds = new ArrayList<FileDescriptor>();
		fds.add(all);
		fds.add(mindManager);
		fds.add(freeMind);
		return fds;
	}

	@Override
	protected String getImportType() {
		return MIND_MAP;
	}

	@Override
	protected boolean checkExtension(String fileName) {
		for (SupportedFormats format : SupportedFormats.values()) {
			// Case-sensitive suffix test: "a.mm" passes, "a.MM" does not.
			if (fileName.endsWith("." + format.toString())) {
				return true;
			}
		}
		return false;
	}
}
