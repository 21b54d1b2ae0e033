/*
 * Abstract base for DTOs that can be copied: subclasses supply clone, and the two getClone helpers
 * copy one DTO or a list, logging and falling back to the original reference when cloning fails.
 */
package com.welrizo.esg.common.base.dto;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 所有资源型DTO的基类
 * 
 */
public abstract class BaseCloneableDTO extends BaseDTO implements Cloneable{
	
	public static final Logger log = Logger.getLogger(BaseCloneableDTO.class);
	
	@Override
	public abstract Object clone() throws CloneNotSupportedException ;
	
	protected <T extends BaseCloneableDTO> T getClone(T src){
		T dest;
		try{
			// A null src throws NullPointerException here, which is caught, so null comes back.
			dest = (T)src.clone();
		}catch(CloneNotSupportedException cnse ){
			log.error(cnse,cnse);
			dest = src;
		}catch(NullPointerException npe){
		    log.error(npe,npe);
		    dest = src;
		}
		return dest;
	}
	
	protected <T extends BaseCloneableDTO> List<T> getClone(List<T> origList){
		if ( origList == null ) 
			return origList;
		try{
			List<T> list = new ArrayList<T>();
			for (T ele : origList) {
				list.add(getClone(ele));
			}
			return list;
		}catch(NullPointerException e){
		    log.error(e,e);
		}
		return origList;
	}
	
}
