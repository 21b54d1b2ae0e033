package com.pa.fw.common.validation.validators;

import com.pa.util.values.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Implementation class for IpAddress.
 * <br>
 * A null or empty string is valid. Otherwise it must be an IPv4 address in dotted decimal form
 * (four numbers 0 to 255) or an IPv6 address. No name is looked up.
 */
public class IpAddressValidator implements ConstraintValidator<IpAddress, String>
{
    private static final Pattern IPV4_PATTERN = Pattern.compile( "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)" );

    private static final Pattern IPV6_CHARACTERS = Pattern.compile( "[0-9a-fA-F:.]+" );

    @Override
    public void initialize( IpAddress ipAddress )
    {
    }

    @Override
    public boolean isValid( String value, ConstraintValidatorContext context )
    {
        if( StringUtils.isEmpty( value ) )
        {
            return true;
        }
        if( IPV4_PATTERN.matcher( value ).matches() )
        {
            return true;
        }
        if( value.indexOf( ':' ) < 0 || !IPV6_CHARACTERS.matcher( value ).matches() )
        {
            return false;
        }
        try
        {
            // a text holding ':' is parsed as an IPv6 literal, without a lookup
            InetAddress.getByName( value );
            return true;
        }
        catch( UnknownHostException e )
        {
            return false;
        }
    }
}
