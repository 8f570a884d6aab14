/*
 * Builds a plain-text export of a requirement tag once, when constructed, by looking up each of
 * the tag's ids in the RequirementsList tag of the owning TestonaObject; getStringRepresentation
 * then returns that cached text.
 */
package com.zalnono.testona.requirements.export;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;

public class RequirementTagExportSource implements ITestonaExportSource {
	private String content;

	public RequirementTagExportSource(RequirementTag tag) {
		loadContent(tag);
	}

	private void loadContent(RequirementTag tag) {
		TestonaObject testonaObject = ModelHelper.getTestonaObject(tag);
		if (testonaObject == null) {
			content = "";
			return;
		}
		// With no owning object or no RequirementsList tag, the ids cannot be resolved, so the
		// export is the empty string.
		RequirementsListTag reqList = (RequirementsListTag) testonaObject.getTagByType("RequirementsList");
		if (reqList == null) {
			content = "";
			return;
		}
		if (tag.isEmpty()) {
			content = "";
			return;
		}
		StringBuilder sb = new StringBuilder();
		for (String id : tag.getIds()) {
			IndieRequirement indieReq = reqList.getReq(id);
			// Ids with no matching requirement are skipped without any marker.
			if (indieReq == null)
				continue;
			// A newline goes only between entries, so ids "A" and "B" give "A: x\nB: y" with no
			// trailing newline.
			if (sb.length() > 0)
				sb.append('\n');
			sb.append(indieReq.getId());
			sb.append(": ");
			sb.append(indieReq.getValue_2());
		}
		content = sb.toString();
	}

	@Override
	public String getStringRepresentation() {
		return content;
	}

}
