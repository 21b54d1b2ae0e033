package com.welrizo.esg.common.base.dto;

/**
 * 所有DTO的基类
 * 
 */
public abstract class BaseDTO {
		
}
