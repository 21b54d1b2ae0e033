package com.pa.fw.client.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.web.utils.UIMessageUtils;

import java.util.Map;

import javax.faces.context.FacesContext;

public abstract class BaseItemCrudBB<T> extends BaseCleanBB {

     // constants for delegator methods
     public final String SAVE = "save";
     public final String CANCEL = "cancel";
     public final String DELETE = "delete";
     public final String ADD_NEW = "addNew";
     public final String GET_ITEM_DETAILS = "getItemDetails";

     protected T currentItem; // current item;

     // abstract methods
     public abstract T findItemById(Long id);
     public abstract T saveItem(T item);
     public abstract T getNewItem();
     public abstract void deleteItem(T item);
     public abstract UserContext getUserContext();
     public abstract void refreshList();

     public abstract boolean validateItem(T item);

     // getters and setters

     public T getCurrentItem() {
         return currentItem;
     }

     /**
      * Called from page to set current item into view;
      */
     public String getItemDetails() {
         String idStr = FacesUtils.getParameter("itemId"); // NOTE:
         // "itemId"
         // IS THE REQUEST
         // PARAMETER NAME
         // THAT MUST BE
         // PASSED
         if (idStr != null && idStr.length() > 0) {
             long itemId = Long.parseLong(idStr);
             currentItem = findItemById(itemId);
             // handle item not found
             UserContext userContext = this.getUserContext();
             if (null == currentItem) {
                 userContext.addMessage("common_entity_does_not_exist", SeverityType.ERROR);
                 UIMessageUtils.readMessagesFromUserContext(userContext);
                 return "";
             } else {
                 UIMessageUtils.readMessagesFromUserContext(userContext);
             }
         } else {
             currentItem = getNewItem();
         }
         return GET_ITEM_DETAILS; // must return nonempty
         // string for request scope
         // navigation
     }

     /**
      * Called from page to setup item for adding new;
      */
     public String addNew() {
         this.currentItem = getNewItem();
         return ADD_NEW; // must return nonempty string for request scope
         // navigation
     }

     /**
      * Called from page to invoke save action
      */
     public String save() {

         UserContext userContext = this.getUserContext();
         if (!userContext.isFailed() && this.validateItem(currentItem)) {
             this.currentItem = saveItem(currentItem);
             UIMessageUtils.readMessagesFromUserContext(userContext);
             if (userContext.isSuccess()) {
                 refreshList();
                 return SAVE; // must return nonempty string for request
                 // scope navigation
             } else {
                 return "";
             }
         } else {
             UIMessageUtils.readMessagesFromUserContext(userContext);
         }

         return "";
     }

     /**
      * Called from page to invoke delete action
      */
     public String delete() {

         this.deleteItem(currentItem);
         UserContext userContext = this.getUserContext();
         UIMessageUtils.readMessagesFromUserContext(userContext);
         if (userContext.isSuccess()) {
             currentItem = null;
             refreshList();
             return DELETE; // must return nonempty string for request scope
             // navigation
         } else {
             return "";
         }

     }

     /**
      * Called from page to invoke cancel action
      */
     public String cancel() {

         FacesContext facesContext = FacesContext.getCurrentInstance();
         Map attributes = facesContext.getViewRoot().getAttributes();
         FacesUtils.refreshView();
         Map newAttributes = facesContext.getViewRoot().getAttributes();
         // carry over the view attributes missing from the refreshed view
         for (Object key : attributes.keySet()) {
            if (!newAttributes.containsKey(key)) {
                newAttributes.put(key, attributes.get(key));
            }
         }
         return CANCEL; // must return nonempty string for request scope
         // navigation
     }

     public void setCurrentItem(T currentItem) {
         this.currentItem = currentItem;
     }

     @Override
     public void clean() {
         currentItem = null;
     }

     @Override
     public void cleanDataModel() {
         clean();
     }


 }
