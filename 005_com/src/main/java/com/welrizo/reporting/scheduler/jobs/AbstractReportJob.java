/*
 * Base class for scheduled report jobs that mail their output. execute copies name, isEnabled,
 * recipients and subject from the JobExecutionMap into fields, then hands the same map to the
 * subclass's executeReport. The mail helpers build messages from those fields and the subclass's
 * body, so the order is execute, then executeReport, then a sendMail overload. The SMTP host and
 * the from-address come by key from the map that PolicyServerAPI.getMailSenderInfo fills, and the
 * port is fixed. If a send with attachments fails, a fallback mail is sent without them, with
 * rewritten body and subject that list the attachment names and file paths.
 */
package com.welrizo.reporting.scheduler.jobs;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.common.mail.MailException;
import com.pa.fw.common.mail.MailMessage;
import com.pa.fw.common.mail.MailSender;
import com.pa.fw.common.mail.MimeMailMessage;
import com.pa.fw.common.scheduler.AbstractJob;
import com.pa.fw.common.scheduler.JobExecutionMap;
import com.pa.fw.server.configprop.ConfigPropertyApplicationService;
import com.welrizo.esg.ConifgD.PolicyServerAPI;
import com.welrizo.reporting.reporter.common.util.ReportingUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.apache.log4j.Logger;

public abstract class AbstractReportJob extends AbstractJob {

    private static final String WIFFLE_SMTP_SERVER = "/WelrizoReporter/Settings/SMTPServer";
    private static final String WIFFLE_SMTP_PORT = "/WelrizoReporter/Settings/SMTPServer";
    private static final String WIFFLE_EMAIL_ADDRESS = "/WelrizoReporter/Settings/emailAddress";
    
    /**
     * getMailSender always applies this value as the SMTP port, in place of any configured one.
     */
    private static final String SMTP_PORT = "25";
    
    // Properties taken from the job execution map
    private String taskName;
    /**
     * execute does not fill this field; only setOwner assigns it.
     */
    private Admin owner;
    private Boolean isEnabled;
    private String recipients;
    private String subject;
    
    private static Logger logger = Logger.getLogger(AbstractReportJob.class);
    
    /**
     * Splits the semicolon-separated recipients string and drops blank entries, but keeps spaces
     * around the others: "a@x; ;b@x" gives ["a@x", "b@x"] and "a@x; b@x" gives ["a@x", " b@x"].
     * Returns null for a null or blank string, and an empty array when every entry is blank, as
     * with " ; ".
     */
    public String[] getRecipientsArr() {
        if ( (recipients==null) || (recipients.trim().length()==0) ) 
            return null;
        
        String[] tempArr = recipients.split(";");
        List<String> recList = new ArrayList<String>(tempArr.length);
        for (int i=0; i<tempArr.length; i++) {
            if (tempArr[i].trim().length() != 0)
                recList.add(tempArr[i]);
        }
        String[] recipientsArr = new String[recList.size()];
        recList.toArray(recipientsArr);
        return recipientsArr;
    }
    
    /**
     * Overwrites the four fields on every run, replacing any values set through setters. A missing
     * key leaves its field null, and a value of the wrong type throws ClassCastException.
     */
    public void execute(JobExecutionMap map) {
        // assign fields from the map
        taskName = (String) map.get("name");
        isEnabled = (Boolean) map.get("isEnabled");
        recipients = (String) map.get("recipients");
        subject = (String) map.get("subject");
        
        executeReport(map);
    }

    protected MailSender getMailSender() {
        
        // Host and port are written into the sender's own properties on each call. When no
        // SMTPServer entry is found, whatever host those properties already hold is kept.
        MailSender mailSender = (MailSender) getApplicationContext().getBean("reportEmailSender");
        
        String prop = getConfigString("SMTPServer");
        if (prop != null && prop.length() > 0) {
            mailSender.getProperties().put("mail.smtp.host", prop);
        }
    
        prop = SMTP_PORT;
        if (prop != null && prop.length() > 0) {            
            mailSender.getProperties().put("mail.smtp.port", prop);
        }       
        
        return mailSender;
     }

    
    
   /**
    * Returns null when the EmailAddress entry is missing or empty. Otherwise it returns that
    * address with an empty personal name, or an empty InternetAddress if the encoding fails. Each
    * call fetches the mail-sender map anew through getConfigString.
    */
   public InternetAddress getFromEmail(){
        InternetAddress ia = null;
        String personal = "";       
        String address = null;

        address = getConfigString("EmailAddress");

            if (address == null || address.length() < 1) {
                return null;
            }
    
            try {
                if (personal != null) {
                    ia = new InternetAddress(address, personal);
                }
                else {
                    ia = new InternetAddress(address);
                }
            } catch (AddressException ae) {
                logger.error("Error converting "+address+" "+
                        personal+" into an internet address. " +
                        "Using the default WelrizoEnterprise", ae);
            
                try {
                    ia = new InternetAddress("WelrizoEnterprise");
                } catch (AddressException ae2) {
                    ia = new InternetAddress();
                }
            } catch (UnsupportedEncodingException uee) {
                logger.error("Error converting "+address+" "+
                        personal+" into an internet address", uee);
            
                ia = new InternetAddress();
            }
            return ia;
        }

    /**
     * Called by execute with the same map once the four fields are assigned; the report work and
     * any mailing are done here.
     */
    public abstract void executeReport(JobExecutionMap map);

    /**
     * createBaseMimeMailMessage sends this value as the message's HTML text.
     */
    public abstract String getEmailBody();

    /**
     * sendAlternateMail stores the rebuilt body through this setter and reads it back through
     * getEmailBody when sending. The fallback text goes out only if the subclass keeps what it
     * receives here.
     */
    public abstract void setEmailBody(String emailBody);

    public abstract Map<String,File> getFileAttachments();

    /**
     * Sends the current email body to the configured recipients.
     * 
     * @throws MailException
     */
    protected void sendMail() throws MailException {
        MailMessage mailMessage = createBaseMimeMailMessage();
        
        try {
            // getMailSender reapplies the SMTP settings before each send. A failure is logged and
            // rethrown, so callers such as sendAlternateMail see it.
            getMailSender().send(mailMessage);
            logger.info("Sent email to "+this.recipients);
        } catch (MailException e) {
            logger.warn("Cannot sent mail", e);
            throw e;
        }
    }
    
    /**
     * Reads recipients, subject, body and sender through the accessors at call time, so it picks
     * up any change sendAlternateMail has made to body or subject. UTF-8 is the default encoding.
     */
    private MimeMailMessage createBaseMimeMailMessage() {
        MimeMailMessage mailMessage = new MimeMailMessage();
        mailMessage.setDefaultEncoding("UTF-8");
        mailMessage.setTo(this.getRecipientsArr());
        mailMessage.setSubject(this.getSubject());
        mailMessage.setHtmlText(this.getEmailBody());
        mailMessage.setFrom(this.getFromEmail());
        
        return mailMessage;
    }
    
    /**
     * Any exception, not only MailException, triggers a second mail that lists attachment names and
     * file paths in the body instead of attaching the files. fileAttachments must be non-null on
     * that path, since the map is iterated.
     */
    protected void sendMail(Map<String,File> fileAttachments) throws MailException {
        MailMessage mailMessage = createMimeMailMessage(fileAttachments);
        
        try {
            sendMail(mailMessage);
        } catch (Exception e) {
            logger.warn("Cannot send mail with attachments", e);
            // The fallback builds a new message with no attachments. It can still go out when the
            // files made the first send fail, but it leaves the job's body and subject rewritten
            // afterwards.
            sendAlternateMail(fileAttachments);
        }
    }

    /**
     * The body is a localized intro line, a blank line, one "name::key - label::path" line per
     * entry, a blank line, a localized closing line, "---", and then the original body. An entry
     * report.pdf mapped to /tmp/r.pdf becomes "<name label>::report.pdf - <path
     * label>::/tmp/r.pdf". The same localized title labels each path and prefixes the subject.
     */
    private void sendAlternateMail(Map<String,File> fileAttachments) throws MailException {
        StringBuilder builder = new StringBuilder();
        builder.append(Localizer.getMessage("alternate_email_message") + "\n");
        builder.append("\n");
        
        Iterator<Map.Entry<String,File>> iter = fileAttachments.entrySet().iterator();
        String realPathLabel = Localizer.getMessage("alternate_email_failed_title");
        String attachmentNameLabel = Localizer.getMessage("alternate_email_attachment_name");
        
        while (iter.hasNext()) {
            Map.Entry<String,File> entry = iter.next();
            builder.append(attachmentNameLabel + "::" + entry.getKey() + " - " +
                    realPathLabel + "::" + entry.getValue().toString() + "\n");
        }
        
        builder.append("\n");
        
        builder.append(Localizer.getMessage("alternate_email_initial") + "\n");
        builder.append( "---\n");
        builder.append( getEmailBody() );
        
        // Body and subject are changed on the job itself, because sendMail() builds its message
        // from these accessors. Running the fallback a second time prefixes the subject again.
        this.setEmailBody( builder.toString() );
        this.setSubject( Localizer.getMessage("alternate_email_failed_title") + ": " +
            getSubject() );
        
        try {
            sendMail();
        } catch (MailException paMailException) {
            logger.error("Failed to send alternate email.", paMailException);
            throw paMailException;
        } catch (Throwable e) {
            logger.error("Failed to send alternate email.", e);
            throw new MailException(e);
        }
    }
    
    /**
     * Null or empty attachments give the same message as createBaseMimeMailMessage alone.
     */
    protected MimeMailMessage createMimeMailMessage(Map<String,File> fileAttachments) {
        MimeMailMessage mailMessage = createBaseMimeMailMessage(); 
        
        if(fileAttachments != null && fileAttachments.size() > 0) {
            
            mailMessage.addAttachments(fileAttachments);
        }
        
        return mailMessage;
    }
               
    /**
     * Sends the given message as is, without the success and failure log entries that sendMail()
     * adds.
     */
    protected void sendMail(MailMessage mailMessage) throws MailException {
        getMailSender().send(mailMessage);
    }

    
    
    private String getWiffleString(String path){
            String psIp = (String)ReportingUtil.
                getInitialContectVariable("java:comp/env/ps/default/host");
            
            
            Integer port = (Integer)ReportingUtil.
                getInitialContectVariable("java:comp/env/ps/default/port");
            String psPort = "55806";
            try {
                psPort = String.valueOf(port);
            } catch (Throwable e1) {
                // Use the default port
            }
            
            return "";
    }
    
    
       /**
        * Fetches the whole mail-sender map anew on every call and returns the value stored under
        * path. It returns null when the key is absent or the fetch threw, because the map then
        * stays empty.
        */
       private String getConfigString(String path){
               String psIp = (String)ReportingUtil.
                getInitialContectVariable("java:comp/env/ps/default/host");
                  
                Integer port = (Integer)ReportingUtil.
                        getInitialContectVariable("java:comp/env/ps/default/port");

                Map<String,String> mailSenderMap = new HashMap<String,String>();
               try{
               PolicyServerAPI.getMailSenderInfo(mailSenderMap);
               }catch(Exception e){
                  logger.error("Error to get mail sender info from policy server ");
                  e.printStackTrace();
               }

            return mailSenderMap.get(path);
        }
        
        
    /**
     * Looks up a named property through the propertyApplicationService bean. Returns defualtValue
     * only when the property or its value is null, so an empty string value is returned unchanged.
     */
    public String getProperty(String propertyKey, String defualtValue) {
        ConfigPropertyApplicationService propertyApplicationService = (ConfigPropertyApplicationService) getApplicationContext()
                .getBean("propertyApplicationService");
        ConfigProperty prop = propertyApplicationService
                .findByName(propertyKey);

        if (prop == null || prop.getValue() == null)
            return defualtValue;
        else
            return prop.getValue();
    }
    
    

    /**
     * @return Returns the isEnabled.
     */
    public Boolean getIsEnabled() {
        return isEnabled;
    }
    /**
     * @param isEnabled The isEnabled to set.
     */
    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    /**
     * @return Returns the recipients.
     */
    public String getRecipients() {
        return recipients;
    }
    /**
     * @param recipients The recipients to set.
     */
    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }
    
    /**
     * @return Returns the subject.
     */
    public String getSubject() {
        return subject;
    }
    /**
     * @param subject The subject to set.
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setOwner(Admin owner) {
        this.owner = owner;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskName() {
        return taskName;
    }
    
    public Admin getOwner() {
        return owner;
    }
                   
    /**
     * Returns false when isEnabled is null, that is, when it was never set or the map held no
     * isEnabled entry.
     */
    public boolean isEnabled(){
        return Boolean.TRUE.equals(isEnabled);
    }    
}
