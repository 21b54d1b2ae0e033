package com.pa.fw.common.dynamicstatus.dm;

import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.util.values.StringUtils;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.BatchSize;
import org.hibernate.annotations.Cascade;
import org.hibernate.validator.constraints.Length;

/**
 * key1 and key2 are each unique across all statuses; key1 alone is the business key and also takes
 * part in equals and hashCode.
 */
@Entity
@Table(name = "PA_DYNAMIC_STATUS")
@Auditable(exclude = true)
public class DynamicStatus extends BaseDMWithId<Long>
{

   private static final long serialVersionUID = -7788228754756674482L;

   private static final String[] businessKeyProperties =
   {
         "key1"
   };

   @Length(max = 60)
   @Column(name = "`KEY`", nullable = false, unique = true, length = 60)
   private String key1;

   @Column(name = "KEY2", nullable = false, unique = true, length = 255)
   private String key2;

   @Column(name = "STATUS_TYPE", nullable = false)
   private int statusType;

   @Column(name = "UPDATE_DATE", nullable = true)
   private Timestamp updateDate = new Timestamp(System.currentTimeMillis());

   /**
    * The map key is the property's name. Orphan removal means a property dropped from the map, or
    * a map replaced as a whole, has its rows deleted when the status is saved. Eager loading reads
    * properties in batches of 100.
    */
   @OneToMany(mappedBy = "parent", cascade = CascadeType.ALL, fetch = FetchType.EAGER, orphanRemoval = true)
   @MapKey(name = "name")
   @Cascade(org.hibernate.annotations.CascadeType.DETACH)
   @BatchSize(size = 100)
   private Map<String, DynamicProperty> dynamicProps = new HashMap<String, DynamicProperty>();

   @Transient
   private boolean isNewStatus = true;

   /**
    * Set by merge when a property is added or its value changes; it is never persisted.
    */
   @Transient
   private boolean isPropertiesChanged = false;

   /*
    * (non-Javadoc)
    * 
    * @see com.pa.fw.common.dm.BaseDMWithId#initBusinessKeyProperties()
    */
   @Override
   protected String[] initBusinessKeyProperties()
   {
      return businessKeyProperties;
   }

   /**
    * @return the key
    */
   public String getKey1()
   {
      return key1;
   }

   /**
    * @param key1
    *            the key to set
    */
   public void setKey1(String key1)
   {
      this.key1 = key1;
   }

   /**
    * @return the key2
    */
   public String getKey2()
   {
      return key2;
   }

   /**
    * @param key2
    *            the key2 to set
    */
   public void setKey2(String key2)
   {
      this.key2 = key2;
   }

   /**
    * Sets the back-reference before storing. A property with a name already in the map replaces
    * the old entry.
    */
   public void addDynamicProperty(DynamicProperty property)
   {
      property.setParent(this);
      dynamicProps.put(property.getName(), property);
   }

   /**
    * @return the statusType
    */
   public int getStatusType()
   {
      return statusType;
   }

   /**
    * @param statusType
    *            the statusType to set
    */
   public void setStatusType(int statusType)
   {
      this.statusType = statusType;
   }

   /**
    * @return the dynamicProps
    */
   public Map<String, DynamicProperty> getDynamicProps()
   {
      return dynamicProps;
   }

   /**
    * @param dynamicProps
    *            the dynamicProps to set
    */
   public void setDynamicProps(Map<String, DynamicProperty> dynamicProps)
   {
      if (dynamicProps == this.dynamicProps)
      {
         return;
      }
      this.dynamicProps.clear();
      if (dynamicProps != null)
      {
         this.dynamicProps.putAll(dynamicProps);
      }
   }

   /**
    * Adds and updates properties but never removes them. statusType is always taken from other,
    * key2 only when ours is empty, and key1 is never changed. Added properties are other's own
    * instances, re-parented to this status.
    */
   public void merge(DynamicStatus other)
   {
      // this method assumes we do not delete properties from this DynamicStatus

      // make sure status type is updated
      this.statusType = other.getStatusType();

      // make sure key2 is set
      if (StringUtils.isEmpty(this.key2))
      {
         this.key2 = other.getKey2();
      }

      // merge props
      Map<String, DynamicProperty> otherProps = other.getDynamicProps();
      for (Map.Entry<String, DynamicProperty> otherPropEntry : otherProps.entrySet())
      {
         // check if prop exists in our list
         String key = otherPropEntry.getKey();
         DynamicProperty otherProp = otherPropEntry.getValue();
         DynamicProperty property = this.dynamicProps.get(key);
         if (property == null)
         {
            // prop should be added
            this.addDynamicProperty(otherProp);
            // mark that the properties of this DynamicStatus changed
            this.setIsPropertiesChanged(true);
         } else
         {
            // check property changes
            property.merge(otherProp);
         }
      }
   }

   /**
    * Replaces this status's properties with the contents of other's map, after adjusting it. Properties
    * found in both maps get this side's id and are marked not new, so they update the existing
    * rows. Properties only in this map are dropped and removed as orphans, except the two names
    * kept below.
    */
   public void mergeDelta(DynamicStatus other)
   {
      // make sure status type is updated
      this.statusType = other.getStatusType();

      // make sure key2 is set
      if (StringUtils.isEmpty(this.key2))
      {
         this.key2 = other.getKey2();
      }

      // merge props
      Map<String, DynamicProperty> otherProps = other.getDynamicProps();
      for (DynamicProperty thisProperty : this.dynamicProps.values())
      {
         // set new true only to new properties (i.e. not in this.dynamicProps)
         // get the property with this property's name
         DynamicProperty otherProperty = otherProps.get(thisProperty.getName());
         if (otherProperty != null)
         {
            // mark other properties as not new (set new to false)
            otherProperty.setNew(false);
            // Unboxes the existing id, so every property already in this map must have a non-null
            // id.
            otherProperty.setId(thisProperty.getId().longValue());
         }
      }

      // handle non XML properties
      DynamicProperty nonXmlProperty = this.dynamicProps.get("eps_os_Synced");
      if (nonXmlProperty != null)
      {
         nonXmlProperty.setNew(false);
         otherProps.put(nonXmlProperty.getName(), nonXmlProperty);
      }
      nonXmlProperty = this.dynamicProps.get("eps_os_AgentName");
      if (nonXmlProperty != null)
      {
         nonXmlProperty.setNew(false);
         otherProps.put(nonXmlProperty.getName(), nonXmlProperty);
      }

      // override current properties with new values (either old values changed - or new values + those not in current)
      for (DynamicProperty property : otherProps.values())
      {
         property.setParent(this);
      }
      this.setDynamicProps(otherProps);
   }

   /**
    * @return the updateDate
    */
   public Timestamp getUpdateDate()
   {
      return updateDate;
   }

   /**
    * @param updateDate
    *           the updateDate to set
    */
   public void setUpdateDate(Timestamp updateDate)
   {
      this.updateDate = updateDate;
   }

   /**
    * @return the isNewStatus
    */
   public boolean getIsNewStatus()
   {
      return isNewStatus;
   }

   /**
    * @param isNewStatus
    *            the isNewStatus to set
    */
   public void setIsNewStatus(boolean isNewStatus)
   {
      this.isNewStatus = isNewStatus;
   }

   /**
    * @return the isPropertiesChanged
    */
   public boolean getIsPropertiesChanged()
   {
      return isPropertiesChanged;
   }

   /**
    * @param isPropertiesChanged
    *            the isPropertiesChanged to set
    */
   public void setIsPropertiesChanged(boolean isPropertiesChanged)
   {
      this.isPropertiesChanged = isPropertiesChanged;
   }

   /**
    * @param id
    *            the id to set
    */
   @Override
   public void setId(Long id)
   {
      super.setId(id);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.pa.fw.common.dm.BaseDMWithId#hashCode()
    */
   @Override
   public int hashCode()
   {
      final int prime = 31;
      int result = super.hashCode();
      // Adds key1 on top of the superclass hash, consistent with equals comparing key1 after
      // super.equals.
      result = prime * result + ((key1 == null) ? 0 : key1.hashCode());
      return result;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.pa.fw.common.dm.BaseDMWithId#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (!super.equals(obj))
      {
         return false;
      }
      if (this.getClass() != obj.getClass())
      {
         return false;
      }
      DynamicStatus other = (DynamicStatus) obj;
      if (key1 == null)
      {
         if (other.key1 != null)
         {
            return false;
         }
      } else if (!key1.equals(other.key1))
      {
         return false;
      }

      return true;
   }

}
