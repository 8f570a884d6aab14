package com.zalnono.testona.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestModel;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The outline as a drag source: tree items dragged from the outline arrive in the rule and variant editors as
 * the same elements, written into rules by their ids.
 */
class DragDropHelperTest {

	@Test
	void draggedItemsAreFoundAgainWhereTheyAreDropped() throws Exception {
		TestModel m = new TestModel();
		// the outline's selection may hold entries that are no model elements
		Object data = DragDropHelper.createDragData(Arrays.asList(m.fast, null, m.speed));

		List<GlobalSuperType> dropped = DragDropHelper.parseDragData(data, m.model);
		assertEquals(List.of(m.fast, m.speed), dropped);
		assertEquals(m.fast.getId() + " AND " + m.speed.getId(), DragDropHelper.getIDs(dropped, " AND "));
	}

	/** Dropped files, plain words and ids of no element of the model give nothing. */
	@Test
	void foreignDropsGiveNoElements() throws Exception {
		TestModel m = new TestModel();
		assertEquals(List.of(), DragDropHelper.parseDragData(new Object[] { "file" }, m.model));
		assertEquals(List.of(m.slow), DragDropHelper.parseDragData("slow 99999 " + m.slow.getId(), m.model));
	}
}
