/*
 * Lays out the Domain so that each component splits its own port parameters into In and Out
 * groups, with its child components following as siblings of those groups.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

import com.zalnono.shared.testing.iftest.model.Component;
import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.shared.testing.iftest.model.Port;
import com.zalnono.testona.TreeItem;

import java.util.Collections;
import java.util.List;

public class CategorizationBelowComponentTransformationStrategy extends AbstractTransformationStrategy implements
		TransformationStrategy {

	@Override
	protected TreeItem transformDomain(Domain domain) {
		return transformDomainNoDistinction(domain);
	}
	
	/**
	 * Example: component C with port P holding a (IN) and b (IN_OUT), plus child component D,
	 * yields [C{In{P{a,b}}, Out{P{b}}, D...}]. The port split always uses the In and Out matchers;
	 * the matcher argument is only passed on to child components, which this same override
	 * handles.
	 */
	@Override
	protected List<TreeItem> transformComponent(Component component,
			AbstractTransformationStrategy.ParameterMatcher matcher) {
		
		List<TreeItem> transformedChildrenIn = transformPortChildren(component, AbstractTransformationStrategy.InParameterMatcher.INSTANCE);
		List<TreeItem> transformedChildrenOut = transformPortChildren(component, AbstractTransformationStrategy.OutParameterMatcher.INSTANCE);
		List<TreeItem> transformedComponentChildren = transformComponentChildren(component, matcher);

		// An empty list results only when neither the ports nor any descendant component produced
		// anything.
		if (transformedChildrenIn.isEmpty() && transformedChildrenOut.isEmpty() && transformedComponentChildren.isEmpty()) {
			return Collections.emptyList();
		}

		TreeItem composition = createCompositionWithName(component.getName());

		compositionAddInOutCompositionsAsNeeded(composition, transformedChildrenIn, transformedChildrenOut);
		composition.getChildren().addAll(transformedComponentChildren);

		return Collections.singletonList(composition);
	}
	
	private List<TreeItem> transformPortChildren(Component component, AbstractTransformationStrategy.ParameterMatcher matcher) {
		
		List<TreeItem> transformedChildrenReceiver = emptyMutableList();
		
		for (Port portChild : component.getPorts()) {
			transformedChildrenReceiver.addAll(transformPort(portChild, matcher));
		}
		
		return transformedChildrenReceiver;
	}
	
	private List<TreeItem> transformComponentChildren(Component component, AbstractTransformationStrategy.ParameterMatcher matcher) {

		List<TreeItem> transformedChildrenReceiver = emptyMutableList();
		
		for (Component componentChild : component.getComponents()) {
			transformedChildrenReceiver.addAll(transformComponent(componentChild, matcher));
		}

		return transformedChildrenReceiver;
	}
}
