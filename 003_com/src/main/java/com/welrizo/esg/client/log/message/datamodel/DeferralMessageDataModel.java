/*
 * Builds one page of deferred messages for display. getData decides whether to reload the page,
 * and calculateData asks MessagePL for the total count and then for the rows of the current page,
 * giving each row its display strings before returning it. Paging state (current page, rows per
 * page, first and last row, totals) lives in BaseDataModel and is copied into the search
 * parameters before the page query, so pl and sp must both be set before getData is called. The
 * row number of each message id on the page is kept in the current page map.
 */
package com.welrizo.esg.client.log.message.datamodel;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.i18n.Localizer;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.pagination.datamodel.BaseDataModel;
import com.welrizo.esg.client.log.message.presentation.MessagePL;
import com.welrizo.esg.common.log.message.dto.DeferralMessagesDTO;
import com.welrizo.esg.common.log.message.dto.MessageSearchParamsDTO;
import com.welrizo.esg.utils.WebDateUtil;
import com.welrizo.esg.utils.WebMailUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class DeferralMessageDataModel extends BaseDataModel<DeferralMessagesDTO> {

	private static final Logger logger = Logger.getLogger(DeferralMessageDataModel.class);

	/**
	 * Presentation layer that runs the count and page queries and holds the user context that is
	 * checked for errors.
	 */
	MessagePL pl;

	public MessagePL getPl() {
		return pl;
	}

	public void setPl(MessagePL pl) {
		this.pl = pl;
	}

	/**
	 * Search parameters; they also carry the new-search flag, the first row and the page size sent
	 * to the page query.
	 */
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
	public List<DeferralMessagesDTO> data = null;

	/**
	 * Recomputes the row window from the total count, and a new search clears its flag, resets the
	 * parameters and returns to page 1. Example: with a total of 45, 20 rows per page and current
	 * page 5, if getTotalPage gives 3 the page is pulled back to 3, the first row becomes 41 and
	 * the last row of 60 is capped to 45. When the count is 0, the first row, last row and total
	 * page keep their earlier values.
	 */
	private void calculateFirstAndLastRow() {
		if (sp.isNewSearch()) {
			sp.setNewSearch(false);
			sp.initParams();
			this.setCurrPage(1);
		}

		int dataCount = pl.getDeferralMessagesCount(sp);

		logger.info("total deferral message count : " + dataCount);

		this.setTotalMessageCount(dataCount);

		int firstRow = 1;

		if (dataCount > 0) {
			this.setTotalPage(WebMailUtil.getTotalPage(dataCount, this.getRowsPerpage()));

			if (this.getCurrPage() > this.getTotalPage()) {
				this.setCurrPage(this.getTotalPage());
			}

			firstRow = (this.getCurrPage() - 1) * this.getRowsPerpage();
			firstRow++;
			this.setFirstRow(firstRow);

			int lastRow = firstRow - 1 + this.getRowsPerpage();
			if (lastRow > this.getTotalMessageCount()) {
				lastRow = this.getTotalMessageCount();
			}

			this.setLastRow(lastRow);
		}
	}

	@Override
	public List<DeferralMessagesDTO> getData() {
		// The list is rebuilt on every call except when the request's action is displayMessage.
		// The action is read first from messagesList:displayAction and then from action, and in
		// that case the page already built is returned unchanged.
		if (data == null) {
			data = calculateData();
		} else {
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
	 * Returns an empty list when sp is null. A uuid is given to sp only when it has none, so it
	 * stays the same across page turns.
	 */
	private List<DeferralMessagesDTO> calculateData() {

		List<DeferralMessagesDTO> ret = new ArrayList<DeferralMessagesDTO>();

		if (sp != null) {

			if (sp.getUuid() == null) {
				sp.setUuid(UUID.randomUUID());
			}
			this.calculateFirstAndLastRow();
			ret = new ArrayList<DeferralMessagesDTO>(this.getTotalMessageCount());

			if (this.getTotalMessageCount() > 0) {
				// init paramters

				int firstRow = this.getFirstRow();// current first row
				sp.setFirstRow(firstRow);
				sp.setNumberOfRowsPerPage(this.getRowsPerpage());

				List<DeferralMessagesDTO> tmpList = pl.getDeferralMessagesDTO(sp);

				// clear current page message id and row map
				this.getCurrPageMessageIdRowMap().clear();

				// Row numbers are absolute and 1-based: with a first row of 41, list index 2 is
				// stored as row 43.
				for (int i = firstRow; i <= firstRow + tmpList.size() - 1; i++) {
					DeferralMessagesDTO dto = tmpList.get(i - firstRow);

					if (dto == null) {
						logger.info("dto = " + dto);
					}

					// Null rows are skipped, so they get no row number and the returned list can
					// be shorter than the page.
					if (dto != null) {
						Calendar calendar = Calendar.getInstance();

						logger.info("message id = " + dto.getMessageId());
						if (dto.getCreateTime() == null) {
							logger.info("dto.getCreateTime() = " + dto.getCreateTime());
						}

						if (dto.getNextRetryTime() == null) {
							logger.info("dto.getNextRetryTime() = " + dto.getNextRetryTime());
						}

						if (dto.getRecipients() == null) {
							dto.setRecipients("");
							logger.info("dto.getRecipients() = " + dto.getRecipients());
						}

						// One Calendar serves both times. A missing create time formats as the
						// current time, and a missing next retry time reuses whatever the calendar
						// holds, which is the create time or now.
						if (dto.getCreateTime() != null) {
							calendar.setTimeInMillis(dto.getCreateTime());
						}
						String createTimeStr = WebDateUtil.formatByLongPattern(calendar.getTime());
						dto.setCreateTimeStr(createTimeStr);

						if (dto.getNextRetryTime() != null) {
							calendar.setTimeInMillis(dto.getNextRetryTime());
						}
						String nextRetryTimeStr = WebDateUtil.formatByLongPattern(calendar.getTime());
						dto.setNextRetryTimeStr(nextRetryTimeStr);

						// Blank subjects get the localized no-subject label, and subjects longer
						// than 100 characters are cut to 100 and followed by six dots.
						if (dto.getSubject() == null || dto.getSubject().trim().length() == 0) {
							dto.setSubject(Localizer.getMessage("label_webmail_nosubject"));
						} else {
							String tmpSubject = dto.getSubject();
							if (tmpSubject.length() > 100) {
								tmpSubject = tmpSubject.substring(0, 100) + "......";
								dto.setSubject(tmpSubject);
							}
						}

						Long sizeLong = dto.getSize();
						if (sizeLong != null) {
							// @@size format 3.2 K , 19 MB
							dto.setSizeStr(WebMailUtil.getXBytes(sizeLong.doubleValue()));
						}

						String recipientSummary = "";
						String recipient = dto.getRecipients();
						// A null recipient list was already set to "", so the summary and reformat
						// run only for a non-empty list. The reformatted string replaces the
						// original only when a first address was found.
						if (recipient == null || "".equals(recipient)) {
							recipient = "";
						} else {
							recipientSummary = WebMailUtil.getFirstEmailInString(recipient);
							dto.setRecipientsSummary(recipientSummary);
						}

						if (recipientSummary == null || "".equals(recipientSummary)) {

						} else {
							recipient = WebMailUtil.formatEmailInString(recipient);
							dto.setRecipients(recipient);
						}

						ret.add(dto);

						// add message id and row map
						if (dto.getMessageId() != null) {
							this.getCurrPageMessageIdRowMap().put(dto.getMessageId(), String.valueOf(i));
						}
					}
				}
			} else {
				// With no messages, the page is reset to 1 and the total to 0 pages.
				this.setCurrPage(1);
				this.setTotalPage(0);
			}

			// Errors recorded in the user context by the queries are turned into UI messages.
			if (getPl().getUserContext().isFailed()) {
				UIMessageUtils.readMessagesFromUserContext(getPl().getUserContext());
			}
		}

		return ret;
	}
}
