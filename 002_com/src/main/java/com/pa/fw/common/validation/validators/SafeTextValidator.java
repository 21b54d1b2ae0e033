package com.pa.fw.common.validation.validators;

import com.pa.util.values.StringUtils;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Implementation class for SafeText.
 * <br>
 * If the string is null or Empty then valid is true. 
 * <br>
 * For non empty strings, {@link String#trim()} is called first and then
 * the stripped string if checked against the pattern.
 * <br/>
 * The Validation Pattern accepts Unicode Currency Symbol, Letter, Digit, Punctuation and Space (" ").
 * <br/>
 * The chars \ / * &lt; &gt; | { } do not match
 *
 */
public class SafeTextValidator implements ConstraintValidator<SafeText, String>
{
  /**
   * \p{Sc} Currency Symbol
   * \p{IsAlphabetic}\p{IsDigit}\p{IsPunct} Uni Letter, Digit, Punctuation
   * <br/>
   * Also: &&[^\\\\/*<>|{}]] all punct but \ / * < > | { }
   */
    public static final String VALIDATION_PATTERN_STR = "[\\p{Sc}\\p{IsAlphabetic}\\p{IsDigit}\\p{IsPunct} &&[^\\\\/*<>|{}]]+";
    
    /**
     * Compiled once and shared. Pattern instances can be used by several threads, each with its
     * own Matcher.
     */
    public static final Pattern VALIDATION_PATTERN = Pattern.compile( SafeTextValidator.VALIDATION_PATTERN_STR );

    @Override
    public void initialize( SafeText safeText )
    {
    }

    @Override
    public boolean isValid( String value, ConstraintValidatorContext context )
    {
        // Null and empty input are accepted here. Use a separate not-null or size constraint to
        // reject them.
        if( StringUtils.isEmpty( value ) )
        {
            return true;
        }
        return matches( value.trim() );
    }
    
    private boolean matches( String value )
    {
        // matches() needs the whole trimmed string to match. The only whitespace allowed is the
        // literal space, so an interior tab or line break fails.
        boolean valid = SafeTextValidator.VALIDATION_PATTERN.matcher( value ).matches();
        return valid;
    }
}
