/*
 * MemoryAccessor that reads and writes boolean, byte, double and float values at raw offsets in an
 * object by forwarding each call to sun.misc.Unsafe.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
  public UnsafeMemoryAccessor(Unsafe unsafe) {
    super(unsafe);
  }

  /**
   * Nothing is checked: target and offset must name a real field of that primitive type, such as
   * an offset from Unsafe.objectFieldOffset, or memory outside the field is read or written.
   */
  @Override
  public final boolean getBoolean(Object target, long offset) {
    return unsafe.getBoolean(target, offset);
  }

  @Override
  public final byte getByte(Object target, long offset) {
    return unsafe.getByte(target, offset);
  }

  @Override
  public final double getDouble(Object target, long offset) {
    return unsafe.getDouble(target, offset);
  }

  @Override
  public final float getFloat(Object target, long offset) {
    return unsafe.getFloat(target, offset);
  }

  @Override
  public final void putBoolean(Object target, long offset, boolean value) {
    unsafe.putBoolean(target, offset, value);
  }

  @Override
  public final void putByte(Object target, long offset, byte value) {
    unsafe.putByte(target, offset, value);
  }

  @Override
  public final void putDouble(Object target, long offset, double value) {
    unsafe.putDouble(target, offset, value);
  }

  @Override
  public final void putFloat(Object target, long offset, float value) {
    unsafe.putFloat(target, offset, value);
  }
}
