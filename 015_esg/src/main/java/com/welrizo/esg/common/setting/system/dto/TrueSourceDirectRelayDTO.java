/*
 * Keeps a direct-relay entry together with its list of TrueSourceIpDTO hops. The constructor runs
 * init, which adds one hop to the empty list and makes directRelayDto that same object. Every read
 * through getTrueSourceIpDtoList sorts the list in place by TrueSourceIpDTO.compareTo and resets
 * each hop's first and last flags. The order and the flags are therefore only current as of the
 * latest getter call.
 */
package com.welrizo.esg.common.setting.system.dto;

import com.welrizo.esg.common.base.dto.BaseCloneableDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrueSourceDirectRelayDTO extends BaseCloneableDTO implements
      Comparable<TrueSourceDirectRelayDTO> {

   private int id = 0;
    private String uid = "";
   private String name = "";
   /**
    * The setter keeps the caller's list itself, so the getter's sorting reorders that same list.
    */
   private List<TrueSourceIpDTO> trueSourceIpDtoList = null;
   private TrueSourceIpDTO directRelayDto = null;
   private boolean selected = false;
   private int selectedId = -1;
   private boolean firstElement = false;
   private boolean lastElement = false;
   
   public boolean isFirstElement() {
	return firstElement;
}

public void setFirstElement(boolean firstElement) {
	this.firstElement = firstElement;
}

public boolean isLastElement() {
	return lastElement;
}

public void setLastElement(boolean lastElement) {
	this.lastElement = lastElement;
}

public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

	public int compareTo(TrueSourceDirectRelayDTO other) {
      return 0;
   }

   public TrueSourceDirectRelayDTO() {
   	init();
   }
 
   public TrueSourceIpDTO getDirectRelayDto() {
   	// Created on first read, so after setDirectRelayDto(null) the next read returns a fresh hop
   	// that is not in the hop list.
   	if(directRelayDto == null){
   		directRelayDto = new TrueSourceIpDTO();
   	}
      return directRelayDto;
   }

   public void setDirectRelayDto(TrueSourceIpDTO directRelayDto) {
      this.directRelayDto = directRelayDto;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   public int getId() {
      return id;
   }

   public void setId(int id) {
      this.id = id;
   }

   public List<TrueSourceIpDTO> getTrueSourceIpDtoList() {
      if (trueSourceIpDtoList == null) {
         trueSourceIpDtoList = new ArrayList<TrueSourceIpDTO>();
      }
      // Sorting a copy and refilling the list puts it in TrueSourceIpDTO.compareTo order. For
      // example, hop numbers "3", "1" and "2", all accepted by isInteger, end as "1" (marked
      // first), "2", "3" (marked last).
      Object[] objArr = trueSourceIpDtoList.toArray();
      Arrays.sort(objArr);
      int size = objArr.length;
      // One hop is both first and last. Zero hops fall through to the else branch, where clearing
      // the list and running the loop change nothing.
      if(size == 1){
      	trueSourceIpDtoList.get(0).setFirstElement(true);
      	trueSourceIpDtoList.get(0).setLastElement(true);
      }else {
      	trueSourceIpDtoList.clear();
      	for(int i = 0 ;i < objArr.length ; i++){
      		TrueSourceIpDTO dto = (TrueSourceIpDTO)objArr[i];
      		if(i == size -1){
      			dto.setFirstElement(false);
      			dto.setLastElement(true);
      		}else if(i == 0){
      			dto.setFirstElement(true);
      			dto.setLastElement(false);
      		}else {
					dto.setFirstElement(false);
					dto.setLastElement(false);
				}
      		trueSourceIpDtoList.add(dto);
      	}
      }
      return trueSourceIpDtoList;
   }

   public void setTrueSourceIpDtoList(List<TrueSourceIpDTO> trueSourceIpDtoList) {
      this.trueSourceIpDtoList = trueSourceIpDtoList;
   }

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return null;
	}
   
	public void init(){
   	// On the first call the list is empty, so a new hop marked last is added and also kept as
   	// directRelayDto. The second getter call re-sorts the still-empty list before the add.
   	if(getTrueSourceIpDtoList().size()==0){
   		TrueSourceIpDTO dto = new TrueSourceIpDTO();
   		dto.setLastElement(true);
   		getTrueSourceIpDtoList().add(dto);
   		directRelayDto = dto;
   	}
   }
}
