/*
 * Declares how protobuf wire data is read one field at a time. getFieldNumber moves to the next
 * field, and a read method matching the field's declared type then decodes its value. Scalar
 * methods return the value. List methods append to the caller's list, and message, group and map
 * methods take a Schema and an ExtensionRegistryLite. Every method except readTag declares
 * IOException for malformed or truncated input.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface ProtoReader {
  /**
   * Reads one map entry into target. The metadata supplies the key and value types.
   */
  void readMap(Map target, MapEntryMetadata metadata, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  String readString() throws IOException;

  /**
   * The 64-bit readers follow protobuf's scalar types: uint64 and int64 are varints, sint64 is
   * zigzag-encoded, and fixed64 and sfixed64 are eight-byte values.
   */
  long readUInt64() throws IOException;

  /**
   * Unlike readString, this variant is for fields whose UTF-8 must be checked during decoding.
   */
  String readStringRequireUtf8() throws IOException;

  /**
   * Parses a nested message with the given schema and returns it as an Object.
   */
  Object readMessageBySchemaWithCheck(Schema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  int getFieldNumber() throws IOException;

  void readStringList(List target) throws IOException;

  void readStringListRequireUtf8(List target) throws IOException;

  boolean readBool() throws IOException;

  void readMessageList(List target, Schema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void readBytesList(List target) throws IOException;

  int readInt32() throws IOException;

  Object readGroupBySchemaWithCheck(Schema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void readUInt32List(List target) throws IOException;

  long readInt64() throws IOException;

  void readEnumList(List target) throws IOException;

  void readSFixed32List(List target) throws IOException;

  ByteString readBytes() throws IOException;

  void readSFixed64List(List target) throws IOException;

  int readFixed32() throws IOException;

  void readSInt32List(List target) throws IOException;

  int readUInt32() throws IOException;

  int readEnum() throws IOException;

  /**
   * The only method that declares no IOException.
   */
  int readTag();

  long readFixed64() throws IOException;

  void readSInt64List(List target) throws IOException;

  long readSFixed64() throws IOException;

  double readDouble() throws IOException;

  void readDoubleList(List target) throws IOException;

  int readSFixed32() throws IOException;

  void readFloatList(List target) throws IOException;

  float readFloat() throws IOException;

  long readSInt64() throws IOException;

  /**
   * Zigzag encoding keeps small negative numbers short, for example -1 encodes as 1.
   */
  int readSInt32() throws IOException;

  void readUInt64List(List target) throws IOException;

  void readInt64List(List target) throws IOException;

  void readInt32List(List target) throws IOException;

  void readGroupList(List target, Schema schema, ExtensionRegistryLite extensionRegistry)
      throws IOException;

  void readFixed64List(List target) throws IOException;

  void readFixed32List(List target) throws IOException;

  void readBoolList(List target) throws IOException;
}
