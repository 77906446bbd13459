/*
 * Holds a user name and a plain password, which default to the anonymous pair, and derives an MD5
 * digest from the password when asked.
 */
package alvelia;

import com.kt.util.UtilString;

public class UserInfo
{
  public static final String ANONYMOUS_USER_NAME = "anonymous";
  public static final String ANONYMOUS_PASSWORD = "anonymous";

  public String mUserName;

  public String mPassword;

  public UserInfo()
  {
    this(ANONYMOUS_USER_NAME, ANONYMOUS_PASSWORD);
  }

  public UserInfo(String userName, String password)
  {
    setUserName(userName);
    setPassword(password);
  }



  public void setUserName(String arg)
  {
    mUserName = arg;
  }

  public void setPassword(String arg)
  {
    mPassword = arg;
  }

  public String getUserName()
  {
    return mUserName;
  }

  public String getPassword()
  {
    return mPassword;
  }


  /**
   * The digest is computed again from the stored plain password on each call.
   */
  public String getDigestedPassword()
  {
    return UtilString.getMd5(mPassword);
  }


  public static UserInfo getDefaultUserInfo()
  {
    return new UserInfo();
  }


}
