/*
 * Abstract base class for a version manager. Subclasses supply the HTTP client, client id and
 * secret, redirect URL, server host and paths, and the version strings. The one concrete helper,
 * formatUrl, fills a numeric slot in URL templates. VersionManagerFactory hands out the active
 * subclass through VersionManager.getInstance().
 */
package com.huawei.hwid.vermanager;

import android.content.Context;

import com.huawei.hwid.core.util.StringUtil;

import org.apache.http.client.HttpClient;

public abstract class VersionManagerBase
{
  /**
   * All these strings start empty and have package visibility, so code in this package can assign
   * them.
   */
  String textA = "";
  String textB = "";
  String textC = "";
  String textD = "";
  String textE = "";
  String textF = "";
  String textG = "";
  String textH = "";
  String textI = "";
  String textJ = "";
  String textK = "";
  String textL = "";
  String textM = "";
  String textN = "";
  String textO = "";
  String textP = "";
  String textQ = "";
  String textR = "";
  String textS = "";
  String textT = "";
  String textU = "";
  String textV = "";
  String textW = "";
  String textX = "";
  String textY = "";
  String textZ = "";
  String textUpperA = "";
  String textUpperB = "";
  
  public abstract HttpClient createHttpClient(Context context, int firstValue, int secondValue);
  
  public abstract String getClientConfig(int value);
  
  public abstract String getClientId();
  
  public abstract String getClientParam(int value);
  
  public abstract String getClientSecret();
  
  public abstract String getRedirectUrl();
  
  public abstract String getServerHost();
  
  /** Version of the sign-in service the SDK talks to. */
  public abstract String getHostVersion();

  /** Version of this SDK. */
  public abstract String getClientVersion();

  /** Version of the account server protocol. */
  public abstract String getProtocolVersion();

  public abstract String getServerPath(int value);
  
  /** Replaces the "{0}" placeholder with the number, or with nothing when it is outside 1..999. */
  public String formatUrl(int number, String template)
  {
    // For example, number 5 with "a/{0}/b" gives replacement "5". Numbers 0 or 1000 keep
    // replacement "", so the placeholder is replaced with nothing. The braces are escaped because
    // the pattern is given as a regular expression.
    String replacement = "";
    if ((number > 0) && (number <= 999)) {
      replacement = String.valueOf(number);
    }
    return StringUtil.replacePatterns(template, new String[] { "\\{0\\}", replacement });
  }
}
