/*
 * Builds one page of log messages. getData decides whether to reload, and calculateData runs the
 * page query through calculateFirstAndLastRow and then fills the display fields of each row. No
 * separate count query is made: the total comes from the totalCount of the first returned row.
 * Paging state lives in BaseDataModel and is copied into sp before the query, so pl and sp must be
 * set before the first getData call.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.common.log.message.dto.MessageDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class MessageDataModel extends BaseDataModel<MessageDTO> {

	private Logger logger = Logger.getLogger(MessageDataModel.class);

	MessagePL pl;

	public MessagePL getPl() {
		return pl;
	}

	public void setPl(MessagePL pl) {
		this.pl = pl;
	}

	MessageSearchParamsDTO sp;

	public MessageSearchParamsDTO getSp() {
		return sp;
	}

	public void setSp(MessageSearchParamsDTO sp) {
		this.sp = sp;
	}

	/**
	 * Last page built by getData; it stays null until the first call.
	 */
	public List<MessageDTO> data = null;

	/**
	 * calculate first and last row
	 * 
	 * @return List<MessageDTO>
	 */
	private List<MessageDTO> calculateFirstAndLastRow() {
		// Runs the page query for the current page, then updates the last row, total count and
		// total page from its result.
		List<MessageDTO> ret = null;
		if (sp.isNewSearch()) {
			sp.setNewSearch(false);
			sp.initParams();
			this.setCurrPage(1);
		}

		int firstRow = 1;

		// Example: page 2 at 25 rows per page gives rows 26 to 50. A total of 40 then caps the
		// last row at 40. A page that lies past the end is pulled back to the last page.
		firstRow = (this.getCurrPage() - 1) * this.getRowsPerpage();
		firstRow++;
		this.setFirstRow(firstRow);

		int lastRow = firstRow - 1 + this.getRowsPerpage();
		this.setLastRow(lastRow);
		
		sp.setFirstRow(firstRow);
		sp.setNumberOfRowsPerPage(this.getRowsPerpage());
		ret = pl.getMessageDTO(sp);

		if (ret == null) {
			ret = new ArrayList<MessageDTO>();
		}

		// A page past the end comes back empty. Loading page 1 first learns the total and the
		// total page, and the last page is then loaded if it is beyond 1. The page-1 call cannot
		// enter this branch again because its page is 1.
		if (ret.isEmpty() && this.getCurrPage() > 1) {
			this.setCurrPage(1);
			ret = calculateFirstAndLastRow();
			if (this.getTotalMessageCount() > 0) {
				this.setCurrPage(this.getTotalPage());
				if (this.getCurrPage() > 1) {
					ret = calculateFirstAndLastRow();
				}
			}
			return ret;
		}

		int dataCount = 0;

		if (ret.size() > 0) {
			// Each row carries the full total. With no rows the total is 0, the last row is capped
			// to 0, and total page keeps its old value here (calculateData then sets it to 0).
			dataCount = (int) ret.get(0).getTotalCount();
		}
		if (lastRow > dataCount) {
			this.setLastRow(dataCount);
		}
		logger.info("total message count : " + dataCount);
		this.setTotalMessageCount(dataCount);

		if (dataCount > 0) {
			this.setTotalPage(WebMailUtil.getTotalPage(dataCount,
					this.getRowsPerpage()));
		}

		return ret;
	}

	@Override
	public List<MessageDTO> getData() {

		if (data == null) {

			data = calculateData();
		} else {
			// The page is reloaded on every call unless the request action, from
			// messagesList:displayAction or else action, is displayMessage.
			boolean recalculate = true;
			String action = FacesUtils.getParameter("messagesList:displayAction");
			if (action == null || "".equals(action)) {
				action = FacesUtils.getParameter("action");
			}
			if ("displayMessage".equals(action)) {
				recalculate = false;
			}

			if (recalculate) {
				data = calculateData();
			}
		}

		return data;
	}

	/**
	 * @return List<MessageDTO>
	 */
	private synchronized List<MessageDTO> calculateData() {

		List<MessageDTO> ret = new ArrayList<MessageDTO>();

		if (sp != null) {
			// A new uuid is made for each search that is not a page turn, so paging through
			// results keeps the same uuid.
			if (!sp.isPageTurning()) {
				sp.setUuid(UUID.randomUUID());//生成唯一字符串
			}
			if (sp.getUuid() == null) {
				sp.setUuid(UUID.randomUUID());
			}

			List<MessageDTO> tmpList = calculateFirstAndLastRow();

			ret = new ArrayList<MessageDTO>(this.getTotalMessageCount());

			if (this.getTotalMessageCount() > 0) {
				// init paramters
				int firstRow = this.getFirstRow();// current first row

				// clear current page message id and row map
				this.getCurrPageMessageIdRowMap().clear();

				// Rows are numbered from firstRow: a first row of 26 makes the first list item row
				// 26. Each returned row is expected to be non-null here.
				for (int i = firstRow; i <= firstRow + tmpList.size() - 1; i++) {
					MessageDTO dto = tmpList.get(i - firstRow);

					Calendar calendar = Calendar.getInstance();

					// A missing received date leaves receivedDateStr unset.
					Long recDate = dto.getReceivedDate();
					if (recDate != null) {
						calendar.setTimeInMillis(recDate);//把毫秒赋值给日历对象
						String receivedDateStr = WebDateUtil.formatByLongPattern(calendar.getTime());//日历格式化成字符串
						dto.setReceivedDateStr(receivedDateStr);
					}

					
					//得到邮件主题
					if (dto.getSubject() == null || dto.getSubject().trim().length() == 0) {
						//没有得到的话,即可获得邮件主题为空时，则获取一个新的主题
						dto.setSubject(Localizer.getMessage("label_webmail_nosubject"));
					} else {
						//重新调整所得主题，若其长度超过100时截取字符串
						String tmpSubject = dto.getSubject();
						if (tmpSubject.length() > 100) {
							tmpSubject = tmpSubject.substring(0, 100) + "......";
							dto.setSubject(tmpSubject);
						}
					}

					Long sizeLong = dto.getSize();
					if (sizeLong != null) {
						// @@size format 3.2 K , 19 MB
						dto.setSizeStr(WebMailUtil.getXBytes(sizeLong
								.doubleValue()));
					}
					
					// Any positive attachment value marks the row as having attachments.
					if(dto.getAttachment()>0){
						dto.setHasAttachFiles(true);
					}else{
						dto.setHasAttachFiles(false);
					}
					
					String recipient = dto.getRecipient();
					// The formatted recipient string replaces the raw one only when a first
					// address was found.
					if (recipient == null) {
						recipient = "";
						dto.setRecipient(recipient);
					}
					
					//取邮件列表页面收件人的显示
					String recipientSummary = WebMailUtil.getFirstEmailInString(recipient);
					dto.setRecipientSummary(recipientSummary);
					
					if (recipientSummary == null || "".equals(recipientSummary)) {

					} else {
						recipient = WebMailUtil.formatEmailInString(recipient);
						dto.setRecipient(recipient);
					}				

					// the dto will be displayed in page
					ret.add(dto);

					// add message id and row map
					this.getCurrPageMessageIdRowMap().put(dto.getMessageId(),
							String.valueOf(i));
				}

			} else {

				// reset to page no = 1 , and total page =0
				this.setCurrPage(1);

				this.setTotalPage(0);
			}

			// Errors recorded in the user context by the query are turned into UI messages.
			if (getPl().getUserContext().isFailed()) {
				UIMessageUtils.readMessagesFromUserContext(getPl()
						.getUserContext());
			}
		}

		return ret;
	}

	/**
	 * get message total count by querying the messages again
	 * 
	 * @return total message count
	 */
	public int getTotalMessageCountRealTime() {
		// Runs the query with the current sp, including its first row and page size, and reads the
		// total from the first row; an empty result gives 0. Paging state is not changed.
		List<MessageDTO> ret = null;
		ret = pl.getMessageDTO(sp);

		if (ret == null) {
			ret = new ArrayList<MessageDTO>();
		}

		int dataCount = 0;

		if (ret.size() > 0) {
			dataCount = (int) ret.get(0).getTotalCount();
		}
		return dataCount;
	}
}
