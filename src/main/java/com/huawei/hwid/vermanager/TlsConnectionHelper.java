/*
 * Puts the shared TLS socket factory on an HTTPS connection. If the shared instance is not an
 * SSLSocketFactory, the connection's factory is left as it was.
 */
package com.huawei.hwid.vermanager;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class TlsConnectionHelper
{
  public static void applySslSocketFactory(HttpsURLConnection connection)
  {
    SocketFactory socketFactory = TlsSocketFactory.getSharedInstance();
    if ((socketFactory instanceof SSLSocketFactory)) {
      connection.setSSLSocketFactory((SSLSocketFactory)socketFactory);
    }
  }
}
