package com.zalnono.shared.qualitycenter.client;

import com.zalnono.shared.qualitycenter.model.Folder;
import com.zalnono.shared.qualitycenter.model.QCEntity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Client of the HP ALM REST API at the server address the user gives (e.g. http://almserver:8080/qcbin/). Login
 * posts the credentials to {@code authentication-point/alm-authenticate} and opens a {@code rest/site-session}; the
 * session cookies are kept for the later calls, and a call answered 401 logs in once more while the password is
 * known. Entities are the ALM entity XML ({@code <Entity Type="test"><Fields><Field Name="name"><Value>}) under
 * {@code rest/domains/{domain}/projects/{project}/}: {@code test-folders}, {@code tests}, {@code design-steps} and
 * their {@code attachments}; field metadata under {@code customization/entities/{type}/fields}, lookup lists under
 * {@code customization/used-lists}.
 * <p>
 * Kept by Java serialization with the synchronization participants: the server, user, domain and project stay, the
 * password and the session do not.
 */
public class QCClient implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final ContentType XML = ContentType.create("application/xml", StandardCharsets.UTF_8);

	private static final String[] ENTITY_TYPES = { "test-folder", "test", "design-step" };

	/** fields the client fills itself when it creates an entity, so they are asked of no one */
	private static final List<String> OWN_FIELDS = Arrays.asList("name", "parent-id", "subtype-id");

	private String server;

	private String userName;

	private transient String password;

	private String domain;

	private String project;

	private String lastDownloadPath;

	private Set<String> allreadyExpandedTestFolders = new HashSet<String>();

	private transient BasicCookieStore cookies;

	private transient CloseableHttpClient http;

	/** field metadata by project path and entity type, read once a login */
	private transient Map<String, List<Map<String, String>>> fieldsCache;

	public QCClient() {
		init();
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		init();
	}

	private void init() {
		cookies = new BasicCookieStore();
		http = HttpClients.custom().setDefaultCookieStore(cookies).build();
		fieldsCache = new ConcurrentHashMap<String, List<Map<String, String>>>();
	}

	/**
	 * @return true while the client's HTTP connection is set up (also after deserialization)
	 */
	public boolean isInitCorrectly() {
		return http != null;
	}

	// --- session

	/**
	 * Authenticates the user and opens a site session.
	 */
	public void login() throws QualityCenterException {
		cookies.clear();
		fieldsCache.clear();
		HttpPost authenticate = new HttpPost(url("authentication-point/alm-authenticate"));
		authenticate.setEntity(new StringEntity("<alm-authentication><user>" + escape(userName) + "</user><password>"
				+ escape(password) + "</password></alm-authentication>", XML));
		execute(authenticate);
		execute(new HttpPost(url("rest/site-session")));
	}

	/**
	 * @return true if the server still knows this client's session
	 */
	public boolean isLoggedIn() {
		if (cookies.getCookies().isEmpty()) {
			return false;
		}
		try {
			execute(new HttpGet(url("rest/is-authenticated")));
			return true;
		} catch (QualityCenterException e) {
			return false;
		}
	}

	/**
	 * Checks that the chosen domain holds the chosen project (logging in again if the session is gone).
	 */
	public void connect() throws QualityCenterException {
		if (domain == null || project == null || !Arrays.asList(getProjects(domain)).contains(project)) {
			throw new QualityCenterException(QCErrorCode.PROJECT_NOT_FOUND, "404");
		}
	}

	/**
	 * Ends the session on the server; a session the server has already dropped counts as ended.
	 */
	public void disconnect() throws QualityCenterException {
		if (cookies.getCookies().isEmpty()) {
			return;
		}
		try {
			execute(new HttpDelete(url("rest/site-session")));
			execute(new HttpGet(url("authentication-point/logout")));
		} catch (QualityCenterException e) {
			if (!"401".equals(e.getErrorCode())) {
				throw e;
			}
		} finally {
			cookies.clear();
		}
	}

	public String getVersion() throws QualityCenterException {
		return get("rest/server").getElementsByTagName("Version").item(0).getTextContent().trim();
	}

	public String[] getDomains() throws QualityCenterException {
		return names(get("rest/domains"), "Domain");
	}

	public String[] getProjects(String domain) throws QualityCenterException {
		return names(get("rest/domains/" + encode(domain) + "/projects"), "Project");
	}

	// --- the test plan

	/**
	 * @return the test folder tree of the project (its root is "Subject")
	 */
	public List<Folder> getTestFolderStructure(String domain, String project) throws QualityCenterException {
		List<QCEntity> all = entities(get(projectPath(domain, project) + "test-folders?page-size=max"));
		Map<String, Folder> byId = new HashMap<String, Folder>();
		for (QCEntity folder : all) {
			byId.put(folder.getAttribute("id"),
					new Folder(Integer.parseInt(folder.getAttribute("id")), folder.getAttribute("name")));
		}
		List<Folder> roots = new ArrayList<Folder>();
		for (QCEntity folder : all) {
			Folder parent = byId.get(folder.getAttribute("parent-id"));
			(parent == null ? roots : parent.getChildren()).add(byId.get(folder.getAttribute("id")));
		}
		return roots;
	}

	/**
	 * @return the folder, all folders and tests below it and the design steps of those tests
	 */
	public List<QCEntity> getFoldersTestsAndSteps(IProgressMonitor monitor, String domain, String project, int folderId)
			throws QualityCenterException {
		return readSubtree(monitor, projectPath(domain, project), folderId, true);
	}

	/**
	 * @return the folder and all folders and tests below it
	 */
	public List<QCEntity> getTestFoldersWithTests(IProgressMonitor monitor, String domain, String project, int folderId)
			throws QualityCenterException {
		return readSubtree(monitor, projectPath(domain, project), folderId, false);
	}

	private List<QCEntity> readSubtree(IProgressMonitor monitor, String projectPath, int folderId, boolean steps)
			throws QualityCenterException {
		List<QCEntity> result = new ArrayList<QCEntity>();
		result.add(entity(get(projectPath + "test-folders/" + folderId).getDocumentElement()));
		Deque<String> folders = new ArrayDeque<String>(Collections.singleton(String.valueOf(folderId)));
		while (!folders.isEmpty()) {
			if (monitor.isCanceled()) {
				throw new CancellationException();
			}
			String folder = folders.poll();
			for (QCEntity child : children(projectPath, "test-folder", folder)) {
				result.add(child);
				folders.add(child.getAttribute("id"));
			}
			List<QCEntity> tests = children(projectPath, "test", folder);
			result.addAll(tests);
			if (steps && !tests.isEmpty()) {
				List<String> testIds = new ArrayList<String>();
				for (QCEntity test : tests) {
					testIds.add(test.getAttribute("id"));
				}
				result.addAll(children(projectPath, "design-step", String.join(" OR ", testIds)));
			}
		}
		return result;
	}

	/**
	 * @return the ids of the test's design steps in step order
	 */
	public String[] getDesignStepsID(String testId) throws QualityCenterException {
		List<QCEntity> steps = children(projectPath(domain, project), "design-step", testId);
		steps.sort(Comparator.comparingInt(step -> Integer.parseInt(step.getAttribute("step-order"))));
		String[] ids = new String[steps.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = steps.get(i).getAttribute("id");
		}
		return ids;
	}

	/**
	 * @return a field of an entity of the given type, "" if it has none
	 */
	public String getDesignStepValue(String id, String type, String field) throws QualityCenterException {
		String value = entity(get(collection(type) + "/" + encode(id)).getDocumentElement()).getAttribute(field);
		return value == null ? "" : value;
	}

	public QCEntity addTestFolderWithAttributesbyParentID(String name, String parentId, Map<String, String> attributes)
			throws QualityCenterException {
		return create("test-folder", name, parentId, attributes);
	}

	public QCEntity addTestWithAttributesbyParentID(String name, String parentId, Map<String, String> attributes)
			throws QualityCenterException {
		return create("test", name, parentId, attributes);
	}

	public QCEntity addDesignStepWithAttributesbyParentID(String name, String parentId, Map<String, String> attributes)
			throws QualityCenterException {
		return create("design-step", name, parentId, attributes);
	}

	private QCEntity create(String type, String name, String parentId, Map<String, String> attributes)
			throws QualityCenterException {
		Map<String, String> fields = new LinkedHashMap<String, String>(attributes);
		fields.put("name", name);
		fields.put("parent-id", parentId);
		if ("test".equals(type)) {
			fields.putIfAbsent("subtype-id", "MANUAL");
		}
		return entity(send(new HttpPost(url(collection(type))), entityXml(type, fields)).getDocumentElement());
	}

	public void setTestFolderAttributes(String domain, String project, String id, Map<String, String> attributes)
			throws QualityCenterException {
		update(domain, project, "test-folder", id, attributes);
	}

	public void setTestAttributes(String domain, String project, String id, Map<String, String> attributes)
			throws QualityCenterException {
		update(domain, project, "test", id, attributes);
	}

	public void setDesignStepAttributes(String domain, String project, String id, Map<String, String> attributes)
			throws QualityCenterException {
		update(domain, project, "design-step", id, attributes);
	}

	private void update(String domain, String project, String type, String id, Map<String, String> attributes)
			throws QualityCenterException {
		send(new HttpPut(url(projectPath(domain, project) + type + "s/" + encode(id))), entityXml(type, attributes));
	}

	public void deleteTestFolder(String domain, String project, String id) throws QualityCenterException {
		delete(domain, project, "test-folder", id);
	}

	public void deleteTest(String domain, String project, String id) throws QualityCenterException {
		delete(domain, project, "test", id);
	}

	public void deleteDesignStep(String domain, String project, String id) throws QualityCenterException {
		delete(domain, project, "design-step", id);
	}

	private void delete(String domain, String project, String type, String id) throws QualityCenterException {
		rest(new HttpDelete(url(projectPath(domain, project) + type + "s/" + encode(id))));
	}

	// --- fields

	/**
	 * @return field name → label of the test folders' fields (the active ones only, if asked)
	 */
	public Map<String, String> getTestFolderFieldNames(boolean activeOnly) throws QualityCenterException {
		return fieldNames("test-folder", activeOnly);
	}

	public Map<String, String> getTestFieldNames(boolean activeOnly) throws QualityCenterException {
		return fieldNames("test", activeOnly);
	}

	public Map<String, String> getDesignStepFieldNames(boolean activeOnly) throws QualityCenterException {
		return fieldNames("design-step", activeOnly);
	}

	private Map<String, String> fieldNames(String type, boolean activeOnly) throws QualityCenterException {
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (Map<String, String> field : fields(type)) {
			if (!activeOnly || "true".equals(field.get("Active"))) {
				names.put(field.get("Name"), field.get("Label"));
			}
		}
		return names;
	}

	/**
	 * @return the names of the test folders' HTML (memo) fields
	 */
	public List<String> getHTMLEnabledTestFolderFields() throws QualityCenterException {
		return htmlFields("test-folder");
	}

	public List<String> getHTMLEnabledTestFields() throws QualityCenterException {
		return htmlFields("test");
	}

	public List<String> getHTMLEnabledDesignStepFields() throws QualityCenterException {
		return htmlFields("design-step");
	}

	private List<String> htmlFields(String type) throws QualityCenterException {
		List<String> names = new ArrayList<String>();
		for (Map<String, String> field : fields(type)) {
			if ("Memo".equals(field.get("Type"))) {
				names.add(field.get("Name"));
			}
		}
		return names;
	}

	/**
	 * @return the labels of the entity type's required fields, less those the client fills itself
	 */
	public ArrayList<String> getMandatoryFields(String entity)
			throws ClientProtocolException, IOException, QualityCenterException {
		ArrayList<String> labels = new ArrayList<String>();
		for (Map<String, String> field : fields(entity)) {
			if ("true".equals(field.get("Required")) && !OWN_FIELDS.contains(field.get("Name"))) {
				labels.add(field.get("Label"));
			}
		}
		return labels;
	}

	/**
	 * @return physical name → label of every test folder, test and design step field that takes its values from a
	 *         lookup list
	 */
	public Map<String, String> getLookUpListFields() throws QualityCenterException {
		Map<String, String> lookUpListFields = new LinkedHashMap<String, String>();
		for (String type : ENTITY_TYPES) {
			for (Map<String, String> field : fields(type)) {
				if (!field.getOrDefault("List-Id", "").isEmpty()) {
					lookUpListFields.put(field.get("PhysicalName"), field.get("Label"));
				}
			}
		}
		return lookUpListFields;
	}

	/**
	 * @param lookUpListFields physical name → label, as {@link #getLookUpListFields()} gives them
	 * @return label → the values of the field's lookup list
	 */
	public Map<String, List<String>> getFieldValues(Map<String, String> lookUpListFields) throws QualityCenterException {
		Map<String, String> listIds = new HashMap<String, String>();
		for (String type : ENTITY_TYPES) {
			for (Map<String, String> field : fields(type)) {
				listIds.put(field.get("PhysicalName"), field.getOrDefault("List-Id", ""));
			}
		}
		Map<String, List<String>> values = new HashMap<String, List<String>>();
		for (Map.Entry<String, String> field : lookUpListFields.entrySet()) {
			String listId = listIds.getOrDefault(field.getKey(), "");
			if (!listId.isEmpty()) {
				List<String> items = new ArrayList<String>();
				NodeList nodes = get(projectPath(domain, project) + "customization/used-lists?id=" + encode(listId))
						.getElementsByTagName("Item");
				for (int i = 0; i < nodes.getLength(); i++) {
					items.add(((Element) nodes.item(i)).getAttribute("value"));
				}
				values.put(field.getValue(), items);
			}
		}
		return values;
	}

	private List<Map<String, String>> fields(String type) throws QualityCenterException {
		String path = projectPath(domain, project) + "customization/entities/" + type + "/fields";
		List<Map<String, String>> fields = fieldsCache.get(path);
		if (fields == null) {
			fields = new ArrayList<Map<String, String>>();
			NodeList nodes = get(path).getElementsByTagName("Field");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element field = (Element) nodes.item(i);
				Map<String, String> meta = new HashMap<String, String>();
				meta.put("Name", field.getAttribute("Name"));
				meta.put("Label", field.getAttribute("Label"));
				meta.put("PhysicalName", field.getAttribute("PhysicalName"));
				for (Node child = field.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child instanceof Element) {
						meta.put(child.getNodeName(), child.getTextContent().trim());
					}
				}
				fields.add(meta);
			}
			fieldsCache.put(path, fields);
		}
		return fields;
	}

	// --- attachments

	public boolean hasFileAttachment(String id, String type) throws QualityCenterException {
		return !attachments(id, type).isEmpty();
	}

	/**
	 * @return the names of the entity's attachments (file names, or the URL of a URL attachment)
	 */
	public String[] getFilesAttachmentNames(String id, String type) throws QualityCenterException {
		return getFilesAttachmentAttribute(id, type, "name");
	}

	/**
	 * @return a field of each of the entity's attachments, in the order of {@link #getFilesAttachmentNames}
	 */
	public String[] getFilesAttachmentAttribute(String id, String type, String field) throws QualityCenterException {
		List<QCEntity> attachments = attachments(id, type);
		String[] values = new String[attachments.size()];
		for (int i = 0; i < values.length; i++) {
			String value = attachments.get(i).getAttribute(field);
			values[i] = value == null ? "" : value;
		}
		return values;
	}

	/**
	 * Uploads a local file as an attachment of the entity (replacing one of the same name); its description is the
	 * path it came from.
	 */
	public void addAttachment(String id, String localPath, String type) throws QualityCenterException, IOException {
		File file = new File(localPath.replace('\\', File.separatorChar));
		HttpPost upload = new HttpPost(url(attachmentsPath(id, type)));
		upload.setHeader("Slug", encode(file.getName()));
		upload.setEntity(new ByteArrayEntity(Files.readAllBytes(file.toPath()), ContentType.APPLICATION_OCTET_STREAM));
		String attachmentId = entity(parse(rest(upload)).getDocumentElement()).getAttribute("id");
		send(new HttpPut(url(attachmentsPath(id, type) + "/" + attachmentId)),
				entityXml("attachment", Collections.singletonMap("description", localPath)));
	}

	public void addURLAttachment(String id, String url, String type) throws QualityCenterException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("name", url);
		fields.put("ref-type", "URL");
		fields.put("description", url);
		send(new HttpPost(url(attachmentsPath(id, type))), entityXml("attachment", fields));
	}

	/**
	 * Downloads an attachment of the entity into a directory (given with its closing separator).
	 * 
	 * @param newName false: stored under its own name, replacing a file of that name; true: stored under a name not
	 *            yet used in the directory
	 * @return the name of the stored file
	 */
	public String saveAttachmentFile(String id, String fileName, String directory, String type, boolean newName)
			throws QualityCenterException {
		String attachmentId = null;
		for (QCEntity attachment : attachments(id, type)) {
			if (fileName.equals(attachment.getAttribute("name"))) {
				attachmentId = attachment.getAttribute("id");
			}
		}
		if (attachmentId == null) {
			throw new QualityCenterException(QCErrorCode.ENTITY_NOT_FOUND, "404");
		}
		HttpGet download = new HttpGet(url(attachmentsPath(id, type) + "/" + attachmentId));
		download.setHeader("Accept", ContentType.APPLICATION_OCTET_STREAM.getMimeType());
		byte[] content = rest(download);
		String name = fileName;
		if (newName) {
			int n = 1;
			do {
				name = "~" + n++ + "_" + fileName;
			} while (new File(directory + name).exists());
		}
		try {
			Files.write(new File(directory + name).toPath(), content);
		} catch (IOException e) {
			throw new QualityCenterException("Cannot write " + directory + name + ": " + e.getMessage(), null, e);
		}
		return name;
	}

	private List<QCEntity> attachments(String id, String type) throws QualityCenterException {
		return entities(get(attachmentsPath(id, type)));
	}

	private String attachmentsPath(String id, String type) {
		return collection(type) + "/" + encode(id) + "/attachments";
	}

	// --- HTTP and XML

	private String projectPath(String domain, String project) {
		return "rest/domains/" + encode(domain) + "/projects/" + encode(project) + "/";
	}

	private String collection(String type) {
		return projectPath(domain, project) + type + "s";
	}

	private List<QCEntity> children(String projectPath, String type, String parentIds) throws QualityCenterException {
		return entities(get(projectPath + type + "s?page-size=max&query=" + encode("{parent-id[" + parentIds + "]}")));
	}

	private URI url(String path) throws QualityCenterException {
		if (server == null) {
			throw new QualityCenterException(QCErrorCode.SERVER_UNAVAILABLE, QCErrorCode.SERVER_UNAVAILABLE_CODE);
		}
		try {
			return new URI((server.endsWith("/") ? server : server + "/") + path);
		} catch (URISyntaxException e) {
			throw new QualityCenterException(QCErrorCode.SERVER_UNAVAILABLE, QCErrorCode.SERVER_UNAVAILABLE_CODE, e);
		}
	}

	private Document get(String path) throws QualityCenterException {
		return parse(rest(new HttpGet(url(path))));
	}

	private Document send(HttpEntityEnclosingRequestBase request, String xml) throws QualityCenterException {
		request.setEntity(new StringEntity(xml, XML));
		return parse(rest(request));
	}

	/**
	 * Executes a request of the session; a 401 answer logs in again once, while the password is known.
	 */
	private byte[] rest(HttpRequestBase request) throws QualityCenterException {
		try {
			return execute(request);
		} catch (QualityCenterException e) {
			if (!"401".equals(e.getErrorCode()) || password == null) {
				throw e;
			}
			login();
			request.reset();
			return execute(request);
		}
	}

	private byte[] execute(HttpRequestBase request) throws QualityCenterException {
		try (CloseableHttpResponse response = http.execute(request)) {
			int status = response.getStatusLine().getStatusCode();
			byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
			if (status >= 300) {
				throw error(status, response.getStatusLine().getReasonPhrase(), body);
			}
			return body;
		} catch (IOException | IllegalArgumentException | IllegalStateException e) {
			throw new QualityCenterException(QCErrorCode.SERVER_UNAVAILABLE, QCErrorCode.SERVER_UNAVAILABLE_CODE, e);
		}
	}

	/**
	 * The message of ALM's {@code <QCRestException>}: its Id where {@link QCErrorCode} knows it, else its Title; the
	 * status line for any other answer.
	 */
	private static QualityCenterException error(int status, String reason, byte[] body) {
		String message = "HTTP " + status + " " + reason;
		try {
			Element exception = parse(body).getDocumentElement();
			NodeList id = exception.getElementsByTagName("Id");
			NodeList title = exception.getElementsByTagName("Title");
			if (id.getLength() > 0) {
				String key = id.item(0).getTextContent().trim();
				message = QCErrorCode.QC_ERROR_CODE.containsKey(key) || title.getLength() == 0 ? key
						: title.item(0).getTextContent().trim();
			}
		} catch (QualityCenterException e) {
			// no ALM answer: the status line stays
		}
		return new QualityCenterException(message, String.valueOf(status));
	}

	private static Document parse(byte[] xml) throws QualityCenterException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new QualityCenterException("Unreadable answer of the HP ALM server: " + e.getMessage(), null, e);
		}
	}

	private static List<QCEntity> entities(Document document) {
		List<QCEntity> entities = new ArrayList<QCEntity>();
		NodeList nodes = document.getElementsByTagName("Entity");
		for (int i = 0; i < nodes.getLength(); i++) {
			entities.add(entity((Element) nodes.item(i)));
		}
		return entities;
	}

	private static QCEntity entity(Element element) {
		QCEntity entity = new QCEntity(element.getAttribute("Type"));
		NodeList fields = element.getElementsByTagName("Field");
		for (int i = 0; i < fields.getLength(); i++) {
			Element field = (Element) fields.item(i);
			NodeList values = field.getElementsByTagName("Value");
			entity.getAttributes().put(field.getAttribute("Name"),
					values.getLength() > 0 ? values.item(0).getTextContent() : "");
		}
		return entity;
	}

	/**
	 * Entity XML of the fields; a field without a name (a local attribute mapped to no ALM field) is left out.
	 */
	private static String entityXml(String type, Map<String, String> fields) {
		StringBuilder xml = new StringBuilder("<Entity Type=\"").append(type).append("\"><Fields>");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getKey() != null && !field.getKey().isEmpty()) {
				xml.append("<Field Name=\"").append(escape(field.getKey())).append("\"><Value>")
						.append(escape(field.getValue())).append("</Value></Field>");
			}
		}
		return xml.append("</Fields></Entity>").toString();
	}

	private static String[] names(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		String[] names = new String[nodes.getLength()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((Element) nodes.item(i)).getAttribute("Name");
		}
		return names;
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static String encode(String text) {
		return text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
	}

	// --- state

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * @return the ALM path of the test folder the last file was downloaded from
	 */
	public String getLastDownloadPath() {
		return lastDownloadPath;
	}

	public void setLastDownloadPath(String lastDownloadPath) {
		this.lastDownloadPath = lastDownloadPath;
	}

	/**
	 * @return the paths of the test folders already read into the folder tree of the wizard
	 */
	public Set<String> getAllreadyExpandedTestFolders() {
		return allreadyExpandedTestFolders;
	}

	public void setAllreadyExpandedTestFolders(Set<String> allreadyExpandedTestFolders) {
		this.allreadyExpandedTestFolders = allreadyExpandedTestFolders;
	}
}
