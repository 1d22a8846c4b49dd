/*
 * Serializable holder for a generic map, with serialVersionUID fixed at 1; getMap returns the
 * stored map.
 */
package com.huawei.android.hicloud.sync.service.aidl;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap<K, V>
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private Map<K, V> map;

  public final Map<K, V> getMap()
  {
    return this.map;
  }
}
