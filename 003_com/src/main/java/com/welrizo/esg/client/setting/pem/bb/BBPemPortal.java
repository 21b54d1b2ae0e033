/*
 * Backing bean for the PEM portal settings page. It loads the portal record through pemPortalPL,
 * keeps the quarantine queue choice and logo settings, checks an uploaded logo, and writes the
 * record back. getCurrentItem loads the item during rendering and resets the queue choice based on
 * the view the user came from. savePemPortal reads the posted radio value, requires a queue when
 * quarantine is on, then calls upload to check the logo and call updatePemPortal. gotoAddQueue
 * saves the BBQueue list size, and getCurrentItem later compares against it to pick up a newly
 * added queue.
 */
package com.welrizo.esg.client.setting.pem.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.policy.queue.bb.BBQueue;
import com.welrizo.esg.client.policy.queue.presentation.QueuePL;
import com.welrizo.esg.client.setting.pem.presentation.PemPortalPL;
import com.welrizo.esg.common.policy.queue.dto.QueueDTO;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;
import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;

@ViewMappings( { @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF")
                , @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF")
                , @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF")
                , @ViewMapping(view = "/pages/policy/queueForm.jsp", name = "CLEANABLE_VIEW_SELF")
                , @ViewMapping(view = "/pages/setting/pem/pemportal.jsp", name = "CLEANABLE_VIEW_SELF")
                , @ViewMapping(view = "/pages/setting/pem/pemgeneral.jsp", name = "CLEANABLE_VIEW_SELF")})
public class BBPemPortal extends BaseItemCrudBB<PemPortalDTO> {

    private static Logger logger = Logger.getLogger(BBPemPortal.class);
    // Placeholder stored in quarantineTo whenever no queue is chosen. saveItem and savePemPortal
    // compare it with equals to detect a missing choice, so every code path must set this exact
    // string.
    private static final String PLEASE_SELECT_VAULE = "!@#$%^&*()_+Please Select";
    /** valid logo content types. */
    protected static final String VALID_LOGO_FILE_EXTS[] = { "image/gif", "image/png", "image/jpeg", "image/jpg", "image/x-png", "image/pjpeg" };
    // Checked case-insensitively against the text after the last dot of the uploaded file name.
    // VALID_LOGO_FILE_EXTS holds the matching content types.
    public static final String fileExtensions[] = { "gif", "png", "jpeg", "jpg" };
    /** logo image maximum width. */
    protected static final int MAX_ORG_LOGO_WIDTH = 120;
    /** logo image maximum height. */
    protected static final int MAX_ORG_LOGO_HEIGHT = 34;

    /** limit the logo data size . */
    protected static final int LOGO_DATA_SIZE = (1024 * 1024);
    // Set false by every failed logo check and by a missing required upload. After a successful
    // write it ends true only when the logo method is neither noLogo nor defaultLogo.
    private boolean updateSuccess = true;
    private PemPortalPL pemPortalPL;
    private QueuePL<QueueDTO> queuePL;
    // Kept across requests. getQueueList only appends to it and setQueueList replaces it;
    // savePemPortal copies it into the item before saving.
    private List<QueueDTO> queueList;
    // BBQueue list size taken by gotoAddQueue. getCurrentItem treats a larger size on return as a
    // newly added queue.
    private int queueNumber;

    /**
     * @param updateSuccess
     *            the updateSuccess to set
     */
    public void setUpdateSuccess(boolean updateSuccess) {
        this.updateSuccess = updateSuccess;
    }

    /**
     * @return updateSuccess
     */
    public boolean isUpdateSuccess() {
        return updateSuccess;
    }

    public PemPortalPL getPemPortalPL() {
        return pemPortalPL;
    }

    public void setPemPortalPL(PemPortalPL pemPortalPL) {
        this.pemPortalPL = pemPortalPL;
    }

    /**
     * @return the queueNumber
     */
    public int getQueueNumber() {
        return queueNumber;
    }

    /**
     * @param queueNumber
     *            the queueNumber to set
     */
    public void setQueueNumber(int queueNumber) {
        this.queueNumber = queueNumber;
    }

    @Override
    public void deleteItem(PemPortalDTO item) {
    }

    @Override
    public PemPortalDTO findItemById(Long id) {
        return null;
    }

    @Override
    public PemPortalDTO getCurrentItem() {

        // The item is loaded and adjusted only in the render-response phase or after the response
        // is complete. In other phases the field is returned as is and may still be null.
        if (FacesContext.getCurrentInstance().getRenderResponse() || FacesContext.getCurrentInstance().getResponseComplete()) {
            if (currentItem == null) {
                // Loaded once and then kept in the field. If nothing is stored, an empty DTO is
                // used so the code below never sees null.
                currentItem = pemPortalPL.getPemPortal(false);
                if (currentItem == null) {
                    currentItem = new PemPortalDTO();
                }
            }
            ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
            // The previous view decides whether the queue choice is kept, replaced by a new queue,
            // or reloaded.
            String oldViewId = JavascriptUtils.getOldViewId(context);
            if (oldViewId != null) {
                // back from the add-queue form: select the newly added queue, if any
                if (oldViewId.equals("/pages/policy/queueForm.jsp") && "!@#$%^&*()_+Add Queue".equals(currentItem.getQuarantineTo())) {
                    BBQueue bb = (BBQueue)FacesUtils.getManagedBean("BBQueue");
                    if(bb != null ) {
                        // Example: with queueNumber 3 and four queues now listed, the entry at
                        // index 3 is taken as the new queue. If no queue was added, the choice is
                        // restored from the loaded record. If no BBQueue bean exists, the
                        // add-queue value stays in place.
                        if(bb.getList().size() > getQueueNumber()) {
                            String addedQueueName = bb.getList().get(bb.getList().size() - 1).getName();
                            currentItem.setQuarantineTo(addedQueueName);
                        } else {
                            PemPortalDTO savedDTO = pemPortalPL.getPemPortal(false);
                            currentItem.setQuarantineTo(savedDTO == null ? null : savedDTO.getQuarantineTo());
                        }
                    }
                    
                }
                // A request coming back from this same page discards the unsaved choice and
                // restores the one from the loaded record.
                if (oldViewId.equals("/pages/setting/pem/pemportal.jsp")) {
                    PemPortalDTO savedDTO = pemPortalPL.getPemPortal(false);
                    currentItem.setQuarantineTo(savedDTO == null ? null : savedDTO.getQuarantineTo());
                }    
            }           
            // A null or whitespace-only choice is replaced with the placeholder, so later checks
            // only need to compare against one value.
            if (currentItem.getQuarantineTo() == null || (currentItem.getQuarantineTo()).trim().length() == 0) {
                currentItem.setQuarantineTo(PLEASE_SELECT_VAULE);
            }
        }
        return currentItem;
    }

    @Override
    public PemPortalDTO saveItem(PemPortalDTO pemPortalDTO) {
        // Add noQueue selected vaildate
        if (pemPortalDTO.isEnableQuarantine()) {
            // Only adds an error message. The item is returned unchanged either way and nothing is
            // written here.
            if (BBPemPortal.PLEASE_SELECT_VAULE.equals(pemPortalDTO.getQuarantineTo())) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("error_please_select_queue"), null, null);
            }
        }
        return pemPortalDTO;
    }

    @Override
    public PemPortalDTO getNewItem() {
        // Returns whatever pemPortalPL loads, which may be null; no empty DTO is created here.
        return pemPortalPL.getPemPortal(false);
    }

    @Override
    public UserContext getUserContext() {
        return pemPortalPL.getUserContext();
    }

    public void refreshList() {
    }

    public String savePemPortal() {
        // radio button value posted from the PEM general page
        ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
        String oldViewId = JavascriptUtils.getOldViewId(context);
        if (oldViewId != null && oldViewId.equals("/pages/setting/pem/pemgeneral.jsp")) {
            // A missing parameter becomes the string "null", which Integer.parseInt rejects with a
            // NumberFormatException.
            String pemButton = String.valueOf((Object) FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap().get("buttonRadiobuttonRadio"));
            getCurrentItem().setPemButton(Integer.parseInt(pemButton));
        }

        // Messages left in the user context by earlier calls are cleared before this save adds its
        // own.
        this.getUserContext().clearMessages();
        // pass the queue list shown on the page to the DTO
        getCurrentItem().setQueueDTOList(queueList);

        // With quarantine off, the choice is forced to the placeholder, so the check below can
        // only fail when quarantine is on and no queue is chosen.
        if (!getCurrentItem().isEnableQuarantine()) {
            getCurrentItem().setQuarantineTo(BBPemPortal.PLEASE_SELECT_VAULE);
        }

        // No queue selected vaildate..
        if (getCurrentItem().isEnableQuarantine()) {
            if (BBPemPortal.PLEASE_SELECT_VAULE.equals(getCurrentItem().getQuarantineTo())) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("error_please_select_queue"), null, null);
                return "";
            }
        }
        // Reached only when the queue check passes. Logo checks, any logo error messages and the
        // write all happen inside upload.
        upload();

        if (getUserContext().isFailed()) {
            // Moves failure messages from the user context to the page.
            UIMessageUtils.readMessagesFromUserContext(getUserContext());
        }

        return "";
    }

    @Override
    public boolean validateItem(PemPortalDTO item) {
        return false;
    }

    public void upload() {
        byte[] bytes = null;
        String writeSuccess;
        try {
            // getLogoMethod must not be null here. Methods other than customizeLogo skip the logo
            // checks and go straight to the write.
            if (getCurrentItem().getLogoMethod().equals("customizeLogo")) {
                // A new file is read fully and checked first. On any failed check nothing is
                // written; validateImage has already set the messages and flags.
                if (getCurrentItem().getUpFile() != null) {
                    InputStream in = (getCurrentItem().getUpFile()).getInputStream();
                    bytes = readBytesFromFile(in);
                    if (!validateImage(bytes)) {
                        return;
                    }
                } else {
                    // With no new file, the save is refused only if the loaded record used noLogo
                    // or defaultLogo. If no record is stored, the write goes ahead.
                    PemPortalDTO oldPemPortal = pemPortalPL.getPemPortal(false);
                    if (oldPemPortal != null
                        && (oldPemPortal.getLogoMethod().equals("noLogo") || oldPemPortal.getLogoMethod().equals("defaultLogo"))) {
                        logger.warn("upload logo is required");
                        setUpdateSuccess(false);
                        FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("pemlogo_file_upload_required"), null, null);
                        return;
                    }
                }
            } 
                // Reached by every logo method once its checks pass. A result of "fail" only logs
                // a warning, adds no message and leaves updateSuccess unchanged.
                writeSuccess = pemPortalPL.updatePemPortal(getCurrentItem());
                if (writeSuccess.equals("fail")) {
                    logger.warn("BBPemPortal Pem Logo UPLOAD FAIL!!");
                } else {
                    logger.info("UPLOAD SUCCESSFUL!");
                    setUpdateSuccess(true);
                    if (getCurrentItem().getLogoMethod().equals("noLogo") || getCurrentItem().getLogoMethod().equals("defaultLogo")) {
                        setUpdateSuccess(false);
                    }
                    FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, ("lable_response_200"), null, null);
                }
        } catch (IOException e) {
            // Raised by reading the upload stream or inside updatePemPortal. The user sees a
            // generic upload-failure message.
            logger.error(e, e);
            logger.error(e.getMessage());
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("error_validationserver_file_upload_fail"), null, null);
        }
    }

    // Checks run in this order: content type and extension, byte size, pixel dimensions, reserved
    // name. Any failure restores the previously saved file name and flags the item invalid. If
    // nothing is stored yet, the file name of an empty portal is used.
    protected boolean validateImage(byte[] imageData) {
        // Its file name is what every failed check restores. When nothing is stored, an empty DTO
        // provides that name.
        PemPortalDTO oldPemPortal = pemPortalPL.getPemPortal(false);
        if (oldPemPortal == null) {
            oldPemPortal = new PemPortalDTO();
        }
        if (!validateContentType(getCurrentItem().getUpFile().getContentType()) || !validateFileExtenstion(getExtenstion(getCurrentItem().getUpFile().getName()))) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("detail_validation_fileformat"), null, null);
            getCurrentItem().setValidateSuccess(false);
            getCurrentItem().setFileName(oldPemPortal.getFileName());
            setUpdateSuccess(false);
            return false;
        }

        // validate image size
        if (imageData.length > LOGO_DATA_SIZE) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("detail_logo_data_size"), new Object[] { new Integer(getSizeByMB(LOGO_DATA_SIZE)) }, null);
            getCurrentItem().setValidateSuccess(false);
            getCurrentItem().setFileName(oldPemPortal.getFileName());
            setUpdateSuccess(false);
            return false;
        }
        // ImageIcon decodes the bytes to read their pixel size. Both limits are inclusive: 120x34
        // passes, while 120x35 or 121x34 fails.
        ImageIcon img = new ImageIcon(imageData);
        if (img.getIconHeight() > MAX_ORG_LOGO_HEIGHT || img.getIconWidth() > MAX_ORG_LOGO_WIDTH) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("detail_logo_size_limitation"), new Object[] { new Integer(MAX_ORG_LOGO_WIDTH), new Integer(MAX_ORG_LOGO_HEIGHT) }, null);
            getCurrentItem().setValidateSuccess(false);
            getCurrentItem().setFileName(oldPemPortal.getFileName());
            setUpdateSuccess(false);
            return false;
        }

        // validate file name
        String fileName = currentItem.getFileName();
        if (fileName != null) {
            if (checkFile(fileName)) {
                FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, ("detail_file_name_constraints"), null, null);
                getCurrentItem().setValidateSuccess(false);
                getCurrentItem().setFileName(oldPemPortal.getFileName());
                setUpdateSuccess(false);
                return false;
            }
        }
        return true;
    }

    /**
     * check whether the file name is one of the reserved names
     * 
     * @param fileName
     * @return true if the name is reserved
     */
    private boolean checkFile(String fileName) {
        if (fileName != null && fileName.trim().length() > 0) {
            // Compares the whole name, ignoring case. "WELRIZO" and "No" are reserved, but
            // "welrizo.png" is not.
            if (fileName.equalsIgnoreCase("welrizo") || fileName.equalsIgnoreCase("no")) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * conver a image size value to MB
     * 
     * @param size
     * @return
     */
    private int getSizeByMB(int size) {
        if (size != 0) {
            // size / (1024 * 1024) is integer division done before Math.ceil. For example, 1048576
            // gives 1, and 1572864 also gives 1.
            return (Double.valueOf(Math.ceil(size / (1024 * 1024)))).intValue();
        } else {
            return 0;
        }
    }

    // Despite its name, the parameter is the upload's content type. It is matched
    // case-insensitively against VALID_LOGO_FILE_EXTS and must not be null.
    private boolean validateContentType(String suffix) {
        for (String validExt : VALID_LOGO_FILE_EXTS) {
            if (suffix.equalsIgnoreCase(validExt)) {
                return true;
            }
        }
        return false;
    }

    private boolean validateFileExtenstion(String fileExtension) {
        for (String extension : fileExtensions) {
            if (fileExtension.equalsIgnoreCase(extension)) {
                return true;
            }
        }
        return false;
    }

    private String getExtenstion(String fileName) {
        String result = null;
        // Strips any directory part using the server's path separator, then keeps the text after
        // the last dot. Example: "/tmp/logo.PNG" gives "logo.PNG", then "PNG". A name with no dot
        // is returned whole, because lastIndexOf returns -1.
        result = fileName.substring(fileName.lastIndexOf(File.separator) + 1);
        result = result.substring(result.lastIndexOf(".") + 1);
        return result;
    }

    /**
     * get byte array from inputStream.
     * 
     * @param is
     * @return
     * @throws IOException
     */
    public static byte[] getBytesFromIS(InputStream is) throws IOException {
        // Reads one byte at a time until end of stream. The stream is left open; readBytesFromFile
        // closes it.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int b = 0;
        while ((b = is.read()) != -1) {
            baos.write(b);
        }
        return baos.toByteArray();
    }

    /**
     * read byte array from inputStream.
     * 
     * @param stream
     * @return bytes read from the stream
     * @throws IOException
     */
    protected byte[] readBytesFromFile(InputStream stream) throws IOException {
        // The stream is closed in finally even when reading fails. An error on close is only
        // logged, so a read exception still reaches the caller.
        byte[] bytes = null;
        try {
            bytes = getBytesFromIS(stream);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                logger.error(e, e);
            }
        }
        return bytes;
    }

    public List<QueueDTO> getQueueList() {

        // A null result counts as a backend failure. The list held from earlier calls is returned
        // instead, and it may itself be null.
        List<QueueDTO> queueDTOList = queuePL.getQueueDTOList(getUserContext());
        if (queueDTOList == null) {
            logger.warn("get queue from backend failed");
            return this.queueList;
        } else {
            // Only the first queue with this name is removed. The break is required because
            // continuing a for-each loop after remove would throw ConcurrentModificationException.
            for (QueueDTO dto : queueDTOList) {
                if ("secure-encryption".equals(dto.getName())) {
                    queueDTOList.remove(dto);
                    break;
                }
            }
            // Iterator.remove allows several matches to be removed during the loop. Every queue's
            // id must be non-null here.
            Iterator<QueueDTO> it = queueDTOList.iterator();
            while (it.hasNext()) {
                QueueDTO dto = it.next();
                String id = dto.getId();
                if (id.equals("22") || id.equals("20") || id.equals("19")) {
                    logger.info(dto.getName() + "should not be showed on page");
                    it.remove();
                }
            }
            // Merges by name. Entries already held keep their order and are never updated or
            // removed. Example: held [A, B] and backend [B, C] give [A, B, C].
            queueList = queueList == null ? new ArrayList<QueueDTO>() : queueList;
            List<QueueDTO> newQueueList = new ArrayList<QueueDTO>();
            for (QueueDTO tempDTO : queueDTOList) {
                String queueName = tempDTO.getName();
                boolean isExist = false;
                for (QueueDTO temp : queueList) {
                    if (queueName.equals(temp.getName())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    newQueueList.add(tempDTO);
                }
            }
            queueList.addAll(newQueueList);

            return queueList;
        }
    }

    /**
     * @param queuePL
     *            the queuePL to set
     */
    public void setQueuePL(QueuePL<QueueDTO> queuePL) {
        this.queuePL = queuePL;
    }

    /**
     * @return the queuePL
     */
    public QueuePL<QueueDTO> getQueuePL() {
        return queuePL;
    }

    public void setQueueList(List<QueueDTO> queueList) {
        this.queueList = queueList;
    }

    public String gotoAddQueue() {
        // remember the current queue count and reset the queue form
        BBQueue bbQueue = (BBQueue) FacesUtils.getManagedBean("BBQueue");
        if (bbQueue != null) {
            // getCurrentItem compares this size with the list size after the queue form returns.
            this.setQueueNumber(bbQueue.getList().size());
            bbQueue.setCurrentItem(null);
        }
        return "fromPemPortal";
    }
}
