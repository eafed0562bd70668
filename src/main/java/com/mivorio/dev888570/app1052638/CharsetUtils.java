package com.mivorio.dev888570.app1052638;

import java.net.URLConnection;

final class CharsetUtils
{
  /**
   * The charset= parameter of Content-Type is used, matched case-insensitively, so
   * "text/html; Charset=UTF-8" gives "UTF-8". Content-Encoding names a compression such as gzip,
   * not a charset, so it is not read. If none is found, or the value is empty, the default is
   * returned; a null connection also gives the default.
   */
  static String getCharset(URLConnection connection,
                           String defaultCharset)
  {
    String charSet = defaultCharset;
    if (connection != null)
    {
      charSet = null;
      final String contentTypeHeader =
          connection.getContentType();
      if (contentTypeHeader != null)
      {
        for (String param : contentTypeHeader.split(";"))
        {
          String paramTrimmed = param.trim();
          if (paramTrimmed.toLowerCase().startsWith("charset="))
          {
            charSet = paramTrimmed.substring("charset=".length());
            break;
          }
        }
      }
      if (charSet == null || "".equals(charSet))
      {
        charSet = defaultCharset;
      }
    }
    return charSet;
  }
}
