/*
 * Serves each polling GET of the real-time monitor. It looks up the BBRtm bean in the web
 * application context, takes the log text that bean has gathered, and asks it to start the next
 * round of log collection. It then writes the text back as UTF-8 XML. When no such bean exists,
 * the reply holds only the trailing marker comment.
 */
package com.welrizo.esg.client.rtm;

import com.pa.fw.web.utils.HttpServletSupport;
import com.welrizo.esg.client.rtm.bb.BBRtm;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

public class RTMServlet extends HttpServletSupport {

	private static final long serialVersionUID = 1L;
	
	public RTMServlet() {
		super();
	}

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		
		ApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(request.getSession().getServletContext());
				
		BBRtm bb = null;
		if(wac.containsBean("BBRtm")) {
			bb = (BBRtm) wac.getBean("BBRtm");
		}
		
		StringBuilder builder = new StringBuilder();
		
		if (bb != null) {
			// The reply is built before the next round starts, so it carries only what earlier
			// rounds stored in the repository.
			builder = bb.getLogResponseBuilder();

    		bb.executeNextRequest();
		}
		
		builder.append("<!--p-->");
	
		
		response.setHeader("Cache-Control", "cache, must-revalidate");
		response.setHeader("Pragma", "public");

		response.setContentType("text/xml;charset=utf-8");

		// send the response in UTF-8 encoding
		String servletOutput = builder.toString();
		byte[] resultBytes = servletOutput.getBytes("UTF-8");

		OutputStream out = response.getOutputStream();
		// A UTF-8 byte order mark precedes the encoded body.
		out.write(0xEF); // 0xEF
        out.write(0xBB); // 0xBB
        out.write(0xBF); // 0xBF
		out.write(resultBytes);
		
		out.flush();
	    out.close();
	}
}
