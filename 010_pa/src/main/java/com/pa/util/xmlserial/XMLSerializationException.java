/*
 * Checked exception for failed XML conversion; each constructor only passes its message and cause
 * on to Exception.
 */
package com.pa.util.xmlserial;

public class XMLSerializationException extends Exception
{
	private static final long serialVersionUID = 852192956013610208L;

    public XMLSerializationException()
    {
        super();
    }

    public XMLSerializationException(String msg, Throwable t)
    {
        super(msg, t);
    }

    public XMLSerializationException(String msg)
    {
        super(msg);
    }

    public XMLSerializationException(Throwable cause)
    {
        super(cause);
    }

}
