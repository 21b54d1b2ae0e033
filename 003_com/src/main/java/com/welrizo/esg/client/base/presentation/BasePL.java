package com.welrizo.esg.client.base.presentation;

import com.pa.fw.web.presentation.logic.BasePresentationLogic;

import java.io.Serializable;

/**
 * The base class for Presentation Layer Bean.
 */
public class BasePL<T> extends BasePresentationLogic implements Serializable {

}
