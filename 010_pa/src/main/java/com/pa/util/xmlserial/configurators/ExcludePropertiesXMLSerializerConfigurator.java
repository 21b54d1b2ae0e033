package com.pa.util.xmlserial.configurators;

import com.pa.util.xmlserial.SimpleXMLSerializerImpl;
import com.pa.util.xmlserial.XMLSerializerConfigurator;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class ExcludePropertiesXMLSerializerConfigurator implements XMLSerializerConfigurator<SimpleXMLSerializerImpl<?>>
{
    private final String[] FIXED_EXCLUSION = {"businessKeyPropertiesValues", "class", "defaultAssertionStatus", "superclass"};
	private final Class<?> applayedType;
	private final List<String> exclusions;
	private Converter converter =  new PropertiesExclusionConverter();
	
	public ExcludePropertiesXMLSerializerConfigurator(Class<?> applayedType, List<String> exclusions)
	{
		this.applayedType = applayedType;
		this.exclusions = Collections.unmodifiableList(exclusions);
		//Add the fixed exclusions
		for (String s : FIXED_EXCLUSION)
        {
            exclusions.add(s);
        }
		Collections.sort(exclusions);
	}
	
	public Class<?> getApplyedType()
	{
		return applayedType;
	}
	
	public List<String> getExclusions()
	{
		return exclusions;
	}
	
	public void configure(SimpleXMLSerializerImpl<?> serializer)
	{
		XStream stream = serializer.getXStream();
		stream.registerConverter(converter);
	}
	
	private class PropertiesExclusionConverter implements Converter
	{
		@SuppressWarnings("unchecked")
		public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context)
		{
			try
			{
				Method[] methods = o.getClass().getMethods();
				for (Method m : methods)
				{
					if(m.getParameterTypes().length > 0)
					{
						continue;
					}
					
					String methodName = m.getName();
					if(!(methodName.startsWith("get") || methodName.startsWith("is")))
					{
						continue;
					}
					
					String currPropName;
					if(methodName.startsWith("get"))
					{
						currPropName = methodName.substring(3); 
					}
					else
					{
						currPropName = methodName.substring(2);
					}
					
					currPropName = Character.toLowerCase(currPropName.charAt(0)) + currPropName.substring(1);
					if(Collections.binarySearch(exclusions, currPropName) < 0)
					{
						writer.startNode(currPropName);
						Object currPropVal = PropertyUtils.getProperty(o, currPropName);
						if(currPropVal != null)
						{
							context.convertAnother(currPropVal); 
						}
						writer.endNode();
					}
				}
			}
			catch (Exception e)
			{
				throw new RuntimeException("Failed to process bean.", e);
			}
		}

		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
		{
			throw new UnsupportedOperationException("The unmarshal operation is not supported by this class");
		}

		public boolean canConvert(Class c)
		{
			return applayedType.isAssignableFrom(c);
		}
		
	}

}
