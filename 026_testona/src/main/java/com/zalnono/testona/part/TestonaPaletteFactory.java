/*
 * Builds the Testona diagram editor's tool palette: one group holding a link tool for parent
 * relations and creation tools for three node element types. Each tool entry stores the element
 * types it creates and builds its GEF tool only when createTool runs. As a result, the parent link
 * tool reads the parent edit style preference each time a tool is made, not when the palette is
 * filled. A single shared factory is reached through getInstance.
 */
package com.zalnono.testona.part;

import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.providers.TestonaElementTypes;
import com.zalnono.testona.tools.NodeCreationTool;

import java.util.Collections;
import java.util.List;

import org.eclipse.gef.Tool;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gmf.runtime.diagram.ui.tools.UnspecifiedTypeConnectionTool;
import org.eclipse.gmf.runtime.emf.type.core.IElementType;

public class TestonaPaletteFactory
{

	TestonaPaletteFactory()
	{
	}

	/**
	 * Shared instance, made on the first getInstance call and returned by every later call.
	 */
	private static TestonaPaletteFactory _this;
	
	public static TestonaPaletteFactory getInstance()
	{
		if (_this == null)
			_this = new TestonaPaletteFactory();
		return _this;
	}

	/**
	 * Appends the group to the given root; calling this twice on one root adds a second group.
	 */
	public void fillPalette( PaletteRoot paletteRoot )
	{
		paletteRoot.add( createCte1Group() );
    }

	/**
	 * Creates "cte" palette tool group
	 */
	private PaletteContainer createCte1Group()
	{
		// The group shows its tools in the order added: parent link, class, classification,
		// composition.
		PaletteGroup paletteContainer = new PaletteGroup(Messages.Cte1Group_title);
		paletteContainer.setId("createCte1Group"); //$NON-NLS-1$
		paletteContainer.add( createHasParent1CreationTool() );
		paletteContainer.add( createClass2CreationTool() );
		paletteContainer.add( createClassification3CreationTool() );
		paletteContainer.add( createComposition4CreationTool() );
		return paletteContainer;
	}

	public ToolEntry createHasParent1CreationTool()
	{
		// The link tool creates only TreeItemParent_4002 relationships; its icons are set after
		// construction and the large icon reuses the small one, as in the three node tools below.
		LinkToolEntry entry = new LinkToolEntry(Messages.HasParent1CreationTool_title, Messages.HasParent1CreationTool_desc, Collections.singletonList(TestonaElementTypes.TreeItemParent_4002));
		entry.setId("createHasParent1CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/canvas_insert_conn_mode.gif"));
    	entry.setLargeIcon(entry.getSmallIcon());
		return entry;
	}

	public ToolEntry createClass2CreationTool()
	{
		NodeToolEntry entry = new NodeToolEntry(Messages.Class2CreationTool_title, Messages.Class2CreationTool_desc, Collections.singletonList(TestonaElementTypes.TestonaClass_2004));
		entry.setId("createClass2CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/canvas_insert_cls_mode.gif"));
    	entry.setLargeIcon(entry.getSmallIcon());
		return entry;
	}

	public ToolEntry createClassification3CreationTool()
	{
		NodeToolEntry entry = new NodeToolEntry(Messages.Classification3CreationTool_title, Messages.Classification3CreationTool_desc, Collections.singletonList(TestonaElementTypes.TestonaClassification_2006));
		entry.setId("createClassification3CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/canvas_insert_clf_mode.gif"));
    	entry.setLargeIcon(entry.getSmallIcon());
		return entry;
	}

	public ToolEntry createComposition4CreationTool()
	{
		NodeToolEntry entry = new NodeToolEntry(Messages.Composition4CreationTool_title, Messages.Composition4CreationTool_desc, Collections.singletonList(TestonaElementTypes.TestonaComposition_2005));
		entry.setId("createComposition4CreationTool"); //$NON-NLS-1$
		entry.setSmallIcon(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/canvas_insert_cmp_mode.gif"));
    	entry.setLargeIcon(entry.getSmallIcon());
		return entry;
	}

	/**
	 * Entry whose tools create nodes of the listed element types; the list is fixed at
	 * construction and passed to each new tool.
	 */
	private static class NodeToolEntry extends ToolEntry
	{

		private final List<IElementType> elementTypes;

		private NodeToolEntry(String title, String description, List<IElementType> elementTypes)
		{
        	super(title, description, null, null);
    		this.elementTypes = elementTypes;
		}

		@Override
		public Tool createTool()
		{
			// Copying the entry's tool properties carries settings made on the entry into every
			// new tool.
			Tool tool = new NodeCreationTool(elementTypes);
			tool.setProperties(getToolProperties());
			return tool;
		}
	}

	/**
	 * Entry for relationship tools; which tool it builds depends on the parent edit style
	 * preference read at each createTool call.
	 */
	static class LinkToolEntry extends ToolEntry
	{

		private final List<IElementType> relationshipTypes;

		private LinkToolEntry(String title, String description, List<IElementType> relationshipTypes)
		{
        	super(title, description, null, null);
    		this.relationshipTypes = relationshipTypes;
		}

		@Override
		public Tool createTool()
		{
			UnspecifiedTypeConnectionTool tool;
			// ClickAndDrag keeps the stock connection tool; any other style gets the subclass
			// below, which overrides button release and connection completion.
			if (DiagramEditPreferencePage.ParentDefinitionStyle.getParentEditStylePreference() == DiagramEditPreferencePage.ParentDefinitionStyle.ClickAndDrag) {
				tool = new UnspecifiedTypeConnectionTool(relationshipTypes);
			}
			else {
				//in this mode, we don't have to drag...
				tool = new UnspecifiedTypeConnectionTool(relationshipTypes) {
					
					// Releasing a button ends the tool only in the state tested by the constant;
					// the release is reported as handled in every state, so the stock release
					// handling never runs.
					@Override
					protected boolean handleButtonUp( int button )
					{
						if (isInState(1073741832))
							handleFinished();
						return true;
					}
					
					@Override
					protected boolean handleCreateConnection()
					{
						// Source feedback is erased before the command is fetched; with no
						// command, no connection is made and false is returned.
						eraseSourceFeedback();
				        Command endCommand = getCommand();
				        if (endCommand == null)
				            return false;
				        //reject the generic relationship creation command
				        String label = endCommand.getLabel();
				        // A command labelled "Create Relationship" is refused, so only commands
				        // with another label are executed.
				        if (label.equals("Create Relationship"))
				            return false;
				        //execute the command
				        setCurrentCommand(endCommand);
				        // The command becomes the tool's current command so that
				        // executeCurrentCommand runs it.
				        executeCurrentCommand();
				        return true;
					}
					};
			}
			// Same property copy as for node tools, applied to either variant.
			tool.setProperties(getToolProperties());
			return tool;
		}
	}
}
