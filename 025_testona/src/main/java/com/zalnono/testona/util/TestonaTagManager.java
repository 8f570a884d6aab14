package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Category;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IParameter;
import org.eclipse.core.commands.IParameterValues;
import org.eclipse.core.commands.ParameterValuesException;
import org.eclipse.core.expressions.EvaluationResult;
import org.eclipse.core.expressions.Expression;
import org.eclipse.core.expressions.ExpressionInfo;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.ISafeRunnable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.InternalTransactionalEditingDomain;
import org.eclipse.emf.transaction.impl.TransactionChangeRecorder;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This class is used as a Registry for so called TestonaTags. TestonaTags enhance Testona Objects with additional
 * metadata.
 *
 * TestonaTag Classes can be added using the Extension Point "TestonaTag" from Testona. In the Constructor each
 * extension on this extension point is initialized and registered in this class. Each extension must specify a Class
 * extending Tag. Each registered Tag must provide a name for the menu entry.
 */
public class TestonaTagManager {

	/**
	 * Labels for the undoable EMF commands the handler runs to add or remove a tag.
	 */
	public static final String ADD_TAG_COMMAND_LABEL     = "Add Tag";
	public static final String REMOVE_TAG_COMMAND_LABEL  = "Remove Tag";

	/**
	 * The category id for the dynamically generated tags.
	 */
	private static final String TAG_CATEGORY_STRING       = "com.zalnono.testona.tag";

	/**
	 * The category name for the dynamically generated tags.
	 */
	private static final String TAG_CATEGORY_NAME         = "Tags";

	/**
	 * The category description for the dynamically generated tags.
	 */

	private static final String TAG_CATEGORY_DESCRIPTION  = "All Testona Tags.";

	/**
	 * The prefix for the create command name of the tags.
	 */
	private static final String CREATE_CMD_NAME_STRING_PART = "Create Command for ";

	/**
	 * The suffix for the create command id name of the tags.
	 */
	private static final String CREATE_COMMAND_SUFFIX     = "CreateCommand";

	/**
	 * The error message when no resource is present at the resource set.
	 */
	protected static final String INVALID_RESOURCE_ERROR_STRING = "Tag could not be created. Target has none or an invalid resource.";

	/**
	 * Base command parameter id for checked or unchecked.
	 *
	 */
	public static class CheckedParameter implements IParameter
	{
		/**The constant for the parameter of the checked command.*/
		public static final String PARAM_ID_CHECKED = "checked";

		/**The values of the checked parameter.*/
		private IParameterValues paramValues = new IParameterValues()
		{
			/**
			 * Returns no predefined values.
			 *
			 * @see org.eclipse.core.commands.IParameterValues.getParameterValues()
			 */
			@Override
			public Map getParameterValues()
			{
				// No predefined values, so any string can be passed; the handler reads it with
				// Boolean.valueOf.
				return Collections.emptyMap();
			}
		};

		@Override
		public String getId()
		{
			return PARAM_ID_CHECKED;
		}

		@Override
		public String getName() {
			return PARAM_ID_CHECKED;
		}

		@Override
		public IParameterValues getValues() throws ParameterValuesException {
			return paramValues;
		}

		@Override
		public boolean isOptional() {
			// Every tag create command is defined with this one parameter, and it is required.
			return false;
		}

	}

	public static final String TESTONA_TAG_ID = "com.zalnono.testona.TestonaTag";
	public static final String TESTONA_TAG_NAME_ATTRIB = "TagName";
	public static final String TESTONA_TAG_CLASS = "TestonaTagClass";

	/**
	 *
	 * The Singleton instance that can generate tag instances.
	 */
	private static TestonaTagManager _testonaTagManager = null;

	/**The expression.*/
	public static final Expression expr = new Expression()
	{
		/**
		 * Evaluates the current selection. If the transformed selection is a GlobalSuperType it is
		 * handled.
		 *
		 * @see org.eclipse.core.expressions.Expression#evaluate(org.eclipse.core.expressions.IEvaluationContext)
		 */
		@Override
		public final EvaluationResult evaluate(final IEvaluationContext context) {
			Object sel = context.getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME);
			Object transformed = SelectionTransformationUtil.transformSelection(sel);
			// The handler is active only when the current selection transforms to a
			// GlobalSuperType.
			return transformed instanceof GlobalSuperType ? EvaluationResult.TRUE : EvaluationResult.FALSE;
		}

		@Override
		public void collectExpressionInfo(final ExpressionInfo info) {
			// Marks the default variable as read, so the evaluation service re-evaluates this
			// expression when it changes.
			info.markDefaultVariableAccessed();
		}
	};

	/**
	 * The handler that adds or removes a tag to the Testona Object. 
	 */
	public static final IHandler handler = new AbstractHandler()
	{

		@Override
		public boolean isEnabled() {
			// Always enabled; whether the handler applies is decided by the activation expression.
			return true;
		}

		@Override
		public Object execute(ExecutionEvent event) throws ExecutionException
		{
			// Figure out which command was called.
			final String cmdId = event.getCommand().getId();
			// The tag type is the last dotted segment minus the suffix, e.g.
			// "a.b.ReviewTagCreateCommand" gives "ReviewTag". This relies on every id ending in
			// CREATE_COMMAND_SUFFIX, as registerTagCommand builds them.
			final String type = cmdId.substring(cmdId.lastIndexOf('.') + 1, cmdId.length() - CREATE_COMMAND_SUFFIX.length());

			// Get current Selection and checked state of the menu item
			final ISelection sel = HandlerUtil.getCurrentSelection(event);
			// A missing parameter gives false; only "true", in any case, gives true.
			final Boolean checked = Boolean.valueOf(event.getParameter(CheckedParameter.PARAM_ID_CHECKED));
			if (!(sel instanceof IStructuredSelection)) return null;

			Object[] objs = SelectionTransformationUtil.transformMultiSelection(sel);
			for (Object o : objs) {
				if (!(o instanceof GlobalSuperType)) continue;
				final GlobalSuperType gst = (GlobalSuperType) o;
				// Loop over a copy so the live adapter list is not walked while commands run
				// against this object.
				List<Adapter> list = new ArrayList<Adapter>(gst.eAdapters());
				for (Object e : list) {
					// Only change recorders expose the transactional editing domain. Each recorder
					// found runs the add or remove once.
					if(!(e instanceof TransactionChangeRecorder)) continue;
					InternalTransactionalEditingDomain editingDomain = ((TransactionChangeRecorder) e).getEditingDomain();

					// Find tag searching for the name extracted from click.
					Tag tag_found = null;
					final EObject rootContainer = EcoreUtil.getRootContainer(gst);
					// The root must be a TestonaObject because its tag manager creates the new
					// tag.
					if(!(rootContainer instanceof TestonaObject)) continue;
					for (Tag t : gst.getTags()) {
						// Matched without regard to case, so "reviewtag" finds a tag of type
						// "ReviewTag".
						if (t.getTagType().equalsIgnoreCase(type)) {
							tag_found = t;
							break;
						}
					}

					if (tag_found != null) {
						// A found tag is removed only when the item was checked; an unchecked
						// click on an existing tag does nothing.
						if (checked) {
							// Tag already set, unset tag
							final Tag finalFoundTag = tag_found;
							ModelHelper.executeEMFCommand((TransactionalEditingDomain) editingDomain, new RecordingCommand((TransactionalEditingDomain) editingDomain, REMOVE_TAG_COMMAND_LABEL)
							{
								@Override
								protected void doExecute() {
									gst.removeTag(finalFoundTag);
								}
							});
						}
					} else {
						// Tag not set, set tag
						ModelHelper.executeEMFCommand((TransactionalEditingDomain) editingDomain, new RecordingCommand((TransactionalEditingDomain) editingDomain, ADD_TAG_COMMAND_LABEL)
						{
							@Override
							protected void doExecute() {
								// For an unknown type this yields a DefaultTag, never null.
								Tag newTag = ((TestonaObject)rootContainer).getTagManager().getNewTagForName(type);
								gst.addTag(newTag);
							}
						});
					}

				}

			}
			return null;
		}
	};

	/**
	 * This maps a TestonaTagPermission object to each TestonaTag, specifying for which Testona Objects/ classes the Tag
	 * can be used.
	 */
	private Map<String, TestonaTagPermission> tagPermissionMap;

	/**
	 * This is a Map with the Testona tag names as Keys and instances of their respective TestonaTag classes as values.
	 */
	private final Map<String, Tag> tagMap;

	/**
	 * Prototypes keyed by simple class name, used by getNewTagSimpleClassForName.
	 */
	private final Map<String, Tag> tagClassMap;

	/**
	 * Holds the mapping of tag name to cmd id (tag name to sub menu contribution)
	 */
	private Map<String, String> cmdMapping;
	
	
	/**
	 * One handler activation per command id, so repeated registration does not activate the
	 * handler again.
	 */
	private Map<String, IHandlerActivation> activations;

	/**
	 * Creates a new Tag Manager.
	 */
	private TestonaTagManager()
	{
		// Scans the tag extension point once; each valid extension becomes a prototype registered
		// under its TagName.
		activations = new HashMap<String, IHandlerActivation>();
		tagPermissionMap = new HashMap<String, TestonaTagPermission>();
		tagMap = new HashMap<String, Tag>();
		tagClassMap = new HashMap<String, Tag>();

		// Get all extensions
		final IExtensionRegistry registry = Platform.getExtensionRegistry();
		IConfigurationElement[] config = registry.getConfigurationElementsFor(TESTONA_TAG_ID);
		for (final IConfigurationElement e : config) {
			// Try to create the object
			try {
				final Object o		= e.createExecutableExtension(TESTONA_TAG_CLASS);
				final String name   = e.getAttribute(TESTONA_TAG_NAME_ATTRIB);

				// Check if correct and map the object type into the map.
				if ((o instanceof Tag) && !name.isEmpty()) {
					// Exceptions from registerTag go to handleException, which does nothing, so
					// one bad tag does not stop the others.
					final ISafeRunnable runnable = new ISafeRunnable() {
						@Override
						public void handleException(Throwable exception) {
						}

						@Override
						public void run() {
							registerTag(name, (Tag) o);
						}
					};

					SafeRunner.run(runnable);
				}
			}
			catch (Exception ex) {
				Logger.error(ex);
			}
		}
	}

	/**
	 * A type registered twice keeps the later tag. Two tags of the same class share one
	 * tagClassMap entry, and the last one wins.
	 */
	protected void registerTag(String type, Tag newTag) {
		tagPermissionMap.put(type, newTag.getPermissions());
		tagMap.put(type, newTag);
		tagClassMap.put(newTag.getClass().getSimpleName(), newTag);
	}

	/**
	 * Registers this Tag in an extra command that can be used in the context menu.
	 *
	 * @param type
	 * @param theTag
	 */
	public void registerTagCommand(final String type, final Tag theTag) {
		// Will break if no Workbench is running
		if(!PlatformUI.isWorkbenchRunning()) return;
		
		// Command ids are global in the workbench command service, so define and activate each
		// only once.
		final ICommandService cmdService = (ICommandService)PlatformUI.getWorkbench().getService(ICommandService.class);
		if(cmdService == null){ Logger.warn("CommandService not available"); return; }

		final Category tagCategory = cmdService.getCategory(TAG_CATEGORY_STRING);
		if (!tagCategory.isDefined()) {
			tagCategory.define(TAG_CATEGORY_NAME, TAG_CATEGORY_DESCRIPTION);
		}
		String cmdName = null;
		// Wrapper tags share one class, so the command id is built from the type to stay unique
		// per tag.
		if (theTag instanceof CustomTagWrapper) {
			cmdName = theTag.getClass().getPackage() + "." + type + CREATE_COMMAND_SUFFIX;
		}
		else
		{
			cmdName = theTag.getClass().getPackage().getName() + "." + type + CREATE_COMMAND_SUFFIX;
		}
		getCommands().put(type, cmdName);
		final Command newTagCreateCommand = cmdService.getCommand(cmdName);
		if(!newTagCreateCommand.isDefined()) {
			newTagCreateCommand.define(type, CREATE_CMD_NAME_STRING_PART + type + ".", tagCategory, new IParameter[] { new CheckedParameter() });
		}
		final IHandlerService handlerService = (IHandlerService) PlatformUI.getWorkbench().getService(IHandlerService.class);
		if (!activations.containsKey(cmdName))
        {
        	// The handler reads the tag type back from this id, and expr limits it to
        	// GlobalSuperType selections.
        	final IHandlerActivation activation = handlerService.activateHandler(cmdName, handler, expr);
	        activations.put(cmdName, activation);
        }
	}

	/**
	 *
	 * Gets the TestonaTagRegistry. Maybe it has to be created before.
	 *
	 * @return the TagManager
	 */
	public static TestonaTagManager getInstance() {
		// Lazy and unsynchronized; the first call scans the extension registry.
		if (_testonaTagManager == null) {
			_testonaTagManager = new TestonaTagManager();
		}
		return _testonaTagManager;
	}

	/**
	 * Get all defined tag names.
	 *
	 * @return all tag names
	 */
	public Set<String> getAvailableTags()
	{
		// This is the live key set of the prototype map.
		return tagMap.keySet();
	}

	/**
	 * Get all defined tag names permitted for the given {@link GlobalSuperType}
	 * @param g - an instance of GlobalSuperType
	 * @return A list of all tag permitted for a given gst
	 */
	public List<String> getAvailableTags(GlobalSuperType g) {
		// Only tags whose permission is exactly ALLOWED are listed; REQUIRED and FORBIDDEN tags
		// are left out.
		List<String> result = new LinkedList<String>();
		for(String s : tagMap.keySet()){
			if(isAllowed(s,g.getClass())){
				result.add(s);
			}
		}
		return result;
	}

	/**
	 * Gets titled Tag type and returns a new instance of the Tag
	 *
	 * @param type
	 *            Tag tag titled type
	 * @return Tag associated with titled name
	 */
	public Tag getNewTagForName(final String type)
	{
		final Tag tagType = tagMap.get(type);
		// Unknown names yield a DefaultTag, never null.
		if(tagType == null) return new DefaultTag(type);
		try {
			// Needs a no-arg constructor; if reflection fails, the error is logged and a
			// DefaultTag is returned.
			Tag newTag = tagType.getClass().getDeclaredConstructor().newInstance();
			// The new instance takes the prototype's permissions so it obeys the registered rules.
			newTag.getPermissions().copyFrom(tagType.getPermissions());
			return newTag;
		} catch (ReflectiveOperationException e) {
			Logger.error(e);
			return new DefaultTag(type);
		}

	}

	/**
	 * Gets titled Tag type and returns the prototype for the tag
	 *
	 * @param type
	 * @return
	 *            Tag associated with titled name
	 */
	public Tag getTagForName(final String type)
	{
		// Returns the shared prototype itself, or null for an unknown name.
		if (tagMap.containsKey(type)) {
			return tagMap.get(type);
		}
		return null;
	}

	/**
	 * Produces a list of Tags that have been set as REQUIRED for a given
	 * GlobalSuperType (the prototype Tag instance stored in the TagManager is
	 * used to determine this.) This value can be used to set a default value
	 * for all GlobalSuperTypes of this type that are newly created.
	 * It is not used by this factory to set default values automatically
	 * - that has to be done manually.
	 *
	 * @param clazz the class to check
	 *
	 * @return List of REQUIRED Tags.
	 */
	public List<String> getRequiredTagsFor(Class<?> clazz)
	{
		List<String> tags = new LinkedList<String>();
		for(Entry<String, TestonaTagPermission> entry : tagPermissionMap.entrySet()){
			if(entry.getValue().getPermission(clazz) == Permission.REQUIRED) {
				tags.add(entry.getKey());
			}
		}
		return tags;
	}

	/**
	 * Checks to see if a Permission is at a given value.
	 *
	 * @param tagname
	 * 			The title of the tag prototype.
	 * @param permission
	 * 			The Permission to be checked.
	 *
	 * @return True or False for the presece of a permission.
	 */
	public boolean hasPermission(String tagname, Class<? extends GlobalSuperType> clazz,
	        Permission permission)
	{
		// An unknown tag name is never allowed, required or forbidden.
		if (tagPermissionMap.get(tagname) == null) return false;
		return tagPermissionMap.get(tagname).getPermission(clazz) == permission ? true : false;
	}

	/**
	 * Checks to see if the given Permission is the same as the value Allowed.
	 *
	 * @param tagname
	 * @param clazz
	 * 			The type of tag to be checked for.
	 *
	 * @return True or False depending on the similarity of Permissions.
	 */
	public boolean isAllowed(String tagname, Class<? extends GlobalSuperType> clazz)
	{
		return hasPermission(tagname, clazz, Permission.ALLOWED);
	}

	/**
	 * Checks to see if the given Permission is the same as the value Required.
	 *
	 * @param tagname
	 * @param clazz
	 * 		 The type of tag to be checked for.
	 *
	 * @return True or False depending on the similarity of Permissions.
	 */
	public boolean isRequired(String tagname, Class<? extends GlobalSuperType> clazz)
	{
		return hasPermission(tagname, clazz, Permission.REQUIRED);
	}

	/**
	 * Checks to see if the given Permission is the same as the value Forbidden.
	 *
	 * @param tagname
	 * @param clazz
	 * 		 The type of tag to be checked for.
	 *
	 * @return True or False depending on the similarity of Permissions.
	 */
	public boolean isForbidden(String tagname, Class<? extends GlobalSuperType> clazz)
	{
		return hasPermission(tagname, clazz, Permission.FORBIDDEN);
	}

	/**
	 * Get the mapping of Tag Name to Command Id (for contribution to sub menu).
	 * @return Map of all Tag names to all corresponding command names.
	 */
	public Map<String, String> getCommands()
	{
		// The first call builds the mapping and registers the commands if a workbench is running.
		if(cmdMapping == null)
			createCommands();

		return cmdMapping;
	}

	/**
	 * Creates the EMF menu commands for the existing Tags.
	 */
	public void createCommands()
	{
		// Assigned before the loop, so getCommands called from registerTagCommand sees this map
		// and does not recurse.
		cmdMapping = new HashMap<String, String>();
		for(final Entry<String, Tag> entry : tagMap.entrySet()){
			// Tags hidden from the context menu get neither a command nor a mapping entry.
			if(entry.getValue().showInContextMenu()){
				registerTagCommand(entry.getKey(), entry.getValue());
			}
		}
	}

	public void undefineTagCommands()
	{
		if(!getCommands().isEmpty())
		{
			final ICommandService cmdService = (ICommandService)PlatformUI.getWorkbench().getService(ICommandService.class);
			if(cmdService == null){ Logger.warn("No Cammandservice available"); return; }
			for(final Entry<String, String> entry : getCommands().entrySet()){
				final Command newTagCreateCommand = cmdService.getCommand(entry.getValue());
				if(newTagCreateCommand.isDefined()){
					newTagCreateCommand.undefine();
				}
			}
			final Category cat = cmdService.getCategory(TAG_CATEGORY_STRING);
			if(cat.isDefined()){
				cat.undefine();
			}
		}
	}

	/**
	 * Returns a fresh instance looked up by simple class name. Permissions are not copied from the
	 * prototype, unlike getNewTagForName. Returns null if the name is unknown or construction
	 * fails.
	 */
	public Tag getNewTagSimpleClassForName(String simpleName) {
		Tag tag = tagClassMap.get(simpleName);
		if(tag == null) return null;
		try {
			return tag.getClass().getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			Logger.error(e);
			return null;
		}
	}
}
