package com.zalnono.testona.qualitycenter.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.testona.qualitycenter.Activator;
import com.zalnono.testona.qualitycenter.view.login.QCLoginWizard;
import com.zalnono.testona.qualitycenter.view.login.QCLoginWizardPage;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;

public class SecureStorageUtil {

 /**
  * Secure preference file
  */
 public static final String SECURE_PREF_LOCATION = "secure_storage2";

 /**
  * Key for storing passwords in the eclipse secure preference storage
  */
 public static final String SEC_PREF_NODE = "TESTONA HP ALM Synchronization Password";

 /**
  * @return the secure preferences of our custom node that stores the HP ALM password, NULL on failure
  */
 public static ISecurePreferences getSecurePreferences() {
  try {
   // If a storage file exists in the plugin state location, that whole store is returned.
   // Otherwise the result is the SEC_PREF_NODE node of the default store, so keys are looked up at
   // a different level in each case.
   File file = Activator.getDefault().getStateLocation().append(SECURE_PREF_LOCATION).toFile();
   if (file.exists()) {
    return SecurePreferencesFactory.open(Activator.getDefault().getStateLocation().append(SECURE_PREF_LOCATION)
      .toFile().toURL(), null);
   }
   ISecurePreferences root = SecurePreferencesFactory.getDefault();
   return root.node(SEC_PREF_NODE);
  }
  catch (MalformedURLException e) {
   Logger.error(e);
  }
  catch (IllegalStateException e) {
   Logger.error(e);
  }
  catch (IOException e) {
   Logger.error(e);
  }
  return null;
 }

 /**
  * Restores the password from the secure storage, if not existing, launches the login wizard
  * @param qcClient
  * @return true if setting the password was successful
  */
 public static boolean validateQCPassword(final QCClient qcClient) {
  // Storage is read only when no password is set yet, and the wizard opens only if storage had
  // none either.
  if (qcClient.getPassword() == null) {
   restorePassword(qcClient);
   if (qcClient.getPassword() == null) {
    // 1 is the cancel return code of a JFace dialog, so only cancelling yields false.
    if (requestCredentials(qcClient) == 1)
     return false;
   }
  }
  return true;
 }

 /**
  * Gets the password for this sync session from secure storage (if present)
  * @param qcClient
  */
 public static void restorePassword(final QCClient qcClient) {
  ISecurePreferences securePreferences = getSecurePreferences();
  if (securePreferences == null) {
   return;
  }
  // The key is built from server and user name, so each server and user pair has its own stored
  // password.
  QCLoginWizardPage.PasswordKey key = new QCLoginWizardPage.PasswordKey(qcClient.getServer(), qcClient.getUserName());
  try {
   // A missing entry sets the password to null. A StorageException leaves the current value
   // unchanged.
   qcClient.setPassword(securePreferences.get(key.toString(), null));
  }
  catch (StorageException e) {
   Logger.error(e);
  }
 }

 /**
  * Launches a login wizard which asks the user for the HP ALM password.
  * @param qcClient
  * @return the return code of the dialog
  */
 public static int requestCredentials(QCClient qcClient) {
  // This must be called on the UI thread, since it opens a modal dialog on the active shell.
  WizardDialog dialog =
    new WizardDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell(), new QCLoginWizard(qcClient));
  return dialog.open();
 }
}
