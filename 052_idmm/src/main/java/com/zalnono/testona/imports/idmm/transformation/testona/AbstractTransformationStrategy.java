/*
 * Turns a Domain into a tree of Testona compositions and classifications: components and named
 * ports become compositions, and each parameter accepted by a ParameterMatcher becomes a
 * classification. Subclasses choose the layout in transformDomain, usually through
 * transformDomainNoDistinction or transformDomainInOut, and domainToComposition exposes the
 * result. Each transform method returns a list of items for its parent to adopt, or an empty list
 * when nothing below it matched, so branches without matching parameters leave no composition
 * behind. Nodes are created through the shared factory.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

import com.zalnono.shared.testing.iftest.model.Component;
import com.zalnono.shared.testing.iftest.model.Direction;
import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.shared.testing.iftest.model.Parameter;
import com.zalnono.shared.testing.iftest.model.Port;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractTransformationStrategy implements TransformationStrategy {

	@Override
	public TestonaComposition domainToComposition(Domain domain) {
		// The cast requires transformDomain to yield a TestonaComposition; a null from
		// transformDomain, as for a domain with no matching parameters, passes through unchanged.
		return (TestonaComposition) transformDomain(domain);
	}

	protected static class AnyParameterMatcher implements
			AbstractTransformationStrategy.ParameterMatcher {

		public static AnyParameterMatcher INSTANCE = new AnyParameterMatcher();

		@Override
		public boolean matches(Parameter parameter) {
			return true;
		}
	}

	/**
	 * Accepts IN and IN_OUT parameters; with OutParameterMatcher also accepting IN_OUT, such a
	 * parameter lands on both the In and the Out side.
	 */
	protected static class InParameterMatcher implements
			AbstractTransformationStrategy.ParameterMatcher {
		
		public static InParameterMatcher INSTANCE = new InParameterMatcher();
		
		@Override
		public boolean matches(Parameter parameter) {
			if (parameter.getDirection() != Direction.IN && parameter.getDirection() != Direction.IN_OUT) {
				return false;
			}
			
			return true;
		}
	}

	protected static class OutParameterMatcher implements
			AbstractTransformationStrategy.ParameterMatcher {
		
		public static OutParameterMatcher INSTANCE = new OutParameterMatcher();
		
		@Override
		public boolean matches(Parameter parameter) {
			if (parameter.getDirection() != Direction.OUT && parameter.getDirection() != Direction.IN_OUT) {
				return false;
			}
			
			return true;
		}
	}

	protected interface ParameterMatcher {
		boolean matches(Parameter parameter);
	}
	
	/**
	 * EMF factory singleton used for every composition and classification created here.
	 */
	protected TestonaFactory factory = 
			TestonaFactory.eINSTANCE;

	protected abstract TreeItem transformDomain(Domain domain);

	protected TestonaComposition createCompositionWithName(
			String unnormalizedName) {
		TestonaComposition composition = factory.createTestonaComposition();
		composition.setName(StringUtils.toMultiLine(unnormalizedName));
		return composition;
	}

	protected TestonaClassification createClassificationWithName(
			String unnormalizedName) {
		TestonaClassification classification = factory.createTestonaClassification();
		classification.setName(StringUtils.toMultiLine(unnormalizedName));
		return classification;
	}

	/**
	 * A port with a null or empty name gets no composition of its own; transformPort then hands
	 * its classifications straight to the enclosing component.
	 */
	protected boolean portMustBeSkipped(Port port) {
		String portName = port.getName();
		if (portName != null && !portName.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * An ArrayList rather than an immutable empty list, because callers addAll into the result.
	 */
	protected <T> List<T> emptyMutableList() {
		return new ArrayList<T>();
	}

	/**
	 * Example: component C with port P holding x (IN) and y (OUT) yields [C{P{x}}] under
	 * InParameterMatcher and [C{P{y}}] under OutParameterMatcher; port items come before child
	 * component items.
	 */
	protected List<TreeItem> transformComponent(Component component,
			AbstractTransformationStrategy.ParameterMatcher matcher) {

		List<TreeItem> transformedChildren = emptyMutableList();

		for (Port port : component.getPorts()) {
			transformedChildren.addAll(transformPort(port, matcher));
		}

		for (Component childComponent : component.getComponents()) {
			transformedChildren.addAll(transformComponent(childComponent, matcher));
		}

		// A component with nothing matching below it is dropped instead of becoming an empty
		// composition.
		if (transformedChildren.isEmpty()) {
			return transformedChildren;
		}

		TreeItem composition = createCompositionWithName(component.getName());
		composition.getChildren().addAll(transformedChildren);

		return Collections.singletonList(composition);
	}

	protected List<TreeItem> transformPort(Port port,
			AbstractTransformationStrategy.ParameterMatcher matcher) {

		List<TreeItem> transformedChildren = emptyMutableList();

		for (Parameter parameter : port.getParameters()) {
			transformedChildren
					.addAll(transformParameter(parameter, matcher));
		}

		if (transformedChildren.isEmpty()) {
			return transformedChildren;
		}

		if (portMustBeSkipped(port)) {
			return transformedChildren;
		}

		TreeItem composition = createCompositionWithName(port.getName());
		composition.getChildren().addAll(transformedChildren);

		return Collections.singletonList(composition);
	}

	protected List<TestonaClassification> transformParameter(Parameter parameter,
			AbstractTransformationStrategy.ParameterMatcher matcher) {
		// Each matching parameter becomes exactly one classification named after it, with no
		// further nesting.
		if (matcher.matches(parameter)) {
			return Collections
					.<TestonaClassification>singletonList(createClassificationWithName(parameter.getName()));
		} else {
			return Collections.emptyList();
		}
	}

	protected TreeItem createCompositionWithNameAndInOutCompositionsAsNeededOrNull(
			String name, List<TreeItem> transformedChildrenIn,
			List<TreeItem> transformedChildrenOut) {

		// null will mean: do not create a composition.

		if (transformedChildrenIn.isEmpty() && transformedChildrenOut.isEmpty()) {
			return null;
		}

		TreeItem composition = createCompositionWithName(name);
		compositionAddInOutCompositionsAsNeeded(composition, transformedChildrenIn, transformedChildrenOut);

		return composition;
	}

	protected void compositionAddInOutCompositionsAsNeeded(
			TreeItem composition, List<TreeItem> transformedChildrenIn,
			List<TreeItem> transformedChildrenOut) {
		// Only non-empty sides get a wrapper, so input-only items produce an In child and no Out
		// child; In is always added before Out.
		if (!transformedChildrenIn.isEmpty()) {
			TestonaComposition in = createCompositionWithName("In");
			in.getChildren().addAll(transformedChildrenIn);
			composition.getChildren().add(in);
		}

		if (!transformedChildrenOut.isEmpty()) {
			TestonaComposition out = createCompositionWithName("Out");
			out.getChildren().addAll(transformedChildrenOut);
			composition.getChildren().add(out);
		}
	}

	/**
	 * Passes AnyParameterMatcher to transformComponent for every top-level component; returns null
	 * when none of them yields anything.
	 */
	protected TreeItem transformDomainNoDistinction(Domain domain) {
		List<TreeItem> transformedChildren = emptyMutableList();
		for (Component childComponent : domain.getComponents()) {
			transformedChildren.addAll(transformComponent(childComponent, AnyParameterMatcher.INSTANCE));
		}

		if (transformedChildren.isEmpty()) {
			return null;
		}

		TreeItem composition = createCompositionWithName(domain.getName());
		composition.getChildren().addAll(transformedChildren);

		return composition;
	}

	/**
	 * Walks the component tree twice, once per direction, giving Domain{In{...}, Out{...}}; a
	 * component with both kinds of parameters appears under both, and an IN_OUT parameter on both
	 * sides.
	 */
	protected TreeItem transformDomainInOut(Domain domain) {
		List<TreeItem> transformedChildrenIn = emptyMutableList();

		for (Component childComponent : domain.getComponents()) {
			transformedChildrenIn.addAll(transformComponent(childComponent, InParameterMatcher.INSTANCE));
		}

		List<TreeItem> transformedChildrenOut = emptyMutableList();
		for (Component childComponent : domain.getComponents()) {
			transformedChildrenOut.addAll(transformComponent(childComponent, OutParameterMatcher.INSTANCE));
		}

		String name = domain.getName();
		return createCompositionWithNameAndInOutCompositionsAsNeededOrNull(name,
				transformedChildrenIn, transformedChildrenOut);
	}
}
