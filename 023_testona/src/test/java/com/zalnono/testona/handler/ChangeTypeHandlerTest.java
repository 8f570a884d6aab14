package com.zalnono.testona.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.professional.ProfessionalFixture;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.util.ModelHelper;

import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: Change Type on the diagram's nodes converts classes,
 * classifications and compositions, their subtrees to the types their new parent takes, and asks
 * once whether to keep the marks of the converted items.
 */
class ChangeTypeHandlerTest extends ProfessionalFixture {

	private static final String TO_CLASS = "com.zalnono.testona.diagram.toClassCommand";
	private static final String TO_CLASSIFICATION = "com.zalnono.testona.diagram.toClassificationCommand";
	private static final String TO_COMPOSITION = "com.zalnono.testona.diagram.toCompositionCommand";

	private TreeItem named(String name) {
		return sample.tree.getItems().stream().filter(item -> name.equals(item.getName())).findFirst().orElse(null);
	}

	private List<String> children(TreeItem item) {
		return item.getChildren().stream().map(TreeItem::getName).toList();
	}

	@Test
	void aClassBecomesAClassificationWithItsSubtree() throws Exception {
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		TestonaClassification gear = item(FACTORY.createTestonaClassification(), "Gear", slow);
		item(FACTORY.createTestonaClass(), "low", gear);
		item(FACTORY.createTestonaClass(), "high", gear);
		int id = slow.getId();

		assertNull(answering(IDialogConstants.YES_LABEL, () -> run(TO_CLASSIFICATION, node(slow))));

		TreeItem converted = named("slow");
		assertInstanceOf(TestonaClassification.class, converted);
		assertEquals(id, converted.getId());
		assertFalse(sample.tree.getItems().contains(slow));
		// a classification does not go under a classification: the new one stands alone
		assertEquals(List.of("fast"), children(sample.speed));
		assertNull(converted.getParent());
		// under a classification the classification Gear becomes a class, its classes compositions
		TreeItem newGear = converted.getChildren().get(0);
		assertInstanceOf(TestonaClass.class, newGear);
		assertEquals(List.of("low", "high"), children(newGear));
		newGear.getChildren().forEach(item -> assertInstanceOf(TestonaComposition.class, item));
		// each new item has its node on the diagram
		assertNotNull(node(converted));
		assertNotNull(node(newGear.getChildren().get(1)));
	}

	@Test
	void marksAreKeptOnAGhostOrDroppedWithTheItem() throws Exception {
		TestonaClass fast = sample.fast;
		Rectangle bounds = ((TestonaTreeItemEditPart) node(fast)).getFigure().getBounds().getCopy();

		assertEquals("Keep marks?", answering(IDialogConstants.YES_LABEL, () -> run(TO_CLASSIFICATION, node(fast))));
		// the old class stays in place as a ghost with its marks, shown in italics behind the new node
		assertEquals("fast Ghost", fast.getName());
		assertSame(sample.speed, fast.getParent());
		assertEquals(1, ModelHelper.getMarks(fast).size());
		assertTrue(((FontStyle) ((Node) node(fast).getModel()).getStyle(NotationPackage.Literals.FONT_STYLE)).isItalic());
		TreeItem converted = named("fast");
		assertInstanceOf(TestonaClassification.class, converted);
		assertTrue(ModelHelper.getMarks(converted).isEmpty());
		Bounds newBounds = (Bounds) ((Node) node(converted).getModel()).getLayoutConstraint();
		assertEquals(List.of(bounds.x + 30, bounds.y - 23), List.of(newBounds.getX(), newBounds.getY()));

		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		edit(() -> FileTestModel.mark(sample.testCase, sample.speed, slow));
		assertEquals("Keep marks?", answering(IDialogConstants.NO_LABEL, () -> run(TO_COMPOSITION, node(slow))));
		// no ghost: the class is replaced, and its marks do not pass to the composition
		assertFalse(sample.tree.getItems().contains(slow));
		assertNull(named("slow Ghost"));
		assertInstanceOf(TestonaComposition.class, named("slow"));
		assertTrue(ModelHelper.getMarks(named("slow")).isEmpty());
	}

	@Test
	void aSelectedChildIsConvertedWithItsParentOnlyAndTheRootNever() throws Exception {
		TestonaClass slow = (TestonaClass) sample.speed.getChildren().get(0);
		TestonaComposition root = sample.root;

		// fast is marked: the question is asked once for the whole selection
		assertEquals("Keep marks?", answering(IDialogConstants.NO_LABEL,
				() -> run(TO_COMPOSITION, node(sample.speed), node(slow), node(root))));

		assertSame(root, sample.tree.getRootNode());
		TreeItem speed = named("Speed");
		assertInstanceOf(TestonaComposition.class, speed);
		assertSame(root, speed.getParent());
		// under a composition made of a classification the classes become compositions, once each
		assertEquals(List.of("slow", "fast"), children(speed));
		speed.getChildren().forEach(item -> assertInstanceOf(TestonaComposition.class, item));
		assertEquals(1, sample.tree.getItems().stream().filter(item -> "slow".equals(item.getName())).count());

		// a composition becoming a class keeps the types of its children, and the class does not go
		// under a composition
		TreeItem rain = sample.rain;
		assertEquals("Keep marks?", answering(IDialogConstants.NO_LABEL, () -> run(TO_CLASS, node(named("Weather")))));
		TreeItem weather = named("Weather");
		assertInstanceOf(TestonaClass.class, weather);
		assertNull(weather.getParent());
		assertEquals(List.of(rain), weather.getChildren());
	}

	@Test
	void aSelectedClassificationIsConvertedUnderItsSelectedComposition() throws Exception {
		TreeItem weather = sample.rain.getParent();

		assertEquals("Keep marks?", answering(IDialogConstants.NO_LABEL,
				() -> run(TO_CLASSIFICATION, node(weather), node(sample.rain))));
		// Rain goes with Weather: under the new classification it becomes a class, still in the tree
		TreeItem newWeather = named("Weather");
		assertEquals(List.of("Rain"), children(newWeather));
		assertInstanceOf(TestonaClass.class, newWeather.getChildren().get(0));
		assertTrue(sample.tree.getItems().contains(newWeather.getChildren().get(0)));
	}
}
