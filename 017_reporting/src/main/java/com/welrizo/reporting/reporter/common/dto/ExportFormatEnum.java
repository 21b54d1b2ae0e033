/*
 * Each constant supplies its own file extension and MIME type; asEnum maps a string to a constant
 * by name, ignoring case, and falls back to NONE, including for null.
 */
package com.welrizo.reporting.reporter.common.dto;

public enum ExportFormatEnum  {
	
	PDF  {
		public String getExtension() { return ".pdf"; }
		public String getMimeType()  { return "application/pdf"; }
	},
	HTML {
		public String getExtension() { return ".html"; }
		public String getMimeType()  { return "text/html"; }	
	},
	XLS {
		public String getExtension() { return ".xls"; }
		public String getMimeType()  { return "application/vnd.ms-excel"; }	
	},
	ZIP {
		// Upper-case, unlike the other extensions.
		public String getExtension() { return ".ZIP"; }
		public String getMimeType()  { return "application/zip"; }	
	},
	NONE {
		// NONE returns its own name, "NONE", from both methods rather than an extension or a MIME
		// type.
		public String getExtension() { return this.NONE.toString(); }
		public String getMimeType()  { return this.NONE.toString(); }	
	};
	
	public abstract String getExtension();
	public abstract String getMimeType();
	
	public static ExportFormatEnum asEnum(String str)
	{
		for (ExportFormatEnum me : ExportFormatEnum.values())
		{
			if (me.name().equalsIgnoreCase(str)) return me;
		}
		return NONE;
	}
}
