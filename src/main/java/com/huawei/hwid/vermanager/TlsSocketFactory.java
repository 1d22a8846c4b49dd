/*
 * Socket factory that makes every socket through one TLSv1.2 SSLContext and tightens each socket
 * before returning it. A single instance is created lazily behind a lock and shared through
 * getSharedInstance. If building it throws, callers get the platform default SSL factory.
 * Connections receive it through TlsConnectionHelper, which sets it on each HttpsURLConnection.
 */
package com.huawei.hwid.vermanager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import com.huawei.hwid.core.logging.LogManager;

final class TlsSocketFactory
  extends SSLSocketFactory
{
  private static SocketFactory defaultFactory = null;
  private static final Object lock = new Object();
  /**
   * If getInstance throws NoSuchAlgorithmException, the exception leaves the constructor, and
   * getSharedInstance catches it there.
   */
  private final SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
  
  private TlsSocketFactory()
    throws KeyManagementException, NoSuchAlgorithmException
  {
    // Passing nulls to init makes JSSE use its default key managers, trust managers and random
    // source.
    this.sslContext.init(null, null, null);
  }
  
  /** Restricts the socket to TLSv1.2 and drops weak cipher suites. */
  private static void hardenSocket(Socket socket)
  {
    // Sockets that are not SSLSockets are returned unchanged.
    if ((socket instanceof SSLSocket))
    {
      ((SSLSocket)socket).setEnabledProtocols(new String[] { "TLSv1.2" });
      SSLSocket sslSocket = (SSLSocket)socket;
      String[] enabledSuites = sslSocket.getEnabledCipherSuites();
      // A null or empty suite list skips the filter, so the socket keeps the suites it already
      // had.
      if ((enabledSuites != null) && (enabledSuites.length != 0))
      {
        List<String> allowedSuites = new ArrayList<>();
        int i = 0;
        while (i < enabledSuites.length)
        {
          String suite = enabledSuites[i];
          // Each check is a plain substring match on the suite name. For example,
          // TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 contains none of the listed parts and is kept,
          // while TLS_RSA_WITH_3DES_EDE_CBC_SHA contains "DES" and is dropped.
          if ((!suite.contains("RC2")) && (!suite.contains("RC4")) && (!suite.contains("DES")) && (!suite.contains("MD2")) && (!suite.contains("MD4")) && (!suite.contains("MD5")) && (!suite.contains("ANON")) && (!suite.contains("NULL")) && (!suite.contains("SKIPJACK")) && (!suite.contains("SHA1"))) {
            allowedSuites.add(suite);
          }
          i += 1;
        }
        // The suites that survive replace the enabled list in their original order.
        sslSocket.setEnabledCipherSuites(allowedSuites.toArray(new String[allowedSuites.size()]));
      }
    }
  }
  
  @Override
  public final Socket createSocket(String host, int port)
    throws IOException
  {
    // Each createSocket overload follows the same steps: open the socket with the context's own
    // factory, then harden it before handing it out.
    Socket socket = this.sslContext.getSocketFactory().createSocket(host, port);
    hardenSocket(socket);
    return socket;
  }
  
  @Override
  public final Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
    throws IOException
  {
    Socket socket = this.sslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);
    hardenSocket(socket);
    return socket;
  }
  
  @Override
  public final Socket createSocket(InetAddress address, int port)
    throws IOException
  {
    Socket socket = this.sslContext.getSocketFactory().createSocket(address, port);
    hardenSocket(socket);
    return socket;
  }
  
  @Override
  public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
    throws IOException
  {
    Socket socket = this.sslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
    hardenSocket(socket);
    return socket;
  }
  
  @Override
  public final Socket createSocket(Socket baseSocket, String host, int port, boolean autoClose)
    throws IOException
  {
    Socket socket = this.sslContext.getSocketFactory().createSocket(baseSocket, host, port, autoClose);
    hardenSocket(socket);
    return socket;
  }
  
  @Override
  public final String[] getDefaultCipherSuites()
  {
    return new String[0];
  }
  
  @Override
  public final String[] getSupportedCipherSuites()
  {
    return new String[0];
  }
  
  public static SocketFactory getSharedInstance()
  {
    synchronized (lock)
    {
      try
      {
        // The lock makes sure only one instance is built when several threads call at the same
        // time. If construction throws, defaultFactory stays null, so the next call tries again.
        if (defaultFactory == null) {
          defaultFactory = new TlsSocketFactory();
        }
        SocketFactory socketFactory = defaultFactory;
        return socketFactory;
      }
      catch (KeyManagementException keyManagementException)
      {
        LogManager.error("OtaSocketFactory", "KeyManagementException Failed to new TLSSocketFactory instance.");
      }
      catch (NoSuchAlgorithmException noSuchAlgorithmException)
      {
        LogManager.error("OtaSocketFactory", "NoSuchAlgorithmException Failed to new TLSSocketFactory instance.");
      }
      // Reached only when construction threw. That call gets SSLSocketFactory.getDefault() in
      // place of the shared instance.
      return SSLSocketFactory.getDefault();
    }
  }
}
