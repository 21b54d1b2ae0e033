package com.pa.fw.web.security.defenders;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

/**
 * Form field based token defense. The token is added as a field with the specified name.
 * 
 */
public class FormFieldTokenDefender extends RequestParemeterTokenDefender
{
  // [API METHODS -- PUBLIC]
  /**
   * {@inheritDoc}.<br/>
   * The token is added as hidden html input field into the response stream.
   */
  @Override
  public String armOutgoing(String url, HttpServletResponse servletResponse)
  {
    try
    {
      final String token = getToken();
      final String field = String.format("<input type=\"hidden\" id=\"%s\" name=\"%s\" value=\"%s\"/>",
          getRequestParameterName(), getRequestParameterName(), token);

      final PrintWriter writer = servletResponse.getWriter();
      writer.append(field);
    }
    catch (IOException ioExe)
    {
      throw new IllegalStateException("Failed to access response writer.", ioExe);
    }
    return url;
  }
}
