package com.zalnono.testona.edit.parts;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.parsers.ClassParser;

import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.draw2d.IFigure;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParserEditStatus;
import org.eclipse.gmf.runtime.diagram.core.listener.DiagramEventBroker;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.ITextAwareEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.LabelDirectEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.tools.TextDirectEditManager;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.figures.WrappingLabel;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.Color;

/**
 * The name label of a class; its figure is the name figure of the class's shape. The labels of
 * classifications and compositions extend it with their own parser.
 * 
 * @generated
 */
public class TestonaClassNameEditPart extends TestonaTreeItemNameEditPart implements ITextAwareEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 5004;

	/**
	 * @generated
	 */
	private DirectEditManager manager;

	/**
	 * @generated
	 */
	private IParser parser;

	/**
	 * @generated
	 */
	private String defaultText;

	/**
	 * The font style of the class's view, whose colour the label shows.
	 * 
	 * @generated NOT
	 */
	private FontStyle listenedFontStyle;

	/**
	 * @generated
	 */
	public TestonaClassNameEditPart(View view) {
		super(view);
	}

	/**
	 * @generated
	 */
	@Override
	protected void createDefaultEditPolicies() {
		super.createDefaultEditPolicies();
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new LabelDirectEditPolicy());
	}

	/**
	 * @generated
	 */
	public void setLabel(WrappingLabel figure) {
		unregisterVisuals();
		setFigure(figure);
		defaultText = figure.getText();
		registerVisuals();
		refreshVisuals();
	}

	/**
	 * The parent assigns the figure (setLabel).
	 * 
	 * @generated
	 */
	@Override
	protected IFigure createFigure() {
		return null;
	}

	/**
	 * @generated
	 */
	@Override
	protected List getModelChildren() {
		return Collections.EMPTY_LIST;
	}

	/**
	 * @generated
	 */
	protected EObject getParserElement() {
		return resolveSemanticElement();
	}

	/**
	 * @generated
	 */
	protected String getLabelText() {
		String text = null;
		EObject parserElement = getParserElement();
		if (parserElement != null && getParser() != null) {
			text = getParser().getPrintString(new EObjectAdapter(parserElement), getParserOptions());
		}
		if (text == null || text.length() == 0) {
			text = defaultText;
		}
		return text;
	}

	/**
	 * @generated
	 */
	public void setLabelText(String text) {
		((WrappingLabel) getFigure()).setText(text);
	}

	/**
	 * @generated
	 */
	public String getEditText() {
		if (getParserElement() == null || getParser() == null) {
			return ""; //$NON-NLS-1$
		}
		return getParser().getEditString(new EObjectAdapter(getParserElement()), getParserOptions());
	}

	/**
	 * @generated
	 */
	public ICellEditorValidator getEditTextValidator() {
		return new ICellEditorValidator() {

			public String isValid(final Object value) {
				if (value instanceof String && getParserElement() != null && getParser() != null) {
					IParserEditStatus valid = getParser().isValidEditString(new EObjectAdapter(getParserElement()),
							(String) value);
					return valid.getCode() == IStatus.OK ? null : valid.getMessage();
				}
				return null;
			}
		};
	}

	/**
	 * @generated
	 */
	public IContentAssistProcessor getCompletionProcessor() {
		if (getParserElement() == null || getParser() == null) {
			return null;
		}
		return getParser().getCompletionProcessor(new EObjectAdapter(getParserElement()));
	}

	/**
	 * @generated
	 */
	public int getParserOptions() {
		return 0;
	}

	/**
	 * @generated NOT
	 */
	public IParser getParser() {
		if (parser == null) {
			parser = new ClassParser(new EAttribute[] { TestonaPackage.eINSTANCE.getGlobalSuperType_Name() });
		}
		return parser;
	}

	/**
	 * @generated
	 */
	@Override
	protected DirectEditManager getManager() {
		if (manager == null) {
			manager = new TetsonaTextDirectEditManager(this, TextDirectEditManager.getTextCellEditorClass(this),
					TestonaEditPartFactory.getTextCellEditorLocator(this));
		}
		return manager;
	}

	/**
	 * A direct edit request (F2 on the class) opens the editor on the name.
	 * 
	 * @generated NOT
	 */
	@Override
	protected void performDirectEditRequest(Request request) {
		if (isActive() && getParser() != null) {
			getManager().show();
		}
	}

	/**
	 * @generated
	 */
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		refreshLabel();
		refreshFontColor();
	}

	/**
	 * @generated
	 */
	@Override
	void refreshLabel() {
		setLabelText(getLabelText());
	}

	/**
	 * @generated
	 */
	protected void refreshFontColor() {
		FontStyle style = getFontStyle();
		if (style != null) {
			setFontColor(ColorRegistry.getInstance().getColor(FigureUtilities.integerToRGB(style.getFontColor())));
		}
	}

	/**
	 * @generated
	 */
	@Override
	protected void setFontColor(Color color) {
		getFigure().setForegroundColor(color);
	}

	/**
	 * The font style is that of the class's view.
	 * 
	 * @generated NOT
	 */
	private FontStyle getFontStyle() {
		View parentView = getParent() instanceof IGraphicalEditPart ? ((IGraphicalEditPart) getParent())
				.getNotationView() : null;
		return parentView == null ? null : (FontStyle) parentView.getStyle(NotationPackage.eINSTANCE.getFontStyle());
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void activate() {
		super.activate();
		TransactionalEditingDomain domain = getEditingDomain();
		listenedFontStyle = getFontStyle();
		if (domain != null && listenedFontStyle != null) {
			DiagramEventBroker.getInstance(domain).addNotificationListener(listenedFontStyle, this);
		}
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void deactivate() {
		TransactionalEditingDomain domain = getEditingDomain();
		if (domain != null && listenedFontStyle != null) {
			DiagramEventBroker.getInstance(domain).removeNotificationListener(listenedFontStyle, this);
		}
		listenedFontStyle = null;
		super.deactivate();
	}

	/**
	 * A change of the name (as the parser says) or of the class's font colour refreshes the
	 * label.
	 * 
	 * @generated
	 */
	@Override
	protected void handleNotificationEvent(Notification event) {
		if (event.getNotifier() == listenedFontStyle) {
			refreshFontColor();
		} else if (getParser() != null && getParser().isAffectingEvent(event, getParserOptions())) {
			refreshLabel();
		} else {
			super.handleNotificationEvent(event);
		}
	}
}
