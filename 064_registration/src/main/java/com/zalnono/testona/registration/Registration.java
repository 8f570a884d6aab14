/*
 * A Swing window collects a user's name, organization, email and consent to data storage, and
 * re-checks them on every edit to enable the two license buttons. "Get License" posts the form as
 * a query string over HTTPS on a background thread while a modal progress dialog shows its steps.
 * "Get License by Link" shows the same query as a URL, which the user can copy or open in a
 * browser. Both paths read the shared query field that updateUrlString fills. A help panel slides
 * out at the frame's right edge and follows the frame while the shared help field is set.
 */
package com.zalnono.testona.registration;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Registration for TESTONA Light.
 *
 */
public class Registration extends JFrame {

 /**
  * Sent as the version parameter at the end of every registration query.
  */
 private static final String VERSION = "7.3.0"; //$NON-NLS-N$
 private static final Logger LOGGER = Logger.getLogger(Registration.class.getName());
 private static final long serialVersionUID = 3832902143870054456L;
 static {
  // The level is set to ALL so every record, including SEVERE network failures, reaches the
  // handlers.
  LOGGER.setLevel(Level.ALL);
  try {
   // The log file is opened in append mode, relative to the working directory. If the folder is
   // missing, the IOException is printed and the logger keeps only its default handlers.
   FileHandler fileHandler = new FileHandler("configuration/registration.log", true);
   LOGGER.addHandler(fileHandler);
   LOGGER.setLevel(Level.ALL);
   fileHandler.setFormatter(new SimpleFormatter());
  } catch (SecurityException e) {
   e.printStackTrace();
  } catch (IOException e) {
   e.printStackTrace();
  }
 }

	/**
	 * Constructor
	 */
	public Registration() {

		// TITLE and the other static constants used here are compile-time constants, so they can
		// be referenced before the instance fields are set up.
		super(TITLE);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Kept as an explicit reference so that inner classes and the help thread can reach the
		// frame's size and location.
		this.registrationDialog = this;
		setResizable(false);
		pane = getContentPane();

		setSize(WIDTH, HEIGHT);

		pane.setLayout(new BorderLayout());
		// getPersonalDataForm runs before registryField. Its document listeners can only fire on
		// later edits, by which time the buttons and the link panel exist.
		pane.add(getPersonalDataForm(), BorderLayout.NORTH);
		pane.add(registryField(), BorderLayout.CENTER);
		pane.add(getControls(), BorderLayout.SOUTH);

		addComponentListener(new WindowMovedAction());

		// The link panel is made visible only for pack, so the packed size includes room for it.
		// Because the frame is not resizable, later toggling of the panel does not change the
		// window size.
		linkPanel.setVisible(true);

		pack();

		linkPanel.setVisible(false);

		setLocationRelativeTo(null);

		setVisible(true);
	}

	/**
	 * The system look and feel is set before any component is built. A failure is logged and the
	 * default look is used.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		new Registration();
	}

	/**
	 * Same object as this; it is set in the constructor.
	 */
	private Registration registrationDialog;
 private Container pane;

 /**
  * The order matters: indices 0 to 2 are the name and organization fields, and the last index is
  * the email. Both isDataValid and updateUrlString depend on this order.
  */
 private String[] personalDataLabelName = {FIRST_NAME, FAMILYNAME, ORGANIZATION, EMAIL};
 private JTextField[] personalData = new JTextField[personalDataLabelName.length];
	private JTextArea urlField;
	private JButton getLicenseB;
	private JButton showUrlB;
	private JPanel linkPanel;
	private JCheckBox confirm;
 /**
  * The last query built by updateUrlString. It is read by OpenLinkAction and by the POST in
  * GetLicenseAction.
  */
 private String query = ""; // NON-NLS

	// static

 private static final int WIDTH = 385;
 private static final int HEIGHT = 425;
	/**
	 * Milliseconds, used for both the connect timeout and the read timeout of the HTTPS request.
	 */
	private static final int TIMEOUT = 60000;
 public static final String PROPERTY_KEY = "CTE_REGISTRATION"; // NON-NLS
 /**
  * Used as the POST target, and with "?" plus the query as the browser link.
  */
 private static final String REGISTRY_SITE = "https://licensing.example/licences/"; // NON-NLS

 private static final String TITLE = "TESTONA Light Registration"; // NON-NLS

 private static final String PERSONAL_DATA = "Personal Information";
 private static final String FIRST_NAME = "Firstname: ";
 private static final String FAMILYNAME = "Familyname: "; // NON-NLS
 private static final String ORGANIZATION = "Organization: ";
 private static final String EMAIL = "Email: ";
 private static final String STORAGE_AGREEMENT = "I agree that my data will be stored";
 private static final String PRIVACY_POLICY = "<html>(Your personal information is not shared with<br>" +
   "others. Approximately once a year you will get<br>" +
   "a newsletter.)</html>";
 private static final String REGISTRATION = "Registration";
 private static final String GET_LICENSE = "Get License";
 private static final String SHOW_URL = "Get License by Link";
 private static final String LINK = "Open Link";
	private static final String COPY = "Copy to Clipboard";
 private static final String CLOSE = "Close"; // NON-NLS
 private static final String HELP = "Help";

	/**
	 * Built from the working directory at class load time.
	 */
	private static final String HOST_ID_TOOL_PATH = // NON-NLS
	  System.getProperty("user.dir") + File.separator + "flexlm" + File.separator + "lmchostid.exe";

 private static final String CLOSE_HELP = "Close"; // NON-NLS


	/**
	 * The first three values are passed through urlencode. For example, "Ann Lee" becomes
	 * "firstname=Ann+Lee", and an unticked checkbox gives "save_data_ok=nok". The result is stored
	 * in query and shown with the site prefix in urlField.
	 */
	private void updateUrlString() {
		String key = getCompositeHostIDs();
    query = "firstname=" + urlencode(this.personalData[0].getText()) + // NON-NLS
				"&familyname=" + urlencode(this.personalData[1].getText()) + // NON-NLS
				"&organization=" + urlencode(this.personalData[2].getText()) + // NON-NLS
				"&email=" + this.personalData[3].getText() + // NON-NLS
				"&key=" + key + // NON-NLS
				"&save_data_ok=" + (this.confirm.isSelected() ? "ok" : "nok") + // NON-NLS
		    "&version=" + VERSION; // NON-NLS
    urlField.setText(REGISTRY_SITE + "?" + query);
    // Moving the caret to the start scrolls the wrapped text area back to the beginning of the
    // URL.
    urlField.setCaretPosition(0); // show scroller
	}

 private String urlencode(String s) {
  // The one-argument URLEncoder.encode uses the platform default charset and turns spaces into
  // '+'.
  return URLEncoder.encode(s);
 }

	/**
	 * Each line break is hard-coded into the HTML so the text fits the narrow help panel.
	 */
	private JScrollPane getHelpText() {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<html>");
    buffer.append("<b>Personal Information</b><br>"); // NON-NLS
 	  buffer.append("Enter your full personal data<br>");
		buffer.append("it is important that your email<br>");
 	  buffer.append("is correct otherwise, you will<br>");
 	  buffer.append("not receive a license key.<br><p>");
 	  buffer.append("<b>Storage of data agreement</b><br>"); // NON-NLS
		buffer.append("The check box must be clicked.<br><p>");
 	  buffer.append("<b>Registration</b><br>"); // NON-NLS
		buffer.append("If you can't connect click on<br>");
		buffer.append("'Get License by Link' the reg-<br>");
		buffer.append("istration form will be sent through<br>");
		buffer.append("your standard internet browser.<br>");
		buffer.append("<br>If you don't have an internet con-<br>");
		buffer.append("nection. Click on 'Get License by<br>");
		buffer.append("Link' use 'Copy to Clipboard' to<br>");
		buffer.append("store the registration link in<br>");
		buffer.append("your clipboard. Save the license<br>");
		buffer.append("key on a portable storage medium<br>");
		buffer.append("(USB-Stick, floppy disk, CD-ROM,<br>");
		buffer.append("etc). The running TESTONA application<br>");
		buffer.append("can be closed. Use the registration<br>");
		buffer.append("link to register by a browser which<br>");
		buffer.append("has a working internet connection.<br>");
		buffer.append("Use the received license key to<br>");
		buffer.append("register.");
		buffer.append("</html>");
		HQTextPane textPane = new HQTextPane();
		textPane.setContentType("text/html");
		textPane.setText(buffer.toString());
		textPane.setEditable(false);
    JScrollPane sp = new JScrollPane(textPane);
    // Sized from the frame's current size, which pack has already set. For example, a frame 390
    // wide and 430 high gives a pane 260 by 400.
    sp.setPreferredSize(new Dimension(registrationDialog.getWidth() * 2 / 3, registrationDialog.getHeight() - 30));
		return sp;
	}

	/**
	 * return the composite host IDs.
	 *
	 * @return always "ANY"
	 */
 private String getCompositeHostIDs() {
 	  return "ANY";
	}

	/**
	 * return true if the entered data is valid.
	 *
	 * @return true if the data is valid, otherwise false
	 */
	private boolean isDataValid() {
		boolean valid = true;
	    // Checks every field except the last one, which is the email. Each must be at least two
	    // characters long and not all whitespace. "A" fails, "  " passes the length test but fails
	    // isEmpty, and "Al" passes.
	    for (int i = 0; i < personalData.length - 1; i++) {
			valid &= (personalData[i].getText().length() > 1);
			valid &= (!isEmpty(personalData[i].getText()));
		}
	    valid &= isEmailValid(personalData[personalData.length - 1].getText());
		// The storage consent checkbox must be ticked, otherwise both license buttons stay
		// disabled.
		valid &= confirm.isSelected();
		return valid;
	}

	/**
	 * Enable the registration button.
	 *
	 * @param enable when true, the button is enables otherwise it is disabled
	 */
	private void enableRegistration(boolean enable) {
		if (enable) {
			getLicenseB.setEnabled(true);
			showUrlB.setEnabled(true);
		} else {
			getLicenseB.setEnabled(false);
			showUrlB.setEnabled(false);
			// Hiding the link panel when the data become invalid means the URL is shown only while
			// the form is valid.
			linkPanel.setVisible(false);
		}	
	}

	/**
	 * Returns true when the string only contains whitespace.
	 *
	 * @param password the string to check
	 * @return true if the string consists of whitespace only, otherwise false
	 */
	private boolean isEmpty(String password) {
		// matches() needs the whole string to be whitespace, with at least one character, so ""
		// returns false. The length check in isDataValid rejects empty input instead.
		Pattern pattern = Pattern.compile("\\s+"); // NON-NLS
		Matcher matcher = pattern.matcher(password);
		return matcher.matches();
	}

	private boolean isEmailValid(String email) {
		Pattern pattern = Pattern.compile("(\\w[-.\\w]*\\w@[-.\\w]*\\w\\.\\w{2,6})"); // NON-NLS
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Gets the personal data form.
	 *
	 * @return the personal data form
	 */
	private JPanel getPersonalDataForm() {
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), PERSONAL_DATA));
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(layout);
		JLabel[] label = new JLabel[personalData.length];
 	gbc.fill = GridBagConstraints.BOTH;
 	int row = 0;
 	// Rows 0 to 3 hold a label in column 0 and a text field in column 1. Each field has its own
 	// listener, so any insert or removal re-validates the form.
 	for (row = 0; row < personalData.length; row++) {
 		label[row] = new JLabel(personalDataLabelName[row]);
 		personalData[row] = new JTextField(30);
 		gbc.gridy = row;
 		gbc.gridx = 0;
 		panel.add(label[row], gbc);
 		gbc.gridx = 1;
 		panel.add(personalData[row], gbc);
 		personalData[row].getDocument().addDocumentListener(new TextChangedAction());
    }
 	// After the loop, row equals the field count (4). The consent row goes there, and the policy
 	// text goes in the next row.
 	gbc.gridy = row;
 	gbc.gridx = 1;
 	panel.add(getPrivacy(), gbc);
 	gbc.gridy = row + 1;
 	gbc.gridx = 1;
 	panel.add(getPrivacyPolicy(), gbc);
 	// ++row gives the same row as the policy text. The glue goes in column 2 of that row.
 	gbc.gridy = ++row;
 	gbc.gridx = 2;
 	panel.add(Box.createHorizontalGlue(), gbc);
		return panel;
	}

	/**
	 * get the privacy panel with the agreement check
	 *
	 * @return the privacy panel
	 */
	private JPanel getPrivacy() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
 	JLabel label = new JLabel(STORAGE_AGREEMENT);
 	// The consent box uses an ActionListener, so each click re-runs the same validation as text
 	// edits do.
 	confirm = new JCheckBox();
 	confirm.addActionListener(new StateChangedAction());
 	label.setLabelFor(confirm);
 	panel.add(label);
 	panel.add(confirm);
 	return panel;
	}

	/**
	 * get the privacy policy panel with some text
	 *
	 * @return the privacy policy panel
	 */
	private JPanel getPrivacyPolicy() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
 	panel.add(new JLabel(PRIVACY_POLICY));
 	return panel;
	}

	private JPanel registryField() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), REGISTRATION));
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		getLicenseB = new JButton(GET_LICENSE);
		// Both request buttons start disabled, because the form starts empty and invalid.
		getLicenseB.setEnabled(false);
		controlPanel.add(getLicenseB);
		getLicenseB.addActionListener(new GetLicenseAction());
		showUrlB = new JButton(SHOW_URL);
		showUrlB.setEnabled(false);
		showUrlB.addActionListener(new ShowURLAction());
		controlPanel.add(showUrlB);
		panel.add(controlPanel, BorderLayout.NORTH);
		linkPanel = new JPanel();
        linkPanel.setLayout(new BorderLayout());
		urlField = new JTextArea(3, 30);
		urlField.setFont(new java.awt.Font(urlField.getFont().toString(), urlField.getFont().getStyle(), 9));
		urlField.setLineWrap(true);
		// Line wrapping in a scroll pane lets the long URL show across three rows.
		JScrollPane scrollPane = new JScrollPane(urlField);
		urlField.setEditable(false);
		urlField.setForeground(Color.blue);
        linkPanel.add(scrollPane, BorderLayout.NORTH);
		JPanel linkControlPanel = new JPanel();
		linkControlPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		JButton copyButton = new JButton(COPY);
		linkControlPanel.add(copyButton);
		copyButton.addActionListener(new CopyClipboardAction());
		copyButton.setFont(new java.awt.Font(copyButton.getFont().toString(), copyButton.getFont().getStyle(), 9));
		JButton show = new JButton(LINK);
		show.setFont(new java.awt.Font(show.getFont().toString(), show.getFont().getStyle(), 9));
		linkControlPanel.add(show);
		show.addActionListener(new OpenLinkAction());
		linkPanel.add(linkControlPanel, BorderLayout.CENTER);
		linkPanel.setVisible(false);
		panel.add(linkPanel, BorderLayout.CENTER);
		return panel;
	}

	private JPanel getControls() {
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
		JButton closeButton = new JButton(CLOSE);
		panel.add(closeButton);
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disposes the frame, the same action the window's close box takes.
				Registration.this.dispose();
			}
		});
		JButton helpB = new JButton(HELP);
		panel.add(helpB);
		helpB.addActionListener(new HelpAction());
		return panel;
	}

	// inner classes

	class HQTextPane extends JTextPane {
		/**
		 * see JDK documentation
		 * @see JTextPane#paintComponent(Graphics)
		 */
		public void paintComponent(Graphics g) {
			// Antialiasing is set on the graphics context before the normal painting, so the HTML
			// help text is drawn smoothed.
			Graphics2D g2 = (Graphics2D) g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					        	RenderingHints.VALUE_ANTIALIAS_ON);
			super.paintComponent(g2);
		}
	}

	/**
	 * status of the control elements
	 */
	private class TextChangedAction implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent e) {
			// All three document events take the same path. Any change to a field re-evaluates the
			// whole form.
			enableRegistration(isDataValid());
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			enableRegistration(isDataValid());
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			enableRegistration(isDataValid());
		}
	}

		/**
	 * State of the confirmation checkbox.
	 */
	private class StateChangedAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			enableRegistration(isDataValid());
		}
	}

		/**
	 * Toggles the panel containing the registration link.
	 */
		private class ShowURLAction implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				// A check that the host key is not empty, made before any URL is built.
				if (getCompositeHostIDs().isEmpty()) {
					JOptionPane.showMessageDialog(Registration.this, "Could not obtain a valid composite host id. Registration will not work.", "Error", JOptionPane.ERROR_MESSAGE); // NON-NLS
					return;
				}
				// The query is rebuilt before each toggle, so the panel shows the current data
				// when it opens. A second click hides the panel.
				updateUrlString();
			    linkPanel.setVisible(!linkPanel.isVisible());
			}
		}

	/**
	 * Copy the url to clipboard.
	 */
	private class CopyClipboardAction implements ActionListener  {
	    public void actionPerformed(ActionEvent e) {
	        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	        // Copies the full URL, site prefix included, exactly as shown in the text area. No
	        // clipboard owner is registered.
	        String text = urlField.getText();
	        clipboard.setContents(new StringSelection(text), null);
	    }
	}

	/**
	 * Opens the registration site in a browser window.
	 */
	private class OpenLinkAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Without Desktop support the action only logs and returns. If only BROWSE is
			// unsupported, it logs and still tries to browse.
			if (!Desktop.isDesktopSupported()) {
				LOGGER.severe("Desktop is not supported."); // NON-NLS
				return;
			}
			Desktop desktop = Desktop.getDesktop();
			if (!desktop.isSupported(Desktop.Action.BROWSE)) {
				LOGGER.severe("Desktop doesn't support the browse action"); // NON-NLS
			}
			try {
				// Uses the stored query, which ShowURLAction refreshed when it opened the link
				// panel.
				desktop.browse(new URI(REGISTRY_SITE + "?" + query)); // NON-NLS
			} catch (IOException e1) {
				LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
			} catch (URISyntaxException e1) {
				LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
			}
		}
	}

	/**
	 * Shows the help dialog.
	 */
	private HelpDialog help;
	private class HelpAction implements ActionListener {
		public void actionPerformed(ActionEvent e)  {
			// Further clicks do nothing while a help panel is open. A new one is built only after
			// it is closed.
			if (help == null) {
    		help = new HelpDialog();
    	}
		}
	}

	/**
	 * HelpDialog class
	 */
	private class HelpDialog extends JDialog {
		private static final long serialVersionUID = 3256725074056130872L;

		int delay = 15;
		int steps = 15;

		HelpDialog() {
			// Non-modal and owned by the frame, so the user can keep editing the form while help
			// is open.
			super(registrationDialog, false);
    	setUndecorated(true);
			setPreferredSize(new Dimension(0, registrationDialog.getHeight()));
			// The panel is placed at the frame's right edge, aligned with its top.
			// WindowMovedAction uses the same formula.
			int x = (int) registrationDialog.getLocation().getX() + registrationDialog.getWidth();
			int y = (int) registrationDialog.getLocation().getY();
			setPreferredSize(new Dimension(registrationDialog.getWidth() * 2 / 3, registrationDialog.getHeight()));
			setLocation(x, y);
			setVisible(true);
			// The panel widens from 0 to two thirds of the frame width, adding 15 pixels every 15
			// ms. For a 390-wide frame, max is 260 and i runs 0, 15, ..., 255, giving 18 steps of
			// about 270 ms in total. After that, the content is added and pack sizes the panel to
			// fit it.
			new Thread(new Runnable() {
				public void run() {
					int max = registrationDialog.getWidth() * 2 / 3;
					for (int i = 0; i <= max; i += steps) {
						setSize(new Dimension(i, registrationDialog.getHeight()));
						try {
							Thread.sleep(delay);
						} catch (InterruptedException e) {
						}
					}
					getContentPane().add(getHelpText(), BorderLayout.NORTH);
					getContentPane().add(getControl(), BorderLayout.SOUTH);
					pack();
				}
			}).start();
		}

		JPanel getControl() {
			JPanel panelControl = new JPanel();
			JButton cancel = new JButton(CLOSE_HELP);
			cancel.getFont().deriveFont(Font.PLAIN, 9);
			cancel.setPreferredSize(new Dimension(80, 20));
			cancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
		    		// Clearing help after dispose lets the next Help click build a new panel and
		    		// stops the move listener from repositioning the disposed one.
		    		help.dispose();
		    		help = null;
				}
			});
			panelControl.add(cancel);
			return panelControl;
		}
	}

	/**
	 * Help dialog moved.
	 */
	private class WindowMovedAction implements ComponentListener {
		public void componentResized(ComponentEvent e) {
		}

		/**
		 * Keeps the help panel docked to the frame's right edge whenever the frame moves.
		 */
		public void componentMoved(ComponentEvent e) {
			if (help != null) {
				int x = (int) registrationDialog.getLocation().getX() + registrationDialog.getWidth();
				int y = (int) registrationDialog.getLocation().getY();
		    	help.setLocation(x, y);
			}
		}

		public void componentShown(ComponentEvent e) {
		}

		public void componentHidden(ComponentEvent e) {
		}

	}


	/**
	 * Asynchronous submit of registration data to the server.
	 */
	private class GetLicenseAction implements ActionListener {
	    public void actionPerformed(ActionEvent e) {
			if (getCompositeHostIDs().isEmpty()) {
			    JOptionPane.showMessageDialog(Registration.this, "Could not obtain a valid composite host id. Registration will not work.", "Error", JOptionPane.ERROR_MESSAGE);
			    return;
			}

			// Runs on the event thread before any worker starts, so the sender thread reads a
			// complete query.
			updateUrlString();

			// show progress
	        final ProgressMonitor progressMonitor = new ProgressMonitor();
	        progressMonitor.setMax(100);
	        // With a maximum of 100 and 4 tasks, each setNextStep adds 25. The four calls below
	        // bring the bar to 100.
	        progressMonitor.setTasks(4);
	        // The progress dialog is modal, so setVisible blocks until it is disposed. It is shown
	        // from its own thread so this handler and the sender can go on.
	        new Thread(progressMonitor).start();
	        // thread for sending
	        new Thread(new Runnable() {
	            public void run() {
	            	try {
	            	    URL url = new URL(REGISTRY_SITE);
						progressMonitor.setMessage("Opening connection...");
						// The 250 ms pauses keep each status message on screen long enough to be
						// read.
						Thread.sleep(250L);
	            	    HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
	            	    connection.setConnectTimeout(TIMEOUT);
	            	    connection.setReadTimeout(TIMEOUT);
	            		progressMonitor.getCancelButton().addActionListener(new ActionListener() {
							public void actionPerformed(ActionEvent e) {
								// Cancel only disposes the dialog. The sender notices this through
								// the isVisible checks below and stops before writing or before
								// reading.
								progressMonitor.dispose();
							}	            			
	            		});
	            	    connection.setDoInput (true);
	            	    connection.setDoOutput (true);
	            	    connection.setUseCaches (false);
	            	    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // NON-NLS
	            	    connection.setRequestMethod("POST"); // NON-NLS
	            	    StringBuffer postString = new StringBuffer();
	            	    postString.append(query);
	            	    progressMonitor.setNextStep();
	            	    progressMonitor.setMessage("Getting query...");
						Thread.sleep(250L);
	            	    if (!progressMonitor.isVisible()) {
	            	    	return;
	            	    }
	            	    PrintWriter writer = new PrintWriter(connection.getOutputStream());
	            	    // The form-encoded query is the whole POST body. println adds a line
	            	    // separator after it.
	            	    writer.println(new String(postString.toString()));
	            	    progressMonitor.setNextStep();
            	    	progressMonitor.setMessage("Sending query...");
						Thread.sleep(250L);
						writer.flush();
	            	    writer.close();
	            	    progressMonitor.setNextStep();
	            	    progressMonitor.setMessage("Checking response...");
						if (!progressMonitor.isVisible()) {
	            	    	return;
	            	    }
	            	    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	            	    String line;
	            	    boolean registered = false;
	            	    // Success is detected only by a known phrase somewhere in the response.
	            	    // The loop stops at the first match, and any other response leads to the
	            	    // error message below.
	            	    while ((line = reader.readLine()) != null) {
	            	    	if (line.contains("Thank you for registering your TESTONA Light.")) { // NON-NLS
	            	    		registered = true;
	            	    		JOptionPane.showMessageDialog(registrationDialog, "Thank you for registering!\nAn email with your license\nkey was sent to your email address.", "Info", JOptionPane.INFORMATION_MESSAGE); // NON-NLS
	            	    		break;
	            	    	}
	            	    }
 	            	    reader.close();
						progressMonitor.setNextStep();
	            	    if (!registered) {
	            	    	JOptionPane.showMessageDialog(registrationDialog, "Server could not send your\nlicense key, please check your data.", "Error", JOptionPane.INFORMATION_MESSAGE); // NON-NLS
	            	    }
						Thread.sleep(250L);
						progressMonitor.dispose();
	            	} catch (MalformedURLException e1) {
						JOptionPane.showMessageDialog(registrationDialog, "Can't connect to server. It's possible that your are behind\n" +
								"a proxy or firewall. Please use 'Get License by Link'.", "Error", JOptionPane.ERROR_MESSAGE);
	            		progressMonitor.dispose();
						LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
					} catch (IOException e1) {
						// After a cancel the dialog is no longer visible, so an IOException from a
						// cancelled run is logged without showing a message.
						if (progressMonitor.isVisible()) {
							JOptionPane.showMessageDialog(registrationDialog, "Can't connect to server. It's possible that your are behind\n" +
									"a proxy or firewall. Please use 'Get License by Link'.", "Error", JOptionPane.ERROR_MESSAGE);
						}
	            		progressMonitor.dispose();
						LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
					} catch (InterruptedException e1) {
						JOptionPane.showMessageDialog(registrationDialog, "Can't connect to server. It's possible that your are behind\n" +
							"a proxy or firewall. Please use 'Get License by Link'.", "Error", JOptionPane.ERROR_MESSAGE);
	            		progressMonitor.dispose();
						LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
					}
	            }
	        }).start();
	    }
	}

	/**
	 * Helper class for sending data to the server asynchronously.
	 */
	private class ProgressMonitor extends JDialog implements Runnable {
		private static final long serialVersionUID = 3257002138151172150L;
		private JProgressBar progressBar;
	    private JLabel message;
	    private JButton cancelB;
	    private int tasks;

		ProgressMonitor() {
			super(Registration.this, "Status", true);
		    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
            setResizable(false);
			progressBar = new JProgressBar();
			message = new JLabel();
			cancelB = new JButton("Cancel");
			JPanel panel = new JPanel();
			panel.setPreferredSize(new Dimension(200, 80));
			panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
			JPanel messagePanel = new JPanel();
			messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.LINE_AXIS));
			messagePanel.add(message);
			messagePanel.add(Box.createHorizontalGlue());
			panel.add(messagePanel);
			panel.add(progressBar);
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
			buttonPanel.add(Box.createHorizontalGlue());
			buttonPanel.add(cancelB);
			buttonPanel.add(Box.createHorizontalGlue());
			panel.add(buttonPanel);
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			setContentPane(panel);
			pack();
		    setLocationRelativeTo(Registration.this);
		}

		public void setMax(int max) {
			progressBar.setMaximum(max);
		}

		public void setTasks(int tasks) {
		    this.tasks = tasks;
        }

		public void setNextStep() {
		    // Adds maximum divided by tasks using integer division, so tasks must be set to a
		    // non-zero value first. For example, a maximum of 100 with 3 tasks gives steps of 33,
		    // which end at 99.
		    progressBar.setValue(progressBar.getValue() + progressBar.getMaximum() / tasks);
		}

		public void setMessage(String message) {
			this.message.setText(message);
		}

		public void run() {
			// Showing this modal dialog blocks the calling thread until the dialog is disposed,
			// which is why it is started as a Runnable.
			setVisible(true);
		}

		public void stop() {
			setVisible(false);
			dispose();
		}

		public JButton getCancelButton() {
			return cancelB;
		}
	}
}
