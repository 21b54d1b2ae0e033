package com.pa.fw.web.security.defenders;

import java.util.EnumMap;
import java.util.Map;

/**
 * Repository of all registered defender strategies
 * 
 */
public class DefendersRepository
{
  /**
   * Specification on the different types of defenders registered.
   * 
   */
  public static enum DefenderIDType
  {
    URL_TOKEN(1L),
    REQUEST_PARAMETER_TOKEN(2L),
    FORM_FIELD_TOKEN(3L),
    REQUEST_HEADER_TOKEN(4L);

    // [INSTANCE]
    private final long status;

    // [CTOR]
    private DefenderIDType(long status)
    {
      this.status = status;
    }

    // [BEAN PROPERTIES]
    public long getStatus()
    {
      return status;
    }
  }

  // [INSTANCE]
  /** Current registered defenders */
  private Map<DefenderIDType, Defender> defenders = null;

  // [STATIC FIELDS]
  public static final DefendersRepository instance = new DefendersRepository();

  // [API METHODS -- PUBLIC]
  /**
   * Get a registered defender by type.
   * 
   * @param id
   *          - Defender type, whose implementation to return.
   * @return Registered defender.
   */
  public Defender getDefender(DefenderIDType id)
  {
    return defenders.get(id);
  }

  // [CTOR]
  private DefendersRepository()
  {
    final EnumMap<DefenderIDType, Defender> tmp = new EnumMap<DefenderIDType, Defender>(
        DefenderIDType.class);
    tmp.put(DefenderIDType.URL_TOKEN, new UrlTokenDefender());
    tmp.put(DefenderIDType.REQUEST_PARAMETER_TOKEN, new RequestParemeterTokenDefender());
    tmp.put(DefenderIDType.FORM_FIELD_TOKEN, new FormFieldTokenDefender());
    tmp.put(DefenderIDType.REQUEST_HEADER_TOKEN, new HttpRequestHeaderTokenDefender());

    defenders = tmp;
  }
}
