/*
 * Extends the common antivirus options with settings for one scan engine. These cover how scan
 * errors and encrypted, macro and damaged content are classed, document and iFrame scanning, and
 * two heuristic checks that each have their own level. Its getType tag becomes the label key
 * through FilterDTO.getKeyType.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.constants.PolicyConstants;

/**
 * Options for the filter typed "welrizo". Error, encrypted and damaged content default to
 * infected; macros do not.
 */
public class CcaAntiVirusDTO extends AntiVirusDTO {

  private boolean errorAsInfected = true;
  private boolean encryptedAsInfected = true;
  private boolean macroAsInfected = false;
  private boolean damagedAsInfected = true;

  /**
   * Unlike the flags above, these two start false, so document and iFrame scanning stay off until
   * set.
   */
  private boolean scanDocument;
  private boolean scaniFrame;

  /**
   * Defaults to the fourth entry of PolicyConstants.CCAHeuristicsLevels. yaraMacroLevel below
   * takes its default, the third entry, from the separate HeuristicsLevels array instead.
   */
  private String heuristicLevel = PolicyConstants.CCAHeuristicsLevels[3];
  private boolean heuristic = true;

  /**
   * Enabled by default; the setter's parameter is named advance but still writes this yaraMacro
   * flag.
   */
  private boolean yaraMacro = true;
  private String yaraMacroLevel = PolicyConstants.HeuristicsLevels[2];

  public boolean isYaraMacro() {
    return yaraMacro;
  }

  public void setYaraMacro(boolean advance) {
    this.yaraMacro = advance;
  }

  public String getYaraMacroLevel() {
    return yaraMacroLevel;
  }

  public void setYaraMacroLevel(String level) {
    this.yaraMacroLevel = level;
  }

  public boolean isHeuristic() {
    return heuristic;
  }

  public void setHeuristic(boolean heu) {
    this.heuristic = heu;
  }

  public boolean isScanDocument() {
    return scanDocument;
  }

  public void setScanDocument(boolean scanDocument) {
    this.scanDocument = scanDocument;
  }

  public boolean isScaniFrame() {
    return scaniFrame;
  }

  public void setScaniFrame(boolean scaniFrame) {
    this.scaniFrame = scaniFrame;
  }

  /**
   * Returns the type tag that getKeyType appends to build this filter's label key.
   */
  @Override
  public String getType() {
    return "welrizo";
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

  public boolean isDamagedAsInfected() {
    return damagedAsInfected;
  }

  public void setDamagedAsInfected(boolean damagedAsInfected) {
    this.damagedAsInfected = damagedAsInfected;
  }

  public String getHeuristicLevel() {
    return heuristicLevel;
  }

  public void setHeuristicLevel(String heuristicLevel) {
    this.heuristicLevel = heuristicLevel;
  }



}
