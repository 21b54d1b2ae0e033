/*
 * Job status values, each overriding getDescription with its own display label.
 */
package com.welrizo.reporting.scheduler.dm;

public enum ReportJobStatusType {

	COMPLETED_SUCCESS{
		@Override
		public String getDescription() {
			return "Completed success";
		}
	},
	COMPLETED_FAILURE{
		@Override
		public String getDescription() {
			return "Completed failed";
		}
	},
	COMPLETED{
		@Override
		public String getDescription() {
			return "Completed";
		}
	},
	RUNNING{
		@Override
		public String getDescription() {
			return "Running";
		}
	},
	SCHEDULED{
		@Override
		public String getDescription() {
			return "Scheduled";
		}
	},
	MISFIRED{
		@Override
		public String getDescription() {
			return "Misfired";
		}
	},
	NONE{
		@Override
		public String getDescription() {
			return "None";
		}
	};


	/**
	 * The trigger listener records this label text, not the constant name, through
	 * JobStatusFacade.setStatus, so changing a string changes the recorded status.
	 */
	public abstract String getDescription();


}
