package com.welrizo.reporting.scheduler.jobs;

import com.pa.fw.common.scheduler.JobExecutionMap;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.Map;

/**
 *  This component is for testing purpose only.  Extends the
 *  AbstractReportJob.
 */
public class SampleJob extends AbstractReportJob {

	private static final long serialVersionUID = 1946641016268171253L;

	/**
	 *  Simple testing method for demonstration purposes,
	 *  prints the date and time out to a hard coded text file.
	 */
	@Override
	public void executeReport(JobExecutionMap map) {
		// Every run truncates and rewrites the same sampleReport.txt in reportsHome.
		String rptFolder = (String)ReportingUtil.getInitialContectVariable("java:comp/env/reportsHome");
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		try {
			fos = new FileOutputStream(rptFolder + "/sampleReport.txt");
			osw = new OutputStreamWriter(fos);
			// Writes Calendar's debug text using the platform default charset.
			osw.write(Calendar.getInstance().toString());
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Closing the writer also closes fos.
			if (osw != null)
				try {
					osw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		
	}

	/**
	 *  A static email body.
	 */
	@Override
	public String getEmailBody() {
		return "Standard email sent... Good night and good luck.";
	}

	@Override
	public void setEmailBody(String emailBody) {
		
	}

    @Override
    public Map<String, File> getFileAttachments() {
        // No attachments are ever supplied for this job.
        return null;
    }

}
