package com.zalnono.testona.variants.gui.matrix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.variants.VariantsFixture;
import com.zalnono.testona.variants.gui.toolbar.VariantComboViewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The variants matrix shows the tree items and test items of the active editor against its
 * variants, a cell set where the item belongs to the variant; a double click on a cell leaves the
 * item out of the variant or takes it back in. With two variants, one of
 * which leaves out a class, switched from the toolbar.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class VariantsMatrixTest extends VariantsFixture {

	private final VariantCoverageModel pool = new VariantCoverageModel();

	private GroupedCoverageModel matrix;

	@BeforeEach
	void openMatrix() {
		addSmallAndLarge();
		// as the view sets up its matrix: the items across (the preference defaults), the variants down
		matrix = new GroupedCoverageModel();
		matrix.setModel(pool.subscribe(false));
		matrix.setGrouping(new int[][] { { 1, 2 }, { 0 } });
	}

	@AfterEach
	void closeMatrix() {
		pool.unsubscribe();
		matrix.dispose();
	}

	private List<String> row(String variant) {
		final int y = column(1, variant);
		final List<String> members = new ArrayList<>();
		for (int x = 0; x < matrix.size(0); x++) {
			if (matrix.isLinked(0, x, 1, y)) {
				members.add(matrix.getLabel(0, x));
			}
		}
		return members;
	}

	private int column(int group, String label) {
		for (int i = 0; i < matrix.size(group); i++) {
			if (matrix.getLabel(group, i).equals(label)) {
				return i;
			}
		}
		throw new AssertionError(label);
	}

	/** What a double click on the cell does. */
	private void doubleClick(String item, String variant) {
		matrix.swapLinked(0, column(0, item), 1, column(1, variant));
	}

	@Test
	void twoVariantsOneLeavingOutAClassSwitchedFromTheToolbar() {
		assertEquals(2, matrix.size(1));
		assertEquals(List.of("Large", "Small"), List.of(matrix.getLabel(1, 0), matrix.getLabel(1, 1)));
		final List<String> all = List.of("System", "Speed", "fast", "slow", "Color", "red", "blue", "first", "second");
		assertEquals(all, row("Small"));

		doubleClick("blue", "Small");
		assertEquals(List.of("System", "Speed", "fast", "slow", "Color", "red", "first", "second"), row("Small"));
		assertEquals(all, row("Large"));

		final VariantComboViewer toolbar = new VariantComboViewer();
		toolbar.setWorkbenchWindow(window);
		final Combo combo = (Combo) toolbar.delegateCreateControl(shell);
		combo.select(combo.indexOf("Small"));
		combo.notifyListeners(SWT.Selection, new Event());
		assertTrue(manager().getVariantFilter().isFilteredOut(blue));
		assertFalse(manager().getVariantFilter().isFilteredOut(red));
		combo.select(combo.indexOf("Large"));
		combo.notifyListeners(SWT.Selection, new Event());
		assertFalse(manager().getVariantFilter().isFilteredOut(blue));

		doubleClick("blue", "Small");
		assertEquals(all, row("Small"));
	}

	@Test
	void theRootTheStepsAndTheReferencesOfASequenceStayInEveryVariant() {
		final TestSequence sequence = FACTORY.createTestSequence();
		final TestStep step = FACTORY.createTestStep();
		edit(() -> {
			sequence.setName("journey");
			step.setName("start");
			group.addTestItem(sequence);
			sequence.addTestSequenceElement(step);
		});

		doubleClick("System", "Small");
		doubleClick("start", "Small");
		doubleClick("journey", "Small");
		assertEquals(List.of(), excluded(tree.getRootNode()));
		assertEquals(List.of(), excluded(step));
		assertEquals(List.of(id(small)), excluded(sequence));
	}
}
