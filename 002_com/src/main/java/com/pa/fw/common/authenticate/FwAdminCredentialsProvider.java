package com.pa.fw.common.authenticate;

/**
 * Credential provider using an Admin user name and password.
 *
 */
public class FwAdminCredentialsProvider implements CredentialsProvider
{
    private static final long serialVersionUID = 4013002836120126583L;

    private final String username;
    private final char[] password;
    private final String loginLocation;

    /**
     * Constructs with a Admin ID and password.
     *
     * @param username    the username
     * @param password    the password.
     */
    public FwAdminCredentialsProvider(String username,char[] password)
    {
        this.username = username;
        // The password array is stored by reference, not copied, so a caller that clears its array
        // after construction also clears the password held here.
        this.password = password;
        this.loginLocation = null;
    }

    /**
     * Constructs with a Admin ID and password.
     *
     * @param username      the username
     * @param password      the password.
     * @param loginLocation the login location
     */
    public FwAdminCredentialsProvider(String username, char[] password, String loginLocation)
    {
        this.username = username;
        this.password = password;
        this.loginLocation = loginLocation;
    }

    /**
     * Returns the username.
     *
     * @return the username
     */
    public String getUsername()
    {
        return this.username;
    }

    /**
     * Returns the password.
     *
     * @return the password
     */
    public char[] getPassword()
    {
        // Returns the same array, so wiping it wipes the stored password too.
        return this.password;
    }

    /* (non-Javadoc)
     * @see com.pa.fw.common.authenticate.CredentialsProvider#getUsernameForAudit()
     */
    @Override
    public String getUsernameForAudit()
    {
        // The audit name is the username alone and never includes the password.
        return this.username;
    }

	@Override
	public String getLoginLocationForAudit() {
		return this.loginLocation;
	}

}
