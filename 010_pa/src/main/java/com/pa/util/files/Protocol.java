/*
 * Lists the supported file access protocols, each giving the URI scheme prefix for its kind of
 * location, e.g. LOCAL gives "file".
 */
package com.pa.util.files;

public enum Protocol {

	CIFS {
		@Override
		public String getProtocolPrefix() {
			return "smb";
		}
	},

	FTP {
		@Override
		public String getProtocolPrefix() {
			return "ftp";
		}
	},

	ZIP {
		@Override
		public String getProtocolPrefix() {
			return "zip";
		}
	},

	LOCAL {
		@Override
		public String getProtocolPrefix() {
			return "file";
		}
	};

	public abstract String getProtocolPrefix();
}
