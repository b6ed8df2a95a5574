/*
 * Builds TLS sockets for the Apache HTTP client, with a server check that wraps the platform's
 * trust check and adds a validity check on the leaf certificate. Each constructor gets the
 * platform trust manager for the given store, wraps it, and initialises the shared sslContext with
 * it; the two createSocket overrides then open sockets through that context instead of the base
 * class's own.
 */
package fenrolix.com.taxilibrary.utils;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * 解决匿名访问https请求自定义ssl工厂
 * 
 */
public class MySSLSocketFactory extends SSLSocketFactory{
	/**
	 * Created when the object is built, before either constructor body runs, and usable only after
	 * the constructor's init call.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	/**
	 * The platform's check of chain, signature and issuer against the given trust store, or the
	 * default store when it is null.
	 */
	private static X509TrustManager trustOf(KeyStore truststore) throws NoSuchAlgorithmException, KeyStoreException{
		// init(null) makes the factory use the system's default trust store; the first trust
		// manager is taken and cast, which assumes an X509 one comes first.
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(truststore);
		return (X509TrustManager) factory.getTrustManagers()[0];
	}

	public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException{
		super(truststore);
		final X509TrustManager trust = trustOf(truststore);
		TrustManager trustManager = new X509TrustManager(){

			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException{
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException{
				try{
					trust.checkServerTrusted(chain, authType);
					// Also rejects a leaf certificate whose validity period does not cover the
					// current time.
					chain[0].checkValidity();
				}catch (Exception e){
					// Any failure, from either check or from an empty chain, is rethrown as one
					// CertificateException with a fixed message, dropping the original cause.
					throw new CertificateException("Certificate not valid or trusted.");
				}
			}

			public X509Certificate[] getAcceptedIssuers(){
				return null;
			}
		};
		// No key managers, so no client certificate is offered; a null SecureRandom selects the
		// default source.
		sslContext.init(null, new TrustManager[]{ trustManager }, null);
	}

	public MySSLSocketFactory(KeyManager[] keyManagers, KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException{
		super(truststore);
		final X509TrustManager trust = trustOf(truststore);

		TrustManager trustManager = new X509TrustManager(){

			public void checkClientTrusted(X509Certificate[] chain,
					String authType) throws CertificateException{
			}

			public void checkServerTrusted(X509Certificate[] chain,
					String authType) throws CertificateException{
				try{
					trust.checkServerTrusted(chain, authType);
					chain[0].checkValidity();
				}catch (Exception e){
					throw new CertificateException("Certificate not valid or trusted.");
				}
			}

			public X509Certificate[] getAcceptedIssuers(){
				return null;
			}
		};

		// Same as the other constructor except that the given key managers supply a client
		// certificate when the server asks for one.
		sslContext.init(keyManagers, new TrustManager[]{ trustManager }, null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException{
		// Layers TLS over an existing connected socket to host and port; autoClose closes that
		// socket when the TLS one closes.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException{
		// Returns an unconnected TLS socket that the caller connects later.
		return sslContext.getSocketFactory().createSocket();
	}
}
