/*
 * Persists one named, typed value belonging to a DynamicStatus, with a separate column for text,
 * long, boolean and calendar values and a TYPE column telling which of them applies. Raw text is
 * staged with setValue and written into a typed column only when handleValue runs. handleValue
 * parses the text by type and stores it as STR text instead when the type is missing, the text is
 * rejected or parsing throws. getValue reads the selected column back as text, and compareTo
 * compares the type and then the typed value. merge uses compareTo to decide whether to copy
 * another property's values and flag the parent status as changed.
 */
package com.pa.fw.common.dynamicstatus.dm;

import com.pa.fw.common.audit.dm.Auditable;
import com.pa.fw.common.dm.BaseDMWithIdAndName;
import com.pa.util.time.TimeUtils;
import com.pa.util.values.StringUtils;

import java.util.Calendar;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.UniqueConstraint;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Columns;
import org.hibernate.annotations.ForeignKey;
import org.hibernate.annotations.Type;
import org.hibernate.validator.constraints.Length;

@Entity
@Table(name = "PA_DYNAMIC_STATUS_PROPS", uniqueConstraints=@UniqueConstraint(columnNames={"NAME", "DYNAMIC_STATUS_ID"}))
@Auditable(exclude = true)
public class DynamicProperty extends BaseDMWithIdAndName<Long> implements Comparable<DynamicProperty>
{

   // Used only by handleValue, to report a missing type or a value that could not be parsed.
   private static final Logger logger = Logger.getLogger(DynamicProperty.class);

   private static final long serialVersionUID = -4294006825495952331L;

   // Returned by initBusinessKeyProperties: the property name together with the owning status's
   // key1.
   private static final String[] businessKeyProperties =
   {
         "name", "parent.key1"
   };

   // DynamicStatus.addDynamicProperty uses this name as the key of its property map, so a second
   // property with the same name replaces the first there.
   @Length(max = 60)
   @Column(name = "NAME", length = 60, nullable = false)
   private String name;

   @Column(name = "BOOL_VALUE", nullable = true)
   private Boolean boolValue;

   // Holds STR values, and also the raw text whenever handleValue falls back to STR.
   @Column(name = "STR_VALUE", nullable = true, length = 3999)
   private String strValue;

   @Column(name = "INT_VALUE", nullable = true)
   private Long longValue;

   // Holds DATE values, stored across the two columns TIME_VALUE_TS and TIME_VALUE_TZ by the
   // utc-calendar Hibernate type.
   @Type(type = "utc-calendar")
   @Columns(columns =
   {
         @Column(name = "TIME_VALUE_TS"), @Column(name = "TIME_VALUE_TZ")
   })
   private Calendar calendarValue;

   @Length(max = 60)
   @Column(name = "GROUP_NAME", length = 60)
   private String groupName;

   // Selects which value column is meaningful; getValue, handleValue and compareTo all switch on
   // it, and handleValue may rewrite it to STR.
   @Column(name = "TYPE", nullable = false)
   @Enumerated(EnumType.STRING)
   private DynamicProperyType type;

   // merge calls setIsPropertiesChanged on this parent, so it must be set before merge finds a
   // difference.
   @ManyToOne(fetch = FetchType.EAGER)
   @JoinColumn(name = "DYNAMIC_STATUS_ID")
   @ForeignKey(name = "FK_DYNAMIC_STATUS_ROPERTY")
   private DynamicStatus parent;

   // Raw text from setValue waiting for handleValue; the transient keyword keeps it out of both
   // persistence and serialization.
   transient private String tempVal;

   // Not mapped; starts true and is cleared by the id constructor or setNew(false), as
   // DynamicStatus.mergeDelta does for properties that match existing rows.
   @Transient
   private boolean isNew = true;

   public DynamicProperty()
   {
   }

   // Builds a property that stands for an existing row: the id is set and isNew is cleared.
   public DynamicProperty(long id)
   {
      isNew = false;
      setId(id);
   }

   /**
    * @param id
    *            the id to set
    */
   void setId(long id)
   {
      // Writes the inherited id field directly; package-private so DynamicStatus.mergeDelta can
      // copy an existing row's id onto an incoming property.
      this.id = id;
   }

   // Leaves every value column null and isNew true; the value comes later through the typed
   // setters or through setValue followed by handleValue.
   public DynamicProperty(String name, String group, DynamicProperyType type)
   {
      this.name = name;
      this.groupName = group;
      this.type = type;
   }

   // Copies name, group, type, parent and the four value columns, but not id, tempVal or isNew, so
   // the copy starts as a new row; the Calendar and parent are shared references, not cloned.
   public DynamicProperty(DynamicProperty other)
   {
      this.name = other.name;
      this.groupName = other.groupName;
      this.type = other.type;
      this.parent = other.parent;
      this.boolValue = other.getBoolValue();
      this.longValue = other.getLongValue();
      this.strValue = other.getStrValue();
      this.calendarValue = other.calendarValue;
   }

   /*
    * (non-Javadoc)
    * 
    * @see
    * com.pa.fw.common.dm.BaseDMWithIdAndName#initBusinessKeyProperties()
    */
   @Override
   protected String[] initBusinessKeyProperties()
   {
      // Returns the shared static array, so a change made to it by a caller would affect every
      // instance.
      return businessKeyProperties;
   }

   /**
    * @return the name
    */
   @Override
   public String getName()
   {
      return name;
   }

   /**
    * @param name
    *            the name to set
    */
   @Override
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * @return the groupName
    */
   public String getGroupName()
   {
      return groupName;
   }

   /**
    * @param group
    *            the groupName to set
    */
   public void setGroupName(String group)
   {
      this.groupName = group;
   }

   /**
    * @return the type
    */
   public DynamicProperyType getType()
   {
      return type;
   }

   /**
    * @param type
    *            the type to set
    */
   public void setType(DynamicProperyType type)
   {
      this.type = type;
   }

   /**
    * @return the parent
    */
   public DynamicStatus getParent()
   {
      return parent;
   }

   /**
    * @param parent
    *            the parent to set
    */
   public void setParent(DynamicStatus parent)
   {
      this.parent = parent;
   }

   // Copies group, type and all four values from otherProp when compareTo reports any difference,
   // and flags the parent as changed; name, parent, id and isNew are kept. A type change always
   // counts as a difference because compareTo returns -1 for unequal types, but a changed group
   // name alone does not, since compareTo ignores groups.
   public void merge(DynamicProperty otherProp)
   {
      // compare the two objects, if any of them differ - take the change from other
      if (this.compareTo(otherProp) != 0)
      {
         this.groupName = otherProp.getGroupName();
         this.type = otherProp.getType();
         this.boolValue = otherProp.getBoolValue();
         this.longValue = otherProp.getLongValue();
         this.strValue = otherProp.getStrValue();
         this.calendarValue = otherProp.calendarValue;
         // mark the owning dynamic status as changed
         this.getParent().setIsPropertiesChanged(true);
      }
   }

   /**
    * @return the boolValue
    */
   public Boolean getBoolValue()
   {
      return boolValue;
   }

   /**
    * @param boolValue
    */
   public void setBoolValue(Boolean boolValue)
   {
      this.boolValue = boolValue;
   }

   /**
    * @return the strValue
    */
   public String getStrValue()
   {
      return strValue;
   }

   /**
    * @param strValue
    */
   public void setStrValue(String strValue)
   {
      this.strValue = strValue;
   }

   /**
    * @return the longValue
    */
   public Long getLongValue()
   {
      return longValue;
   }

   /**
    * @param longValue
    */
   public void setLongValue(Long longValue)
   {
      this.longValue = longValue;
   }

   /**
    * @return the calendarValue
    */
   public Calendar getCalendarValue()
   {
      return calendarValue;
   }

   public void setCalendarValue(Calendar calendarValue)
   {
      this.calendarValue = calendarValue;
   }

   @Override
   public boolean isNew()
   {
      return isNew;
   }

   /**
    * @param isNew
    *            the isNew to set
    */
   public void setNew(boolean isNew)
   {
      this.isNew = isNew;
   }

   // Returns the selected column as text; for example NUM with longValue 42 gives "42". When type
   // is null or STR, or the typed column is null, the result is strValue. DATE gives
   // Calendar.toString output, not the ISO-8601 form that handleValue parses.
   public String getValue()
   {
      if (type != null)
      {
         switch (type)
         {
            case STR:
               return getStrValue();
            case DATE:
               if (getCalendarValue() != null)
               {
                  return getCalendarValue().toString();
               }
               break;
            case NUM:
               if (getLongValue() != null)
               {
                  return getLongValue().toString();
               }
               break;
            case BOOL:
               if (getBoolValue() != null)
               {
                  return getBoolValue().toString();
               }
               break;
            default:
               // nothing to do
               break;
         }
      }

      // type not set or no typed value
      return getStrValue();

   }

   // Moves the text staged by setValue into the column that type selects, so setValue must be
   // called first or tempVal is null. Parse failures are caught; a missing type, text rejected by
   // StringUtils.hasValue, or an exception switches type to STR and stores the raw text in
   // strValue. Other value columns are never cleared here. Example: NUM with "42" sets longValue
   // 42, while NUM with "4x2" makes parseLong throw and leaves the property as STR "4x2".
   public void handleValue()
   {
      try
      {
         if (type != null)
         {
            switch (type)
            {
               case STR:
                  setStrValue(tempVal);
                  break;
               case NUM:
                  if (StringUtils.hasValue(tempVal))
                  {
                     setLongValue(Long.parseLong(tempVal));
                  } else
                  {
                     type = DynamicProperyType.STR;
                     setStrValue(tempVal);
                  }
                  break;
               case BOOL:
                  if (StringUtils.hasValue(tempVal))
                  {
                     // Boolean.parseBoolean does not throw: any text other than "true" in any case
                     // becomes false, so "yes" is stored as BOOL false rather than falling back to
                     // STR.
                     setBoolValue(Boolean.parseBoolean(tempVal));
                  } else
                  {
                     type = DynamicProperyType.STR;
                     setStrValue(tempVal);
                  }
                  break;
               case DATE:
                  if (StringUtils.hasValue(tempVal))
                  {
                     // If TimeUtils cannot parse the text and throws, the catch below stores the
                     // text as STR.
                     Calendar cal = TimeUtils.fromIso8601AsCalendarWithOffsetParsed(tempVal);
                     setCalendarValue(cal);
                  } else
                  {
                     type = DynamicProperyType.STR;
                     setStrValue(tempVal);
                  }
                  break;
               // Reached only by a constant added to DynamicProperyType without its own case here;
               // the text is kept as STR.
               default:
                  logger.warn(String.format(
                        "data type is missing for property with name /%s/ data type /%s/ and value /%s/", name, type, tempVal));
                  type = DynamicProperyType.STR;
                  setStrValue(tempVal);
                  break;
            }
         } else
         {
            // Here the logged type is always null.
            logger.warn(String.format(
                  "data type is missing for property with name /%s/ data type /%s/ and value /%s/", name, type, tempVal));
            type = DynamicProperyType.STR;
            setStrValue(tempVal);
         }
      } catch (Exception e)
      {
         // Logs the type as it was before it is switched to STR below.
         logger.error(String.format(
               "cannot parse property with name /%s/ data type /%s/ and value /%s/", name, type, tempVal));
         type = DynamicProperyType.STR;
         setStrValue(tempVal);
      }

   }

   // Only stages the text: no value column or type changes until handleValue runs.
   public void setValue(String tempVal)
   {
      this.tempVal = tempVal;

   }

   // Compares the value column that type selects, with null before non-null; names, groups and
   // parents are ignored. Unequal types return -1 whichever side is passed. Example: NUM 5 against
   // NUM 7 gives a negative result, and two null NUM values give 0.
   @Override
   public int compareTo(DynamicProperty other)
   {
      // check type equality
      if (!type.equals(other.type))
      {
         return -1;
      }

      // test values
      switch (type)
      {
         case STR:
            // Each case handles nulls the same way: both null is 0, only this null is -1, only
            // other null is 1.
            if (getStrValue() == null)
            {
               if (other.getStrValue() == null)
               {
                  return 0;
               } else
               {
                  return -1;
               }
            } else
            {
               if (other.getStrValue() == null)
               {
                  return 1;
               }
            }
            return getStrValue().compareTo(other.getStrValue());
         case NUM:
            if (getLongValue() == null)
            {
               if (other.getLongValue() == null)
               {
                  return 0;
               } else
               {
                  return -1;
               }
            } else
            {
               if (other.getLongValue() == null)
               {
                  return 1;
               }
            }
            return getLongValue().compareTo(other.getLongValue());
         case BOOL:
            if (getBoolValue() == null)
            {
               if (other.getBoolValue() == null)
               {
                  return 0;
               } else
               {
                  return -1;
               }
            } else
            {
               if (other.getBoolValue() == null)
               {
                  return 1;
               }
            }
            return getBoolValue().compareTo(other.getBoolValue());
         case DATE:
            if (getCalendarValue() == null)
            {
               if (other.getCalendarValue() == null)
               {
                  return 0;
               } else
               {
                  return -1;
               }
            } else
            {
               if (other.getCalendarValue() == null)
               {
                  return 1;
               }
            }
            // Calendar.compareTo compares instants in milliseconds, so equal instants in different
            // time zones compare as 0 and merge will not copy a zone-only change.
            return getCalendarValue().compareTo(other.getCalendarValue());
         // Reached only by a constant without its own case; compares strValue just as STR does.
         default:
            if (getStrValue() == null)
            {
               if (other.getStrValue() == null)
               {
                  return 0;
               } else
               {
                  return -1;
               }
            } else
            {
               if (other.getStrValue() == null)
               {
                  return 1;
               }
            }
            return getStrValue().compareTo(other.getStrValue());
      }

   }

}
