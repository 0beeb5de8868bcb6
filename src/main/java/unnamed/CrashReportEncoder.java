/*
 * Writes a crash report's binary-image data into an object encoder context under four fixed field
 * names: base address, size, name and uuid. The shared INSTANCE casts both untyped arguments, and
 * the uuid goes out as UTF-8 bytes, or as null when absent.
 */
package unnamed;

import java.io.IOException;

public final class CrashReportEncoder implements Encoder {

  public static final CrashReportEncoder INSTANCE = new CrashReportEncoder();

  public static final FieldDescriptor BASE_ADDRESS_KEY = FieldDescriptor.of("baseAddress");
  public static final FieldDescriptor SIZE_KEY = FieldDescriptor.of("size");
  public static final FieldDescriptor NAME_KEY = FieldDescriptor.of("name");
  public static final FieldDescriptor UUID_KEY = FieldDescriptor.of("uuid");

  @Override
  public void encode(Object object, Object object2)
      throws IOException {
    // The first argument must be a CrashReport that is also a CrashReportData, or these casts
    // throw.
    CrashReport binaryImage = (CrashReport) object;
    ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) object2;
    objectEncoderContext.add(BASE_ADDRESS_KEY, ((CrashReportData) binaryImage).baseAddress);
    objectEncoderContext.add(SIZE_KEY, ((CrashReportData) binaryImage).size);
    objectEncoderContext.add(NAME_KEY, ((CrashReportData) binaryImage).name);
    objectEncoderContext.add(UUID_KEY, ((CrashReportData) binaryImage).uuid != null
        ? ((CrashReportData) binaryImage).uuid.getBytes(ReportBuilder.UTF8_CHARSET) : null);
  }
}
