/*
 * Mutable state passed back and forth in a SecurID exchange: PIN rules and choices, a countdown,
 * attempts left, the credentials, and the latest Result. Each setResult call also appends to a
 * lazily created history, which viewStateHistory renders as text, so the object keeps a record of
 * every result set on it. The FIELD_ constants are string keys with no use inside this class.
 */
package com.welrizo.java.eip.common.admins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RSASecurIDAuthenticatorConfig {
    
    /**
     * Outcomes a step can record through setResult; getResult returns null until one is set.
     */
    public static enum Result {
        RESULT_EXCEPTION, RESULT_SUCCESS, RESULT_DENIED, RESULT_CONTINUE;
    }
    
    public static final String FIELD_NEW_PIN_REQUIRED = "NEW_PIN_REQUIRED";
    public static final String FIELD_USER_PIN = "USER_PIN";
    public static final String FIELD_SYSTEM_PIN = "SYSTEM_PIN";
    public static final String FIELD_USER_PIN_MIN = "USER_PIN_MIN";
    public static final String FIELD_USER_PIN_MAX = "USER_PIN_MAX";
    public static final String FIELD_USER_PIN_ALPHA = "USER_PIN_ALPHA";
    public static final String FIELD_SYSTEM_PIN_VALUE = "SYSTEM_PIN_VALUE";
    public static final String FIELD_NEXT_CODE_REQUIRED = "NEXT_CODE_REQUIRED";
    public static final String FIELD_RSA_CONTINUE= "RSA_CONTINUE";
    public static final String FIELD_RSA_CONFIG_CONNECT_ERROR= "FIELD_RSA_CONFIG_CONNECT_ERROR";
    
    /**
     *  INPUT Parameters
     */
    // New Pin Required (True – if user should enter new PIN; False – otherwise)
    private boolean newPinRequired =  false;
    // New Pin Accepted (True – if user takes action to accept new PIN; False – otherwise)
    private boolean newPinAccepted =  false;
    // New Pin Rejected (True – if user takes action to reject new PIN; False – otherwise)
    private boolean newPinRejected =  false;
    // User pin allowed
    private boolean userPinAllowed =  false;
    // System pin allowed
    private boolean systemPinAllowed =  false;
    // New Pin (if user enters new PIN). 
    private String newPin = "";
    // Initial Timer Countdown
    private int countdown = 120;
    // Minimum length of the PIN selected by the User
    private int minPin = 0;
    // Maximum length of the PIN selected by the User
    private int maxPin = 0;
    // Is PIN alphanumeric?
    private boolean alphaPin = false;
    // Do we need next RSA token?
    private boolean nextTokenRequired = false;
    // Start over (continue to run auth-retrieve loop?)
    private boolean startOver = false;
    // Attempts left
    private int rsaAttempts = 3;
    // User name
    private String userName = "";
    // Password
    private String password = "";
    
    /**
     *  RETURN Parameters
     */
    // Result
    private Result result = null;
    
    /**
     * Stays null until setResult or viewStateHistory first calls getStateHistory; no shown method
     * clears it.
     */
    private List<Result> stateHistory = null;

    public boolean isNewPinRequired() {
        return newPinRequired;
    }

    public void setNewPinRequired(boolean newPinRequired) {
        this.newPinRequired = newPinRequired;
    }

    public boolean isNewPinAccepted() {
        return newPinAccepted;
    }
    
    public void setNewPinAccepted(boolean newPinAccepted) {
        this.newPinAccepted = newPinAccepted;
    }

    public boolean isNewPinRejected() {
        return newPinRejected;
    }
    
    public void setNewPinRejected(boolean newPinRejected) {
        this.newPinRejected = newPinRejected;
    }
    
    public boolean isUserPinAllowed() {
        return userPinAllowed;
    }
    
    public void setUserPinAllowed(boolean userPinAllowed) {
        this.userPinAllowed = userPinAllowed;
    }

    public boolean isSystemPinAllowed() {
        return systemPinAllowed;
    }
    
    public void setSystemPinAllowed(boolean systemPinAllowed) {
        this.systemPinAllowed = systemPinAllowed;
    }

    public String getNewPin() {
        return newPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public int getCountdown() {
        return countdown;
    }

    /**
     * Accepts any int; the field starts at 120.
     */
    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }    
    
    public int getMinPin() {
        return minPin;
    }

    public void setMinPin(int minPin) {
        this.minPin = minPin;
    }

    public int getMaxPin() {
        return maxPin;
    }
    
    /**
     * No check ties maxPin to minPin here; both start at 0.
     */
    public void setMaxPin(int maxPin) {
        this.maxPin = maxPin;
    }

    public boolean isAlphaPin() {
        return alphaPin;
    }

    public void setAlphaPin(boolean alphaPin) {
        this.alphaPin = alphaPin;
    }

    public boolean isNextTokenRequired() {
        return nextTokenRequired;
    }

    public void setNextTokenRequired(boolean nextTokenRequired) {
        this.nextTokenRequired = nextTokenRequired;
    }

    public boolean isStartOver() {
        return startOver;
    }

    public void setStartOver(boolean startOver) {
        this.startOver = startOver;
    }

    public int getRsaAttempts() {
        return rsaAttempts;
    }

    /**
     * Stored as given with no range check; nothing in this class decrements it.
     */
    public void setRsaAttempts(int rsaAttempts) {
        this.rsaAttempts = rsaAttempts;
    }

    public String getUserName() {
        return userName;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Result getResult() {
        return result;
    }

    /**
     * Every call appends, including null and repeats, so history order matches call order.
     * Example: setResult(RESULT_CONTINUE) then setResult(RESULT_SUCCESS) leaves getResult at
     * RESULT_SUCCESS and the history at [RESULT_CONTINUE, RESULT_SUCCESS].
     */
    public void setResult(Result result) {
        this.result  = result;
        getStateHistory().add(result);
    }
    
    /**
     * Creates the list on first use so callers never see null; being private, it lets the history
     * grow only through setResult.
     */
    private List<Result> getStateHistory() {
        if (stateHistory == null) {
            stateHistory = new ArrayList<>();
        }
        return stateHistory;
    }
    /**
     * Copies the history into an array sized to it and formats with Arrays.toString, giving "[]"
     * when nothing was set and "[RESULT_CONTINUE, RESULT_SUCCESS]" after the example in setResult.
     * Calling it creates the empty list if none existed.
     */
    public String viewStateHistory() {
        ArrayList<Result> tmpStateHistory = new ArrayList<>(getStateHistory());
        Result[] resultArray = new Result[getStateHistory().size()];
        resultArray = tmpStateHistory.toArray(resultArray);
        return Arrays.toString(resultArray);
    }
    
}
