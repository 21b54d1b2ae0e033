/*
 * Extends the common antivirus options with flags for another scan engine. These cover how errors
 * and encrypted and macro content are classed, heuristic and macro analysis, scanning everything,
 * and two detection categories. Each flag is stored and returned unchanged, with no dependency
 * between them.
 */
package com.welrizo.esg.common.policy.filter.dto;

public class McAfeeAntiVirusDTO extends AntiVirusDTO {
  
  /**
   * Same names and defaults as in CcaAntiVirusDTO, but declared here rather than in AntiVirusDTO,
   * so code holding the parent type cannot reach them without a cast.
   */
  private boolean errorAsInfected = true;
  private boolean encryptedAsInfected = true;
  private boolean macroAsInfected = false;
  private boolean enableHeuristicsAnalysis = true;
  private boolean enableMacroAnalysis=true;
  /**
   * Off by default; apart from this and macroAsInfected, every flag here starts true.
   */
  private boolean scanAll = false; 

  private boolean enableMalicious=true;
  private boolean enableJoke=true;


  /**
   * Returns this engine's type tag, which getKeyType uses for the label key.
   */
  @Override
  public String getType() {
    return "mcafee";
  }


  public boolean isErrorAsInfected() {
    return errorAsInfected;
  }

  public void setErrorAsInfected(boolean errorAsInfected) {
    this.errorAsInfected = errorAsInfected;
  }

  public boolean isEncryptedAsInfected() {
    return encryptedAsInfected;
  }

  public void setEncryptedAsInfected(boolean encryptedAsInfected) {
    this.encryptedAsInfected = encryptedAsInfected;
  }

  public boolean isMacroAsInfected() {
    return macroAsInfected;
  }

  public void setMacroAsInfected(boolean macroAsInfected) {
    this.macroAsInfected = macroAsInfected;
  }

  public boolean isEnableHeuristicsAnalysis() {
    return enableHeuristicsAnalysis;
  }

  public void setEnableHeuristicsAnalysis(boolean enableHeuristicsAnalysis) {
    this.enableHeuristicsAnalysis = enableHeuristicsAnalysis;
  }

  public boolean isEnableMacroAnalysis() {
    return enableMacroAnalysis;
  }

  public void setEnableMacroAnalysis(boolean enableMacroAnalysis) {
    this.enableMacroAnalysis = enableMacroAnalysis;
  }

  public boolean isScanAll() {
    return scanAll;
  }


  public void setScanAll(boolean scanAll) {
    this.scanAll = scanAll;
  }


  public boolean isEnableMalicious() {
    return enableMalicious;
  }

  public void setEnableMalicious(boolean enableMalicious) {
    this.enableMalicious = enableMalicious;
  }

  public boolean isEnableJoke() {
    return enableJoke;
  }

  public void setEnableJoke(boolean enableJoke) {
    this.enableJoke = enableJoke;
  }

}
