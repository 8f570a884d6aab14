package com.zalnono.testona.testcoverage.model;

import com.zalnono.testona.part.editor.ITestonaEditor;

import org.eclipse.ui.IViewPart;

/**
 * The family of the coverage jobs that one view starts for one editor. Families of the same editor
 * and view are equal, so a new calculation cancels the one still running for them and waits for its
 * end through the scheduling rule.
 */
public class CoverageJobFamily {

	private final ITestonaEditor editor;
	private final IViewPart viewPart;

	public CoverageJobFamily(ITestonaEditor editor, IViewPart viewPart) {
		this.editor = editor;
		this.viewPart = viewPart;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (editor == null ? 0 : editor.hashCode());
		result = prime * result + (viewPart == null ? 0 : viewPart.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CoverageJobFamily)) {
			return false;
		}
		CoverageJobFamily other = (CoverageJobFamily) obj;
		return editor == other.editor && viewPart == other.viewPart;
	}
}
