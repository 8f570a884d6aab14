package com.zalnono.testona.edit.parts;

import com.zalnono.testona.edit.policies.TestonaClassItemSemanticEditPolicy;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.part.TestonaVisualIDRegistry;
import com.zalnono.testona.providers.TestonaElementTypes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.FlowLayout;
import org.eclipse.draw2d.IFigure;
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
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * @generated
 */
public class TestonaClassEditPart extends TestonaTreeItemEditPart implements IRotatableFigureEditPart {

    /**
     * @generated
     */
    public static final int VISUAL_ID = 2004;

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
    public TestonaClassEditPart(View view) {
        super(view);
    }

    protected void setTransparency(int transp) {
        if (this.primaryShape != null && transp >= 0) {
            this.getPrimaryShape().setAlpha(transp);
        }
    }

    /**
     * @generated
     */
    @Override
    protected void createDefaultEditPolicies() {
        super.createDefaultEditPolicies();
        installEditPolicy(EditPolicyRoles.SEMANTIC_ROLE, new TestonaClassItemSemanticEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, createLayoutEditPolicy());
    }

    /**
     * @generated
     */
    @Override
    protected LayoutEditPolicy createLayoutEditPolicy() {
        return super.createLayoutEditPolicy();
    }

    /**
     * @generated
     */
    @Override
    protected boolean isValidRequest(CreateRequest request) {
        if (((CreateUnspecifiedTypeRequest) request).getElementTypes().get(0)
                .equals(TestonaElementTypes.TestonaClass_2004)) {
            return false;
        }
        return true;
    }

    /**
     * @generated
     */
    @Override
    protected IFigure createNodeShape() {
        return primaryShape = new TestonaClassFigure();
    }

    /**
     * @generated
     */
    @Override
    public TestonaClassFigure getPrimaryShape() {
        return (TestonaClassFigure) primaryShape;
    }

    /**
     * @generated
     */
    protected boolean addFixedChild(EditPart childEditPart) {
        if (childEditPart instanceof TestonaClassNameEditPart) {
            ((TestonaClassNameEditPart) childEditPart)
                    .setLabel(getPrimaryShape().getFigureCteClassNameFigure());
            return true;
        }
        return false;
    }

    /**
     * @generated
     */
    protected boolean removeFixedChild(EditPart childEditPart) {
        if (childEditPart instanceof TestonaClassNameEditPart) {
            return true;
        }
        return false;
    }

    /**
     * @generated
     */
    @Override
    protected void addChildVisual(EditPart childEditPart, int index) {
        if (addFixedChild(childEditPart)) {
            return;
        }
        super.addChildVisual(childEditPart, -1);
    }

    /**
     * @generated
     */
    @Override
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
    @Override
    protected NodeFigure createNodePlate() {
        return super.createNodePlate();
    }

    /**
     * @generated
     */
    @Override
    protected NodeFigure createNodeFigure() {
        return super.createNodeFigure();
    }

    /**
     * @generated
     */
    @Override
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
    @Override
    public IFigure getContentPane() {
        if (contentPane != null) {
            return contentPane;
        }
        return super.getContentPane();
    }

    /**
     * @generated
     */
    @Override
    protected void setContentPane(IFigure contentPane) {
        this.contentPane = contentPane;
    }

/**
 * @generated
 */
    protected void setForegroundColor(Color color) {
        if (primaryShape != null) {
            primaryShape.setForegroundColor(color);
        }
    }

    /**
     * @generated
     */
    protected void setBackgroundColor(Color color) {
        if (primaryShape != null && ThemeManager.isDarkModeEnabled() && color.getRGB().equals(new RGB(255, 255, 255))) {
            Color darkModeDefault = new Color(color.getDevice(), 0x51, 0x56, 0x58);
            primaryShape.setBackgroundColor(darkModeDefault);
        } else if (primaryShape != null) {
            primaryShape.setBackgroundColor(color);
        }
    }

    /**
     * @generated
     */
    protected void setLineWidth(int width) {
        if (primaryShape instanceof Shape) {
            ((Shape) primaryShape).setLineWidth(width);
        }
    }

    /**
     * @generated
     */
    protected void setLineType(int style) {
        if (primaryShape instanceof Shape) {
            ((Shape) primaryShape).setLineStyle(style);
        }
    }

    /**
     * @generated
     */
    @Override
    public EditPart getPrimaryChildEditPart() {
        return getChildBySemanticHint(TestonaVisualIDRegistry.getType(TestonaClassNameEditPart.VISUAL_ID));
    }

    /**
     * @generated
     */
    public List<IElementType> getMARelTypesOnSource() {
        ArrayList<IElementType> types = new ArrayList<IElementType>(2);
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

	/**
	 * @generated
	 */
	public class TestonaClassFigure extends RotatableRectangleFigure {

        /**
         * @generated
         */
        private WrappingLabel fFigureCteClassNameFigure;

        /**
         * @generated
         */
        public IFigure getToolTip() {
            return TestonaClassEditPart.this.getToolTip();
        }

        /**
         * @generated
         */
		public TestonaClassFigure() {
			FlowLayout layoutThis = new FlowLayout();
			this.setLayoutManager(layoutThis);
			this.setOutline(false);
			createContents();
		}

		/**
		 * @generated
		 */
		private void createContents() {

            fFigureCteClassNameFigure = new RotatableWrappingLable() {
                @Override
                RotatableRectangleFigure getRotatableRectangleFigure() {
                    return TestonaClassFigure.this;
                }
            };
            fFigureCteClassNameFigure.setText("<...>");
            fFigureCteClassNameFigure.setAlignment(PositionConstants.CENTER);
            fFigureCteClassNameFigure.setTextWrap(true);
            fFigureCteClassNameFigure.setTextJustification(PositionConstants.CENTER);
            this.add(fFigureCteClassNameFigure);

        }

		/**
		 * @generated
		 */
		public WrappingLabel getFigureCteClassNameFigure() {
			return fFigureCteClassNameFigure;
		}

        @Override
        TestonaTreeItemEditPart getEditPart() {
            return TestonaClassEditPart.this;
        }

    }
}
