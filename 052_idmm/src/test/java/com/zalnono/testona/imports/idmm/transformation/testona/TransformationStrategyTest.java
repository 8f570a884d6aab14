package com.zalnono.testona.imports.idmm.transformation.testona;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.shared.testing.iftest.model.Component;
import com.zalnono.shared.testing.iftest.model.Direction;
import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.shared.testing.iftest.model.Parameter;
import com.zalnono.shared.testing.iftest.model.Port;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The trees the importer makes of an interface model with each In/Out transformation type: a domain
 * whose component Body has a port Door with lock (IN), open (OUT) and alarm (IN_OUT), an unnamed port
 * with speed (IN), a child component Seat with a port Heat holding level (OUT), and a component Roof
 * without parameters.
 */
class TransformationStrategyTest {

	private static Domain car() {
		Port door = new Port("Door");
		door.getParameters().add(new Parameter("lock", Direction.IN));
		door.getParameters().add(new Parameter("open", Direction.OUT));
		door.getParameters().add(new Parameter("alarm", Direction.IN_OUT));
		Port unnamed = new Port("");
		unnamed.getParameters().add(new Parameter("speed", Direction.IN));
		Port heat = new Port("Heat");
		heat.getParameters().add(new Parameter("level", Direction.OUT));
		Component seat = new Component("Seat");
		seat.getPorts().add(heat);
		Component body = new Component("Body");
		body.getComponents().add(seat);
		body.getPorts().add(door);
		body.getPorts().add(unnamed);
		Component roof = new Component("Roof");
		roof.getPorts().add(new Port("Hatch"));
		Domain domain = new Domain("Car");
		domain.getComponents().add(body);
		domain.getComponents().add(roof);
		return domain;
	}

	private static TestonaComposition transform(InputOutputTransformationType type, Domain domain) {
		return TransformationStrategyFactory.createStrategy(type).domainToComposition(domain);
	}

	private static String shape(TreeItem item) {
		return item.getName() + (item.getChildren().isEmpty() ? ""
				: item.getChildren().stream().map(TransformationStrategyTest::shape).collect(Collectors.joining(" ", "{", "}")));
	}

	@Test
	void noDistinctionNestsPortsBeforeChildComponentsAndFlattensUnnamedPorts() {
		TestonaComposition car = transform(InputOutputTransformationType.NoDistinction, car());

		// Roof has no parameter and its port no name: neither is kept
		assertEquals("Car{Body{Door{lock open alarm} speed Seat{Heat{level}}}}", shape(car));
		TreeItem body = car.getChildren().get(0);
		assertInstanceOf(TestonaComposition.class, body.getChildren().get(0));
		assertInstanceOf(TestonaClassification.class, body.getChildren().get(1));
	}

	@Test
	void belowRootRepeatsTheComponentTreeOncePerDirection() {
		TestonaComposition car = transform(InputOutputTransformationType.CategorizationBelowDomain, car());

		// IN_OUT parameters stand on both sides; Seat has nothing going in
		assertEquals("Car{In{Body{Door{lock alarm} speed}} Out{Body{Door{open alarm} Seat{Heat{level}}}}}", shape(car));
	}

	@Test
	void belowEachComponentSplitsEveryComponentsPortsAndKeepsChildComponentsAfter() {
		TestonaComposition car = transform(InputOutputTransformationType.CategorizationBelowComponent, car());

		assertEquals("Car{Body{In{Door{lock alarm} speed} Out{Door{open alarm}} Seat{Out{Heat{level}}}}}", shape(car));
	}

	@Test
	void aDomainWithoutParametersGivesNoCompositionOfAnyType() {
		Domain empty = new Domain("Empty");
		Component roof = new Component("Roof");
		roof.getPorts().add(new Port("Hatch"));
		empty.getComponents().add(roof);

		for (InputOutputTransformationType type : InputOutputTransformationType.values()) {
			assertNull(transform(type, empty), type.name());
		}
	}
}
