package oracle.communications.platform.cartridgemanagement.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import oracle.communications.platform.cartridgemanagement.util.StringUtils;

/**
 * Tries to connect to supplied host and port. During the connection handshake,
 * certificate from the host is added to local default JVM keystore.
 * 
 * 
 */
public class SSLHandler
{
	final static Logger logger = Logger.getLogger(SSLHandler.class.getName());

	private String errorMessage = null;

	/**
	 * The trust manager records keystore errors in errorMessage instead of throwing. So they are
	 * reported here, after the handshake has returned or failed.
	 */
	public void connectAndAddCertficate(String host, int port) throws Exception
	{
		logger.info("Connecting and adding certificate to default JVM keystore started");
		// Cleared so that a message left by an earlier call on this instance is not reported
		// again.
		errorMessage = null;
		if (StringUtils.isEmpty(host))
			throw new IllegalArgumentException("Host name is invalid");

		SSLSocket socket = null;
		try
		{
			// Fails with a RuntimeException before any connection if the keystore file is missing
			// or unreadable.
			String keyStoreLoc = SSLHandler.getCurrentKeyStore();
			CartridgeSSLtrustManager trustMgr = new CartridgeSSLtrustManager(
					keyStoreLoc);
			TrustManager tm[] = { trustMgr };
			SSLContext ctx = SSLContext.getInstance("SSL");
			// Default key managers and random source are used; only the trust manager is replaced.
			ctx.init(null, tm, null);
			SSLSocketFactory factory = ctx.getSocketFactory();
			socket = (SSLSocket) factory.createSocket(host, port);
			// Creating the socket does not start the handshake. The first write does, and that is
			// what calls checkServerTrusted and adds the chain.
			socket.getOutputStream().write(1);
		}
		catch (Exception e)
		{
			// if error message found, will be thrown from here
			if (this.errorMessage != null)
				throw new Exception(errorMessage + " : " + e.getMessage());
			else
				throw e;
		}

		// this is needed when errors like 'Unable to open keystore' occurs
		if (this.errorMessage != null)
			throw new Exception(errorMessage);

		logger.info("Connecting and adding certificate to default JVM keystore completed");
	}

	/**
	 * Builds java.home/lib/security/cacerts. Example: "/opt/jdk/jre" gives
	 * "/opt/jdk/jre/lib/security/cacerts". It checks existence and readability only, not
	 * writability.
	 */
	public static String getCurrentKeyStore()
	{
		if (StringUtils.isEmpty(System.getProperty("java.home")))
			throw new IllegalArgumentException(
					"Java Home (java.home) system property is not available");

		StringBuilder keyStoreLoc = new StringBuilder(
				System.getProperty("java.home")).append(File.separatorChar)
				.append("lib").append(File.separatorChar).append("security")
				.append(File.separatorChar).append("cacerts");

		File file = new File(keyStoreLoc.toString());
		if (file.exists() && file.canRead())
			return keyStoreLoc.toString();
		else
			throw new RuntimeException(
					"Unable to read keystore file located at " + keyStoreLoc);
	}

	/**
	 * Inner, non-static class, so checkServerTrusted can set the enclosing handler's errorMessage.
	 */
	class CartridgeSSLtrustManager implements X509TrustManager
	{

		/**
		 * The same password is used to load the keystore and to store it back, so the file keeps
		 * its password.
		 */
		final char[] password = "changeit".toCharArray();
		String defaultAlias = "commsplatformssl";
		String keyStore = null;

		CartridgeSSLtrustManager(String store)
		{
			keyStore = store;
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
		{
		}

		/**
		 * Adds each certificate of the chain in order. The first failure stops the loop and is
		 * kept in errorMessage rather than thrown, so the handshake itself goes on.
		 */
		public void checkServerTrusted(X509Certificate[] chain, String authType)
						throws CertificateException
		{
			try
			{
				for (X509Certificate certificate : chain)
				{
					logger.info("Processing certificate: "
							+ certificate.getIssuerDN().getName());
					addCertificateToKeyStore(certificate);
					logger.info("Processed certificate: "
							+ certificate.getIssuerDN().getName());
				}
			}
			catch (FileNotFoundException fe)
			{
				// When keystore is not found
				errorMessage = "Unable to open keystore located at "
						+ fe.getMessage();
			}
			catch (Exception e)
			{
				// This case is for errors like UnrecoverableKeyException when
				// keystore password is invalid
				errorMessage = e.getMessage();
			}
		}

		public X509Certificate[] getAcceptedIssuers()
		{
			return new X509Certificate[0];
		}

		/**
		 * Adds certificate from <code>X509Certificate</code> to the
		 * keystore, unless it is already present there.
		 * 
		 * @param certificate
		 *            Certificate to be added to keystore.
		 * @throws FileNotFoundException
		 *             when unable to open keystore file.
		 * @throws IOException
		 *             when unable to read keystore file possibly password is
		 *             invalid.
		 * @throws KeyStoreException
		 *             when keystore cannot be loaded.
		 */
		void addCertificateToKeyStore(X509Certificate certificate)
						throws FileNotFoundException, IOException,
						KeyStoreException, NoSuchAlgorithmException,
						CertificateException
		{
			if (certificate == null)
				throw new IllegalArgumentException("Certificate is null");

			KeyStore keyStore = null;
			FileOutputStream localKeyStoreFile = null;
			boolean isCertificatePresent = false;
			try
			{
				logger.info("Checking whether the certificate is present in "
						+ this.keyStore);
				// Reloaded from the file for each certificate, so each store writes back the
				// entries added for earlier certificates too.
				keyStore = getKeyStore(this.keyStore);

				// check if certificate is already added to keystore
				String alias = keyStore.getCertificateAlias(certificate);

				if (alias != null && alias.equalsIgnoreCase(alias))
				{
					isCertificatePresent = true;
					logger.info("Certificate is already available in "
							+ this.keyStore);
				}

				if (!isCertificatePresent)
				{
					logger.info("Adding certificate to store " + this.keyStore);
					// Each certificate gets an alias of its own, so earlier ones are kept.
					keyStore.setCertificateEntry(defaultAlias + "-"
							+ Integer.toHexString(certificate.hashCode()), certificate);
					// Overwrites the keystore file in place with the whole in-memory keystore.
					localKeyStoreFile = new FileOutputStream(this.keyStore);
					keyStore.store(localKeyStoreFile, password);
					localKeyStoreFile.flush();
					logger.info("Added certificate to store " + this.keyStore);
				}
			}
			finally
			{
				try
				{
					if (localKeyStoreFile != null)
						localKeyStoreFile.close();
				}
				catch (Exception e)
				{
					// ignore any close error
				}
			}
		}

		KeyStore getKeyStore(String keyStoreLocation)
						throws FileNotFoundException, KeyStoreException,
						IOException, NoSuchAlgorithmException,
						CertificateException
		{

			FileInputStream certKeyStoreFile = null;
			KeyStore certKeyStore = null;

			if (StringUtils.isEmpty(keyStoreLocation))
				throw new IllegalArgumentException(
						"Keystore location is invalid");

			try
			{
				File certKeyStoreFileHandle = new File(keyStoreLocation);
				certKeyStoreFile = new FileInputStream(certKeyStoreFileHandle);
				certKeyStore = KeyStore.getInstance(KeyStore.getDefaultType());
				certKeyStore.load(certKeyStoreFile, password); // load the stream
																// to the
																// KeyStore
			}
			catch (IOException ie)
			{
				// loading fails here when the keystore password differs from
				// the default one
				logger.warning(ie.getMessage()
						+ " for "
						+ keyStoreLocation
						+ ". Default keystore password changed recently ?");

				// Only a load failure caused by UnrecoverableKeyException is rethrown, with the
				// location appended. Any other IOException is only logged, and the KeyStore object
				// is returned without having been loaded.
				if (ie.getCause() != null
						&& ie.getCause() instanceof UnrecoverableKeyException)
				{
					throw new IOException(
							ie.getMessage()
									+ " for "
									+ keyStoreLocation
									+ ". Default keystore password changed recently ?");
				}

			}
			finally
			{
				if (certKeyStoreFile != null)
					certKeyStoreFile.close();
			}
			return certKeyStore;
		}

		void deleteCertificate(KeyStore keyStore, String alias)
						throws KeyStoreException
		{
			if (keyStore == null)
				throw new IllegalArgumentException("Keystore is null");

			if (StringUtils.isEmpty(alias))
				throw new IllegalArgumentException("Alias is invalid");

			keyStore.deleteEntry(alias);
		}
	}
}
