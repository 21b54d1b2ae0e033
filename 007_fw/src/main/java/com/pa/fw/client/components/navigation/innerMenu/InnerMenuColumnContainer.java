/*
 * Declares how inner menu columns are added, either at top level or into a group found by id, and
 * how they are looked up by id.
 */
package com.pa.fw.client.components.navigation.innerMenu;

import com.pa.fw.client.displayableelements.controls.InnerMenuColumn;

public interface InnerMenuColumnContainer 
{

	public boolean addInnerMenuColumnForGroup(String groupId,
			InnerMenuColumn innerMenuColumn);

	public boolean addInnerMenuColumn(InnerMenuColumn innerMenuColumn);
	
	public InnerMenuColumn findInnerMenuColumn(String columnId);
}
