/*
 * Carries file sandbox settings: a threatScope switch, an SVTPIp string and a separately held
 * formatted form of it, an errorCode and a mode. Callers move them through getters, setters and
 * clone.
 */
package com.welrizo.esg.common.setting.fileSandbox.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

public class FileSandboxSettingDTO extends BaseCloneableDTO{
    
	private boolean threatScope = false;
    private String SVTPIp = "";
    private String formatSVTPIp = "";
    /**
     * Starts at -100 until setErrorCode runs; clone carries the current value over.
     */
    private int errorCode = -100;
    private String mode;

    public String getSVTPIp() {
        return SVTPIp;
    }
    
    public void setSVTPIp(String sVTPIp) {
        SVTPIp = sVTPIp;
    }  

    /**
     * Builds the copy with new and setters rather than super.clone, so the declared
     * CloneNotSupportedException is never thrown. Only SVTPIp, threatScope and errorCode are
     * copied, so the copy keeps an empty formatSVTPIp and a null mode.
     */
    public Object clone() throws CloneNotSupportedException {
        FileSandboxSettingDTO fileSandboxSettingDTO = new FileSandboxSettingDTO();
        fileSandboxSettingDTO.setSVTPIp(this.getSVTPIp());
        fileSandboxSettingDTO.setThreatScope(this.isThreatScope());
        fileSandboxSettingDTO.setErrorCode(this.getErrorCode());
        return fileSandboxSettingDTO;
    }

    public int getErrorCode() {
        return errorCode;
    }
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

	public String getFormatSVTPIp() {
		return formatSVTPIp;
	}

	public void setFormatSVTPIp(String formatSVTPIp) {
		this.formatSVTPIp = formatSVTPIp;
	}

	public boolean isThreatScope() {
		return threatScope;
	}

	public void setThreatScope(boolean threatScope) {
		this.threatScope = threatScope;
	}
}
