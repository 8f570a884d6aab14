/*
 * Collects a server URL, user and password, logs a QCClient in on a background thread, then fills
 * the domain and project lists from the server and leaves the chosen values set on the client. The
 * Authenticate button first waits for jobs holding SynchronizeSchedulingRule.INSTANCE to finish,
 * copies the fields into the client on the UI thread, and calls doLogin, which sends its results
 * back to the widgets through syncExec. Server, user, domain, project and the save-password choice
 * are remembered in the plugin's dialog settings, and the password goes to Eclipse secure storage
 * under a PasswordKey. The page becomes complete only when the client is logged in with a domain,
 * and each time it is marked complete the stored password is written or removed.
 */
package com.zalnono.testona.qualitycenter.view.login;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QCErrorCode;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.view.model.SynchronizeSchedulingRule;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.util.SecureStorageUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.IJobManager;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.equinox.security.storage.EncodingUtils;
import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class QCLoginWizardPage extends WizardPage {
	
	/** FORMATTING CONSTANTS GRID LAYOUT */
	private static final int GRID_LAYOUT_NUM_COLUMNS = 3;
	private static final int GD_WIDTH_HINT_150 = 150;
	/**
	 * Pause in milliseconds between polls of the job manager while waiting for synchronization
	 * jobs.
	 */
	private static final int TIMEOUT_QC = 250;

	/** FORMATTING CONSTANTS */
	private static final int GD_WIDTH_HINT = 443;
	private static final int GD_HEIGHT_HINT = 260;
	
	/**
	 * Keys into the plugin's dialog settings, used to prefill the form and preselect the domain
	 * and project on the next login.
	 */
	private static final String LAST_SERVERPATH = "LastServerPath";
	private static final String LAST_USER = "LastServerUser";
	private static final String LAST_DOMAIN = "LastServerDomain";
	private static final String LAST_PROJECT = "LastServerProject";
	private static final String LAST_SAVE_PASSWORD = "LastSavePassword";
	
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_sync_qc_login.htm";
	
	/**
	 * Shared by every listener and by doLogin. Widget values are copied into it before login, and
	 * the login, domain and project it ends up with are what getQCClient returns.
	 */
	private QCClient client;
	private Text txtServer;
	private Text txtUser;
	private Text txtPassword;
	private Button authenticateBtn;
	private Combo comboDomain;
	private Combo comboProject;
	private Label versionLabel;
	
	/**
	 * True when the page was given an existing client: the server field is then locked, and the
	 * fields are prefilled from that client instead of the dialog settings.
	 */
	private boolean updateClient;
	/**
	 * Mirrors the Save Password checkbox and decides in setPageComplete whether the password is
	 * stored or removed.
	 */
	private boolean savePassword;

	
	@SuppressWarnings("restriction")
	public static class PasswordKey {
		public static final String SEPARATOR = "@";
		
		private String server;
		private String userName;
		
		public PasswordKey(String server, String userName) {
			this.server = server;
			this.userName = userName;
		}
		
		/**
		 * Encodes "user@server" as Base64; for example, user "qa" on server "host" gives the
		 * Base64 form of "qa@host". Both text fields feed the key, so editing either one after a
		 * restore looks up a different entry.
		 */
		@Override
		public String toString() {
			return EncodingUtils.encodeBase64((userName + PasswordKey.SEPARATOR + server).getBytes());
		}
	}

	public QCLoginWizardPage(String pageName) {
		super(pageName);
		client = new QCClient();
		updateClient = false;
	}

	public QCLoginWizardPage(String pageName, QCClient client) {
		super(pageName);
		this.client = client;
		updateClient = true;
	}

	/**
	 * Opens the page's help topic through the workbench help system.
	 */
	public void performHelp() {
		if (HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
		}
	}
	
	/**
	 * Builds both groups and the version label, prefills them from dialog settings or from the
	 * given client, and wires the listeners. It ends by computing completeness, which can complete
	 * the page at once when a given client is already logged in.
	 */
	@Override
	public void createControl(Composite parent) {
		setMessage("Login to HP ALM");
		setTitle("HP ALM Login");
		Composite mainComposite = new Composite(parent, SWT.NONE);
		GridData gdFormLayoutContainer = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gdFormLayoutContainer.heightHint = GD_HEIGHT_HINT;
		gdFormLayoutContainer.widthHint = GD_WIDTH_HINT;
		mainComposite.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).create());
		mainComposite.setLayout(new GridLayout(1, false));
		
		Group grpLogin = new Group(mainComposite, SWT.NONE);
		grpLogin.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		grpLogin.setText("Login");
		grpLogin.setLayout(new GridLayout(GRID_LAYOUT_NUM_COLUMNS - 1, false));
		
		Label lblServer = new Label(grpLogin, SWT.NONE);
		lblServer.setText("Server:");
		
		txtServer = new Text(grpLogin, SWT.BORDER);
		txtServer.setToolTipText("Url of the HP ALM server (http://almserver:8080/almbin/)");
		txtServer.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtServer.setText("");
		if(updateClient) {
			txtServer.setEnabled(false);
		}
		String lastServer;
		// A new login reads the last used URL, while an existing client supplies its own server.
		if(!updateClient) {
			lastServer = Activator.getDefault().getDialogSettings().get(LAST_SERVERPATH);
		}
		else {
			lastServer = client.getServer();
		}
		if(lastServer != null) {
			txtServer.setText(lastServer);
		}
		txtServer.setMessage("Url of the HP ALM server (http://almserver:8080/almbin/)");
		
		Label separator = new Label(grpLogin, SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, GRID_LAYOUT_NUM_COLUMNS - 1, 1));
		
		Label lblUser = new Label(grpLogin, SWT.NONE);
		lblUser.setText("User:");
		
		txtUser = new Text(grpLogin, SWT.BORDER);
		txtUser.setToolTipText("");
		txtUser.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		txtUser.setText("");
		String lastUser;
		if(!updateClient) {
			lastUser = Activator.getDefault().getDialogSettings().get(LAST_USER);
		}
		else {
			lastUser = client.getUserName();
		}
		if(lastUser != null) {
			txtUser.setText(lastUser);
		}
		
		Label lblPassword = new Label(grpLogin, SWT.NONE);
		lblPassword.setText("Password:");
		
		txtPassword = new Text(grpLogin, SWT.BORDER | SWT.PASSWORD);
		txtPassword.setToolTipText("");
		txtPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Restoring must come after the server and user fields are filled, because restorePassword
		// builds its key from their current text.
		if(!updateClient) {
			if(Activator.getDefault().getDialogSettings().getBoolean(LAST_SAVE_PASSWORD)) {
				String pass = restorePassword();
				if(pass != null) {
					txtPassword.setText(pass);
				}
			} else {
				txtPassword.setText("");
			}
		}
		else {
			if(client.getPassword() != null) {
				txtPassword.setText(client.getPassword());
			} else {
				txtPassword.setText("");
			}
		}
		
		// An empty label fills the label column so the button row lines up under the text fields.
		new Label(grpLogin, SWT.NONE);
		Composite composite = new Composite(grpLogin, SWT.NONE);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		GridLayout glComposite = new GridLayout(GRID_LAYOUT_NUM_COLUMNS, false);
		glComposite.marginHeight = 0;
		composite.setLayout(glComposite);
		
		authenticateBtn = new Button(composite, SWT.PUSH);
		authenticateBtn.setToolTipText("");
		authenticateBtn.setText("Authenticate");
		
		Button savePasswordBtn = new Button(composite, SWT.CHECK);
		savePasswordBtn.setToolTipText("");
		savePasswordBtn.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				savePassword = ((Button) e.getSource()).getSelection();
				Activator.getDefault().getDialogSettings().put(LAST_SAVE_PASSWORD, savePassword);
			}
			
		});
		// Read before the final setPageComplete below, so that call already knows whether to store
		// or clear the password.
		savePassword = Activator.getDefault().getDialogSettings().getBoolean(LAST_SAVE_PASSWORD);
		savePasswordBtn.setText("Save Password");
		savePasswordBtn.setSelection(savePassword);
		// Filler for the third column of the button row.
		new Label(composite, SWT.NONE);
		
		authenticateBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The page stays incomplete while the login runs and is set complete again only by
				// validatePage at the end of doLogin.
				QCLoginWizardPage.this.setPageComplete(false);
				try {
					ProgressMonitorDialog dialog = new ProgressMonitorDialog(getContainer().getShell());
					// fork=true runs the runnable off the UI thread, so every widget access inside
					// goes through syncExec; cancelable=true lets the user stop the wait for sync
					// jobs.
					dialog.run(true, true, new IRunnableWithProgress() {
						
						// Polls every known job and loops while any has
						// SynchronizeSchedulingRule.INSTANCE as its rule, sleeping TIMEOUT_QC
						// between passes. It sleeps at least once even when no such job exists,
						// and a cancel ends the wait early.
						private void waitForSyncJobs(IProgressMonitor monitor) {
							monitor.subTask("Waiting for other synchronization jobs to finish...");
							boolean syncJobRunning = false;
							do {
								syncJobRunning = false;
								IJobManager jobMan = Job.getJobManager();
								Job[] find = jobMan.find(null);
								for (Job job : find) {
									// Identity check: only jobs scheduled with this exact shared
									// rule instance count.
									if(job.getRule() == SynchronizeSchedulingRule.INSTANCE) {
										syncJobRunning = true;
										break;
									}
								}
								try {
									Thread.sleep(TIMEOUT_QC);
								} catch (InterruptedException ie) {
									Logger.error(ie);
								}
							} while (!monitor.isCanceled() &&  syncJobRunning);
							monitor.worked(1);
	
						}
						
						@Override
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {
							monitor.beginTask("Authenticating", IProgressMonitor.UNKNOWN);
							waitForSyncJobs(monitor);
							// A cancel during the wait skips the login entirely, and the page
							// stays incomplete.
							if(monitor.isCanceled()) {
								return;
							}
							monitor.subTask("Authenticating");
							// Widgets can only be read on the UI thread, so the field values are
							// copied into the client here, and the old domain and project lists
							// are emptied and disabled before the new login.
							PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

								@Override
								public void run() {
									Activator.getDefault().getDialogSettings().put(LAST_SERVERPATH, txtServer.getText());
									Activator.getDefault().getDialogSettings().put(LAST_USER, txtUser.getText());
									QCLoginWizardPage.this.setErrorMessage(null);
									comboDomain.setItems(new String[0]);
									comboDomain.setEnabled(false);
									comboProject.setItems(new String[0]);
									comboProject.setEnabled(false);
									client.setServer(txtServer.getText());
									client.setUserName(txtUser.getText());
									client.setPassword(txtPassword.getText());
								}
							});
							try {
								doLogin();
							} catch (QualityCenterException qce) {
								if("1722".equals(qce.getErrorCode())){
									// retry once with an explicit protocol prefix
									String server = client.getServer();
									if(!server.startsWith("http")){
										client.setServer("http://" + server);
										try {
											doLogin();
										} catch (QualityCenterException qceSecondTry) {
											handleError(qceSecondTry);
										} catch (RemoteException e1) {
											Logger.error(e1);
											showError(e1);
										} catch (NotBoundException e1) {
											Logger.error(e1);
											showError(e1);
										} catch (IOException e1) {
											Logger.error(e1);
											showError(e1);
										}
										
									} else {
										handleError(qce);
									}
								} else {
									handleError(qce);
								}
							} catch (RemoteException e1) {
								Logger.error(e1);
								showError(e1);
							} catch (NotBoundException e1) {
								Logger.error(e1);
								showError(e1);
							} catch (IOException e1) {
								Logger.error(e1);
								showError(e1);
							} finally {
								monitor.worked(1);
								monitor.done();
							}
						}
					});
				} catch (InvocationTargetException e1) {
					Logger.error(e1);
					Logger.error("CAUSED BY");
					Logger.error(e1.getCause());
				} catch (InterruptedException e1) {
					Logger.error(e1);
				}
			}
		});

		Group grpDomainProject = new Group(mainComposite, SWT.NONE);
		grpDomainProject.setLayout(new GridLayout(GRID_LAYOUT_NUM_COLUMNS - 1, false));
		grpDomainProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		grpDomainProject.setText("Domain / Project");
		
		Label lblDomain = new Label(grpDomainProject, SWT.NONE);
		lblDomain.setText("Domain:");
		
		comboDomain = new Combo(grpDomainProject, SWT.READ_ONLY);
		comboDomain.setToolTipText("");
		GridData gdComboDomain = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
		gdComboDomain.widthHint = GD_WIDTH_HINT_150;
		comboDomain.setLayoutData(gdComboDomain);
		comboDomain.setEnabled(false);
		
		comboDomain.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				try {
					// Runs on the UI thread and logs in again if the session is gone before
					// listing the projects of the chosen domain. The first project becomes the
					// current one and is remembered.
					String domain = comboDomain.getItem(comboDomain.getSelectionIndex());
					client.setDomain(domain);
					Activator.getDefault().getDialogSettings().put(LAST_DOMAIN, domain);
					if(!client.isLoggedIn()) {
						client.login();
					}
					String[] projects = client.getProjects(domain);
					client.setProject(projects[0]);
					Activator.getDefault().getDialogSettings().put(LAST_PROJECT, projects[0]);
					
					comboProject.setItems(projects);
					comboProject.select(0);
					
				} catch (QualityCenterException e1) {
					handleError(e1);
				}
			}
			
		});
		
		Label lblProject = new Label(grpDomainProject, SWT.NONE);
		lblProject.setText("Project:");

		comboProject = new Combo(grpDomainProject, SWT.READ_ONLY);
		comboProject.setToolTipText("");
		comboProject.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		comboProject.setEnabled(false);

		comboProject.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Keeps the client's project and the remembered project in step with the combo.
				client.setProject(comboProject.getItem(comboProject.getSelectionIndex()));
				Activator.getDefault().getDialogSettings().put(LAST_PROJECT, comboProject.getItem(comboProject.getSelectionIndex()));
			}
			
		});
		versionLabel = new Label(mainComposite, SWT.WRAP);
		versionLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Four newlines give the label room for the multi-line version note before any version is
		// known.
		versionLabel.setText("\n\n\n\n");
		setControl(mainComposite);
		authenticateBtn.setFocus();
		try {
			// Marks the page complete only if the client is already logged in with a domain, which
			// mainly happens with a given client.
			setPageComplete(validatePage());
		} catch (RemoteException e1) {
			Logger.error(e1);
		} catch (QualityCenterException e1) {
			Logger.error(e1);
			e1.printStackTrace();
		}
	}
	
	/**
	 * Besides updating the wizard buttons, every call with true writes the password to secure
	 * storage when Save Password is checked and deletes it otherwise. A call with false leaves
	 * storage untouched.
	 */
	@Override
	public void setPageComplete(boolean complete) {
		super.setPageComplete(complete);
		if(complete) {
			if(savePassword) {
				savePassword();
			} else {
				clearPassword();
			}
		}
	}

	@SuppressWarnings("restriction")
	private void savePassword() {
		ISecurePreferences securePreferences = SecureStorageUtil.getSecurePreferences();
		if(securePreferences == null) {
			Logger.error("Unable to create secure storage. Could not store password.");
			return;
		}
		
		PasswordKey key = new PasswordKey(txtServer.getText(), txtUser.getText());
		
		try {
			securePreferences.put(key.toString(), client.getPassword(), true);
		} catch (StorageException e) {
			Logger.error(e);
		}
		
		try {
			securePreferences.flush();
		} catch (IOException e) {
			Logger.error(e);
		}
	}
	
	@SuppressWarnings("restriction")
	private String restorePassword() {
		ISecurePreferences securePreferences = SecureStorageUtil.getSecurePreferences();
		if(securePreferences == null) {
			Logger.error("Unable to create secure storage. Could not restore password.");
			return "";
		}
		
		PasswordKey key = new PasswordKey(txtServer.getText(), txtUser.getText());
		
		try {
			return securePreferences.get(key.toString(), "");
		} catch (StorageException e) {
			Logger.error(e);
		}
		return "";
	}
	
	@SuppressWarnings("restriction")
	private void clearPassword() {
		ISecurePreferences securePreferences = SecureStorageUtil.getSecurePreferences();
		if(securePreferences == null) {
			return;
		}
		
		PasswordKey key = new PasswordKey(txtServer.getText(), txtUser.getText());
		
		securePreferences.remove(key.toString());
	}
	
	/**
	 * Called from the worker thread. It logs in, picks a domain and a project, then updates the
	 * widgets through three syncExec blocks in order. getDomains and getProjects must each return
	 * at least one entry, since the first one is set on the client before the user's remembered
	 * choice is applied.
	 */
	private void doLogin()
			throws QualityCenterException, NotBoundException, InterruptedException, IOException,
			RemoteException {
		client.login();
		
		final String[] domains = client.getDomains();
		
		client.setDomain(domains[0]);
		// A one-element array carries the selected domain out of the UI runnable back to this
		// thread.
		final String[] domainSelection = new String[1];
		
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				comboDomain.setEnabled(true);
				comboDomain.setItems(domains);
				comboDomain.select(0);
				// Worked case: domains {"A","B"} with "B" remembered selects index 1 and sets "B"
				// on the client, so projects are fetched for "B". With no match, index 0 ("A")
				// stays selected.
				String lastDomain = Activator.getDefault().getDialogSettings().get(LAST_DOMAIN);
				if(lastDomain != null) {
					String[] items = comboDomain.getItems();
					for (int i = 0; i < items.length; i++) {
						if(items[i].equals(lastDomain)) {
							comboDomain.select(i);
							client.setDomain(domains[i]);
							break;
						}
					}
				}
				Activator.getDefault().getDialogSettings().put(LAST_DOMAIN, comboDomain.getItem(comboDomain.getSelectionIndex()));
				domainSelection[0] = comboDomain.getItem(comboDomain.getSelectionIndex());
			}
		});
		// Runs on the worker thread after syncExec has returned, so domainSelection[0] is already
		// filled.
		final String[] projects = client.getProjects(domainSelection[0]);
		client.setProject(projects[0]);
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				comboProject.setEnabled(true);
				comboProject.setItems(projects);
				comboProject.select(0);
				String lastProject = Activator.getDefault().getDialogSettings().get(LAST_PROJECT);
				if(lastProject != null) {
					String[] items = comboProject.getItems();
					for (int i = 0; i < items.length; i++) {
						if(items[i].equals(lastProject)) {
							comboProject.select(i);
							client.setProject(projects[i]);
							break;
						}
					}
				}
				Activator.getDefault().getDialogSettings().put(LAST_PROJECT, comboProject.getItem(comboProject.getSelectionIndex()));

				Activator.getDefault().getDialogSettings().put(LAST_SERVERPATH, client.getServer());
				txtServer.setText(client.getServer());
				Activator.getDefault().getDialogSettings().put(LAST_USER, client.getUserName());
				try {
					// Completing the page here also triggers savePassword or clearPassword.
					setPageComplete(validatePage());
				} catch (RemoteException e) {
					Logger.error(e);
				} catch (QualityCenterException e) {
					Logger.error(e);
					e.printStackTrace();
				}
			}
		});
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				String version = "";
				try {
					// A failed version query leaves the text empty, so only the label prefix is
					// shown.
					version = client.getVersion();
				} catch (QualityCenterException e) {
					e.printStackTrace();
					Logger.error("Problems while getting ALM version number." + e);
				}
				// Exactly "11.00" gets an extra note about unsupported features; any other string,
				// including "", shows only the version.
				if("11.00".equals(version)) {
					versionLabel.setText("ALM Version : " + version + "\n\nNote that some features (Design-Steps etc.) " +
										"are NOT supported with this version of ALM.");
				} 
				else {
					versionLabel.setText("ALM Version : " + version);
				}
			}
		});
	}

	/**
	 * Shows the mapped text when the exception message is a key in QCErrorCode.QC_ERROR_CODE,
	 * otherwise the raw message. It runs through syncExec because it is called from the worker
	 * thread, and it clears the version label.
	 */
	private void handleError(final QualityCenterException e1) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				if(QCErrorCode.QC_ERROR_CODE.containsKey(e1.getMessage())) {
					QCLoginWizardPage.this.setErrorMessage(QCErrorCode.QC_ERROR_CODE.get(e1.getMessage()));
				} else {
					QCLoginWizardPage.this.setErrorMessage(e1.getMessage());
				}
				versionLabel.setText("");
			}
		});
	}

	/**
	 * Falls back to toString when the exception has no message, so the error line is never set to
	 * null, which would clear it instead.
	 */
	private void showError(final Exception e1) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				String msg = e1.getMessage() != null ? e1.getMessage() : e1.toString();
				QCLoginWizardPage.this.setErrorMessage(msg);
				versionLabel.setText("");
			}
		});
	}

	/**
	 * Clears any error message as a side effect, then reports complete only when the client is
	 * logged in with a non-null domain.
	 */
	private boolean validatePage() throws RemoteException, QualityCenterException {
		boolean valid = false;
		
		this.setErrorMessage((String) null);
		if (client.isLoggedIn() && client.getDomain() != null) {
			valid = true;
		}
		
		return valid;
	}
	
	/**
	 * Returns the client the page configured, holding the server, user, password, domain and
	 * project last set by the page.
	 */
	public QCClient getQCClient() {
		return client;
	}

	/**
	 * Returns the checkbox state, loaded from dialog settings when the control is created and
	 * updated on each toggle.
	 */
	public boolean isSavePassword() {
		return savePassword;
	}
}
