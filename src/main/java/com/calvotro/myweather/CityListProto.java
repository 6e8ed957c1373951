/*
 * Message type holding a list of city items, a list of extra city entries, an int value with a
 * presence bit, and two flags. The static block creates one DEFAULT_INSTANCE and registers it in
 * MessageTypes.defaultInstanceMap, and the builder starts from it. Both lists begin as the shared
 * ProtoArrayList.EMPTY and are swapped for a mutable copy on the first write through setItem or
 * setOther. handleMethod answers the message runtime's requests by index, including the lazily
 * built parser.
 */
package com.calvotro.myweather;

import java.util.List;

public final class CityListProto extends MessageTypes<CityListProto, CityListProto.CityListProtoBuilder>
    implements MessageMarker {

  public static final CityListProto DEFAULT_INSTANCE;

  /**
   * Built lazily in handleMethod under double-checked locking; volatile makes the fully built
   * parser visible to other threads.
   */
  public static volatile MessageParser<CityListProto> parser;
  // Field names stay as they are: the message runtime resolves them by name.
  public int zzc;

  public boolean zzg;

  public boolean zzh;

  public int zzd;

  public ProtoList<CityItemProto> zze;
  public ProtoList<CityExtraProto> zzf;

  static {
    CityListProto defaultInstance = new CityListProto();
    DEFAULT_INSTANCE = defaultInstance;
    MessageTypes.defaultInstanceMap.put(CityListProto.class, DEFAULT_INSTANCE);
  }


  public CityListProto() {
    this.zze = (ProtoList<CityItemProto>) (ProtoList) ProtoArrayList.EMPTY;
    this.zzf = (ProtoList<CityExtraProto>) (ProtoList) ProtoArrayList.EMPTY;
  }

  public final void setItem(int i, CityItemProto item) {
    // getClass() throws a NullPointerException on a null item before the list is touched.
    item.getClass();
    ProtoList<CityItemProto> nh = this.zze;
    // Copy-on-write: a list that is not mutable, such as the shared EMPTY list, is replaced by a
    // mutable copy so the shared list itself is not changed.
    if (!((AbstractProtoList) nh).isMutable) {
      this.zze = MessageTypes.mutableCopy(nh);
    }
    this.zze.set(i, item);
  }

  public final CityItemProto getItem(int i) {
    return zze.get(i);
  }

  public final CityExtraProto getOthers(int i) {
    return this.zzf.get(i);
  }

  public final boolean hasValue() {
    // Bit 0 of zzc records whether zzd was set; getValue returns zzd either way, which is 0 on a
    // fresh instance.
    return ((this.zzc & 1) != 0);
  }

  public final int getValue() {
    return this.zzd;
  }

  /**
   * Returns the backing list itself, so a later setItem that swaps in a mutable copy leaves a
   * previously returned reference pointing at the old list.
   */
  public final List<CityItemProto> getItemsList() {
    return this.zze;
  }

  public final int getItemsCount() {
    return this.zze.size();
  }

  public final List<CityExtraProto> getOthersList() {
    return this.zzf;
  }

  public final int getOthersCount() {
    return this.zzf.size();
  }

  public final void setOther(int i, CityExtraProto other) {
    other.getClass();
    ProtoList<CityExtraProto> nh = this.zzf;
    if (!((AbstractProtoList) nh).isMutable) {
      this.zzf = MessageTypes.mutableCopy(nh);
    }
    this.zzf.set(i, other);
  }


  @Override
  public final Object handleMethod(int i, Object obj, Object obj2) {
    Object obj3 = null;
    // The runtime passes a 1-based operation number, hence i - 1 when reading
    // MethodSwitchMap.values.
    switch (MethodSwitchMap.values[i - 1]) {
      case 1:
        return new CityListProto();
      case 2:
        obj3 = new CityListProto.CityListProtoBuilder(null);
        return obj3;
      case 3:
        return new MessageSchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", CityItemProto.class, "", CityExtraProto.class, "", ""});
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        {
          // The unlocked read skips locking once the parser exists; the second read inside the
          // lock stops two threads from each creating one.
          MessageParser instance = parser;
          if (instance == null) {
            synchronized (CityListProto.class) {
              instance = parser;
              if (instance == null) {
                instance = new MessageTypes.DefaultParser<>(DEFAULT_INSTANCE);
                parser = instance;
              }
            }
          }
          return instance;
        }
      case 6:
        return (byte) 1;
      case 7:
        // obj3 is still null on this path, so this case returns null.
        return obj3;
      default:
        throw new UnsupportedOperationException();
    }
  }

  /**
   * Both constructors start from DEFAULT_INSTANCE; handleMethod case 2 uses the one taking a
   * MethodSwitchMap and passes null.
   */
  public static final class CityListProtoBuilder extends
      MessageTypes.MessageBuilder<CityListProto, CityListProto.CityListProtoBuilder> implements MessageMarker {

    public CityListProtoBuilder() {
      super(CityListProto.DEFAULT_INSTANCE);
    }

    public CityListProtoBuilder(MethodSwitchMap switchMap) {
      super(CityListProto.DEFAULT_INSTANCE);
    }

  }
}
