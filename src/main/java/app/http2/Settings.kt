package app.http2

/**
 * Settings.
 *
 */
class Settings {

  /**
   * Present flags
   */
  @JvmField
  var presentFlags = 0

  /**
   * Value array
   */
  @JvmField
  val values = IntArray(10)

  /**
   * Get value for the given id.
   *
   * @param id Id to read value for.
   * @return Value for the given id.
   */
  fun valueAt(id: Int): Int {
    // No bounds check. An id outside 0..9 throws, and an id never set reads as 0.
    return values[id]
  }

  /**
   * Get header table size.
   *
   * @return Header table size.
   */
  fun getHeaderTableSize(): Int {
    // Bit n of presentFlags marks id n as set. -1 means id 1 was never set.
    val isSet = presentFlags and (1 shl 1) != 0
    return if (isSet) values[1] else -1
  }

  /**
   * Get initial windows size.
   *
   * @return Initial windows size
   */
  fun getInitialWindowSize(): Int {
    val isSet = presentFlags and (1 shl 7) != 0
    return if (isSet) {
      values[7]
    } else {
      // Used when id 7 was never set.
      65535
    }
  }

  /**
   * Get max concurrent streams
   *
   * @return Max concurrent streams
   */
  fun getMaxConcurrentStreams(): Int {
    val isSet = presentFlags and (1 shl 4) != 0
    // An unset id 4 means no limit, reported as Int.MAX_VALUE.
    return if (isSet) values[4] else Int.MAX_VALUE
  }

  /**
   * Get max frame size
   *
   * @param defaultValue Default value to use when not set
   * @return Max frame size
   */
  fun getMaxFrameSize(defaultValue: Int): Int {
    val isSet = presentFlags and (1 shl 5) != 0
    return if (isSet) values[5] else defaultValue
  }

  /**
   * Is the given setting flag set?
   *
   * @param id
   * Setting id to check.
   * @return True when the given id is set, false otherwise.
   */
  fun isSet(id: Int): Boolean {
    // Shl uses only the low five bits of id, so id 33 tests bit 1. Only ids 0..9 are meaningful.
    val bit = 1 shl id
    return presentFlags and bit != 0
  }

  /**
   * Merge settings with additional settings.
   *
   * @param other Settings to merge.
   */
  fun merge(other: Settings) {
    // Only ids set in other overwrite this. Ids other lacks keep their current values here.
    for (i in 0 until 10) {
      if (!other.isSet(i)) continue
      set(i, other.valueAt(i))
    }
  }

  /**
   * Set the value for the given id.
   *
   * @param id Id to set value for.
   * @param value Value to set.
   * @return Settings.
   */
  operator fun set(id: Int, value: Int): Settings {
    // Out-of-range ids are silently ignored and still return this for chaining.
    if ((id >= 0) && (id < values.size)) {
      presentFlags = presentFlags or (1 shl id)
      values[id] = value
    }
    return this
  }

  /**
   * Setting size.
   *
   * @return Setting size.
   */
  fun size(): Int {
    // Counts set ids, not stored values. For example, ids 1, 4 and 7 set gives 3.
    return Integer.bitCount(presentFlags)
  }

  companion object

}
