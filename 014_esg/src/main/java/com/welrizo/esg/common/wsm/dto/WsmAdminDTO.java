package com.welrizo.esg.common.wsm.dto;

import com.welrizo.esg.common.pem.dto.PemAdminDTO;

/**
 * A web security manager account: a PEM admin with the hint question and answer, the language
 * of its pages, and the pending password reset link with its flag.
 */
public class WsmAdminDTO extends PemAdminDTO {

	private static final long serialVersionUID = 1L;

	private String question;
	private String answer;
	private String language;
	private String resetUrl;
	private String resetFlag;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getResetUrl() {
		return resetUrl;
	}

	public void setResetUrl(String resetUrl) {
		this.resetUrl = resetUrl;
	}

	public String getResetFlag() {
		return resetFlag;
	}

	public void setResetFlag(String resetFlag) {
		this.resetFlag = resetFlag;
	}
}
