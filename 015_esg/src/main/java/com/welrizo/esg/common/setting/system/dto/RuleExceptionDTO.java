package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Rule Exception DTO
 * 
 */
public class RuleExceptionDTO extends BaseCloneableDTO {

    /**
     * A random id is set only at construction. clone and copyTo carry it over, so it names the
     * logical exception rather than one Java object.
     */
    private String exceptionId = UUID.randomUUID().toString();

    private String recipientUId;

    private String senderUId;

    private List<String> recipientEmailList;

    private List<String> senderEmailList;

    private String ipGroups;

    private boolean bUpdateIpGroups;

    private boolean bUpdateRecipientList;

    private boolean bUpdateSenderList;
    /*
     * Tag the changes
     */
    private boolean changed;
    /*
     * Tag if the exception is selected
     */
    private boolean selected;

    /**
     * get selected
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * set selected
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * get recipientEmailList
     * @return the recipientEmailList
     */
    public List<String> getRecipientEmailList() {
        // The getter never returns null, though the field can be null again through the setter.
        if (this.recipientEmailList == null) {
            this.recipientEmailList = new ArrayList<String>();
        }

        return recipientEmailList;
    }

    /**
     * set recipientEmailList
     * @param recipientEmailList the recipientEmailList to set
     */
    public void setRecipientEmailList(List<String> recipientEmailList) {
        this.recipientEmailList = recipientEmailList;
    }

    /**
     * get senderEmailList
     * @return the senderEmailList
     */
    public List<String> getSenderEmailList() {
        if (this.senderEmailList == null) {
            this.senderEmailList = new ArrayList<String>();
        }
        return senderEmailList;
    }

    /**
     * set senderEmailList
     * @param senderEmailList the senderEmailList to set
     */
    public void setSenderEmailList(List<String> senderEmailList) {
        this.senderEmailList = senderEmailList;
    }

    /**
     * get ipGroups
     * @return the ipGroups
     */
    public String getIpGroups() {
        return this.ipGroups;
    }

    /**
     * get ipGroupsString
     * @return the ipGroupsString
     */
    public String getIpGroupsString() {
      // Each entry is expected to end with "\n", including the last one. "\n" becomes ", " and the
      // final two characters are cut, e.g. "g1\ng2\n" -> "g1, g2, " -> "g1, g2". Null or empty
      // gives "".
      if (ipGroups != null && ipGroups.length() > 0){
        String displayIpString = ipGroups.replaceAll("\n", ", ");
        if (displayIpString.length() > 2)
            displayIpString = 
                displayIpString.substring(0, displayIpString.length() -2);
        return displayIpString;
      } else{
        return "";
       }
    }
    /**
     * set ipGroups
     * @param groups the ipGroups to set
     */
    public void setIpGroups(String groups) {
       this.ipGroups = groups;
    }

    /**
     * get bUpdateIpGroups
     * @return the bUpdateIpGroups
     */
    public boolean isbUpdateIpGroups() {
        return bUpdateIpGroups;
    }

    /**
     * set bUpdateIpGroups
     * @param group the bUpdateIpGroups to set
     */
    public void setbUpdateIpGroups(boolean group) {
        this.bUpdateIpGroups = group;
    }

    /**
     * get bUpdateRecipientList
     * @return the bUpdateRecipientList
     */
    public boolean isbUpdateRecipientList() {
        return bUpdateRecipientList;
    }

    /**
     * set bUpdateRecipientList
     * @param bUpdateRecipientList the bUpdateRecipientList to set
     */
    public void setbUpdateRecipientList(boolean bUpdateRecipientList) {
        this.bUpdateRecipientList = bUpdateRecipientList;
    }

    /**
     * get bUpdateSenderList
     * @return the bUpdateSenderList
     */
    public boolean isbUpdateSenderList() {
        return bUpdateSenderList;
    }

    /**
     * set bUpdateSenderList
     * @param bUpdateSenderList the bUpdateSenderList to set
     */
    public void setbUpdateSenderList(boolean bUpdateSenderList) {
        this.bUpdateSenderList = bUpdateSenderList;
    }

    /**
     * get recipientUId
     * @return the recipientUId
     */
    public String getRecipientUId() {
        return recipientUId;
    }

    /**
     * set recipientUId
     * @param recipientUId the recipientUId to set
     */
    public void setRecipientUId(String recipientUId) {
        this.recipientUId = recipientUId;
    }

    /**
     * get senderUId
     * @return the senderUId
     */
    public String getSenderUId() {
        return senderUId;
    }

    /**
     * set senderUId
     * @param senderUId the senderUId to set
     */
    public void setSenderUId(String senderUId) {
        this.senderUId = senderUId;
    }

    /**
     * get changed
     * @return the changed
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * set changed
     * @param changed the changed to set
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Check if the inserted objects are same with the rule 's
     * 
     * @param sUID
     * @param rUID
     * @return
     */
    public boolean isMe(String sUID, String rUID) {
        // Sender is compared first, and recipient only if the sender matched. Values are compared
        // after trimming, and null counts the same as blank: stored " u1 " matches "u1", and a
        // stored null matches "  ".
        boolean equa = false;
        // sender
        if (this.senderUId != null && this.senderUId.trim().length() > 0) {
            if (sUID != null && sUID.trim().length() > 0) {
                equa = this.senderUId.trim().equals(sUID.trim());
            } else
                equa = false;
        } else {
            equa = (sUID == null || sUID.trim().length() == 0);
        }

        if (equa) {
            // receiver
            if (this.recipientUId != null
                    && this.recipientUId.trim().length() > 0) {
                if (rUID != null && rUID.trim().length() > 0) {
                    equa = this.recipientUId.trim().equals(rUID.trim());
                } else
                    equa = false;
            } else {
                equa = (rUID == null || rUID.trim().length() == 0);
            }
        }

        return equa;
    }

    /**
     * Check if the inserted objects are same with the rule 's
     * 
     * @param sUID
     * @param rUID
     * @param ipGroup
     * @return
     */
    public boolean isMe(String sUID, String rUID, String ipGroup) {
        // The IP groups are compared as one whole trimmed string, so the same groups in a
        // different order or with different separators do not match.
        boolean equa = false;

        // sender and receiver
        equa = isMe(sUID, rUID);
        if (equa == false)
            return equa;

        // ip groups
        if (ipGroups != null && ipGroups.trim().length() > 0) {
            if (ipGroup != null && ipGroup.trim().length() > 0) {
                equa = ipGroups.trim().equals(ipGroup.trim());
            } else
                equa = false;
        } else
            /* If the stored value is null or length is 0 **/
            equa = (ipGroup == null || ipGroup.trim().length() == 0);

        return equa;
    }

    /**
     * The lists are copied into new ArrayLists, so editing the clone's lists leaves this object's
     * lists unchanged. The id is kept.
     */
    @Override
    public RuleExceptionDTO clone() {
        RuleExceptionDTO cloneException = new RuleExceptionDTO();

        cloneException.exceptionId = this.exceptionId;
        cloneException.recipientUId = this.recipientUId;
        cloneException.senderUId = this.senderUId;
        cloneException.bUpdateRecipientList = this.bUpdateRecipientList;
        cloneException.bUpdateSenderList = this.bUpdateSenderList;
        cloneException.changed = this.changed;
        cloneException.selected = this.selected;

        // A null list stays null instead of becoming empty, so the clone's getter creates its own
        // list.
        if (recipientEmailList != null) {
            cloneException.recipientEmailList = new ArrayList<String>();
            cloneException.recipientEmailList.addAll(this.recipientEmailList);
        } else
            cloneException.recipientEmailList = null;

        if (senderEmailList != null) {
            cloneException.senderEmailList = new ArrayList<String>();
            cloneException.senderEmailList.addAll(this.senderEmailList);
        } else
            cloneException.senderEmailList = null;

        cloneException.ipGroups = this.ipGroups;
        cloneException.bUpdateIpGroups = this.bUpdateIpGroups;

        return cloneException;
    }

    /**
     * A null target is ignored. Otherwise every field of the target is overwritten, including
     * exceptionId, so the target then stands for the same exception.
     */
    public void copyTo(RuleExceptionDTO destException) {
        if (destException == null)
            return;

        destException.exceptionId = this.exceptionId;
        destException.recipientUId = this.recipientUId;
        destException.senderUId = this.senderUId;
        destException.bUpdateRecipientList = this.bUpdateRecipientList;
        destException.bUpdateSenderList = this.bUpdateSenderList;
        destException.changed = this.changed;
        destException.selected = this.selected;

        if (recipientEmailList != null) {
            destException.recipientEmailList = new ArrayList<String>();
            destException.recipientEmailList.addAll(this.recipientEmailList);
        } else
            destException.recipientEmailList = null;

        if (senderEmailList != null) {
            destException.senderEmailList = new ArrayList<String>();
            destException.senderEmailList.addAll(this.senderEmailList);
        } else
            destException.senderEmailList = null;

        destException.ipGroups = this.ipGroups;
        destException.bUpdateIpGroups = this.bUpdateIpGroups;
    }

    /**
     * transfer the list to stream
     * 
     * @return
     */
    public InputStream listToStream(List<String> list) {
        // Writes each entry as UTF-8 followed by "\r\n", the last one too, e.g. ["a","b"] gives
        // the 6 bytes "a\r\nb\r\n". A null list gives an empty stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(
                    new OutputStreamWriter(out, "utf-8"));
            if (list != null) {
                int i = 0;
                for (String key : list) {
                    i++;
                    writer.write(key);
                    writer.write("\r\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The writer must be closed before toByteArray below, because closing flushes its
            // buffer. Closing the ByteArrayOutputStream does not stop toByteArray from working.
            try {
                if (writer != null) {
                    writer.close();
                }
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        InputStream in = new ByteArrayInputStream(out.toByteArray());
        return in;
    }

    /**
     * get exceptionId
     * @return the exceptionId
     */
    public String getExceptionId() {
        return exceptionId;
    }

    /**
     * get recipientString
     * @return the recipientString
     */
    public String getRecipientString() {
        // Joins entries with ", ", e.g. ["a","b"] gives "a, b". A null or empty list gives "".
        // Unlike the getter, this does not create the list.
        String returnStr = "";
        if (recipientEmailList != null) {
            for (String rEmail : recipientEmailList) {
                returnStr += rEmail + ", ";
            }
        }
        if (returnStr.length() > 2)
            returnStr = returnStr.substring(0, returnStr.length() - 2);
        return returnStr;
    }

    /**
     * get senderString
     * @return the senderString
     */
    public String getSenderString() {
        String returnStr = "";
        if (senderEmailList != null) {
            for (String rEmail : senderEmailList) {
                returnStr += rEmail + ", ";
            }
        }
        if (returnStr.length() > 2)
            returnStr = returnStr.substring(0, returnStr.length() - 2);
        return returnStr;
    }
}
