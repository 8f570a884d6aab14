package com.zalnono.testona.edit.parts;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.edit.policies.TestonaCompositionItemSemanticEditPolicy;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.part.TestonaVisualIDRegistry;
import com.zalnono.testona.providers.TestonaElementTypes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.Shape;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.LayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.EditPolicyRoles;
import org.eclipse.gmf.runtime.diagram.ui.requests.CreateUnspecifiedTypeRequest;
import org.eclipse.gmf.runtime.draw2d.ui.figures.ConstrainedToolbarLayout;
import org.eclipse.gmf.runtime.draw2d.ui.figures.RoundedRectangleBorder;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * @generated
 */
public class TestonaCompositionEditPart extends TestonaTreeItemEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 2005;

	/**
	 * @generated
	 */
	protected IFigure contentPane;

	/**
	 * @generated
	 */
	protected IFigure primaryShape;

	/**
	 * @generated
	 */
	public TestonaCompositionEditPart(View view) {
		super(view);
	}

	protected void setTransparency(int transp) {

		if (primaryShape != null && transp >= 0) {
			getPrimaryShape().setAlpha(transp);
		}
	}

	/**
	 * @generated
	 */
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new TestonaCompositionItemSemanticEditPolicy());
		this.installEditPolicy(EditPolicy.LAYOUT_ROLE, this.createLayoutEditPolicy());
	}

	/**
	 * @generated
	 */
	protected LayoutEditPolicy createLayoutEditPolicy() {
		return super.createLayoutEditPolicy();
	}

	/**
	 * @generated
	 */
	protected boolean isValidRequest(CreateRequest request) {

		// classes cannot be created directly inside a composition
		List types = ((CreateUnspecifiedTypeRequest) request).getElementTypes();
		Object elementType = types.get(0);
		if (elementType.equals(TestonaElementTypes.TestonaClass_2004)) {
			return false;
		}
		return true;
	}

	/**
	 * @generated
	 */
	protected IFigure createNodeShape() {
		primaryShape = new TestonaCompositionFigure();

		return primaryShape;
	}

	/**
	 * @generated
	 */
	public TestonaCompositionFigure getPrimaryShape() {
		return (TestonaCompositionFigure) primaryShape;
	}

	/**
	 * @generated
	 */
	protected boolean addFixedChild(EditPart childEditPart) {
		if (childEditPart instanceof TestonaCompositionNameEditPart) {
			((TestonaCompositionNameEditPart) childEditPart).setLabel(getPrimaryShape().getFigureCteCompositionNameFigure());
			return true;
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected boolean removeFixedChild(EditPart childEditPart) {
		if (childEditPart instanceof TestonaCompositionNameEditPart) {
			return true;
		}
		return false;
	}

	/**
	 * @generated
	 */
	protected void addChildVisual(EditPart childEditPart, int index) {
		if (addFixedChild(childEditPart)) {
			return;
		}
		super.addChildVisual(childEditPart, -1);
	}

	/**
	 * @generated
	 */
	protected void removeChildVisual(EditPart childEditPart) {
		if (removeFixedChild(childEditPart)) {
			return;
		}
		super.removeChildVisual(childEditPart);
	}

	/**
	 * @generated
	 */
	protected IFigure getContentPaneFor(IGraphicalEditPart editPart) {
		return getContentPane();
	}

	/**
	 * @generated
	 */
	protected NodeFigure createNodePlate() {
		return super.createNodePlate();
	}

	/**
	 * Creates figure for this edit part.
	 * 
	 * @generated
	 */
	protected NodeFigure createNodeFigure() {
		return super.createNodeFigure();
	}

	/**
	 * Default implementation treats passed figure as content pane.
	 * Respects layout one may have set for generated figure.
	 * @param nodeShape instance of generated figure class
	 * @generated
	 */
	protected IFigure setupContentPane(IFigure nodeShape) {
		if (nodeShape.getLayoutManager() == null) {
			ConstrainedToolbarLayout layout = new ConstrainedToolbarLayout();
			layout.setSpacing(5);
			nodeShape.setLayoutManager(layout);
		}
		return nodeShape; // use nodeShape itself as contentPane
	}

	/**
	 * @generated
	 */
	public IFigure getContentPane() {
		if (contentPane != null) {
			return contentPane;
		}
		return super.getContentPane();
	}

	/**
	 * @generated
	 */
	protected void setContentPane(IFigure contentPane) {
		this.contentPane = contentPane;
	}

	protected void setForegroundColor(Color color) {
		if (primaryShape != null) {
			primaryShape.setForegroundColor(color);
		}
	}

	protected void setBackgroundColor(Color color) {

		if (primaryShape != null && ThemeManager.isDarkModeEnabled() && color.getRGB().equals(new RGB(255, 255, 255))) {
			Color darkModeDefault = new Color(color.getDevice(), 81, 86, 88);
			primaryShape.setBackgroundColor(darkModeDefault);
			return;
		}

		if (primaryShape != null) {
			primaryShape.setBackgroundColor(color);
		}
	}

	protected void setLineWidth(int width) {
		if (primaryShape instanceof Shape) {
			((Shape) primaryShape).setLineWidth(width);
		}
	}

	protected void setLineType(int style) {
		if (primaryShape instanceof Shape) {
			((Shape) primaryShape).setLineStyle(style);
		}
	}

	/**
	 * @generated
	 */
	public EditPart getPrimaryChildEditPart() {
		return getChildBySemanticHint(TestonaVisualIDRegistry.getType(TestonaCompositionNameEditPart.VISUAL_ID));
	}

	/**
	 * @generated
	 */
	public class TestonaCompositionFigure extends RotatableRectangleFigure {

		/**
		 * @generated
		 */
		private WrappingLabel fFigureCteCompositionNameFigure;

		private static final int ARC = 10;

		private final boolean rootNode;

		public IFigure getToolTip() {
			return TestonaCompositionEditPart.this.getToolTip();
		}

		/**
		 * @generated NOT
		 */
		public TestonaCompositionFigure() {

			FlowLayout layoutThis = new FlowLayout();

			this.setLayoutManager(layoutThis);

			//HAS NO SEPARATE CONTENT PANE AT THE MOMENT, THE COMPOSITION FIGURE ITSELF IS THE CONTENT PANE
			if (getModel() instanceof Node) {
				final Node model = (Node) getModel();
				if (model.getElement() instanceof TestonaComposition) {
					final TestonaComposition composition = (TestonaComposition) model.getElement();

					this.rootNode = composition.isRoot();
				} else {
					this.rootNode = false;
				}
			} else {
				this.rootNode = false;
			}

			this.setLineWidth(0);
			this.setForegroundColor(ColorConstants.white);
			this.setOutline(false);

			if (this.rootNode) {
				RoundedRectangleBorder border = new RoundedRectangleBorder(ARC, ARC);
				border.setColor(ColorConstants.black);
				border.setWidth(4);
				this.setBorder(border);
			} else {
				LineBorder border = new LineBorder();
				border.setColor(ColorConstants.black);
				border.setWidth(3);
				this.setBorder(border);
			}

			createContents(layoutThis);
			setOpaque(true);
		}

		/**
		 * @generated
		 */
		private void createContents(FlowLayout layoutThis) {

			fFigureCteCompositionNameFigure = new RotatableWrappingLable() {

				@Override
				RotatableRectangleFigure getRotatableRectangleFigure() {
					return TestonaCompositionFigure.this;
				}

			};
			fFigureCteCompositionNameFigure.setText("<...>");
			fFigureCteCompositionNameFigure.setAlignment(PositionConstants.CENTER);
			fFigureCteCompositionNameFigure.setTextWrap(true);
			fFigureCteCompositionNameFigure.setTextJustification(PositionConstants.CENTER);
			this.add(fFigureCteCompositionNameFigure);
		}

		@Override
		protected void fillShape(Graphics graphics) {

			if (this.rootNode) {
				graphics.fillRoundRectangle(getBounds(), ARC + 3, ARC + 3);
			} else {
				super.fillShape(graphics);
			}
		}

		/**
		 * @generated
		 */
		public WrappingLabel getFigureCteCompositionNameFigure() {
			return fFigureCteCompositionNameFigure;
		}

		@Override
		TestonaTreeItemEditPart getEditPart() {
			return TestonaCompositionEditPart.this;
		}
	}

	/**
	 * @generated
	 */
	public List<IElementType> getMARelTypesOnSource() {
		List<IElementType> types = new ArrayList<IElementType>(2);
		types.add(TestonaElementTypes.TreeItemParent_4002);
		types.add(TestonaElementTypes.TreeItemChildren_4003);
		return types;
	}

	/**
	 * @generated
	 */
	public List<IElementType> getMARelTypesOnSourceAndTarget(IGraphicalEditPart targetEditPart) {
		LinkedList<IElementType> types = new LinkedList<IElementType>();
		if (targetEditPart instanceof TestonaClassEditPart) {
			types.add(TestonaElementTypes.TreeItemParent_4002);
		}
		if (targetEditPart instanceof TestonaCompositionEditPart) {
			types.add(TestonaElementTypes.TreeItemParent_4002);
		}
		if (targetEditPart instanceof TestonaClassificationEditPart) {
			types.add(TestonaElementTypes.TreeItemParent_4002);
		}
		if (targetEditPart instanceof TestonaClassEditPart) {
			types.add(TestonaElementTypes.TreeItemChildren_4003);
		}
		if (targetEditPart instanceof TestonaCompositionEditPart) {
			types.add(TestonaElementTypes.TreeItemChildren_4003);
		}
		if (targetEditPart instanceof TestonaClassificationEditPart) {
			types.add(TestonaElementTypes.TreeItemChildren_4003);
		}
		return types;
	}

	/**
	 * @generated
	 */
	public List<IElementType> getMATypesForTarget(IElementType relationshipType) {
		LinkedList<IElementType> types = new LinkedList<IElementType>();
		if (relationshipType == TestonaElementTypes.TreeItemParent_4002) {
			types.add(TestonaElementTypes.TestonaClass_2004);
			types.add(TestonaElementTypes.TestonaComposition_2005);
			types.add(TestonaElementTypes.TestonaClassification_2006);
		} else if (relationshipType == TestonaElementTypes.TreeItemChildren_4003) {
			types.add(TestonaElementTypes.TestonaClass_2004);
			types.add(TestonaElementTypes.TestonaComposition_2005);
			types.add(TestonaElementTypes.TestonaClassification_2006);
		}
		return types;
	}

	/**
	 * @generated
	 */
	public List<IElementType> getMARelTypesOnTarget() {
		ArrayList<IElementType> types = new ArrayList<IElementType>(2);
		types.add(TestonaElementTypes.TreeItemParent_4002);
		types.add(TestonaElementTypes.TreeItemChildren_4003);
		return types;
	}

	/**
	 * @generated
	 */
	public List<IElementType> getMATypesForSource(IElementType relationshipType) {
		LinkedList<IElementType> types = new LinkedList<IElementType>();
		if (relationshipType == TestonaElementTypes.TreeItemParent_4002) {
			types.add(TestonaElementTypes.TestonaClass_2004);
			types.add(TestonaElementTypes.TestonaComposition_2005);
			types.add(TestonaElementTypes.TestonaClassification_2006);
		} else if (relationshipType == TestonaElementTypes.TreeItemChildren_4003) {
			types.add(TestonaElementTypes.TestonaClass_2004);
			types.add(TestonaElementTypes.TestonaComposition_2005);
			types.add(TestonaElementTypes.TestonaClassification_2006);
		}
		return types;
	}

}
